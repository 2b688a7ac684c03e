/*
 * Shows the payment screen for one order passed in as a serialized extra, counts down the time
 * left to pay, and lets the user pick WeChat, Alipay or bank transfer. The confirm button reads
 * the chosen method from its own tag. For WeChat and Alipay it asks the presenter for signed
 * payment data, and the matching success callback passes that data to the right SDK. Alipay
 * results return from a worker thread through mHandler. WeChat results arrive as EventBus
 * MessageWrap events. If none has arrived when the activity resumes after a WeChat request,
 * PayResultActivity is opened to check the order. Any call to finish() sets RESULT_OK first.
 */
package com.sylelio.client.app.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.CountDownTimer
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.Group
import com.alipay.sdk.app.PayTask
import com.sylelio.client.app.R
import com.sylelio.client.app.base.BaseActivity
import com.sylelio.client.app.callback.PayCallBack
import com.sylelio.client.app.model.AliPayInfoModel
import com.sylelio.client.app.model.MessageWrap
import com.sylelio.client.app.model.OrderResultModel
import com.sylelio.client.app.model.PayResult
import com.sylelio.client.app.model.WxPayInfoModel
import com.sylelio.client.app.model.WxReqModel
import com.sylelio.client.app.prsenter.PayPresenter
import com.sylelio.client.app.util.BaseUtil
import com.sylelio.client.app.util.BaseViewUtil
import com.sylelio.client.app.util.DateUtil
import com.sylelio.client.app.util.ToastUtils
import com.sylelio.client.app.view.BaseHeadView
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * *支付
 *
 */
class PayActivity : BaseActivity<PayCallBack, PayPresenter>(), PayCallBack {
    /**
     * Opens TransferActivity. A RESULT_OK from it is treated like a paid order and leads to the
     * order detail screen.
     */
    private var transferLauncher: ActivityResultLauncher<Intent>? =null
    /**
     * subScribeFun sets this to true and toWxPay clears it. onResume reads it to decide whether
     * the result check screen is still needed.
     */
    private var isReceiveWxPayResult=false
    /**
     * Set to 1 when a WeChat request is sent. onResume sets it back to 0 when it opens
     * PayResultActivity, so that screen opens at most once per request.
     */
    private var isWxPay=0
    /**
     * The cast throws if the extra is missing or is another type. The value is read on first use,
     * after the intent is available.
     */
    private val orderResultModel: OrderResultModel by lazy { intent.getSerializableExtra(KEY_ORDER_DATA) as OrderResultModel }
    private var mCountDownTimer: CountDownTimer? = null
    /**
     * Milliseconds left to pay. For example, expired_seconds 900 gives 900000.
     */
    private var currentTime = 0L

    //支付宝
    private val SDK_PAY_FLAG = 1
    /**
     * Opens PayResultActivity. A RESULT_OK from it closes this screen as well.
     */
    private var payResultLauncher:ActivityResultLauncher<Intent>? =null

