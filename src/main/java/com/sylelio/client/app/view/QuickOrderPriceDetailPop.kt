/*
 * Shows a full-screen popup with the price breakdown of a CartModel: goods price, tax, a fixed
 * freight note and the discount. All views and listeners are set once in init, from the data
 * passed in. Tapping the fill area or the close icon dismisses it. Every dismissal, whatever its
 * cause, runs the onDismiss callback.
 */
package com.sylelio.client.app.view

import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.FragmentActivity
import com.sylelio.client.app.R
import com.sylelio.client.app.model.CartModel
import com.sylelio.client.app.util.BaseViewUtil

class QuickOrderPriceDetailPop(val context: FragmentActivity,
                               private val data: CartModel,
                               private val onDismiss: (() -> Unit)
) : PopupWindow() {

    private val rootView: View by lazy {
        LayoutInflater.from(context).inflate(R.layout.pop_quick_order_price, null, false)
    }

    override fun showAtLocation(parent: View?, gravity: Int, x: Int, y: Int) {
        super.showAtLocation(parent, gravity, x, y)
    }

    /**
     * Changes the alpha of the whole activity window, not of the popup.
     */
    private fun setBackColorAlpha(alpha: Float) {
        val lp: WindowManager.LayoutParams = context.getWindow().getAttributes()
        lp.alpha = alpha
        context.getWindow().setAttributes(lp)
    }

    init {
        contentView = rootView
        height = WindowManager.LayoutParams.MATCH_PARENT
        width = WindowManager.LayoutParams.MATCH_PARENT
        // Focusable plus outside-touchable lets the back key and outside taps close the popup.
        isFocusable = true
        isOutsideTouchable = true
        isTouchable = true

        // The click is attached to every view that the Group references.
        BaseViewUtil.addOnClickListener(rootView.findViewById<Group>(R.id.fillGroup)) {
            dismiss()
        }

        rootView.findViewById<ImageView>(R.id.closeView).setOnClickListener {
            dismiss()
        }

        // The caller is notified on every dismissal route.
        setOnDismissListener {
            onDismiss()
        }

        // Null amounts show as a bare "¥".
        rootView.findViewById<TextView>(R.id.orderPriceText).text = "¥${data.goods_price ?: ""}"
        rootView.findViewById<TextView>(R.id.invoicePriceText).text = "¥${data.tax ?: ""}"
        rootView.findViewById<TextView>(R.id.transportPriceText).text = "运费到付，下单前请咨询客服"
        // A null or blank discount label leaves the title as "折扣". Otherwise it is appended in
        // parentheses, for example "折扣(X)".
        rootView.findViewById<TextView>(R.id.ratePriceTitleView).text = "折扣${if (true == data.user_discount_str.isNullOrBlank()) "" else "(${data.user_discount_str})"}"
        rootView.findViewById<TextView>(R.id.ratePriceText).text = "-¥${data.discount ?: ""}"
    }

}
