/*
 * Loads native express ads for the native slot and shows the first one inside a container; the
 * listener factory below is also used by the banner loader.
 */
package com.galtefen.basemoudle.adutil.csj;

import android.app.Activity;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.galtefen.basemoudle.adutil.manager.listener.OnADLoadListener;
import com.galtefen.basemoudle.base.PositionId;

import java.util.List;

/**
 * 穿山甲原生模板
 */
public class CSJNativeUtil {
    public static void showAD(Activity activity, ViewGroup container, OnADLoadListener loadListener) {
        AdSlot adSlot = new AdSlot.Builder().setCodeId(PositionId.NATIVE_CSJ).build();
        TTAdSdk.getAdManager().createAdNative(activity).loadNativeExpressAd(adSlot, showIn(container, loadListener));
    }

    //横幅与原生模板共用: 取第一条放进 container
    static TTAdNative.NativeExpressAdListener showIn(ViewGroup container, OnADLoadListener loadListener) {
        return new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                loadListener.onError(code + "：" + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // An empty result counts as a failure, so the caller is not left waiting for an ad
                // that never comes.
                if (ads.isEmpty()) {
                    loadListener.onError("no ad");
                    return;
                }
                // Old children are cleared so repeated loads never stack ads, and the view is
                // attached before render() is called; any ads after index 0 are ignored.
                container.removeAllViews();
                container.addView(ads.get(0).getExpressAdView());
                ads.get(0).render();
            }
        };
    }
}
