/*
 * Makes an Activity's status bar opaque white with dark icons. Drawing the system bar background
 * must be on for setStatusBarColor to apply. The light-status flag is OR-ed in, so other UI flags
 * stay set.
 */
package com.galtefen.basemoudle.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏: 白底深色图标
 */
public class Titlebar {

    public static void initTitleBar(Activity activity) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.WHITE);
        View decorView = window.getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
