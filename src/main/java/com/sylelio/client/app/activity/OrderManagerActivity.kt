/*
 * Shows orders in six status tabs, each a pre-built OrderManagerFragment in a ViewPager2, plus a
 * start/end date filter that a search button applies. intView builds the header, creates the
 * fragments, sets the adapter, and then attaches the TabLayoutMediator, which needs that adapter.
 * The two date text views hold the filter state: each picker opens at its view's current text and
 * writes a date back only after a check against the other date. On search, both texts are parsed
 * to epoch milliseconds, turned into strings and passed to the fragment of the current page; every
 * presenter callback except onFail is empty here.
 */
package com.sylelio.client.app.activity

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.sylelio.client.app.R
import com.sylelio.client.app.base.BaseActivity
import com.sylelio.client.app.base.BasePageResult
import com.sylelio.client.app.callback.OrderManagerCallBack
import com.sylelio.client.app.fragment.OrderManagerFragment
import com.sylelio.client.app.model.OrderDetailModel
import com.sylelio.client.app.model.OrderListModel
import com.sylelio.client.app.prsenter.OrderManagerPresenter
import com.sylelio.client.app.util.BaseViewUtil
import com.sylelio.client.app.util.DateUtil
import com.sylelio.client.app.util.ToastUtils
import com.sylelio.client.app.util.compare
import com.sylelio.client.app.view.BaseHeadView
import com.sylelio.client.app.view.MinSpacingTabLayout
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import java.util.ArrayList
import java.util.Calendar

/**
 * 订单管理
 **/
