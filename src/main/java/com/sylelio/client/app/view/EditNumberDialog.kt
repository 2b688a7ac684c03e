/*
 * Shows a full-screen dialog with a text field and left and right buttons, which the user can
 * close only through those buttons. Its setters return the same dialog so calls can be chained.
 * The layout is inflated in init, and every later setter looks up its views in it. The right
 * button passes the field's current text to its callback. Both buttons hide the soft keyboard
 * after their callback has run.
 */
package com.sylelio.client.app.view

import android.app.Activity
import android.app.Dialog
import android.app.Service
import android.text.Editable
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.view.inputmethod.InputMethodManager
import com.sylelio.client.app.R

class EditNumberDialog(private val activity: Activity) : Dialog(activity, R.style.baseDialog) {

    init {
        initView()
        // Touches outside the dialog and the back key are both ignored, so only the button
        // callbacks can close it.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        // The window size is set after the content view, so the dialog fills the screen in both
        // directions.
        val lp = window!!.attributes
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT
        window!!.attributes = lp
    }


    private fun initView() {
        val view = activity.layoutInflater.inflate(R.layout.dialog_edit_number, null, false)
        setContentView(view)
    }

    /**
     * Passing null leaves the field as it is and opens no keyboard.
     */
    fun setContent(string: CharSequence? = null): EditNumberDialog {
        val editView = findViewById<EditText>(R.id.mEditTextContent)
        setView(editView, string)
        return this
    }

    fun setLeftButtonClickListener(function: (dialog: EditNumberDialog) -> Unit): EditNumberDialog {
        findViewById<TextView>(R.id.mTextLeft).setOnClickListener {
            function(this)
            val inputMethodManager = activity.getSystemService(Service.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(findViewById<EditText>(R.id.mEditTextContent).windowToken,
                    InputMethodManager.HIDE_NOT_ALWAYS)
        }
        return this
    }

    /**
     * The text is read when the button is clicked, not when the listener is set, and it may be
     * empty.
     */
    fun setRightButtonClickListener(function: (dialog: EditNumberDialog,item: String) -> Unit): EditNumberDialog {

        findViewById<TextView>(R.id.mTextRight).setOnClickListener {
            function(this,findViewById<EditText>(R.id.mEditTextContent).text.toString())
            val inputMethodManager = activity.getSystemService(Service.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(findViewById<EditText>(R.id.mEditTextContent).windowToken,
                    InputMethodManager.HIDE_NOT_ALWAYS)
        }
        return this
    }

    /**
     * A disabled button does not pass clicks to the listener set for it.
     */
    fun setLeftEnable(enable:Boolean): EditNumberDialog {
        findViewById<TextView>(R.id.mTextLeft).isEnabled = enable
        return this
    }

    fun setRightEnable(enable:Boolean): EditNumberDialog {
        findViewById<TextView>(R.id.mTextRight).isEnabled = enable
        return this
    }

    private fun setView(editText: EditText, string: CharSequence?) {
        if (string != null) {
            editText.text = Editable.Factory.getInstance().newEditable(string)
            editText.requestFocus()
            // The cursor goes to the end of the text: for "123" the selection index is 3.
            editText.setSelection(string.length)
            editText.visibility = View.VISIBLE
            val imm = activity.getSystemService(Service.INPUT_METHOD_SERVICE) as InputMethodManager?
            if (imm != null) {
                // Delay so the keyboard opens once the dialog has taken focus
                editText.postDelayed({ imm.showSoftInput(editText, 0) }, 200)
            }
        }
    }
}
