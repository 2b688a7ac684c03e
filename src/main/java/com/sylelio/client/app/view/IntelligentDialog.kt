/*
 * A full-screen dialog that cannot be cancelled. It shows a name, a phone number and region lines
 * from an IntelligentModel, with a title, a content text and two buttons. The layout is inflated
 * in init, so the chained setters can be called right after construction. Each setter looks up its
 * TextView and passes values to setView. setView applies only the arguments that are non-null and
 * never hides a view. Views that no setter fills keep whatever text and visibility the layout
 * gives them.
 */
package com.sylelio.client.app.view

import android.app.Activity
import android.app.Dialog
import android.util.TypedValue
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import com.sylelio.client.app.R
import com.sylelio.client.app.model.IntelligentModel
import com.sylelio.client.app.util.BaseViewUtil

class IntelligentDialog constructor(private val activity: Activity) : Dialog(activity, R.style.baseDialog) {
    init {
        initView()
        // With both outside-touch and back cancelling off, the dialog has to be dismissed from
        // code, for example inside a button listener.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        val dialogWindow = window
        // Stretching the window's layout params to MATCH_PARENT in both directions makes the
        // dialog cover the whole screen instead of wrapping its content.
        val lp = dialogWindow!!.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.MATCH_PARENT
        window!!.attributes=lp
    }

    private fun initView() {
        setContentView(activity.layoutInflater.inflate(R.layout.dialog_intelligent, null, false))
    }
    /**
     * When data is null, every lookup below is null, so the name, phone and position views keep
     * their layout text and the area view is left alone.
     */
    fun setData(data: IntelligentModel? = null): IntelligentDialog {
        val textName = findViewById<TextView>(R.id.mTextName)
        setView(textName, content = data?.name)
        val texPhone = findViewById<TextView>(R.id.mTextPhone)
        setView(texPhone, content = data?.mobile)
        val textPosition = findViewById<TextView>(R.id.mTextAddress)
        val detail = data?.detail
        setView(textPosition, content = detail?.`$4`?.regionName)
        // The address joins the non-empty regionName values of `$1`, `$2` and `$3` with "-". For
        // example, "A", null and "C" give "A-C". If all three are empty, the area view is never
        // touched.
        var address = ""
        val part1 = detail?.`$1`?.regionName
        if (part1.isNullOrEmpty().not()) {
            address = address + part1
        }
        val part2 = detail?.`$2`?.regionName
        if (part2.isNullOrEmpty().not()) {
            // The "-" goes in only when an earlier part was added, so the string never starts with
            // a separator.
            address = address + "${if (address.isEmpty()) "" else "-"}$part2"
        }
        val part3 = detail?.`$3`?.regionName
        if (part3.isNullOrEmpty().not()) {
            address = address + "${if (address.isEmpty()) "" else "-"}$part3"
        }
        if (address.isNotEmpty()) {
            val textAddress = findViewById<TextView>(R.id.mTextArea)
            setView(textAddress, content = address)
        }
        return this
    }
    fun setContentTitle(resourceId: Int? = null, content: CharSequence? = null, color: Int? = null, textSize: Float? = null): IntelligentDialog {
        val  textTitle= findViewById<TextView>(R.id.mTextTitle)
        setView(textTitle,resourceId,content, color, textSize)
        return this
    }
    fun setContent(resourceId: Int? = null, content: CharSequence? = null, color: Int? = null, textSize: Float? = null): IntelligentDialog {
        val  textContent= findViewById<TextView>(R.id.mTextContent)
        setView(textContent,resourceId,content, color, textSize)
        return this
    }
    fun setLeftButton(resourceId: Int? = null, content: CharSequence? = null, color: Int? = null, textSize: Float? = null): IntelligentDialog {
        val  textLeft= findViewById<TextView>(R.id.mTextLeft)
        setView(textLeft,resourceId,content,color,textSize)
        return this
    }
    fun setRightButton(resourceId: Int? = null, content: CharSequence? = null, color: Int? = null, textSize: Float? = null): IntelligentDialog {
        val  textRight= findViewById<TextView>(R.id.mTextRight)
        setView(textRight,resourceId,content,color,textSize)
        return this
    }
    /**
     * The listener gets this dialog so it can dismiss it. A second call replaces the earlier
     * listener.
     */
    fun setLeftButtonClickListener(listener: (IntelligentDialog) -> Unit): IntelligentDialog {
        findViewById<TextView>(R.id.mTextLeft).setOnClickListener { listener(this) }
        return this
    }
    fun setRightButtonClickListener(listener: (IntelligentDialog) -> Unit): IntelligentDialog {
        findViewById<TextView>(R.id.mTextRight).setOnClickListener { listener(this) }
        return this
    }
    /**
     * Only the enabled state changes here. Any disabled look has to come from the layout's own
     * styling.
     */
    fun setLeftEnable(enabled: Boolean): IntelligentDialog {
        findViewById<TextView>(R.id.mTextLeft).isEnabled = enabled
        return this
    }
    fun setRightEnable(enabled: Boolean): IntelligentDialog {
        findViewById<TextView>(R.id.mTextRight).isEnabled = enabled
        return this
    }
    /**
     * resourceId is applied before content, so when both are given the literal content wins.
     * Either one makes the view visible. color goes through BaseViewUtil.getColor with the
     * activity's resources, and textSize is read in sp.
     */
    private fun setView(textView: TextView,resourceId: Int? = null, content: CharSequence? = null, color: Int? = null, textSize: Float? = null) {
        if (resourceId != null) {
            textView.setText(resourceId)
            textView.visibility = View.VISIBLE
        }
        if (content != null) {
            textView.text = content
            textView.visibility = View.VISIBLE
        }
        if (color != null) {
            textView.setTextColor(BaseViewUtil.getColor(activity.resources,color))
        }
        if (textSize != null) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
        }
    }
}
