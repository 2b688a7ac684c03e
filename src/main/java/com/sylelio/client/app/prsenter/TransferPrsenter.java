/*
 * Fetches an order's transfer information and confirms the transfer. Both calls are keyed only by
 * order_sn and go through the shared HttpMethod with a two-argument ProgressSubscriber. On success
 * the view gets the Transfer2Model payload or a bare notice, and on failure it gets the whole
 * result.
 */
package com.sylelio.client.app.prsenter;

import com.sylelio.client.app.base.BasePresenter;
import com.sylelio.client.app.base.BaseResult;
import com.sylelio.client.app.callback.TransferCallback;
import com.sylelio.client.app.model.Transfer2Model;
import com.sylelio.client.app.net.HttpMethod;
import com.sylelio.client.app.net.subscribers.ProgressSubscriber;
import com.sylelio.client.app.net.subscribers.SubscriberOnNextListener;

import java.util.HashMap;
import java.util.Map;

public class TransferPrsenter extends BasePresenter<TransferCallback> {

    /**
     * get transfer data
     */
    public void getTransferData(String order_sn){
        Map<String,Object> map = new HashMap<>();
        map.put("order_sn",order_sn);
        // The Transfer2Model payload goes to transferInfosuccess. A failed fetch passes the entire
        // result to error.
        HttpMethod.getInstance().getTransferData(new ProgressSubscriber<>(new SubscriberOnNextListener<BaseResult<Transfer2Model>>() {
            @Override
            public void onSuccess(BaseResult<Transfer2Model> data) {
                mView.transferInfosuccess(data.getData());
            }

            @Override
            public void onError(BaseResult<Transfer2Model> data) {
                mView.error(data);
            }
        },context),map);
    }

    /**
     * transfer confirm
     */
    public void transferConfirm(String order_sn){
        // This calls the same HttpMethod.transferConfirm as PaymentVoucherPrsenter but adds no
        // transfer_voucher entry, so order_sn is the only parameter sent.
        Map<String, Object> map = new HashMap<>();
        map.put("order_sn",order_sn);
        HttpMethod.getInstance().transferConfirm(new ProgressSubscriber<>(new SubscriberOnNextListener<BaseResult<Object>>() {
            @Override
            public void onSuccess(BaseResult<Object> data) {
                mView.transferConfirmsuccess();
            }

            @Override
            public void onError(BaseResult<Object> data) {
                mView.transferConfirmError(data);
            }
        }, context),map);
    }
}
