/*
 * Draws starCount five-pointed stars in a row, each in grey and then filled in gold up to the
 * rating, clipped for a partial star. Sizes come from the view's bounds at draw time. A touch
 * becomes a rating through ratingAt, and changeRating stores it, redraws and calls the listener
 * only when it differs.
 */
package com.sylelio.client.app.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlin.math.ceil
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin

/**
 * Rating bar of starCount stars. The rating is a whole number of stars, or a multiple of a half
 * when half stars are on. With mClickable a tap sets the rating, with mTouchable a drag does; the
 * listener hears every change the user makes.
 */
class StarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    interface OnRatingChangeListener {
        fun onRatingChange(bar: StarView?, ratingCount: Float)
    }

    private var starCount = 5
    private var star = 0f
    private var halfstart = false
    private var mClickable = true
    private var mTouchable = true
    private var onRatingChangeListener: OnRatingChangeListener? = null

    private val density = resources.displayMetrics.density
    private val defaultStarSize = 20 * density
    private val spacing = 8 * density
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#D3B275") }
    private val emptyPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#DDDDDD") }
    private val starPath = Path()

    fun setHalfstart(halfstart: Boolean) {
        this.halfstart = halfstart
        invalidate()
    }

    fun setStarCount(starCount: Int) {
        // A negative count becomes zero, which makes starSize zero, so nothing is drawn and
        // touches keep the old rating.
        this.starCount = maxOf(starCount, 0)
        requestLayout()
        invalidate()
    }

    fun setStar(star: Float) {
        // Clamped against the starCount of this moment; calling setStarCount afterwards does not
        // clamp it again.
        this.star = star.coerceIn(0f, starCount.toFloat())
        invalidate()
    }

    fun setStar(star: Int) {
        setStar(star.toFloat())
    }

    fun setmClickable(clickable: Boolean) {
        mClickable = clickable
    }

    fun setmTouchable(touchable: Boolean) {
        mTouchable = touchable
    }

    fun setOnRatingChangeListener(listener: OnRatingChangeListener?) {
        onRatingChangeListener = listener
    }

    private fun starSize(): Float {
        if (starCount == 0) return 0f
        val byHeight = (height - paddingTop - paddingBottom).toFloat()
        // Each star gets an equal share of the width left after the gaps: 5 stars in 200 px with 8
        // px gaps give (200 − 32) / 5 = 33.6 px, capped by the content height.
        val byWidth = (width - paddingLeft - paddingRight - spacing * (starCount - 1)) / starCount
        return maxOf(min(byHeight, byWidth), 0f)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val wantWidth = (paddingLeft + paddingRight + defaultStarSize * starCount +
                spacing * maxOf(starCount - 1, 0)).toInt()
        val wantHeight = (paddingTop + paddingBottom + defaultStarSize).toInt()
        setMeasuredDimension(
            resolveSize(wantWidth, widthMeasureSpec),
            resolveSize(wantHeight, heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val size = starSize()
        if (size <= 0f) return
        val top = paddingTop + ((height - paddingTop - paddingBottom) - size) / 2
        for (i in 0 until starCount) {
            val left = paddingLeft + i * (size + spacing)
            buildStar(left, top, size)
            canvas.drawPath(starPath, emptyPaint)
            // Fraction of star i to fill: a rating of 2.5 gives 1 for stars 0 and 1, 0.5 for star
            // 2 (its left half clipped in) and 0 after.
            val filled = (star - i).coerceIn(0f, 1f)
            if (filled > 0f) {
                val save = canvas.save()
                canvas.clipRect(left, top, left + size * filled, top + size)
                canvas.drawPath(starPath, fillPaint)
                canvas.restoreToCount(save)
            }
        }
    }

    /** Five-pointed star inside the square (left, top, size). */
    private fun buildStar(left: Float, top: Float, size: Float) {
        val cx = left + size / 2
        val cy = top + size / 2
        val outer = size / 2
        val inner = outer * 0.4f
        starPath.reset()
        // Ten points 36° apart, starting straight up at −90°, alternate between the outer radius
        // and the inner one at 0.4 of it.
        for (k in 0 until 10) {
            val r = if (k % 2 == 0) outer else inner
            val angle = Math.toRadians((-90 + k * 36).toDouble())
            val x = cx + (r * cos(angle)).toFloat()
            val y = cy + (r * sin(angle)).toFloat()
            if (k == 0) starPath.moveTo(x, y) else starPath.lineTo(x, y)
        }
        starPath.close()
    }

    private fun ratingAt(x: Float): Float {
        val size = starSize()
        if (size <= 0f) return star
        // Each star owns its width plus the gap after it: with 33.6 px stars and 8 px gaps, x = 50
        // past the padding gives pos ≈ 1.2, so ceil makes 2, or 1.5 with half stars.
        val pos = ((x - paddingLeft) / (size + spacing)).coerceIn(0f, starCount.toFloat())
        val rating = if (halfstart) ceil(pos * 2) / 2 else ceil(pos)
        // The floor of one star, or half a star, means a touch never clears the rating.
        return rating.coerceIn(if (halfstart) 0.5f else 1f, starCount.toFloat())
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!mClickable && !mTouchable) return super.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // With dragging on, the parent is told not to take the gesture, so moves keep
                // reaching this view.
                parent?.requestDisallowInterceptTouchEvent(mTouchable)
                return true
            }
            MotionEvent.ACTION_MOVE -> if (mTouchable) changeRating(ratingAt(event.x))
            MotionEvent.ACTION_UP -> {
                // Lifting the finger sets the rating in either mode, so a tap also works when only
                // dragging is on.
                changeRating(ratingAt(event.x))
                performClick()
            }
        }
        return true
    }

    private fun changeRating(rating: Float) {
        // Equal values end here, so a drag that stays within one star calls the listener once.
        if (rating == star) return
        star = rating
        invalidate()
        onRatingChangeListener?.onRatingChange(this, star)
    }
}
