package com.sylelio.client.app.view

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.sylelio.client.app.R

/**
 * Title bar: back arrow, title, and on the right a text button and an image button (each hidden
 * until it is given text or an image). The back arrow finishes the host Activity unless
 * setLeftOnClickListener gives it another action. Setters return the bar so calls can be chained.
 */
class BaseHeadView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private val backView: TextView
    private val titleView: TextView
    private val rightTextView: TextView
    private val rightImageView: ImageView
    private var leftListener: View.OnClickListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_base_head, this, true)
        backView = findViewById(R.id.base_head_back)
        titleView = findViewById(R.id.base_head_title)
        rightTextView = findViewById(R.id.base_head_right_text)
        rightImageView = findViewById(R.id.base_head_right_img)
        rightTextView.visibility = View.GONE
        rightImageView.visibility = View.GONE
        backView.setOnClickListener { finishHost() }
    }

    private fun finishHost() {
        var c: Context? = context
        while (c is ContextWrapper && c !is Activity) {
            c = c.baseContext
        }
        (c as? Activity)?.finish()
    }

    fun setTitleText(title: String?): BaseHeadView {
        titleView.text = title
        return this
    }

    /**
     * Ends the chain: the back arrow gets its action (finish the host Activity, or the listener
     * set with setLeftOnClickListener).
     */
    fun create(): BaseHeadView {
        backView.setOnClickListener(leftListener ?: View.OnClickListener { finishHost() })
        return this
    }

    fun setLeftOnClickListener(listener: View.OnClickListener?): BaseHeadView {
        leftListener = listener
        backView.setOnClickListener(listener)
        return this
    }

    fun setRightBtnText(text: CharSequence?): BaseHeadView {
        rightTextView.text = text
        rightTextView.visibility = View.VISIBLE
        return this
    }

    fun setRightBtnTextColor(colorRes: Int): BaseHeadView {
        rightTextView.setTextColor(ContextCompat.getColor(context, colorRes))
        return this
    }

    fun setRightBtnImage(drawable: Drawable?): BaseHeadView {
        rightImageView.setImageDrawable(drawable)
        rightImageView.visibility = View.VISIBLE
        return this
    }

    /**
     * One listener for both right buttons.
     */
    fun setRightBtnListener(listener: View.OnClickListener?): BaseHeadView {
        rightTextView.setOnClickListener(listener)
        rightImageView.setOnClickListener(listener)
        return this
    }

    fun setRightOnClickListener(listener: View.OnClickListener?): BaseHeadView {
        return setRightBtnListener(listener)
    }

    fun setBaseBackgroundColor(colorRes: Int): BaseHeadView {
        setBackgroundColor(ContextCompat.getColor(context, colorRes))
        // The bar's own background would cover the colour.
        getChildAt(0)?.background = null
        return this
    }

    fun setBackGone(): BaseHeadView {
        backView.visibility = View.GONE
        return this
    }

    fun setRightGone(): BaseHeadView {
        rightTextView.visibility = View.GONE
        rightImageView.visibility = View.GONE
        return this
    }
}
