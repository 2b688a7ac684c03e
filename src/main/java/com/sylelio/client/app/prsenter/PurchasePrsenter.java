/*
 * Serves the purchase order screens: user info, paged order lists, re-buying, order detail,
 * cancelling a refund, confirming receipt and sending a reminder. Each method sends page or
 * order_sn in a fresh map through the shared HttpMethod and reports back to the view. Only reBuy
 * uses the two-argument ProgressSubscriber; the others pass two extra false flags. reBuy,
 * getOrderInfoData, cancelRefund, confirmReceipt and remindOrder all route failures to
 * onReBuyError with the server message. The error callback alone therefore does not identify which
 * action failed.
 */
package com.sylelio.client.app.prsenter;

import com.sylelio.client.app.base.BasePageResult;
import com.sylelio.client.app.base.BasePresenter;
import com.sylelio.client.app.base.BaseResult;
import com.sylelio.client.app.callback.PurchaseCallBack;
import com.sylelio.client.app.model.OrderDetailModel;
import com.sylelio.client.app.model.OrderListModel;
import com.sylelio.client.app.model.UserInfoModel;
import com.sylelio.client.app.net.HttpMethod;
import com.sylelio.client.app.net.subscribers.ProgressSubscriber;
import com.sylelio.client.app.net.subscribers.SubscriberOnNextListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PurchasePrsenter extends BasePresenter<PurchaseCallBack> {

    /**
     * get user info
     */
    public void getUserInfo(){
        // No parameters are sent. The error handler is empty, so a failure leaves the view
        // unchanged.
        HashMap<String, Object> map = new HashMap<>();
        HttpMethod.getInstance().getUserInfo(new ProgressSubscriber<>(new SubscriberOnNextListener<BaseResult<UserInfoModel>>() {
            @Override
            public void onSuccess(BaseResult<UserInfoModel> data) {
                mView.userInfoSuccess(data.getData());
            }

            @Override
            public void onError(BaseResult<UserInfoModel> data) {

            }
        },context,false,false), map);
    }

    /**
     * 获取订单数据
     */
    public void getOrderData(int page){
        // Success passes the page result payload. Failure calls orderError with no argument, so
        // the server message is not passed on.
        Map<String, Object> map = new HashMap<>();
        map.put("page",page);
        HttpMethod.getInstance().getOrderList(new ProgressSubscriber<>(new SubscriberOnNextListener<BaseResult<BasePageResult<List<OrderListModel>>>>() {
            @Override
            public void onSuccess(BaseResult<BasePageResult<List<OrderListModel>>> data) {
                mView.orderSuccess(data.getData());
            }

            @Override
            public void onError(BaseResult<BasePageResult<List<OrderListModel>>> data) {
                mView.orderError();
            }

        },context,false,false),map);
    }

    /**
     * 再次购买
     */
    public void reBuy(String orderNo){
        // The order number is sent as order_sn. This is the only method in this class that uses
        // the two-argument subscriber form.
        Map<String, Object> map = new HashMap<>();
        map.put("order_sn",orderNo);
        HttpMethod.getInstance().reBuy(new ProgressSubscriber<>(new SubscriberOnNextListener<BaseResult<Object>>() {
            @Override
            public void onSuccess(BaseResult<Object> data) {
                mView.onReBuySuccess();
            }

            @Override
            public void onError(BaseResult<Object> data) {
                mView.onReBuyError(data.getMsg());
            }

        },context),map);
    }

    /**
     * 获取订单信息
     */
    public void getOrderInfoData(String orderNo, String flag){
        // flag is never sent to the server. The callback captures it and hands it back unchanged
        // with the OrderDetailModel, so the view receives whatever value the caller passed in
        // along with the detail.
        Map<String, Object> map = new HashMap<>();
        map.put("order_sn",orderNo);
        HttpMethod.getInstance().getOrderData(new ProgressSubscriber<>(new SubscriberOnNextListener<BaseResult<OrderDetailModel>>() {
            @Override
            public void onSuccess(BaseResult<OrderDetailModel> data) {
                mView.onGetOrderDataSuccess(data.getData(), flag);
            }

            @Override
            public void onError(BaseResult<OrderDetailModel> data) {
                mView.onReBuyError(data.getMsg());
            }

        },context,false,false),map);
    }

    /**
     * 取消退款
     */
    public void cancelRefund(String orderNo){
        Map<String, Object> map = new HashMap<>();
        map.put("order_sn",orderNo);
        // Success is reported through onRefundApplySuccess, and failure through onReBuyError.
        HttpMethod.getInstance().cancelRefund(new ProgressSubscriber<>(new SubscriberOnNextListener<BaseResult<Object>>() {
            @Override
            public void onSuccess(BaseResult<Object> data) {
                mView.onRefundApplySuccess();
            }

            @Override
            public void onError(BaseResult<Object> data) {
                mView.onReBuyError(data.getMsg());
            }

        },context,false,false),map);
    }

    /**
     * confirm receipt
     */
    public void confirmReceipt(String orderNo){
        Map<String, Object> map = new HashMap<>();
        map.put("order_sn",orderNo);
        // Success calls onConfirmReceiptSuccess without data, and failure again uses onReBuyError.
        HttpMethod.getInstance().confirmReceipt(new ProgressSubscriber<>(new SubscriberOnNextListener<BaseResult<Object>>() {
            @Override
            public void onSuccess(BaseResult<Object> data) {
                mView.onConfirmReceiptSuccess();
            }

            @Override
            public void onError(BaseResult<Object> data) {
                mView.onReBuyError(data.getMsg());
            }

        },context,false,false),map);
    }

    /**
     * 订单提醒
     */
    public void remindOrder(String orderNo){
        Map<String, Object> map = new HashMap<>();
        map.put("order_sn",orderNo);
        // Only order_sn is sent. Success calls onRemindOrderSuccess, and failure lands in
        // onReBuyError like the other order actions.
        HttpMethod.getInstance().remindOrder(new ProgressSubscriber<>(new SubscriberOnNextListener<BaseResult<Object>>() {
            @Override
            public void onSuccess(BaseResult<Object> data) {
                mView.onRemindOrderSuccess();
            }

            @Override
            public void onError(BaseResult<Object> data) {
                mView.onReBuyError(data.getMsg());
            }

        },context,false,false),map);
    }
}
