/*
 * Fetches the saved invoice list for the bound view. getInvoiceList sends an empty parameter map
 * through the HttpMethod singleton with a ProgressSubscriber built with two false flags. Success
 * passes only the unwrapped list of InvoiceListBean, and failure passes the whole BaseResult to
 * error.
 */
package com.sylelio.client.app.prsenter;

import com.sylelio.client.app.base.BasePresenter;
import com.sylelio.client.app.base.BaseResult;
import com.sylelio.client.app.bean.InvoiceListBean;
import com.sylelio.client.app.callback.InvoiceListCallBack;
import com.sylelio.client.app.net.HttpMethod;
import com.sylelio.client.app.net.subscribers.ProgressSubscriber;
import com.sylelio.client.app.net.subscribers.SubscriberOnNextListener;

import java.util.HashMap;
import java.util.List;

public class InvoiceListPrsenter extends BasePresenter<InvoiceListCallBack> {
    public void getInvoiceList() {
        // No paging or filter values are sent from this side.
        HashMap<String, Object> map = new HashMap<>();

        ProgressSubscriber<BaseResult<List<InvoiceListBean>>> subscriber = new ProgressSubscriber<>(new SubscriberOnNextListener<BaseResult<List<InvoiceListBean>>>() {
            @Override
            public void onSuccess(BaseResult<List<InvoiceListBean>> baseResult) {
                mView.success(baseResult.getData());
            }

            @Override
            public void onError(BaseResult<List<InvoiceListBean>> baseResult) {
                mView.error(baseResult);
            }
        }, context,false,false);
        HttpMethod.getInstance().getInvoiceList(subscriber, map);

    }
}
