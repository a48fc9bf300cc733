package com.galtefen.basemoudle.adutil.gdt;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.galtefen.basemoudle.adutil.manager.listener.OnADLoadListener;
import com.galtefen.basemoudle.base.PositionId;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

/**
 * 广点通开屏
 */
public class GDTSplashUtil {
    private static boolean paused = false;
    //暂停时要跳转, 等 onResume 再跳
    private static boolean pendingNext = false;
    private static boolean done = false;

    public static void showAD(FragmentActivity activity, ViewGroup container, TextView skipView, Class<Activity> toActivity, OnADLoadListener l) {
        paused = false;
        pendingNext = false;
        done = false;
        SplashAD splashAD = new SplashAD(activity, skipView, PositionId.SPLASH_POS_ID, new SplashADListener() {
            @Override
            public void onNoAD(AdError error) {
                l.onError(error.getErrorCode() + "：" + error.getErrorMsg());
            }

            @Override
            public void onADDismissed() {
                next(activity, toActivity);
            }
        }, 0);
        splashAD.fetchAndShowIn(container);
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
