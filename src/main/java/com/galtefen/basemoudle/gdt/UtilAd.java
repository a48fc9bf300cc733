/*
 * Creates and loads one GDT native express ad into a container, with a MyNativeExpressADListener
 * linking the container and the caller's listener. The request uses PositionId.NATIVE, muted
 * autoplay, and a download-confirm policy chosen from the stored SP_DIALOG_UPLOAD flag.
 */
package com.galtefen.basemoudle.gdt;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.Toast;

import com.galtefen.basemoudle.adutil.manager.listener.OnADLoadListener;
import com.galtefen.basemoudle.base.PositionId;
import com.galtefen.basemoudle.util.SPUtil;
import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;

public class UtilAd {

    /**
     * 加载原生模板广告
     *
     * @param container
     * @param context
     * @param loadFaildListener
     */

    public static void showCustomAd(ViewGroup container, Activity context, OnADLoadListener loadFaildListener) {
        try {
            NativeExpressAD mNativeExpressAD;
            NativeExpressAD.NativeExpressADListener adListener = new MyNativeExpressADListener(container, loadFaildListener);
            mNativeExpressAD = new NativeExpressAD(context, new ADSize(-1, -2), PositionId.NATIVE, adListener);
            mNativeExpressAD.setVideoOption(new VideoOption.Builder()
                    .setAutoPlayPolicy(0)//WIFI环境下可以自动播放视频
                    .setAutoPlayMuted(true)//SDK开始播放时的静音设置
                    .build());
            // Reads the same key string as SPContanstans.SP_DIALOG_UPLOAD, default false; true
            // keeps DownAPPConfirmPolicy.Default, false sets NOConfirm. The cast needs the stored
            // value to be a Boolean.
            mNativeExpressAD.setDownAPPConfirmPolicy(((boolean) SPUtil.get("SP_DIALOG_UPLOAD", false)) ? DownAPPConfirmPolicy.Default : DownAPPConfirmPolicy.NOConfirm);
            // Requests a single ad, which MyNativeExpressADListener shows as the first list entry.
            mNativeExpressAD.loadAD(1);
        } catch (NumberFormatException e) {
            Log.w("ContentValues", "ad size invalid.");
            Toast.makeText(context, "请输入合法的宽高数值", Toast.LENGTH_SHORT).show();
        }
    }
}
