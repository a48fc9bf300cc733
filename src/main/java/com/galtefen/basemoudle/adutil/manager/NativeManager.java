/*
 * Fills a container with a native ad from one of two networks, chosen at random by the
 * SP_GDT_NATIVE and SP_CSJ_NATIVE weights. If the chosen network reports an error, the other is
 * tried once. showAD clears the shared static flags before each attempt, and the flags keep the
 * two error callbacks from bouncing back and forth.
 */
package com.galtefen.basemoudle.adutil.manager;

import android.app.Activity;
import android.view.ViewGroup;

import com.galtefen.basemoudle.adutil.csj.CSJNativeUtil;
import com.galtefen.basemoudle.adutil.gdt.GDTNativeUtil;
import com.galtefen.basemoudle.adutil.manager.listener.OnADLoadListener;
import com.galtefen.basemoudle.base.BaseSplashActivity;
import com.galtefen.basemoudle.util.LOG;
import com.galtefen.basemoudle.util.SPUtil;
import com.galtefen.basemoudle.util.UserUtil;

public class NativeManager {

    private static boolean gdtIsLoad = false;
    private static boolean csjIsLoad = false;

    /**
     * Skips loading entirely for VIP users or when BaseSplashActivity.isApplyQuanXian is false.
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
        int gdt = (int) SPUtil.get("SP_GDT_NATIVE", 1);
        int csj = (int) SPUtil.get("SP_CSJ_NATIVE", 1);
        int random = RandomUtil.getRandom(gdt + csj);

        // A random value at or below the GDT weight selects GDT. For example, with gdt=2 and csj=3
        // the values 1 and 2 pick GDT, which is two out of five.
        if (random <= gdt) {
            //调用广点通
            loadGDT(activity,container);

        } else {
            //调用穿山甲
            loadCSJ(activity,container);
        }
    }

    private static void loadGDT(Activity activity,ViewGroup container){
        if (!gdtIsLoad) {
            // The flag is set before the request so that an error reported synchronously still
            // sees it and cannot loop back here.
            gdtIsLoad=true;
            LOG.e(">>>>>>>>>>>>>>>>>>>>>>> 广点通  ");


            GDTNativeUtil.showAD(activity, container, new OnADLoadListener() {
                @Override
                public void onError(String msg) {
                    LOG.e(">>>>>>>>>>>>>>>>>>   sss  loadCSJ  onError msg "+msg);
                    loadCSJ(activity,container);
                }

            });
        }
    }
    private static void loadCSJ(Activity activity,ViewGroup container){
        if (!csjIsLoad) {
            csjIsLoad=true;


            LOG.e(">>>>>>>>>>>>>>>>>>>>>>> 穿山甲  ");
            CSJNativeUtil.showAD(activity, container, new OnADLoadListener() {
                @Override
                public void onError(String msg) {
                    LOG.e(">>>>>>>>>>>>>>>>>>   sss  loadCSJ  onError msg "+msg);
                    // The same container is passed to the fallback, so whichever network succeeds
                    // renders into it.
                    loadGDT(activity,container);
                }
            });
        }
    }

}
