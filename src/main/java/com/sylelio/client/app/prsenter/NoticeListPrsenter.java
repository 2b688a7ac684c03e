/*
 * Loads pages of notices and marks a notice as read. Each call posts a map through the shared
 * HttpMethod and forwards the outcome to the view. Both methods use the two-argument
 * ProgressSubscriber and give the view a separate error callback.
 */
package com.sylelio.client.app.prsenter;

import com.sylelio.client.app.base.BasePageResult;
import com.sylelio.client.app.base.BasePresenter;
import com.sylelio.client.app.base.BaseResult;
import com.sylelio.client.app.callback.NoticeListCallBack;
import com.sylelio.client.app.model.NoticeListModel;
import com.sylelio.client.app.net.HttpMethod;
import com.sylelio.client.app.net.subscribers.ProgressSubscriber;
import com.sylelio.client.app.net.subscribers.SubscriberOnNextListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NoticeListPrsenter extends BasePresenter<NoticeListCallBack> {

    /**
     * get notice list
     */
    public void getNoticeList(int page){
        // Only the page number is sent. On both success and failure the view gets the full result
        // wrapping a BasePageResult of NoticeListModel items, so paging fields and the message
        // stay reachable.
        Map<String, Object> map = new HashMap<>();
        map.put("page",page);
        HttpMethod.getInstance().getNoticeList(new ProgressSubscriber<>(new SubscriberOnNextListener<BaseResult<BasePageResult<List<NoticeListModel>>>>() {
            @Override
            public void onSuccess(BaseResult<BasePageResult<List<NoticeListModel>>> data) {
                mView.getNoticeListSuccess(data);
            }

            @Override
            public void onError(BaseResult<BasePageResult<List<NoticeListModel>>> data) {
                mView.getNoticeError(data);
            }
        },context),map);
    }

    /**
     * set read
     */
    public void setRead(String messages_id){
        // The id string is sent under messages_id. Success passes the whole result, while failure
        // passes only its message.
        Map<String, Object> map = new HashMap<>();
        map.put("messages_id",messages_id);
        HttpMethod.getInstance().setRead(new ProgressSubscriber<>(new SubscriberOnNextListener<BaseResult<Object>>() {
            @Override
            public void onSuccess(BaseResult<Object> data) {
                mView.setReadSuccess(data);
            }

            @Override
            public void onError(BaseResult<Object> data) {
                mView.setReadError(data.getMsg());
            }
        },context),map);
    }
}
