/*
 * Shows one banner ad in the given container, picking one of two ad networks at random by weights
 * read through SPUtil, and falling back to the other network if the first one reports an error.
 * showAD resets the two static flags, then hands off to loadGDT or loadCSJ. Those two methods call
 * each other from their error callbacks.
 */
package com.galtefen.basemoudle.adutil.manager;

import android.app.Activity;
import android.view.ViewGroup;

import com.galtefen.basemoudle.adutil.csj.CSJBannerUtil;
import com.galtefen.basemoudle.adutil.gdt.GDTBannerUtil;
import com.galtefen.basemoudle.adutil.manager.listener.OnADLoadListener;
import com.galtefen.basemoudle.base.BaseSplashActivity;
import com.galtefen.basemoudle.util.LOG;
import com.galtefen.basemoudle.util.SPUtil;
import com.galtefen.basemoudle.util.UserUtil;

public class BannerManager {

    /**
     * Each flag is set when its network has been tried during the current showAD call. This stops
     * the two error callbacks from calling each other forever, so each network is tried at most
     * once per call.
     */
    private static boolean gdtIsLoad = false;
    private static boolean csjIsLoad = false;
    /**
     * Returns without loading anything when UserUtil.isVIP() is true or
     * BaseSplashActivity.isApplyQuanXian is false.
     */
    public static void showAD(Activity activity, ViewGroup container) {
        if (UserUtil.isVIP()){
            return;
        }
        if (!BaseSplashActivity.isApplyQuanXian){
            return;
        }
        gdtIsLoad =false ;
        csjIsLoad = false;
        int gdt = (int) SPUtil.get("SP_GDT_BANNER", 1);
        int csj = (int) SPUtil.get("SP_CSJ_BANNER", 1);
        // Picks a number from 1 to gdt+csj. For example, with gdt=3 and csj=1 the result is 1 to
        // 4, and the values 1 to 3 choose GDT, which is three out of four.
        int random = RandomUtil.getRandom(gdt + csj);
        LOG.e(">>>>>>>>>>>>>>>>>>>>   gdt"+gdt);
        LOG.e(">>>>>>>>>>>>>>>>>>>>   csj"+csj);
        if (random <= gdt) {
            //调用广点通
            loadGDT(activity,container);
        } else {
            //调用穿山甲
            loadCSJ(activity,container);
        }
    }

    private static void loadGDT(Activity activity, ViewGroup container){
        if (!gdtIsLoad) {
            LOG.e(">>>>>>>>>>>>>>>>>>>>>>>  loadGDT ");
            gdtIsLoad=true;
            GDTBannerUtil.showBanner(activity, container, new OnADLoadListener() {
                @Override
                public void onError(String msg) {
                    LOG.e(">>>>>>>>>>>>>>>>>>>>>>>  loadGDT onError "+msg);
                    // Falls back to the other network. If CSJ has already been tried, its flag
                    // makes this call do nothing.
                    loadCSJ(activity,container);
                }
            });
        }
    }

    private static void loadCSJ(Activity activity, ViewGroup container){
        if (!csjIsLoad) {
            csjIsLoad = true;
            CSJBannerUtil.showBanner(activity, container, new OnADLoadListener() {
                @Override
                public void onError(String msg) {
                    loadGDT(activity,container);
                }
            });
        }
    }

}
