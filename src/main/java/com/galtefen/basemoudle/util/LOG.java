package com.galtefen.basemoudle.util;

import android.util.Log;

public class LOG {
    private static final String TAG = "LOG";
    //发布时可关闭日志
    public static boolean isDebug = true;

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (isDebug) {
            Log.e(tag, msg);
        }
    }
}
