package com.elviza.story;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galtefen.basemoudle.bmobdata.UserInfo;
import com.galtefen.basemoudle.constants.SPContanstans;
import com.galtefen.basemoudle.util.MyUtil;
import com.galtefen.basemoudle.util.SPUtil;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/** Shared by the tests: running the main looper while background work finishes, and a signed-in user set by test code only. */
public final class TestSupport {
    private TestSupport() {
    }

    /** Lets background threads work and runs what they post to the main looper, for about {@code ms} milliseconds. */
    public static void idle(long ms) {
        for (long t = 0; t < ms; t += 20) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
        }
    }

    /** Saves a signed-in user as the app does after WeChat sign-in; {@code vipDays} > 0 makes the user VIP (tests only). */
    public static UserInfo login(String userId, int vipDays) {
        UserInfo user = new UserInfo();
        user.setUserId(userId);
        user.setNickName("nick_" + userId);
        user.setVip(vipDays > 0);
        long due = System.currentTimeMillis() + vipDays * 24L * 3600 * 1000 + 3600 * 1000;
        user.setDueTime(new SimpleDateFormat(MyUtil.DUE_TIME_FORMAT, Locale.CHINA).format(due));
        SPUtil.put(SPContanstans.USER_INFO, new Gson().toJson(user));
        return user;
    }
}
