package com.galtefen.basemoudle.adutil.csj;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.galtefen.basemoudle.adutil.manager.listener.OnADLoadListener;
import com.galtefen.basemoudle.base.PositionId;

/**
 * 穿山甲开屏
 */
public class CSJSplashUtil {
    private static boolean paused = false;
    //暂停时要跳转, 等 onResume 再跳
    private static boolean pendingNext = false;
    private static boolean done = false;

    public static void showAD(FragmentActivity activity, ViewGroup container, Class<Activity> toActivity, OnADLoadListener l) {
        paused = false;
        pendingNext = false;
        done = false;
        AdSlot adSlot = new AdSlot.Builder().setCodeId(PositionId.SPLASH_POS_ID_CSJ).build();
        TTAdSdk.getAdManager().createAdNative(activity).loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                l.onError(code + "：" + message);
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                container.removeAllViews();
                container.addView(ad.getSplashView());
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdSkip() {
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

    public static void next(FragmentActivity activity, Class<Activity> toActivity) {
        if (paused) {
            pendingNext = true;
            return;
        }
        if (done || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        done = true;
        activity.startActivity(new Intent(activity, toActivity));
        activity.finish();
    }

    public static void onPause() {
        paused = true;
    }

    public static void onResume(FragmentActivity activity, Class<Activity> toActivity) {
        paused = false;
        if (pendingNext) {
            pendingNext = false;
            next(activity, toActivity);
        }
    }
}
