/*
 * Opens the pay screen through PayActivityTest and delivers WeChat's answer along the SDK's own
 * path. MMessageActV2.send builds the intent for WXPayEntryActivity, Robolectric records it as a
 * started activity, and the test then starts it itself with the token extra added. The tests check
 * that cancel and success answers reach the pay screen. They also check what leaving the app and
 * returning does with and without an answer.
 */
package com.sylelio.client.app.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.sylelio.client.app.AppRunner;
import com.sylelio.client.app.AppTest;
import com.sylelio.client.app.TestShop;
import com.sylelio.client.app.activity.OrderDetailActivity;
import com.sylelio.client.app.activity.PayActivity;
import com.sylelio.client.app.activity.PayActivityTest;
import com.sylelio.client.app.activity.PayResultActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** WeChat's answer to a payment comes to WXPayEntryActivity, which tells the pay screen. */
@Config(qualifiers = "w360dp-h800dp")
public class WXPayEntryActivityTest extends AppTest {

    /** WeChat hands the app its answer to the pay request, through the SDK's channel. */
    private static AppRunner weChatAnswers(AppRunner app, int errCode) throws Exception {
        Bundle bundle = new Bundle();
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        // The PayResp carries only the error code; toBundle writes it into the bundle sent with
        // the message.
        resp.toBundle(bundle);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.current().getPackageName();
        // The target points at this app's WXPayEntryActivity in the app's own package.
        args.targetClassName = args.targetPkgName + ".wxapi.WXPayEntryActivity";
        args.token = ConstantsAPI.Token.WX_TOKEN_VALUE_MSG;
        args.content = "weixin://sendresp";
        args.bundle = bundle;
        Application application = app.current().getApplication();
        MMessageActV2.send(application, args);
        // Under Robolectric, send() only records the intent. The test takes it from the
        // application's started activities, adds the WX_TOKEN_KEY extra, and starts it from the
        // current activity.
        Intent answer = shadowOf(application).getNextStartedActivity()
                .putExtra(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        app.current().startActivity(answer);
        return app.settle();
    }

    @Test
    public void weChatsAnswerReachesThePayScreen() throws Exception {
        AppRunner app = PayActivityTest.payScreen("13800001211").click("confirmView");
        // A cancel must show 付款失败 and leave the pay screen open.
        weChatAnswers(app, PayResp.ErrCode.ERR_USER_CANCEL);
        assertEquals("付款失败", ShadowToast.getTextOfLatestToast());
        assertTrue(app.current() instanceof PayActivity);
        // answered, so no result screen asks the server
        assertTrue(app.leaveAndReturn().current() instanceof PayActivity);

        // The order is moved to status 2 on the server before the second try gets ERR_OK. After
        // 付款成功, that answer must open OrderDetailActivity.
        TestShop.server().staffSetsStatus(PayActivityTest.orderSn(app), "2");
        weChatAnswers(app.click("confirmView"), PayResp.ErrCode.ERR_OK);
        assertEquals("付款成功", ShadowToast.getTextOfLatestToast());
        assertTrue(app.current() instanceof OrderDetailActivity);
    }

    @Test
    public void aTryAfterAFailedOneIsFollowedAgain() throws Exception {
        AppRunner app = PayActivityTest.payScreen("13800001212").click("confirmView");
        weChatAnswers(app, PayResp.ErrCode.ERR_USER_CANCEL);
        // back in the app with no answer to the second try, the result screen asks the server
        assertTrue(app.click("confirmView").leaveAndReturn().current() instanceof PayResultActivity);
    }
}
