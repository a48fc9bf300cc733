/*
 * Initializes Bmob and the WeChat API object with the application context. wxApi stays null until
 * initSDK runs, so the LoginTools calls that use it must come after this.
 */
package com.galtefen.basemoudle.util;

import android.content.Context;

import com.galtefen.basemoudle.base.Common;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import cn.bmob.v3.Bmob;

/**
 * 同意隐私政策后初始化第三方 SDK
 */
public class InitSDKUtil {
    //与 WXPayEntryActivity 的 WX_APP_ID 相同
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
    public static IWXAPI wxApi;
    public static void initSDK(Context context) {
        Context appContext = context.getApplicationContext();
        Bmob.initialize(appContext, Common.BOMB_APPID);
        wxApi = WXAPIFactory.createWXAPI(appContext, WX_APP_ID, true);
        wxApi.registerApp(WX_APP_ID);
    }
}
