/*
 * Returns the path of the app's cache directory. It prefers the external cache when storage is
 * mounted, and falls back to the internal cache when storage is not mounted or getExternalCacheDir
 * returns null.
 */
package com.galtefen.basemoudle.util;

import android.content.Context;
import android.os.Environment;

import com.galtefen.basemoudle.BaseApplication;

import java.io.File;

public class ShotShareUtil {

    //缓存目录: 有外部存储用外部缓存, 否则用内部缓存
    public static String getDiskCachePath() {
        Context context = BaseApplication.Companion.getInstance();
        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = context.getExternalCacheDir();
        }
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir.getPath();
    }
}
