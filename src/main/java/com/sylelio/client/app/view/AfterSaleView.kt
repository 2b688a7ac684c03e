/*
 * A NestedScrollView subclass that adds no behavior of its own: each constructor forwards to the
 * matching superclass one, so it works from code and XML.
 */
package com.sylelio.client.app.view

import android.content.Context
import android.util.AttributeSet
import androidx.core.widget.NestedScrollView

class AfterSaleView : NestedScrollView {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr)

    override fun onFinishInflate() {
        super.onFinishInflate()
    }


}
