/*
 * Loads one express banner for the banner slot and hands it to CSJNativeUtil's shared listener,
 * which puts the first result into container or reports the error to loadListener.
 */
package com.galtefen.basemoudle.adutil.csj;

import android.app.Activity;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.galtefen.basemoudle.adutil.manager.listener.OnADLoadListener;
import com.galtefen.basemoudle.base.PositionId;

/**
 * 穿山甲横幅
 */
public class CSJBannerUtil {
    public static void showBanner(Activity activity, ViewGroup container, OnADLoadListener loadListener) {
        AdSlot adSlot = new AdSlot.Builder().setCodeId(PositionId.BANNER_POS_ID_CSJ).build();
        TTAdSdk.getAdManager().createAdNative(activity).loadBannerExpressAd(adSlot, CSJNativeUtil.showIn(container, loadListener));
    }
}
