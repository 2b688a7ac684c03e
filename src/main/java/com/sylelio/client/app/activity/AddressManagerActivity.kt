/*
 * Lets the user add a shipping address, either blank or pre-filled from an IntelligentModel, or
 * edit and delete an existing AddressModel; the mode comes from the REQUEST_TYPE_KEY extra. The
 * editReceiverAddressView does the editing and talks to the presenter, which answers through the
 * callback methods here: city lists go back to the view, and failures show a toast. After a save
 * in edit mode, or after a delete, the address is posted on EventBus as JSON. Every success sets
 * RESULT_OK and finishes.
 */
package com.sylelio.client.app.activity

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.sylelio.client.app.R
import com.sylelio.client.app.base.BaseActivity
import com.sylelio.client.app.callback.AddressManagerCallBack
import com.sylelio.client.app.model.AddressModel
import com.sylelio.client.app.model.CityModel
import com.sylelio.client.app.model.IntelligentModel
import com.sylelio.client.app.model.MessageWrap
import com.sylelio.client.app.prsenter.AddressManagerPresenter
import com.sylelio.client.app.util.BaseUtil
import com.sylelio.client.app.util.ToastUtils
import com.google.gson.Gson
import kotlinx.android.synthetic.main.activity_address_manager.*
import org.greenrobot.eventbus.EventBus

class AddressManagerActivity : BaseActivity<AddressManagerCallBack, AddressManagerPresenter>(), AddressManagerCallBack {

    /**
     * A missing extra means TYPE_ADD_ADDRESS, and every value other than 1 or 3 takes the edit
     * path, TYPE_UPDATE_ADDRESS included.
     */
    private val currentType: Int by lazy { intent.getIntExtra(REQUEST_TYPE_KEY, TYPE_ADD_ADDRESS) }
    /**
     * Resolved on first use, and every read of it is reached from the edit mode, so the add modes
     * never read REQUEST_ADDRESS_KEY.
     */
    private val addressInfo: AddressModel by lazy { intent.getSerializableExtra(REQUEST_ADDRESS_KEY) as AddressModel }

    override fun initPresenter(): AddressManagerPresenter =
        AddressManagerPresenter()

    override fun getResLayout(): Int =
        R.layout.activity_address_manager

    override fun intView() {
        // Binds the view to this activity and the presenter before any refresh; onDestroy releases
        // it with onDetach.
        editReceiverAddressView.onAttach(this, presenter)
        if (currentType == TYPE_ADD_ADDRESS)
            baseHeadView.setTitleText("新增收货地址").create()
        else if (currentType == TYPE_INTELLIGENT_ADD_ADDRESS) {
            baseHeadView.setTitleText("新增收货地址").create()
            // The smart-add mode pre-fills the form from the IntelligentModel passed under
            // REQUEST_DATA_KEY.
            editReceiverAddressView.refreshAddress(intent.getSerializableExtra(REQUEST_DATA_KEY) as IntelligentModel)
        } else {
            baseHeadView.setTitleText("编辑收货地址")
                .setRightBtnText("删除")
                .setRightBtnListener(View.OnClickListener {
                    delAddress()
                }).create()
            editReceiverAddressView.refreshAddress(addressInfo)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        editReceiverAddressView.onDetach()
    }

    private fun delAddress() {
        BaseUtil.showDialog(
            this,
            msg = "确认删除地址吗?",
            positiveText = "删除"
        ) {
            // Runs only after the user confirms; the presenter answers with delSuccess or onFail.
            presenter?.delAddress(addressInfo)
        }
    }

    override fun onFail(msg: String?) {
        // A null message shows no toast.
        msg?.also {
            ToastUtils.showToast(context, it)
        }
    }

    override fun onGetCityListSuccess(data: List<CityModel>?) {
        editReceiverAddressView.refreshCityList(data)
    }

    override fun saveSuccess() {
        // In edit mode the on-screen inputs are copied into addressInfo so that listeners get the
        // edited values.
        if (currentType != TYPE_ADD_ADDRESS && currentType != TYPE_INTELLIGENT_ADD_ADDRESS) {
            addressInfo.consignee = findViewById<EditText>(R.id.receiverNameEdit).text.toString()
            // Joins area and detail with no separator; for example, "A市B区" and "1号" give "A市B区1号".
            addressInfo.show_address =
                "${findViewById<TextView>(R.id.selectAreaText).text}${findViewById<EditText>(R.id.receiverAddressEdit).text}"
            addressInfo.mobile = "${findViewById<EditText>(R.id.contactNumEdit).text}"

            // Event code 4 carries the updated address; delSuccess uses code 6 for a removed one.
            EventBus.getDefault().post(
                MessageWrap(
                    4,
                    Gson().toJson(addressInfo)
                )
            )
        }
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun delSuccess() {
        EventBus.getDefault().post(
            MessageWrap(
                6,
                Gson().toJson(addressInfo)
            )
        )
        setResult(Activity.RESULT_OK)
        finish()
    }

    companion object {
        const val TYPE_ADD_ADDRESS: Int = 1
        const val TYPE_UPDATE_ADDRESS: Int = 2
        const val TYPE_INTELLIGENT_ADD_ADDRESS: Int = 3
        const val REQUEST_TYPE_KEY = "typeKey"
        const val REQUEST_ADDRESS_KEY = "addressKey"
        const val REQUEST_DATA_KEY = "typeData"
    }
}
