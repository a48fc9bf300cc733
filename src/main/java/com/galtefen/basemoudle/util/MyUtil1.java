package com.galtefen.basemoudle.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class MyUtil1 {

    public static int getAppVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
