/*
 * Loads pages of voice orders and cancels single orders through HttpMethod, passing each reply
 * unchanged to the VoiceOrderListCallBack view in mView. Both methods send a one-entry map and use
 * a ProgressSubscriber built from the inherited context.
 */
package com.sylelio.client.app.prsenter;

import com.sylelio.client.app.base.BasePresenter;
import com.sylelio.client.app.base.BaseResult;
import com.sylelio.client.app.callback.VoiceOrderListCallBack;
import com.sylelio.client.app.model.VoiceOrderListModel;
import com.sylelio.client.app.net.HttpMethod;
import com.sylelio.client.app.net.subscribers.ProgressSubscriber;
import com.sylelio.client.app.net.subscribers.SubscriberOnNextListener;

import java.util.HashMap;
import java.util.Map;

public class VoiceOrderListPrsenter extends BasePresenter<VoiceOrderListCallBack> {
    /**
     * The int page is autoboxed to Integer in the map. Nothing here tracks the current page, so
     * the caller chooses each page number. The view gets the full BaseResult on both outcomes.
     */
    public void getVoiceOrderList(int page) {
        Map<String, Object> map = new HashMap<>();
        map.put("page",page);
        HttpMethod.getInstance().getVoiceOrderList(new ProgressSubscriber<>(new SubscriberOnNextListener<BaseResult<VoiceOrderListModel>>() {
            @Override
            public void onSuccess(BaseResult<VoiceOrderListModel> baseResult) {
                mView.success(baseResult);
            }

            @Override
            public void onError(BaseResult<VoiceOrderListModel> baseResult) {
                mView.error(baseResult);
            }
        }, context), map);
    }

    public void cancelVoiceOrder(int voice_order_id) {
        Map<String, Object> map = new HashMap<>();
        // The id is autoboxed as well. The BaseResult<Object> reply is forwarded as-is, so no
        // payload type is assumed here.
        map.put("voice_order_id",voice_order_id);
        HttpMethod.getInstance().cancelVoiceOrder(new ProgressSubscriber<>(new SubscriberOnNextListener<BaseResult<Object>>() {
            @Override
            public void onSuccess(BaseResult<Object> baseResult) {
                mView.cancelSuccess(baseResult);
            }

            @Override
            public void onError(BaseResult<Object> baseResult) {
                mView.cancelError(baseResult);
            }
        }, context), map);
    }

}
