/*
 * Resolves drawables and colors across API levels, converts between dp, sp and pixels using the
 * display metrics, and reads the status bar height. It also attaches one click listener to every
 * view referenced by a ConstraintLayout Group. The theme-aware resource calls run only on API
 * levels that provide them. Older devices fall back to the theme-less calls, so the theme argument
 * is ignored there.
 */
package com.sylelio.client.app.util

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.View

import androidx.constraintlayout.widget.Group

object BaseViewUtil {

    /**
     * 安全的获取Drawable资源，有theme则用theme
     */
    fun getDrawable(resources: Resources, rid: Int, theme: Resources.Theme? = null): Drawable {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            resources.getDrawable(rid, theme)
        } else {
            resources.getDrawable(rid)
        }
    }

    /**
     * 安全的获取带边界的Drawable资源，有theme则用theme
     */
    fun getIconDrawable(resources: Resources, rid: Int, theme: Resources.Theme? = null): Drawable {
        val drawable = getDrawable(resources, rid, theme)
        // Without bounds a drawable stays 0×0; setting them to its intrinsic size lets callers
        // draw it directly.
        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        return drawable
    }

    /**
     * 安全获取color int资源，有theme则用theme
     */
    fun getColor(resources: Resources, rid: Int, theme: Resources.Theme? = null): Int {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            resources.getColor(rid, theme)
        } else {
            resources.getColor(rid)
        }
    }

    /**
     * 将dp转换成px
     */
    fun dip2px(context: Context, dpValue: Float): Int {
        val scale: Float = context.resources.displayMetrics.density
        // Adding 0.5 before truncating rounds to the nearest pixel: 10dp at density 2.75 gives
        // 27.5 + 0.5 = 28.
        return (dpValue * scale + 0.5f).toInt()
    }

    /**
     * 根据手机的分辨率将px(像素)转成sp
     */
    fun px2sp(context: Context, pxValue: Float): Int {
        val fontScale: Float = context.resources.displayMetrics.scaledDensity
        // Uses the same half-up rounding: 42px at scaledDensity 3 gives 14 + 0.5 = 14.5, which
        // truncates to 14.
        return (pxValue / fontScale + 0.5f).toInt()
    }

    /**
     * 根据手机的分辨率将sp转成px
     */
    fun sp2px(context: Context, spValue: Float): Int {
        val fontScale: Float = context.resources.displayMetrics.scaledDensity
        return (spValue * fontScale + 0.5f).toInt()
    }

    /**
     * 获取状态栏的高度(像素)
     */
    fun getStatusBarHeight(context: Context): Int {
        // 24dp is the fallback value, used when getIdentifier finds no platform dimen and returns
        // 0.
        var statusBarHeight: Int = dip2px(context, 24f)
        val resId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resId > 0) {
            statusBarHeight = context.resources.getDimensionPixelSize(resId)
        }
        return statusBarHeight
    }

    /**
     * 为group中的view添加点击事件
     * @param listener OnClickListener
     */
    fun Group.addOnClickListener(listener: View.OnClickListener?) {
        val ids = referencedIds
        for (id in ids) {
            // Ids are resolved from rootView, so the search covers the whole attached hierarchy
            // and not only the group's parent.
            rootView.findViewById<View>(id).setOnClickListener(listener)
        }
    }

    /**
     * This is the plain-parameter form of the extension. Both functions would compile to the same
     * JVM signature, and the JvmName keeps them distinct.
     */
    @JvmName("addGroupOnClickListener")
    fun addOnClickListener(group: Group, listener: View.OnClickListener?) = group.addOnClickListener(listener)

}
