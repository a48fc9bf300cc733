/*
 * Runs WeChat login. wxLogin sends an authorization request through InitSDKUtil.wxApi, and
 * handleIntent passes the returning intent to a handler. getLoginInfo trades the returned code for
 * a token and then for the user profile, using blocking calls on a new thread. On success it posts
 * a WXUserInfoBean as RxBus event 10068 from that thread. On any failure it shows a toast on the
 * main thread.
 */
package com.galtefen.basemoudle.wxlogin;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.galtefen.basemoudle.rxbus.RxBus;
import com.galtefen.basemoudle.util.InitSDKUtil;
import com.galtefen.basemoudle.util.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 微信登录
 */
public class LoginTools {
    private static final String WX_APP_SECRET = "YOUR_WX_APP_SECRET";
    private static final OkHttpClient client = new OkHttpClient();

    public static void wxLogin(Context ctx) {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wx_login";
        // A false result means the request could not be handed to WeChat, which is reported as the
        // client not being installed.
        if (!InitSDKUtil.wxApi.sendReq(req)) {
            ToastUtil.shortShow(ctx, "您还未安装微信客户端");
        }
    }

    public static boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        return InitSDKUtil.wxApi.handleIntent(intent, handler);
    }

    //用授权code换access_token,再取用户信息,结果通过RxBus 10068发出
    public static void getLoginInfo(final Context ctx, final String code) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The wx.api.base system property can replace the base URL, which is read on
                    // each login. Without it, the public WeChat API host is used.
                    String base = System.getProperty("wx.api.base", "https://api.weixin.qq.com");
                    JsonObject token = get(HttpUrl.get(base + "/sns/oauth2/access_token").newBuilder()
                            .addQueryParameter("appid", InitSDKUtil.WX_APP_ID)
                            .addQueryParameter("secret", WX_APP_SECRET)
                            .addQueryParameter("code", code)
                            .addQueryParameter("grant_type", "authorization_code").build());
                    // Both values come from the token response. A missing field throws, which ends
                    // in the failure toast.
                    JsonObject user = get(HttpUrl.get(base + "/sns/userinfo").newBuilder()
                            .addQueryParameter("access_token", token.get("access_token").getAsString())
                            .addQueryParameter("openid", token.get("openid").getAsString()).build());
                    RxBus.getDefault().post(10068, new Gson().fromJson(user, WXUserInfoBean.class));
                } catch (Exception e) {
                    // Toasts need a Looper thread, so the failure message is posted to the main
                    // looper.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.shortShow(ctx, "登录失败，请重试");
                        }
                    });
                }
            }
        }).start();
    }

    private static JsonObject get(HttpUrl url) throws Exception {
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            JsonObject json = new Gson().fromJson(response.body().string(), JsonObject.class);
            // WeChat can report an error with a normal HTTP status and an errcode field, so both
            // are checked. The body is parsed first, so a body that is not JSON throws from Gson
            // instead.
            if (!response.isSuccessful() || json.has("errcode")) {
                throw new Exception("wx login failed: " + json);
            }
            return json;
        }
    }
}
