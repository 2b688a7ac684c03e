/*
 * Clips the drawing to a rounded rectangle the size of the whole view, padding included; setting
 * cornerRadius redraws, and each onDraw rebuilds one reused Path.
 */
package com.sylelio.client.app.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * ImageView drawn with rounded corners. cornerRadius is in dp; 0 draws square corners.
 */
class NiceImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    var cornerRadius: Int = 0
        set(value) {
            field = value
            invalidate()
        }

    private val clipPath = Path()
    private val rect = RectF()

    override fun onDraw(canvas: Canvas) {
        // A zero or negative radius skips clipping and draws as a plain ImageView.
        if (cornerRadius <= 0) {
            super.onDraw(canvas)
            return
        }
        // Turns dp into pixels: at density 3, a cornerRadius of 8 rounds each corner with a 24 px
        // radius.
        val radius = cornerRadius * resources.displayMetrics.density
        rect.set(0f, 0f, width.toFloat(), height.toFloat())
        clipPath.reset()
        clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW)
        val save = canvas.save()
        canvas.clipPath(clipPath)
        super.onDraw(canvas)
        canvas.restoreToCount(save)
    }
}
