/*
 * Loads an interstitial for the slot and shows it once it is received; errors go to loadListener.
 */
package com.galtefen.basemoudle.adutil.gdt;

import android.app.Activity;

import com.galtefen.basemoudle.adutil.manager.listener.OnADLoadListener;
import com.galtefen.basemoudle.base.PositionId;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

/**
 * 广点通插屏
 */
public class GDTChaPingUtil {
    /**
     * Held in a static field so the anonymous listener can reach the ad to show it; each call
     * replaces the previous instance.
     */
    private static UnifiedInterstitialAD iad;

    public static void showAD(Activity activity, OnADLoadListener loadListener) {
        iad = new UnifiedInterstitialAD(activity, PositionId.AD_CHA_PING, new UnifiedInterstitialADListener() {
            @Override
            public void onNoAD(AdError error) {
                loadListener.onError(error.getErrorCode() + "：" + error.getErrorMsg());
            }

            @Override
            public void onADReceive() {
                iad.show();
            }
        });
        iad.loadAD();
    }
}
