/*
 * Runs the splash ad step: if allowed, it shows a splash ad from one of two networks chosen at
 * random by weight, and otherwise goes straight to the next activity. Each network util receives
 * toActivity so it can move on itself. When both networks have failed, the last error callback
 * calls that util's next method to move on. The static flags record which networks were tried
 * during the current showAD call.
 */
package com.galtefen.basemoudle.adutil.manager;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.galtefen.basemoudle.adutil.csj.CSJSplashUtil;
import com.galtefen.basemoudle.adutil.gdt.GDTSplashUtil;
import com.galtefen.basemoudle.adutil.manager.listener.OnADLoadListener;
import com.galtefen.basemoudle.base.BaseSplashActivity;
import com.galtefen.basemoudle.util.LOG;
import com.galtefen.basemoudle.util.SPUtil;

public class SplashManager {

    private static boolean gdtIsLoad = false;
    private static boolean csjIsLoad = false;

    /**
     * A destroyed activity gets no ad and no navigation. When BaseSplashActivity.isApplyQuanXian
     * is false, it starts toActivity and finishes the splash without any ad.
     */
    public static void showAD(FragmentActivity activity, ViewGroup container, TextView skipView, Class<Activity> toActivity) {
        if (activity.isDestroyed()){
            return;
        }
        if (!BaseSplashActivity.isApplyQuanXian){
            activity.startActivity(new Intent(activity,toActivity));
            activity.finish();
            return;
        }
        // The skip view is made visible for the GDT path, which receives it. loadCSJ hides it
        // again.
        skipView.setVisibility(View.VISIBLE);
        gdtIsLoad =false ;
        csjIsLoad = false;
        int gdt = (int) SPUtil.get("SP_GDT_SPLASH", 1);
        int csj = (int) SPUtil.get("SP_CSJ_SPLASH", 1);
        // The SP_GDT_SPLASH and SP_CSJ_SPLASH weights are also read by ChaPingManager. With the
        // default 1 and 1, each network is chosen about half the time.
        int random = RandomUtil.getRandom(gdt + csj);

        if (random <= gdt) {
            //调用广点通
            loadGDT(activity,container,skipView,toActivity);

        } else {
            //调用穿山甲
            loadCSJ(activity,container,skipView,toActivity);
        }

    }

    private static void loadGDT(FragmentActivity activity, ViewGroup container, TextView skipView, Class<Activity> toActivity){
        if (!gdtIsLoad) {
            LOG.e(">>>>>>>>>>>>>>>>>>   sss  loadGDT  loadGDT ");
            gdtIsLoad=true;

           GDTSplashUtil.showAD(activity, container, skipView,toActivity, new OnADLoadListener() {
               @Override
               public void onError(String msg) {
                   LOG.e(">>>>>>>>>>>>>>>>>>   sss  loadGDT  onError msg "+msg);
                   // Both flags being set means CSJ was already tried. loadCSJ would then return
                   // without doing anything, so next is called here to leave the splash. Without
                   // this check the screen would stay put.
                   if (gdtIsLoad && csjIsLoad) {
                       GDTSplashUtil.next(activity,toActivity);
                   }else {
                       loadCSJ(activity,container,skipView,toActivity);
                   }
               }
           });
        }
    }

    private static void loadCSJ(FragmentActivity activity, ViewGroup container, TextView skipView, Class<Activity> toActivity){
        if (!csjIsLoad) {
            csjIsLoad = true;
            // The CSJ util is not given the skip view, so it is hidden here to avoid leaving an
            // unused control on screen.
            skipView.setVisibility(View.GONE);
            CSJSplashUtil.showAD(activity, container, toActivity, new OnADLoadListener() {
                @Override
                public void onError(String msg) {
                    LOG.e(">>>>>>>>>>>>>>>>>>   sss  loadCSJ  onError msg "+msg);
                    // This mirrors the GDT callback. Once both networks have failed,
                    // CSJSplashUtil.next moves on to toActivity. Otherwise GDT gets its one try.
                    if (gdtIsLoad && csjIsLoad) {
                        LOG.e(">>>>>>>>>>>>>>>>>>   sss  loadCSJ  next ");
                        CSJSplashUtil.next(activity,toActivity);
                    }else {
                        LOG.e(">>>>>>>>>>>>>>>>>>   sss  loadCSJ  loadGDT ");
                        loadGDT(activity, container, skipView, toActivity);
                    }
                }
            });
        }
    }

}
