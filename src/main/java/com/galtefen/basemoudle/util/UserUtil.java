/*
 * Derives login and membership state from the user JSON cached in preferences, which is read and
 * parsed again on each call. A missing or malformed cache gives an empty UserInfo, so the user
 * counts as logged out.
 */
package com.galtefen.basemoudle.util;

import android.text.TextUtils;

import com.galtefen.basemoudle.bmobdata.UserInfo;
import com.galtefen.basemoudle.constants.SPContanstans;
import com.google.gson.Gson;

/**
 * 登录与会员状态, 以本地保存的 USER_INFO 为准
 */
public class UserUtil {
    //到期前几天提醒续费
    private static final int DUE_REMIND_DAYS = 3;

    public static UserInfo getUserInfo() {
        UserInfo userInfo = null;
        try {
            userInfo = new Gson().fromJson((String) SPUtil.get(SPContanstans.USER_INFO, ""), UserInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userInfo == null ? new UserInfo() : userInfo;
    }

    public static String getUserId() {
        return getUserInfo().getUserId();
    }

    public static boolean isLogin() {
        return !TextUtils.isEmpty(getUserId());
    }

    public static boolean isVIP() {
        UserInfo userInfo = getUserInfo();
        // VIP needs a user id, vip set to true, and a due time still in the future. A due time
        // that does not parse becomes 0, so it fails this check.
        return !TextUtils.isEmpty(userInfo.getUserId()) && Boolean.TRUE.equals(userInfo.getVip())
                && DateUtils.parseDueTime(userInfo.getDueTime()) > System.currentTimeMillis();
    }

    public static boolean isVIPSoonBecomeDue() {
        return isVIP() && getUserInfo().differentDaysByMillisecond() <= DUE_REMIND_DAYS;
    }
}
