package com.sylelio.client.app.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sylelio.client.app.model.MessageWrap;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat Pay hands its result here. PayActivity gets it as MessageWrap 0 (paid) or 1 (not paid).
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // PayActivity registers with the app id the server sends; reading a reply needs none.
        api = WXAPIFactory.createWXAPI(this, null);
        // Anything that is not a WeChat reply just closes this screen.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            EventBus.getDefault().post(new MessageWrap(resp.errCode == BaseResp.ErrCode.ERR_OK ? 0 : 1, ""));
        }
        finish();
    }
}
