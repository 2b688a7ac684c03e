/*
 * Fetches the user's info and passes the UserInfoModel payload to the view on success. It sends an
 * empty parameter map through the four-argument ProgressSubscriber with two false flags. Its error
 * handler is empty, so a failed request leaves the view unchanged.
 */
package com.sylelio.client.app.prsenter;

import com.sylelio.client.app.base.BasePresenter;
import com.sylelio.client.app.base.BaseResult;
import com.sylelio.client.app.callback.MineCallBack;
import com.sylelio.client.app.model.UserInfoModel;
import com.sylelio.client.app.net.HttpMethod;
import com.sylelio.client.app.net.subscribers.ProgressSubscriber;
import com.sylelio.client.app.net.subscribers.SubscriberOnNextListener;

import java.util.HashMap;

public class MinePrsenter extends BasePresenter<MineCallBack> {

    /**
     * get user info
     */
    public void getUserInfo(){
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

}
