/*
 * Registers the app with WeChat each time this receiver gets a broadcast. It ignores the intent's
 * contents and builds a fresh API handle from one fixed app id on every call.
 */
package com.jalmezo.smooth.dialer.cn.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXRegister extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // 将该app注册到微信
        String appId = "YOUR_WECHAT_APP_ID";
        IWXAPI mWxApi = WXAPIFactory.createWXAPI(context, appId, true);
        mWxApi.registerApp(appId);
    }
}
