/*
 * GDT native express ad listener that puts a loaded ad into a given container and passes load
 * errors to an OnADLoadListener. On load it destroys the ad it showed before, makes the container
 * visible, clears it, adds the first ad view and renders it. The view is kept in a field so the
 * next load can release it. Closing the ad empties and hides the container, and the render,
 * exposure, click and leave callbacks only log.
 */
package com.galtefen.basemoudle.gdt;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.galtefen.basemoudle.adutil.manager.listener.OnADLoadListener;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.List;

public class MyNativeExpressADListener implements NativeExpressAD.NativeExpressADListener {
    private static  final String TAG = "NativeExpressActivity";
    OnADLoadListener loadFaildListener;
    private ViewGroup container;
    /**
     * Ad view added by the last onADLoaded; null until the first load.
     */
    private NativeExpressADView nativeExpressADView;

    public MyNativeExpressADListener(ViewGroup container, OnADLoadListener loadFaildListener) {
        this.container = container;
        this.loadFaildListener = loadFaildListener;
    }

    /**
     * 广告加载失败
     * @param error 错误信息
     */
    @Override
    public void onNoAD(AdError error) {
        // Only this callback reaches the OnADLoadListener; onSuccess is never called from this
        // class. Code and message are joined with a full-width colon.
        loadFaildListener.onError("adLoad>>>>>onError>>>>>>"+error.getErrorCode()+"："+error.getErrorMsg());
        Log.i(TAG, String.format("onNoAD, error code: %d, error msg: %s",
                error.getErrorCode(), error.getErrorMsg()));
    }

    /**
     * 请求成功
     * @param adList
     */
    @Override
    public void onADLoaded(List<NativeExpressADView> adList) {
        Log.i(TAG, "onADLoaded: " + adList.size());
        // 销毁上一次的广告，否则存在内存泄露
        if (nativeExpressADView != null) {
            nativeExpressADView.destroy();
        }
        if (container.getVisibility() != View.VISIBLE) {
            container.setVisibility(View.VISIBLE);
        }
        if (container.getChildCount() > 0) {
            container.removeAllViews();
        }
        // UtilAd requests one ad with loadAD(1), so only the first entry of the list is shown.
        nativeExpressADView = adList.get(0);
        container.addView(nativeExpressADView);
        nativeExpressADView.render();
    }

    /**
     * 渲染
     * @param nativeExpressADView
     */
    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {
        Log.i(TAG, "onRenderFail");
    }
    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
        Log.i(TAG, "onRenderSuccess");
    }

    /**
     * 曝光回调
     * @param nativeExpressADView
     */
    @Override
    public void onADExposure(NativeExpressADView nativeExpressADView) {
        Log.i(TAG, "onADExposure");
    }

    /**
     * 点击回调
     * @param nativeExpressADView
     */
    @Override
    public void onADClicked(NativeExpressADView nativeExpressADView) {
        Log.i(TAG, "onADClicked");
    }

    /**
     * 广告关闭回调
     * @param nativeExpressADView
     */
    @Override
    public void onADClosed(NativeExpressADView nativeExpressADView) {
        Log.i(TAG, "onADClosed");
        // Hides only when something was shown; an empty container keeps its current visibility.
        if (container != null && container.getChildCount() > 0) {
            container.removeAllViews();
            container.setVisibility(View.GONE);
        }
    }

    /**
     * 广告离开应用回调
     */
    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
        Log.i(TAG, "onADLeftApplication");
    }
}
