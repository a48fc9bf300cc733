/*
 * Fetches a splash ad into container with skipView as its skip control, and moves to toActivity
 * when the ad is dismissed. reset() first clears the shared jump state in BaseSplashUtil.
 */
package com.galtefen.basemoudle.adutil.gdt;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.galtefen.basemoudle.adutil.manager.listener.OnADLoadListener;
import com.galtefen.basemoudle.base.BaseSplashUtil;
import com.galtefen.basemoudle.base.PositionId;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

/**
 * 广点通开屏
 */
public class GDTSplashUtil extends BaseSplashUtil {
    public static void showAD(FragmentActivity activity, ViewGroup container, TextView skipView, Class<Activity> toActivity, OnADLoadListener loadListener) {
        reset();
        SplashAD splashAD = new SplashAD(activity, skipView, PositionId.SPLASH_POS_ID, new SplashADListener() {
            @Override
            public void onNoAD(AdError error) {
                // No-ad does not navigate; loadListener has to decide what happens next.
                loadListener.onError(error.getErrorCode() + "：" + error.getErrorMsg());
            }

            @Override
            public void onADDismissed() {
                // next() defers the jump while the screen is paused and ignores repeats.
                next(activity, toActivity);
            }
        }, 0);
        splashAD.fetchAndShowIn(container);
    }
}
