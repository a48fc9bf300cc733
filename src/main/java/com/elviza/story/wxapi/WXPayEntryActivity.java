/*
 * Receives WeChat payment results. onCreate builds and registers an IWXAPI client and passes it
 * the launch intent, and later intents reuse that client, so onCreate must run first. A successful
 * pay response posts event 10066 with an empty payload on RxBus. A cancel or any other error shows
 * a toast instead, and each response ends the activity.
 */
package com.elviza.story.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.galtefen.basemoudle.rxbus.RxBus;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String WX_APP_ID = "YOUR_WX_APP_ID";

    IWXAPI api;

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // ConstantsAPI.COMMAND_PAY_BY_WX = 5
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) { // 支付成功
                RxBus.getDefault().post(10066, "");// 回调
                finish();
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                Toast.makeText(this, "您已取消付款!", Toast.LENGTH_SHORT).show();
                finish();
            } else {
                Toast.makeText(this, "参数错误", Toast.LENGTH_SHORT).show();
                finish();
            }
        } else {
            // Responses of any other type close the activity without a message.
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        api = WXAPIFactory.createWXAPI(this, WX_APP_ID);
        api.registerApp(WX_APP_ID);

        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent); // 必须要调用这句
        // Unlike the login screen, an intent that is not handled does not finish the activity
        // here.
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {

    }
}
