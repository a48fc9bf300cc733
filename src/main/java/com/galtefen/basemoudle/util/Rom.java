/*
 * Guesses the device's vendor system from Build.MANUFACTURER, which is lowercased once at class
 * load and treated as empty when null. Each check matches substrings, so sub-brands such as
 * "honor" count as EMUI.
 */
package com.galtefen.basemoudle.util;

import android.os.Build;

/**
 * 按厂商判断系统
 */
public class Rom {
    private static final String MANUFACTURER = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();

    public static boolean isEmui() {
        return MANUFACTURER.contains("huawei") || MANUFACTURER.contains("honor");
    }

    public static boolean isOppo() {
        return MANUFACTURER.contains("oppo") || MANUFACTURER.contains("realme") || MANUFACTURER.contains("oneplus");
    }

    public static boolean isMiui() {
        return MANUFACTURER.contains("xiaomi") || MANUFACTURER.contains("redmi");
    }

    public static boolean isVivo() {
        return MANUFACTURER.contains("vivo") || MANUFACTURER.contains("iqoo");
    }
}
