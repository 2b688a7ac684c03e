/*
 * A bottom-style popup for picking an invoice type: it marks the option matching the given tag as
 * selected and reports the tapped option's title and tag through the callback. Showing it with
 * showAtLocation dims the host activity window to 0.7 alpha, and every dismissal brings it back to
 * 1.
 */
package com.sylelio.client.app.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView

import androidx.constraintlayout.widget.Group
import androidx.fragment.app.FragmentActivity

import com.sylelio.client.app.R
import com.sylelio.client.app.util.BaseViewUtil.addOnClickListener

/**
 * The activity's window is what gets dimmed, and tag picks the option that starts out checked.
 */
class SwitchInvoicePop(
    val context: FragmentActivity,
    tag: String,
    private val onSwitchInvoiceListener: (text:String,typeName:String) -> Unit
) : PopupWindow() {
    private val rootView: View by lazy { LayoutInflater.from(context).inflate(R.layout.pop_switch_invoice, null, false) }

    init {
        contentView = rootView
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        width = ViewGroup.LayoutParams.MATCH_PARENT
        isFocusable = true
        isOutsideTouchable = true
        isTouchable = true
        // Undoes the dim on every dismissal, whether from the close button, an outside touch or an
        // option tap.
        setOnDismissListener { setBackColorAlpha(1f) }
        refreshCheckView(tag)
        rootView.findViewById<Group>(R.id.checkViewGroup).addOnClickListener {
            dismiss()
            // The clicked view's tag string is the type; for example, tag "2" gives the second
            // title and type "2".
            val typeName = it.tag.toString()
            onSwitchInvoiceListener(getTitleText(typeName), typeName)
        }
        rootView.findViewById<Group>(R.id.checkViewGroup).addOnClickListener {
            dismiss()
            val typeName = it.tag.toString()
            onSwitchInvoiceListener(getTitleText(typeName), typeName)
        }
        rootView.findViewById<ImageView>(R.id.closeView).setOnClickListener {
            dismiss()
        }
    }
    /**
     * Any type other than "1" or "2", including an empty string, maps to the third title.
     */
    private fun getTitleText(type:String):String{
        return if(type=="1"){
            "普通发票"
        }else if(type=="2"){
            "增值税发票"
        }else{
            "不开发票"
        }
    }
    /**
     * All three are reset to normal first so that only one shows as selected; any tag other than
     * "1" or "2" selects checkView3.
     */
    private fun refreshCheckView(tag: String){
        rootView.findViewById<TextView>(R.id.checkView2).setBackgroundResource(R.mipmap.icon_check_normal)
        rootView.findViewById<TextView>(R.id.checkView3).setBackgroundResource(R.mipmap.icon_check_normal)
        rootView.findViewById<TextView>(R.id.checkView1).setBackgroundResource(R.mipmap.icon_check_normal)
        if(tag=="1"){
            rootView.findViewById<TextView>(R.id.checkView1).setBackgroundResource(R.mipmap.icon_check_selected)
        }else if(tag=="2"){
            rootView.findViewById<TextView>(R.id.checkView2).setBackgroundResource(R.mipmap.icon_check_selected)
        }else{
            rootView.findViewById<TextView>(R.id.checkView3).setBackgroundResource(R.mipmap.icon_check_selected)
        }
    }

    // Dims the activity window behind the popup
    private fun setBackColorAlpha(alpha: Float) {
        val layoutParams: WindowManager.LayoutParams = context.window.attributes
        layoutParams.alpha = alpha
        // Assigning the attributes back is what applies the new alpha to the window.
        context.window.attributes = layoutParams
    }

    override fun showAtLocation(parent: View?, gravity: Int, x: Int, y: Int) {
        // Dims before showing, so the popup appears over an already faded background.
        setBackColorAlpha(0.7f)
        super.showAtLocation(parent, gravity, x, y)
    }
}
