/*
 * Holds the jump state shared by both splash loaders as static flags, so only one splash flow can
 * be tracked at a time. The hosting activity has to call onPause and onResume from its own
 * lifecycle for the deferred jump to happen.
 */
package com.galtefen.basemoudle.base;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

/**
 * 开屏结束后跳转, 广点通与穿山甲开屏共用
 */
public class BaseSplashUtil {
    private static boolean paused = false;
    //暂停时要跳转, 等 onResume 再跳
    private static boolean pendingNext = false;
    private static boolean done = false;

    protected static void reset() {
        paused = false;
        pendingNext = false;
        done = false;
    }

    public static void next(FragmentActivity activity, Class<Activity> toActivity) {
        if (paused) {
            pendingNext = true;
            return;
        }
        // done makes repeated calls, such as skip followed by time-over, start the target only
        // once; a finishing or destroyed activity is left alone.
        if (done || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        done = true;
        activity.startActivity(new Intent(activity, toActivity));
        activity.finish();
    }

    public static void onPause() {
        paused = true;
    }

    public static void onResume(FragmentActivity activity, Class<Activity> toActivity) {
        paused = false;
        if (pendingNext) {
            pendingNext = false;
            next(activity, toActivity);
        }
    }
}
