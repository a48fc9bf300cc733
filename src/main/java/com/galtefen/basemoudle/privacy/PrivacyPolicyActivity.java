/*
 * Shows the privacy policy as a title over scrollable text, reusing the layout that TermsActivity
 * builds in code, so no layout resource is involved.
 */
package com.galtefen.basemoudle.privacy;

import android.app.Activity;
import android.os.Bundle;

/**
 * 隐私政策; 同意隐私政策前也可打开, 不依赖任何 SDK
 */
public class PrivacyPolicyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TermsActivity.showText(this, "隐私政策",
                "我们重视您和孩子的个人信息保护。\n\n"
                        + "1. 收集的信息：微信登录时的昵称、头像、性别和地区；播放记录与收藏保存在本机。\n"
                        + "2. 使用目的：用于登录、会员服务、播放记录和收藏。\n"
                        + "3. 第三方服务：经您同意后，应用会初始化微信、广告和统计服务，它们可能收集设备信息。\n"
                        + "4. 您可以在“我的”页面退出登录或注销账号，注销后账号信息将被删除。\n"
                        + "5. 如有疑问，可通过应用内的客服方式联系我们。");
    }
}
