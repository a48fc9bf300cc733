/*
 * Shows one interstitial ad for the given activity, choosing a network at random by weight and
 * trying the other network once if the first fails. It reads the same SP_GDT_SPLASH and
 * SP_CSJ_SPLASH weights that SplashManager uses, so both are tuned together. The static flags are
 * reset on each showAD call and shared by the two loaders.
 */
package com.galtefen.basemoudle.adutil.manager;

import android.app.Activity;

import com.galtefen.basemoudle.adutil.csj.CSJChaPingUtil;
import com.galtefen.basemoudle.adutil.gdt.GDTChaPingUtil;
import com.galtefen.basemoudle.adutil.manager.listener.OnADLoadListener;
import com.galtefen.basemoudle.base.BaseSplashActivity;
import com.galtefen.basemoudle.util.LOG;
import com.galtefen.basemoudle.util.SPUtil;
import com.galtefen.basemoudle.util.UserUtil;

public class ChaPingManager {

    private static boolean gdtIsLoad = false;
    private static boolean csjIsLoad = false;

    /**
     * Does nothing for VIP users or while BaseSplashActivity.isApplyQuanXian is false.
     */
    public static void showAD(Activity activity) {
        if (UserUtil.isVIP()){
            return;
        }
        if (!BaseSplashActivity.isApplyQuanXian){
            return;
        }
        gdtIsLoad =false ;
        csjIsLoad = false;
        int gdt = (int) SPUtil.get("SP_GDT_SPLASH", 1);
        int csj = (int) SPUtil.get("SP_CSJ_SPLASH", 1);
        // With the default weights of 1 and 1, the result is 1 or 2, so each network is chosen
        // about half the time.
        int random = RandomUtil.getRandom(gdt + csj);
        if (random <= gdt) {
            //调用广点通
            loadGDT(activity);

        } else {
            //调用穿山甲
            loadCSJ(activity);
        }



    }

    private static void loadGDT(Activity activity){
        // Guards against being reached a second time through loadCSJ's error callback.
        if (!gdtIsLoad) {
            LOG.e(">>>>>>>>>>>>>>>>>>>>>>>  loadGDT ");

            gdtIsLoad = true;
            GDTChaPingUtil.showAD(activity, new OnADLoadListener() {
                @Override
                public void onError(String msg) {
                    LOG.e(">>>>>>>>>>>>>>>>>>>>>>>  loadGDT onError "+msg);

                    loadCSJ(activity);
                }
            });
        }
    }

    private static void loadCSJ(Activity activity){

        if (!csjIsLoad) {
            csjIsLoad = true;
            CSJChaPingUtil.showAD(activity, new OnADLoadListener() {
                @Override
                public void onError(String msg) {
                    LOG.e(">>>>>>>>>>>>>>>>>>>>>>>  loadCSJ onError "+msg);
                    // If GDT already failed in this round, gdtIsLoad is true and this call returns
                    // at once, so nothing is shown.
                    loadGDT(activity);

                }
            });
        }
    }

}
