/*
 * Shows a rewarded video from one of two networks, chosen at random by weight, while a loading
 * dialog is on screen. If the first network reports an error, it falls back once to the other. The
 * caller's reward listener is passed straight to whichever network util runs. The static dialog
 * and flags are shared by all calls and overwritten each time showAD runs.
 */
package com.galtefen.basemoudle.adutil.manager;

import android.app.Activity;

import com.galtefen.basemoudle.adutil.csj.CSJRewardUtil;
import com.galtefen.basemoudle.adutil.gdt.GDTRewardUtil;
import com.galtefen.basemoudle.adutil.manager.listener.OnADLoadListener;
import com.galtefen.basemoudle.adutil.manager.listener.OnADRewardListener;
import com.galtefen.basemoudle.base.BaseSplashActivity;
import com.galtefen.basemoudle.util.LOG;
import com.galtefen.basemoudle.util.SPUtil;
import com.galtefen.basemoudle.util.UserUtil;

import me.leefeng.promptlibrary.PromptDialog;

public class RwardManager {

    /**
     * Holds the loading dialog created by the latest showAD call. The load callbacks dismiss it on
     * success or error.
     */
    private static PromptDialog promptDialog=null;
    private static boolean gdtIsLoad = false;
    private static boolean csjIsLoad = false;

    /**
     * Returns without showing the dialog or any ad for VIP users or when
     * BaseSplashActivity.isApplyQuanXian is false.
     */
    public static void showAD(Activity activity, OnADRewardListener onADRewardListener) {
        if (UserUtil.isVIP()){
            return;
        }
        if (!BaseSplashActivity.isApplyQuanXian){
            return;
        }
        gdtIsLoad =false ;
        csjIsLoad = false;
        int gdt = (int) SPUtil.get("SP_GDT_REWARD", 1);
        int csj = (int) SPUtil.get("SP_CSJ_REWARD", 1);
        int random = RandomUtil.getRandom(gdt + csj);
        // The dialog is created and shown before either network is asked for an ad, so it is
        // already on screen when a load callback dismisses it.
        promptDialog = new PromptDialog(activity);
        promptDialog.showLoading("正在拉取激励视频...");

        if (random <= gdt) {
            //调用广点通
            loadGDT(activity,onADRewardListener);

        } else {
            //调用穿山甲
            loadCSJ(activity,onADRewardListener);
        }


    }

    private static void loadGDT(Activity activity, OnADRewardListener onADRewardListener){
        if (!gdtIsLoad) {
            gdtIsLoad=true;
            LOG.e(">>>>>>>>>>>>>>>>>>>>> 广点通 ");

            // The reward listener is forwarded to the network util, while this load listener only
            // handles the dialog and the fallback.
            GDTRewardUtil.showAD(activity, onADRewardListener, new OnADLoadListener() {
                @Override
                public void onSuccess() {
                    promptDialog.dismiss();

                }

                @Override
                public void onError(String msg) {
                    // The dialog is dismissed before falling back, so no loading indicator is
                    // visible while the second network loads.
                    promptDialog.dismiss();
                    LOG.e(">>>>>>>>>>>>>>>>>>>>> 广点通onError "+msg);
                    loadCSJ(activity, onADRewardListener);

                }
            });
        }
    }

    private static void loadCSJ(Activity activity,OnADRewardListener onADRewardListener){
        // When GDT has already failed in this round, this guard leaves the dialog dismissed and
        // shows no ad.
        if (!csjIsLoad) {
            LOG.e(">>>>>>>>>>>>>>>>>>>>> 穿山甲 ");
            csjIsLoad=true;
            CSJRewardUtil.showAD(activity, onADRewardListener, new OnADLoadListener() {
                @Override
                public void onSuccess() {
                    promptDialog.dismiss();

                }

                @Override
                public void onError(String msg) {

                    promptDialog.dismiss();
                    LOG.e(">>>>>>>>>>>>>>>>>>>>> 穿山甲onError "+msg);

                    loadGDT(activity, onADRewardListener);
                }
            });
        }
    }

}
