/*
 * Builds two-button confirmation dialogs on CommonDialog, and copies text to the system clipboard
 * with a toast. In both dialog overloads, the left button carries the caller's action and the
 * right button closes the dialog. Nothing is shown when the activity is null.
 */
package com.sylelio.client.app.util

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

import com.sylelio.client.app.view.CommonDialog

object BaseUtil {

    fun showDialog(
        activity: Activity?, title: String? = "提示", msg: String, positiveText: String, func: () -> Unit,
    ) {
        // A null activity skips the whole dialog, so func is never invoked.
        activity?.let { activity ->
            CommonDialog(activity)
                .setContentTitle(string = title)
                .setContent(string = msg)
                .setLeftButton(string = positiveText)
                .setRightButton(string = "取消")
                .setLeftButtonClickListener {
                    // The dialog is dismissed before func runs, so the callback executes after the
                    // dialog has closed.
                    it.dismiss()
                    func.invoke()
                }
                .setRightButtonClickListener {
                    it.dismiss()
                }
                .show()
        }
    }

    fun showDialog(
        activity: Activity?, title: String? = "提示", msg: String,
        positiveText: String,
        cancelText: String,
        func: () -> Unit,
        func2: () -> Unit,
    ) {
        activity?.let { activity ->
            CommonDialog(activity)
                .setContentTitle(string = title)
                .setContent(string = msg)
                .setLeftButton(string = positiveText)
                .setRightButton(string = cancelText)
                .setLeftButtonClickListener {
                    it.dismiss()
                    func.invoke()
                }
                .setRightButtonClickListener {
                    // Unlike the first overload, the right button here also runs func2 after
                    // dismissing.
                    it.dismiss()
                    func2()
                }
                .show()
        }
    }

    fun copyText(context: Context, text: String) {
        // If the clipboard service is null the copy does nothing, but the toast below is still
        // shown.
        val systemService = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
        val clip: ClipData = ClipData.newPlainText("simple text", text)
        systemService?.setPrimaryClip(clip)
        ToastUtils.showToast(context, "已复制到粘贴版")
    }
}
