/*
 * Shows a full-width bottom popup with an EditText for a remark, prefilled with any given text,
 * and passes the trimmed non-empty entry to the callback on confirm. showAtLocation dims the host
 * activity window to 0.7 alpha, toggles the soft keyboard and focuses the field before showing.
 * The dismiss listener hides the keyboard and restores alpha to 1, so cancel, confirm and an
 * outside tap all leave the window undimmed.
 */
package com.sylelio.client.app.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.sylelio.client.app.R
import com.sylelio.client.app.util.ToastUtils

class BottomEditPop(
    val context: FragmentActivity,
    remark: String?,
    private val onRemarkListener: (String) -> Unit
) :
    PopupWindow() {

    /**
     * Inflated with no parent on first access, which happens in init, so the view exists before
     * any listener is bound.
     */
    private val rootView: View by lazy {
        LayoutInflater.from(context)
            .inflate(
                R.layout.pop_bottom_edittext,
                null,
                false
            )
    }

    init {
        contentView = rootView
        height = WindowManager.LayoutParams.WRAP_CONTENT
        width = WindowManager.LayoutParams.MATCH_PARENT
        // Focusable so the EditText can take keyboard input; with outside touch enabled, a tap
        // outside dismisses and runs the dismiss listener.
        isFocusable = true
        isOutsideTouchable = true
        isTouchable = true

        setOnDismissListener {
            val editText: EditText = rootView.findViewById(R.id.editText)
            hideKeyboard(editText)
            setBackColorAlpha(1f)
        }
        if (remark != null) {
            rootView.findViewById<EditText>(R.id.editText).setText(remark)
        }
        rootView.findViewById<TextView>(R.id.cancelView).setOnClickListener {
            dismiss()
        }
        rootView.findViewById<TextView>(R.id.sureView).setOnClickListener {
            // Trimmed, so input of only spaces counts as empty and keeps the popup open with a
            // toast.
            val text = rootView.findViewById<EditText>(R.id.editText).text.toString().trim()
            if (text.isNotEmpty()) {
                onRemarkListener.invoke(text)
                dismiss()
            } else {
                ToastUtils.showToast(context, "请输入备注")
            }
        }
    }

    /**
     * 设置添加屏幕的背景透明度
     */
    private fun setBackColorAlpha(bgAlpha: Float) {
        val lp = context.window.attributes
        lp.alpha = bgAlpha
        context.window.attributes = lp
    }

    fun hideKeyboard(edit: EditText) {
        val mm: InputMethodManager =
            context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        mm.hideSoftInputFromWindow(edit.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    override fun showAtLocation(parent: View, gravity: Int, x: Int, y: Int) {
        showKeyboard()
        rootView.findViewById<EditText>(R.id.editText).requestFocus()
        setBackColorAlpha(0.7f)
        // Set before super.showAtLocation so the popup window resizes above the keyboard once
        // shown.
        softInputMode =
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        super.showAtLocation(parent, gravity, x, y)
    }

    /**
     * 立刻显示软键盘
     */
    private fun showKeyboard() {
        val inputMethodManager =
            context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.toggleSoftInput(
            0,
            InputMethodManager.HIDE_NOT_ALWAYS
        )
    }


}