    @SuppressLint("HandlerLeak")
    private val mHandler: Handler = @SuppressLint("HandlerLeak")
    /**
     * The Handler is built without a Looper argument, so it uses the looper of the thread that
     * builds the activity. Messages from the Alipay worker thread are therefore handled on the UI
     * thread.
     */
    object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                SDK_PAY_FLAG -> {
                    // msg.obj is the map that payV2 returned in toAliPay.
                    val payResult = PayResult(msg.obj as Map<String, String>)
                    val resultStatus: String = payResult.getResultStatus()
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // On success the order detail screen opens and this screen closes, which
                        // reports RESULT_OK.
                        ToastUtils.showToast(context, "支付成功")
                        var intent = Intent(context, OrderDetailActivity::class.java)
                        intent.putExtra("dataKey", orderResultModel.order_sn)
                        context.startActivity(intent)
                        finish()
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        //取消支付
                        ToastUtils.showToast(context, "您未完成付款")
                    }else
                    {
                        // Any status other than the two above, including unknown ones, is shown as
                        // a failure.
                        ToastUtils.showToast(context, "支付失败")
                    }

                }
                else -> {}
            }
        }
    }

    override fun initPresenter(): PayPresenter? {
        return PayPresenter()

    }

    override fun intView() {
        // Registration must come before any WeChat result can be delivered. It is undone in
        // onDestroy.
        EventBus.getDefault().register(this)
        findViewById<BaseHeadView>(R.id.baseHeadView).setTitleText("支付").setLeftOnClickListener {
            // The func lambda is empty. Only the trailing lambda ends the activity.
            BaseUtil.showDialog(this, msg = "确定放弃本次支付？", positiveText = "继续支付", cancelText = "放弃", func = {}) {
                finish()
            }
        }.create()
        transferLauncher= registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult? ->
        if (result!!.resultCode == RESULT_OK) {
            var intent = Intent(context, OrderDetailActivity::class.java)
            intent.putExtra("dataKey", orderResultModel.order_sn)
            context.startActivity(intent)
            finish()
        }
        }
        payResultLauncher= registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult? ->
            if (result!!.resultCode == RESULT_OK) {
                finish()
            }
        }

        // Listeners are attached before the price and timer are filled in.
        initListener()
        findViewById<TextView>(R.id.priceText).setText(orderResultModel.order_info_data?.order_data?.order_amount)
        // The !! throws if order_info_data or expired_seconds is null. The value is converted from
        // seconds to milliseconds for the timer.
        currentTime = orderResultModel.order_info_data?.expired_seconds!! *1000
        startTime()
    }

    private fun initListener() {
        // With the default tag "wx", confirming before any tap pays with WeChat.
        findViewById<TextView>(R.id.confirmView).tag = "wx"
        // Each view in the group carries its own tag. A tap clears all three check icons, marks
        // the tapped one, and copies its tag to the confirm button.
        BaseViewUtil.addOnClickListener(findViewById<Group>(R.id.checkViewGroup), View.OnClickListener {
            findViewById<TextView>(R.id.wxCheckView).setBackgroundResource(R.mipmap.icon_check_normal)
            findViewById<TextView>(R.id.zfbCheckView)
                .setBackgroundResource(R.mipmap.icon_check_normal)
            findViewById<TextView>(R.id.publicCheckView)
                .setBackgroundResource(R.mipmap.icon_check_normal)
            findViewById<TextView>(R.id.confirmView).setTag(it.tag.toString())
            when (it.tag.toString()) {
                "wx" -> {
                    findViewById<TextView>(R.id.wxCheckView).setBackgroundResource(R.mipmap.icon_check_selected)
                }
                "zfb" -> {
                    findViewById<TextView>(R.id.zfbCheckView).setBackgroundResource(R.mipmap.icon_check_selected)
                }
                else -> {
                    findViewById<TextView>(R.id.publicCheckView).setBackgroundResource(R.mipmap.icon_check_selected)
                }
            }
        })

        findViewById<TextView>(R.id.cancleView).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.confirmView).setOnClickListener {
            // Any tag other than "wx" or "zfb" falls through to bank transfer.
            when (it.tag.toString()) {
                "wx" -> {
                    umengEvent("pay_wechat", "微信支付")
                    weixinpay()
                }
                "zfb" -> {
                    umengEvent("pay_ali", "支付宝支付")
                    alipay()
                }
                else -> {
                    umengEvent("pay_bank", "对公转账")
                    //对公
                    var intent = Intent(context, TransferActivity::class.java)
                    intent.putExtra("info", orderResultModel)
                    transferLauncher?.launch(intent)
                }
            }
        }

    }

    private fun weixinpay() {
        // The call is asynchronous. The result arrives in onWxPayInfoSuccess or onFail.
        presenter.getWxPayInfo("wechat", orderResultModel.order_sn)
    }

    private fun alipay() {
        presenter.getAliPayInfo("alipay", orderResultModel.order_sn)
    }


    private fun startTime() {
        // Ticks every 1000 ms and redraws the label. onFinish is empty, so the screen stays open
        // when time runs out.
        mCountDownTimer = object : CountDownTimer(currentTime, 1000L) {
            override fun onFinish() {
            }

            override fun onTick(millisUntilFinished: Long) {
                findViewById<TextView>(R.id.payTimeText).text =
                    "支付剩余时间 ${DateUtil.countDownFormat(millisUntilFinished)}"
            }
        }
        mCountDownTimer?.start()
    }

    override fun getResLayout(): Int {
        return R.layout.activity_pay
    }

    override fun onDestroy() {
        // Cancelling stops ticks from touching views after destroy.
        stopTime()
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun finish() {
        // Every exit reports RESULT_OK to the caller, including the cancel button and giving up in
        // the dialog.
        setResult(RESULT_OK)
        super.finish()
    }

    /**
     * Safe to call more than once. The null check skips an already stopped timer.
     */
    private fun stopTime() {
        if (mCountDownTimer != null) {
            mCountDownTimer?.cancel()
            mCountDownTimer = null
        }
    }


    /**
     * Delivered on the main thread. Type 0 means success and type 1 means failure. Other types are
     * ignored. Both handled types mark the result as received, so onResume won't open the check
     * screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun subScribeFun(messageWrap: MessageWrap) {
        if (messageWrap.type == 0) {
       isReceiveWxPayResult=true
            ToastUtils.showToast(context, "付款成功")
            var intent = Intent(context, OrderDetailActivity::class.java)
            intent.putExtra("dataKey", orderResultModel.order_sn)
            context.startActivity(intent)
            finish()
            payResultActivity?.finish()
        } else if (messageWrap.type == 1) {
            isReceiveWxPayResult=true
            ToastUtils.showToast(context, "付款失败")
            payResultActivity?.finish()
        }
    }

    private fun toAliPay(orderInfo: String) {
        // 支付宝支付需在子线程调用，结果通过 mHandler 回到主线程
        val runnable = Runnable {
            val alipay = PayTask(this)
            val result = alipay.payV2(orderInfo, true)

            // The Message carries the result map to mHandler under SDK_PAY_FLAG.
            val msg = Message()
            msg.what = SDK_PAY_FLAG
            msg.obj = result
            mHandler.sendMessage(msg)

        }
        val payThread = Thread(runnable)
        payThread.start()

    }

    private fun toWxPay(wxPayInfoModel: WxReqModel) {
        //指定微信支付的渠道appid
        isWxPay=1
        // A result of an earlier request no longer stands for this one.
        isReceiveWxPayResult=false
        // The WeChat API is created with the appid from the server. The PayReq fields below are
        // copied one for one from the server's signed data.
        val wxapi = WXAPIFactory.createWXAPI(this, wxPayInfoModel.appid, false)
        val request = PayReq()
        request.appId = wxPayInfoModel.appid
        request.partnerId = wxPayInfoModel.partnerid
        request.prepayId = wxPayInfoModel.prepayid
        request.timeStamp = wxPayInfoModel.timestamp
        request.nonceStr = wxPayInfoModel.noncestr
        request.packageValue = wxPayInfoModel.`package`
        request.sign = wxPayInfoModel.sign
        // sendReq hands control to WeChat. The user comes back through onResume.
        wxapi.sendReq(request)
    }

    override fun onResume() {
        // Example: toWxPay sets isWxPay to 1 and the received flag to false. If the user returns
        // before any EventBus event, PayResultActivity opens to check the order. If the event came
        // first, nothing opens.
        if(isWxPay==1 &&!isReceiveWxPayResult)
        {
            isWxPay=0
            var intent = Intent(context, PayResultActivity::class.java)
            intent.putExtra("order_sn", orderResultModel.order_sn)
            payResultLauncher?.launch(intent)
        }
        super.onResume()
    }


    override fun onAliPayInfoSuccess(aliPayInfoModel: AliPayInfoModel) {

        // Null data is ignored and nothing is shown.
        aliPayInfoModel.data?.let { toAliPay(it) }
    }

    override fun onWxPayInfoSuccess(wxPayInfoModel: WxPayInfoModel) {
        wxPayInfoModel.data?.let { toWxPay(it) }
    }


    override fun onFail(msg: String?) {
        ToastUtils.showToast(context, msg)
    }

    companion object {
        /**
         * The intent extra that holds the serialized OrderResultModel read by orderResultModel.
         */
        const val KEY_ORDER_DATA = "orderData"
    }

}