class OrderManagerActivity : BaseActivity<OrderManagerCallBack, OrderManagerPresenter>(),
    OrderManagerCallBack {
    /** 导航顺序 */
    private val tabArr = arrayOf("全部", "待支付", "待发货", "待收货", "退款/售后", "已完成")
    /**
     * One fragment per entry of tabArr, in the same order; the adapter returns these exact
     * instances, and the search button picks one by the pager's current page index.
     */
    private val fragmentList = ArrayList<OrderManagerFragment>()

    /** 将TabLayout与ViewPager2绑定，标签文字取自tabArr */
    private val mediator: TabLayoutMediator by lazy {
        // Lazy, so both views are looked up only when attach() is first reached in intView, not
        // while the activity is constructed.
        val tabLayout = findViewById<MinSpacingTabLayout>(R.id.tabLayout)
        val viewPager = findViewById<ViewPager2>(R.id.viewPager)
        TabLayoutMediator(tabLayout!!, viewPager!!) { tab: TabLayout.Tab?, position: Int ->
            tab!!.text = tabArr[position]
        }
    }

    override fun getResLayout() = R.layout.activity_order_manager

    override fun initPresenter() = OrderManagerPresenter()

    override fun intView() {
        findViewById<BaseHeadView>(R.id.baseHeadView)
            .setTitleText("订单管理")
            .setRightBtnImage(
                BaseViewUtil.getDrawable(
                    resources,
                    R.mipmap.icon_search
                )
            )
            .setRightBtnListener {
                startActivity(Intent(this, OrderSearchActivity::class.java))
            }
            .create()

        // Fragments exist before the adapter is set; only the index is used, and the label s is
        // ignored.
        tabArr.forEachIndexed { index, s ->
            fragmentList.add(OrderManagerFragment().apply {
                arguments = Bundle().apply {
                    // The status is the tab position plus one, as a string, so 全部 gets "1" and 已完成
                    // gets "6".
                    putString("status", (index + 1).toString())
                }
            })
        }
        // Keeps up to two pages on each side of the current one alive, so nearby tabs keep their
        // fragment views.
        findViewById<ViewPager2>(R.id.viewPager).offscreenPageLimit = 2
        // With state saving off, no saved page or fragment state is restored into the pager after
        // recreation.
        findViewById<ViewPager2>(R.id.viewPager).isSaveEnabled = false
        // createFragment returns the existing list entry, not a new instance, so each position
        // always maps to the same fragment object.
        findViewById<ViewPager2>(R.id.viewPager)!!.adapter = object : FragmentStateAdapter(supportFragmentManager, lifecycle) {
            override fun getItemCount() = fragmentList.size
            override fun createFragment(position: Int): Fragment = fragmentList[position]
        }
        // Must come after the adapter is set, since TabLayoutMediator.attach() throws if the
        // ViewPager2 has no adapter; it then creates one tab per page, labelled from tabArr.
        mediator.attach()
        // Added after attach(), so only a tab that the user switches to is counted.
        findViewById<MinSpacingTabLayout>(R.id.tabLayout).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // The same event id is logged whichever tab is chosen; the tab itself is not
                // passed.
                umengEvent("order_state", "状态筛选（全部/待支付/待发货/待收货/退款售后/已完成）")
            }
            override fun onTabUnselected(tab: TabLayout.Tab?) {}
            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })

        // 时间筛选查询
        findViewById<TextView>(R.id.startDateText).setOnClickListener {
            // Logged on every click, before the picker opens, whether or not a date is then
            // picked.
            umengEvent("order_time", "时间筛选查询")
            initDatePicker(
                "开始日期",
                findViewById<TextView>(R.id.startDateText).text.toString())
            { date, _ ->
                date?.run {
                    // The choice is rejected when compare against the parsed end date returns
                    // true; the labelled return leaves only the listener, so the start text stays
                    // as it was.
                    if (date.compare(DateUtil.string2Date((findViewById<TextView>(R.id.endDateText).text.toString())))) {
                        showToast("开始日期不能大于结束日期")
                        return@initDatePicker
                    }
                    findViewById<TextView>(R.id.startDateText).text = DateUtil.formatDateTime(date)
                }
            }?.show()
        }
        findViewById<TextView>(R.id.endDateText).setOnClickListener {
            umengEvent("order_time", "时间筛选查询")
            initDatePicker(
                "结束日期",
                findViewById<TextView>(R.id.endDateText).text.toString())
            { date, _ ->
                date?.run {
                    // The inverse of the start check: the end date is accepted only when compare
                    // against the start date returns true, and otherwise the same toast is shown.
                    if (!date.compare(DateUtil.string2Date((findViewById<TextView>(R.id.startDateText).text.toString())))) {
                        showToast("开始日期不能大于结束日期")
                        return@initDatePicker
                    }
                    findViewById<TextView>(R.id.endDateText).text = DateUtil.formatDateTime(date)
                }
            }?.show()
        }
        // Both texts are filled here, before any click, because each picker opens at its view's
        // current text and the search reads them as they are.
        findViewById<TextView>(R.id.endDateText).text = DateUtil.formatDateTime()
        findViewById<TextView>(R.id.startDateText).text = DateUtil.formatDateByOffset(0, -3, 0)
        // 查询
        findViewById<TextView>(R.id.searchView).setOnClickListener {
            umengEvent("order_search", "搜索")
            // Only the fragment of the visible page receives the date range.
            fragmentList[findViewById<ViewPager2>(R.id.viewPager).currentItem]
                .search(
                    DateUtil.string2Date(findViewById<TextView>(R.id.startDateText).text.toString())?.time.toString(),
                    DateUtil.string2Date(findViewById<TextView>(R.id.endDateText).text.toString())?.time.toString()
                )
        }
    }

    /**
     * A null message is dropped without a toast.
     */
    override fun onFail(msg: String?) {
        msg?.let { ToastUtils.showToast(context, it) }
    }

    /**
     * These success callbacks do nothing in this activity.
     */
    override fun onGetOrderDataSuccess(data: OrderDetailModel?, flag: String?) {}
    override fun onRemindOrderSuccess() {}
    override fun onSearchDataSuccess(data: BasePageResult<List<OrderListModel>>) {}
    override fun onReBuySuccess() {}
    override fun onRefundApplySuccess() {}
    override fun onConfirmReceiptSuccess() {}

    /**
     * 弹出时间选择器
     */
    protected fun initDatePicker(
        title: String,
        selectDate: String?,
        listener: OnTimeSelectListener,
    ): TimePickerView {
        // With a null text there are no parts, so the picker opens at the current date.
        val dateParts = selectDate?.split("/") ?: mutableListOf()

        //设置范围
        val startDate = Calendar.getInstance()
        // Calendar months are zero-based, so the range runs from 31 January 2000 to 31 December
        // 2099; the time-of-day fields keep the current time.
        startDate.set(2000, 0, 31)
        val endDate = Calendar.getInstance()
        endDate.set(2099, 11, 31)

        val recentYear: Int = endDate.get(Calendar.YEAR)
        val recentMonth: Int = endDate.get(Calendar.MONTH) //从0开始，实际显示要+1，即11-》12
        val recentDay: Int = endDate.get(Calendar.DAY_OF_MONTH)
        endDate.set(recentYear, recentMonth, recentDay)

        // The default selection is now; it is replaced only when the text splits into at least
        // three parts.
        val selectStart = Calendar.getInstance()
        // The parts are read as year, month and day; for example "2024/03/15" gives set(2024, 2,
        // 15). A non-numeric part makes toInt throw NumberFormatException.
        if (dateParts.size >= 3)
            selectStart.set(
                dateParts[0].toInt(),
                dateParts[1].toInt() - 1,
                dateParts[2].toInt()
            )

        //时间选择器
        return TimePickerBuilder(this, listener) //年月日时分秒 的显示与否，不设置则默认全部显示
            .setType(booleanArrayOf(true, true, true, false, false, false))
            .setLabel("", "", "", "", "", "") //默认是"年","月","日","时","分","秒"
            .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
            .setTitleText(title)
            .setRangDate(startDate, endDate)
            .setDate(selectStart)
            .setContentTextSize(21)
            .build()
    }
}
