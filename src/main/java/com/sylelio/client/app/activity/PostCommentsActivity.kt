/*
 * Hosts the order review screen. It reads the order id from the intent and connects
 * PostCommentsView to this activity and its presenter. It then forwards the presenter's callbacks
 * (star configs, uploaded images, success and failure) into that view. A successful post closes
 * the screen with RESULT_OK.
 */
package com.sylelio.client.app.activity

import com.sylelio.client.app.R
import com.sylelio.client.app.base.BaseActivity
import com.sylelio.client.app.callback.PostCommentsCallBack
import com.sylelio.client.app.model.StarConfigAttrModel
import com.sylelio.client.app.prsenter.PostCommentsPresenter
import com.sylelio.client.app.view.BaseHeadView
import com.sylelio.client.app.view.PostCommentsView

/**
 * *订单评价
 *
 */
class PostCommentsActivity : BaseActivity<PostCommentsCallBack, PostCommentsPresenter>(),
    PostCommentsCallBack {
    companion object {
        const val REQUEST_DATA_KEY = "dataKey"
    }

    /**
     * A missing extra becomes an empty string.
     */
    private val orderId by lazy { intent.getStringExtra(REQUEST_DATA_KEY) ?: "" }

    override fun initPresenter(): PostCommentsPresenter {
        return PostCommentsPresenter()
    }

    override fun intView() {
        findViewById<BaseHeadView>(R.id.baseHeadView)
            .setTitleText("评价")
            .create()
        // onAttach is called before setOrderNo. It is paired with onDetach in onDestroy.
        findViewById<PostCommentsView>(R.id.postCommentsView).onAttach(this, presenter)
        findViewById<PostCommentsView>(R.id.postCommentsView).setOrderNo(orderId)
    }

    override fun onDestroy() {
        findViewById<PostCommentsView>(R.id.postCommentsView).onDetach()
        super.onDestroy()
    }

    override fun onPostSuccess() {
        setResult(RESULT_OK)
        finish()
    }

    override fun onFail(msg: String?) {
        // A null message shows no toast.
        msg?.let {
            showToast(msg)
        }
    }

    override fun onGetConfigSuccess(data: List<StarConfigAttrModel>?) {
        // A null list is replaced by an empty one, so the view always receives a list.
        findViewById<PostCommentsView>(R.id.postCommentsView).refreshConfigUI(data ?: ArrayList())
    }

    override fun onUploadImgSuccess(imgList: ArrayList<String>) {
        findViewById<PostCommentsView>(R.id.postCommentsView).onUploadImgSuccess(imgList)
    }

    override fun getResLayout(): Int {
        return R.layout.activity_post_comments
    }

}
