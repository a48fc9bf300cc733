/*
 * Creates a banner view for the banner slot, makes it the only child of container and then starts
 * loading; only load errors are reported, as "code：message".
 */
package com.galtefen.basemoudle.adutil.gdt;

import android.app.Activity;
import android.view.ViewGroup;

import com.galtefen.basemoudle.adutil.manager.listener.OnADLoadListener;
import com.galtefen.basemoudle.base.PositionId;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

/**
 * 广点通横幅
 */
public class GDTBannerUtil {
    public static void showBanner(Activity activity, ViewGroup container, OnADLoadListener loadListener) {
        UnifiedBannerView bannerView = new UnifiedBannerView(activity, PositionId.BANNER_POS_ID,
                (AdError error) -> loadListener.onError(error.getErrorCode() + "：" + error.getErrorMsg()));
        // The view is added before loadAD() so the ad fills it in place.
        container.removeAllViews();
        container.addView(bannerView);
        bannerView.loadAD();
    }
}
