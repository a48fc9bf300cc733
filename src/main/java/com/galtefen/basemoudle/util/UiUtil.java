/*
 * Keeps the application context set by init, for code that has no Context of its own, and offers
 * visibility and color helpers. Until init runs, getContext returns null and getColor is given
 * null.
 */
package com.galtefen.basemoudle.util;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

public class UiUtil {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static void visible(View view) {
        view.setVisibility(View.VISIBLE);
    }

    public static void gone(View view) {
        view.setVisibility(View.GONE);
    }

    public static void setVisible(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public static int getColor(int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }
}
