/*
 * Loads a splash ad into container and, when the user skips it or its time runs out, moves on to
 * toActivity through the shared BaseSplashUtil state. reset() at the start clears any state left
 * by an earlier splash.
 */
package com.galtefen.basemoudle.adutil.csj;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.galtefen.basemoudle.adutil.manager.listener.OnADLoadListener;
import com.galtefen.basemoudle.base.BaseSplashUtil;
import com.galtefen.basemoudle.base.PositionId;

/**
 * 穿山甲开屏
 */
public class CSJSplashUtil extends BaseSplashUtil {
    public static void showAD(FragmentActivity activity, ViewGroup container, Class<Activity> toActivity, OnADLoadListener loadListener) {
        reset();
        AdSlot adSlot = new AdSlot.Builder().setCodeId(PositionId.SPLASH_POS_ID_CSJ).build();
        TTAdSdk.getAdManager().createAdNative(activity).loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                // An error does not navigate; the caller decides what happens next through
                // loadListener.
                loadListener.onError(code + "：" + message);
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                // Any placeholder in container is replaced by the ad view.
                container.removeAllViews();
                container.addView(ad.getSplashView());
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdSkip() {
                        // Skip and time-over both call next(); the done flag in BaseSplashUtil
                        // keeps the jump to a single start.
                        next(activity, toActivity);
                    }

                    @Override
                    public void onAdTimeOver() {
                        next(activity, toActivity);
                    }
                });
            }
        }, 3000);
    }
}
