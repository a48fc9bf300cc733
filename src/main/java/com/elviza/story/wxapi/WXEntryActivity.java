/*
 * Receives the result of a WeChat login started elsewhere, hands each incoming intent to
 * LoginTools with itself as the event handler, and closes once a response arrives. On a successful
 * auth response, the returned code is posted on RxBus under event 10067. A cancel or any other
 * error shows a toast instead, and every path finishes the activity.
 */
package com.elviza.story.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.galtefen.basemoudle.rxbus.RxBus;
import com.galtefen.basemoudle.util.LOG;
import com.galtefen.basemoudle.wxlogin.LoginTools;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * 微信登录返回WXEntryActivity
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoginTools.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent); // 必须要调用这句
        // Without setIntent, getIntent would still return the launch intent rather than this new
        // one.
        boolean isHandler = LoginTools.handleIntent(getIntent(), this);
        // An intent that LoginTools does not handle closes the activity at once.
        if (!isHandler) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Logged for every response, before its type or error code is checked.
        LOG.e(">>>>>>>>>>>>>>>>>>>>>>>>>>   登录成功 ");
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            // ConstantsAPI.COMMAND_SENDAUTH = 1
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                // 登录成功
                String code = ((SendAuth.Resp) resp).code;
                RxBus.getDefault().post(10067, code);// 回调
                finish();
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                Toast.makeText(this, "您已取消登录!", Toast.LENGTH_SHORT).show();
                finish();
            } else {
                Toast.makeText(this, "参数错误", Toast.LENGTH_SHORT).show();
                finish();
            }
        } else {
            finish();
        }
    }

}
