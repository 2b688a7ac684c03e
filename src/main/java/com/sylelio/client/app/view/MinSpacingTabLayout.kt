package com.sylelio.client.app.view

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.tabs.TabLayout

/**
 * TabLayout whose tabs are only as wide as their text needs: the minimum tab width the theme
 * asks for is dropped, so many tabs fit side by side.
 */
class MinSpacingTabLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = com.sylelio.client.app.R.attr.tabStyle
) : TabLayout(context, attrs, defStyleAttr) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // TabLayout sets each tab's minimum width again whenever it rebuilds its tabs.
        for (i in 0 until tabCount) {
            val tabView = getTabAt(i)?.view ?: continue
            if (tabView.minimumWidth != 0) {
                tabView.minimumWidth = 0
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
