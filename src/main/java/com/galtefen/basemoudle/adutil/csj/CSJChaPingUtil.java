/*
 * Loads a full-screen video ad for the interstitial slot and shows it on activity as soon as it
 * arrives. Load failures reach loadListener as "code：message"; success is never reported, so the
 * listener hears only about errors.
 */
package com.galtefen.basemoudle.adutil.csj;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.galtefen.basemoudle.adutil.manager.listener.OnADLoadListener;
import com.galtefen.basemoudle.base.PositionId;

/**
 * 穿山甲插屏(新插屏, 全屏视频)
 */
public class CSJChaPingUtil {
    public static void showAD(Activity activity, OnADLoadListener loadListener) {
        AdSlot adSlot = new AdSlot.Builder().setCodeId(PositionId.AD_CHA_PING_CSJ).build();
        TTAdSdk.getAdManager().createAdNative(activity).loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                loadListener.onError(code + "：" + message);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                ad.showFullScreenVideoAd(activity);
            }
        });
    }
}
