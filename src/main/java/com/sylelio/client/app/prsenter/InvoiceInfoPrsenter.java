/*
 * Creates, edits and deletes a saved invoice record for the bound view. Each method copies its
 * arguments into a parameter map, wraps view callbacks in a ProgressSubscriber tied to the context
 * and calls the matching HttpMethod endpoint. All three share one error path, mView.error with the
 * whole BaseResult. Each success calls its own no-argument view method, so no server data reaches
 * the view.
 */
package com.sylelio.client.app.prsenter;

import com.sylelio.client.app.base.BasePresenter;
import com.sylelio.client.app.base.BaseResult;
import com.sylelio.client.app.callback.InvoiceInfoCallBack;
import com.sylelio.client.app.net.HttpMethod;
import com.sylelio.client.app.net.subscribers.ProgressSubscriber;
import com.sylelio.client.app.net.subscribers.SubscriberOnNextListener;

import java.util.HashMap;
import java.util.Map;

public class InvoiceInfoPrsenter extends BasePresenter<InvoiceInfoCallBack> {

    /**
     * is_default is passed through as an int with no check; the strings go under their snake_case
     * keys as given, null included.
     */
    public void addInvoice(String title,String tax_number,String address,String tel,String bank,String account,int is_default) {
        Map<String, Object> map = new HashMap<>();
        map.put("title", title);
        map.put("tax_number", tax_number);
        map.put("address", address);
        map.put("tel", tel);
        map.put("bank", bank);
        map.put("account", account);
        map.put("is_default", is_default);

        ProgressSubscriber<BaseResult<Object>> subscriber = new ProgressSubscriber<>(new SubscriberOnNextListener<BaseResult<Object>>() {
            @Override
            public void onSuccess(BaseResult<Object> baseResult) {
                mView.saveSuccess();
            }

            @Override
            public void onError(BaseResult<Object> baseResult) {
                mView.error(baseResult);
            }
        }, context);
        HttpMethod.getInstance().addInvoice(subscriber, map);

    }

    /**
     * Sends the same seven fields as addInvoice plus invoice_id, which selects the record; every
     * field is sent each time, not only the changed ones.
     */
    public void updateInvoice(String invoice_id,String title,String tax_number,String address,String tel,String bank,String account,int is_default) {
        Map<String, Object> map = new HashMap<>();
        map.put("invoice_id", invoice_id);
        map.put("title", title);
        map.put("tax_number", tax_number);
        map.put("address", address);
        map.put("tel", tel);
        map.put("bank", bank);
        map.put("account", account);
        map.put("is_default", is_default);

        ProgressSubscriber<BaseResult<Object>> subscriber = new ProgressSubscriber<>(new SubscriberOnNextListener<BaseResult<Object>>() {
            @Override
            public void onSuccess(BaseResult<Object> baseResult) {
                mView.updateSuccess();
            }

            @Override
            public void onError(BaseResult<Object> baseResult) {
                mView.error(baseResult);
            }
        }, context);
        HttpMethod.getInstance().updateInvoice(subscriber, map);
    }

    public void deleteInvoice(String invoice_id) {
        Map<String, Object> map = new HashMap<>();
        // Only the id is sent, and deleteSuccess receives no data from the reply.
        map.put("invoice_id", invoice_id);

        ProgressSubscriber<BaseResult<Object>> subscriber = new ProgressSubscriber<>(new SubscriberOnNextListener<BaseResult<Object>>() {
            @Override
            public void onSuccess(BaseResult<Object> baseResult) {
                mView.deleteSuccess();
            }

            @Override
            public void onError(BaseResult<Object> baseResult) {
                mView.error(baseResult);
            }
        }, context);
        HttpMethod.getInstance().deleteInvoice(subscriber, map);
    }

}
