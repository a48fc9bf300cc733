/*
 * Forwards to UtilAd.showCustomAd with the container moved to the first argument; all loading and
 * error reporting happen there.
 */
package com.galtefen.basemoudle.adutil.gdt;

import android.app.Activity;
import android.view.ViewGroup;

import com.galtefen.basemoudle.adutil.manager.listener.OnADLoadListener;
import com.galtefen.basemoudle.gdt.UtilAd;

/**
 * 广点通原生模板, 由 UtilAd 加载
 */
public class GDTNativeUtil {
    public static void showAD(Activity activity, ViewGroup container, OnADLoadListener loadListener) {
        UtilAd.showCustomAd(container, activity, loadListener);
    }
}
