/*
 * Shows the user's addresses loaded by the presenter and keeps two lists: a full copy and a
 * displayed copy, so a delayed text search can filter the list and later restore it. When a row is
 * tapped, it returns that address to the caller as the activity result. Adding, editing and
 * clipboard-based smart parsing all open AddressManagerActivity through one launcher, and any OK
 * result reloads the list through presenter.getList(), which lands in onGetListSuccess. Search
 * runs through mHandler: each keystroke cancels the pending MSG_SEARCH and posts a new one 300 ms
 * later. The adapter holds dataList itself, so every change refills that list in place and then
 * calls notifyDataSetChanged.
 */
package com.sylelio.client.app.activity

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sylelio.client.app.R
import com.sylelio.client.app.adapter.AddressListAdapter
import com.sylelio.client.app.base.BaseActivity
import com.sylelio.client.app.callback.AddressListCallBack
import com.sylelio.client.app.model.AddressModel
import com.sylelio.client.app.model.IntelligentModel
import com.sylelio.client.app.prsenter.AddressListPresenter
import com.sylelio.client.app.util.ToastUtils
import com.sylelio.client.app.view.BaseHeadView
import com.sylelio.client.app.view.IntelligentDialog

class AddressListActivity :
    BaseActivity<AddressListCallBack, AddressListPresenter>(),
    AddressListCallBack {
    /**
     * The exact list object given to the adapter; it holds either all addresses or the current
     * search hits, so it is cleared and refilled, never reassigned.
     */
    private val dataList = arrayListOf<AddressModel>()

    /**
     * Full copy of the last loaded list; searchAddress filters from it, and cancelling a search
     * copies it back into dataList.
     */
    private val dataALList = arrayListOf<AddressModel>()

    /**
     * Defaults to 0 when the extra is absent, so row taps then return the address.
     */
    val flag by lazy {
        intent.getIntExtra("flag", 0) //为1时点击条目不返回结果
    }

    override fun initPresenter(): AddressListPresenter {
        return AddressListPresenter()
    }

    override fun getResLayout(): Int {
        return R.layout.activity_address_list
    }

    /**
     * Always finishes with RESULT_OK and the launching intent as it is, without adding any address
     * to it.
     */
    override fun onBackPressed() {
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * Registered in intView during setup; used for add, edit and smart add, and any OK result
     * triggers a reload.
     */
    private var editAddressLauncher: ActivityResultLauncher<Intent>? = null
    override fun intView() {
        findViewById<BaseHeadView>(R.id.baseHeadView)
            .setTitleText(
                "收货地址"
            )
            .create()
        editAddressLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                if (result.resultCode == Activity.RESULT_OK) {
                    presenter.getList()
                }
            }
        findViewById<TextView>(R.id.addAddressView).setOnClickListener {
            val intent = Intent(this, AddressManagerActivity::class.java)
            editAddressLauncher?.launch(intent)
        }
        // Clearing the field fires onTextChanged, which schedules an empty search that shows the
        // full list.
        findViewById<TextView>(R.id.searchTextView).setOnClickListener {
            //搜索
            findViewById<TextView>(R.id.searchTextView).visibility = View.GONE
            findViewById<EditText>(R.id.searchEditText).visibility = View.VISIBLE
            findViewById<TextView>(R.id.canclesearchTextView).visibility = View.VISIBLE
            findViewById<EditText>(R.id.searchEditText).requestFocus()
            findViewById<EditText>(R.id.searchEditText).setText("")
            showKeyboard(findViewById<EditText>(R.id.searchEditText))
        }
        findViewById<TextView>(R.id.canclesearchTextView).setOnClickListener {
            //取消搜索
            findViewById<TextView>(R.id.searchTextView).visibility = View.VISIBLE
            findViewById<EditText>(R.id.searchEditText).visibility = View.GONE
            findViewById<TextView>(R.id.canclesearchTextView).visibility = View.GONE
            hideSoftInput()
            // A search still queued from the last keystroke would filter the restored list.
            mHandler.removeMessages(MSG_SEARCH)
            dataList.clear()
            dataList.addAll(dataALList)
            adapter.notifyDataSetChanged()
        }
        findViewById<EditText>(R.id.searchEditText).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
            }

            // Debounce: typing "a" then "b" quickly posts a search for "a", removes it on "b" and
            // posts "ab", so only text left unchanged for 300 ms is searched.
            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                if (mHandler.hasMessages(MSG_SEARCH)) {
                    mHandler.removeMessages(MSG_SEARCH)
                }

                val msg = Message()
                msg.what = MSG_SEARCH
                msg.obj = charSequence.toString().trim()
                mHandler.sendMessageDelayed(msg, 300)
            }

            override fun afterTextChanged(editable: Editable?) {
            }
        })

        findViewById<TextView>(R.id.addAddressIntelligentView).setOnClickListener {  //智能识别
            // Reading the clipboard also empties it, so a second tap shows the empty-clipboard
            // toast.
            val text = getClipboardContent()
            if (text.isEmpty()) {
                ToastUtils.showToast(context, "粘贴板无内容")
                return@setOnClickListener
            } else {
                presenter?.smartParse(address = text)
            }
        }
        findViewById<RecyclerView>(R.id.addressRecyclerView).layoutManager =
            LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.addressRecyclerView).adapter = adapter
        presenter?.getList()
    }

    /**
     * Returns the first clip item's text, or "" when there is no clip, no item, or no text.
     * Whenever a clip with items is found, it clears the clipboard: clearPrimaryClip on API 28+,
     * an empty plain-text clip below that.
     */
    fun getClipboardContent(): String {
        val clipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

        val primaryClip = clipboardManager.primaryClip
        if (primaryClip != null && primaryClip.itemCount > 0) {
            val item = primaryClip.getItemAt(0)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) clipboardManager.clearPrimaryClip()
            else clipboardManager.setPrimaryClip(ClipData.newPlainText("", ""))
            return item?.text?.toString() ?: ""
        } else return ""
    }

    private val MSG_SEARCH = 100

    /**
     * Messages are handled through this Handler, so searchAddress can update the adapter; only
     * MSG_SEARCH is acted on.
     */
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                MSG_SEARCH -> searchAddress(msg.obj as String)
            }
        }
    }

    /**
     * Keeps rows whose consignee, show_mobile or show_address contains the text, case-sensitive; a
     * null field never matches. For example, 2 matches out of 5 rows show 2 rows and a toast with
     * the count 2.
     */
    fun searchAddress(trim: String) {
        val filterList = arrayListOf<AddressModel>()

        dataALList.forEach { item ->

            if (item.consignee?.contains(trim) == true
                || item.show_mobile?.contains(trim) == true
                || item.show_address?.contains(trim) == true
            ) {

                filterList.add(item)
            }

        }

        // An empty query shows every row and no toast, including rows whose three fields are all
        // null and so never match.
        if (trim.isEmpty()) {
            filterList.clear()
            filterList.addAll(dataALList)
        } else {
            when (filterList.size) {
                0 -> ToastUtils.showToast(context, "未搜索到相关数据")
                else -> ToastUtils.showToast(context, "搜索到相关数据${filterList.size}条")
            }
        }

        dataList.clear()
        dataList.addAll(filterList)
        adapter.notifyDataSetChanged()
    }


    /**
     * Created lazily on first use in intView and bound to dataList.
     */
    private val adapter: AddressListAdapter by lazy {
        AddressListAdapter(context, dataList, onItemEditClick = { data ->
            val intent = Intent(this, AddressManagerActivity::class.java)
            intent.putExtra("typeKey", AddressManagerActivity.TYPE_UPDATE_ADDRESS)
            intent.putExtra("addressKey", data)
            editAddressLauncher?.launch(intent)
        }, onItemClick = { data ->
            if (flag != 1) {
                // Returns the tapped address to the caller under RESULT_DATA_KEY on the launching
                // intent.
                intent.putExtra(RESULT_DATA_KEY, data)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        })
    }

    companion object {

        const val RESULT_DATA_KEY = "dataKey"

    }

    override fun onFail(msg: String) {
        ToastUtils.showToast(context, msg)
    }

    /**
     * An empty result hides the list and the search bar and shows the empty view, but leaves both
     * lists unchanged. A non-empty result replaces both copies with the new data.
     */
    override fun onGetListSuccess(dataList: List<AddressModel>) {
        if (dataList.isEmpty()) {
            findViewById<RecyclerView>(R.id.addressRecyclerView).visibility = View.GONE
            findViewById<LinearLayout>(R.id.searchView).visibility = View.GONE
            findViewById<LinearLayoutCompat>(R.id.emptyView).visibility = View.VISIBLE
        } else {
            findViewById<RecyclerView>(R.id.addressRecyclerView).visibility = View.VISIBLE
            findViewById<LinearLayoutCompat>(R.id.emptyView).visibility = View.GONE
            findViewById<LinearLayout>(R.id.searchView).visibility = View.VISIBLE
            this.dataList.clear()
            dataALList.clear()
            dataALList.addAll(dataList)
            this.dataList.addAll(dataList)
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Shows the parsed result in a dialog. The left button opens AddressManagerActivity in
     * smart-add mode with the parsed data; the right button only closes the dialog.
     */
    override fun onSmartParseSuccess(data: IntelligentModel) {
        IntelligentDialog(this)
            .setData(data)
            .setLeftButtonClickListener {
                it.dismiss()
                val intent = Intent(this@AddressListActivity, AddressManagerActivity::class.java)
                intent.putExtra("typeData", data)
                intent.putExtra("typeKey", AddressManagerActivity.TYPE_INTELLIGENT_ADD_ADDRESS)
                editAddressLauncher?.launch(intent)
            }
            .setRightButtonClickListener {
                it.dismiss()
            }
            .show()
    }

}
