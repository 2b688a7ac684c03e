/*
 * Builds a full-screen, non-cancelable dialog from a fixed layout with a title, a content text and
 * left and right buttons, set up through chained setters that each return the same dialog. The
 * text setters share setView, which applies only the non-null arguments; the click setters pass
 * the dialog to the callback, so closing it is up to the caller.
 */
package com.sylelio.client.app.view

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.sylelio.client.app.R
import com.sylelio.client.app.util.BaseViewUtil

class CommonDialog(private val activity: Activity) :
    Dialog(activity, R.style.baseDialog) {

    init {
        initView()
        // Neither an outside tap nor the back key closes the dialog, so a button listener must
        // call dismiss.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        // Sized after setContentView and forced to MATCH_PARENT both ways, so the layout itself
        // decides where its content sits.
        val attributes = window!!.attributes
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT
        window!!.attributes = attributes
    }

    private fun initView() {
        setContentView(
            activity.layoutInflater.inflate(
                R.layout.dialog_common,
                null,
                false
            )
        )
    }


    fun setContentTitle(
        resId: Int? = null,
        string: CharSequence? = null,
        color: Int? = null,
        textSize: Float? = null
    ): CommonDialog {

        val textView: TextView = findViewById(R.id.mTextTitle)
        setView(textView, resId, string, color, textSize)
        return this
    }

    fun setContent(
        resId: Int? = null,
        string: CharSequence? = null,
        color: Int? = null,
        textSize: Float? = null
    ): CommonDialog {
        val textView: TextView = findViewById(R.id.mTextContent)
        setView(textView, resId, string, color, textSize)

        return this
    }

    fun setLeftButton(
        resId: Int? = null,
        string: CharSequence? = null,
        color: Int? = null,
        textSize: Float? = null
    ): CommonDialog {
        val textView: TextView = findViewById(R.id.mTextLeft)
        setView(textView, resId, string, color, textSize)
        return this
    }

    fun setRightButton(
        resId: Int? = null,
        string: CharSequence? = null,
        color: Int? = null,
        textSize: Float? = null
    ): CommonDialog {

        val textView: TextView = findViewById(R.id.mTextRight)
        setView(textView, resId, string, color, textSize)
        return this
    }

    /**
     * Replaces any earlier listener on the left button; a click does not close the dialog unless
     * the callback dismisses it.
     */
    fun setLeftButtonClickListener(function: (CommonDialog) -> Unit): CommonDialog {
        val textView: TextView = findViewById(R.id.mTextLeft)
        textView.setOnClickListener { function.invoke(this) }

        return this
    }

    fun setRightButtonClickListener(function: (CommonDialog) -> Unit): CommonDialog {
        val textView: TextView = findViewById(R.id.mTextRight)
        textView.setOnClickListener { function.invoke(this) }
        return this
    }

    /**
     * Only toggles the enabled state; the listener stays attached.
     */
    fun setLeftEnable(enable: Boolean): CommonDialog {
        val textView: TextView = findViewById(R.id.mTextLeft)
        textView.isEnabled = enable
        return this
    }

    fun setRightEnable(enable: Boolean): CommonDialog {
        val textView: TextView = findViewById(R.id.mTextRight)
        textView.isEnabled = enable
        return this
    }


    /**
     * When both resId and string are given, string wins because it is applied second; e.g. resId
     * for "OK" plus string "Yes" shows "Yes". Text from either makes the view VISIBLE, while color
     * or textSize alone leave visibility unchanged. textSize uses the TextView setter's sp unit.
     */
    private fun setView(
        textView: TextView,
        resId: Int?,
        string: CharSequence?,
        color: Int?,
        textSize: Float?
    ) {
        if (resId != null) {
            textView.setText(resId)
            textView.visibility = View.VISIBLE
        }
        if (string != null) {
            textView.text = string
            textView.visibility = View.VISIBLE
        }
        if (color != null) {
            textView.setTextColor(BaseViewUtil.getColor(activity.resources, color))
        }
        if (textSize != null) {
            textView.textSize = textSize
        }
    }

}
