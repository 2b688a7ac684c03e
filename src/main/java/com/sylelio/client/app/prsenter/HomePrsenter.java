/*
 * Loads the user profile and the advertisements for the home view. Each method sends a parameter
 * map through the HttpMethod singleton with a ProgressSubscriber built with two false flags. On
 * success each passes only the unwrapped data to the view. The two calls share no state and may
 * run in either order.
 */
package com.sylelio.client.app.prsenter;

import com.sylelio.client.app.base.BasePresenter;
import com.sylelio.client.app.base.BaseResult;
import com.sylelio.client.app.callback.HomeCallBack;
import com.sylelio.client.app.model.UserInfoModel;
import com.sylelio.client.app.net.HttpMethod;
import com.sylelio.client.app.net.subscribers.ProgressSubscriber;
import com.sylelio.client.app.net.subscribers.SubscriberOnNextListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomePrsenter extends BasePresenter<HomeCallBack> {

    /**
     * 获取个人信息
     */
    public void getUserInfo() {
        HashMap<String, Object> map = new HashMap<>();

        ProgressSubscriber<BaseResult<UserInfoModel>> subscriber = new ProgressSubscriber<>(new SubscriberOnNextListener<BaseResult<UserInfoModel>>() {
            @Override
            public void onSuccess(BaseResult<UserInfoModel> baseResult) {
                mView.userInfoSuccess(baseResult.getData());
            }

            @Override
            public void onError(BaseResult<UserInfoModel> baseResult) {
            }
        }, context,false,false);
        HttpMethod.getInstance().getUserInfo(subscriber, map);
    }


    /**
     * 获取广告
     */
    public void getAd() {
        Map<String, Object> map = new HashMap<>();
        // Both values are fixed, so every call sends position_id 1000 and sales_model 10; the
        // caller cannot choose them.
        map.put("position_id", 1000);
        map.put("sales_model", 10);
        ProgressSubscriber<BaseResult<List<AdModel>>> subscriber = new ProgressSubscriber<>(new SubscriberOnNextListener<BaseResult<List<AdModel>>>() {
            @Override
            public void onSuccess(BaseResult<List<AdModel>> baseResult) {
                mView.adSuccess(baseResult.getData());
            }

            @Override
            public void onError(BaseResult<List<AdModel>> baseResult) {
                // Unlike getUserInfo, ad failures reach the view, which receives the whole
                // BaseResult.
                mView.adError(baseResult);
            }
        }, context,false,false);
        HttpMethod.getInstance().getAd(subscriber, map);
    }
}
