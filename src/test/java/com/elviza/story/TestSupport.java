package com.elviza.story;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.elviza.story.fragment.MineFragment;
import com.elviza.story.util.AudioDataUtil;
import com.galtefen.basemoudle.bmobdata.UserInfo;
import com.galtefen.basemoudle.constants.SPContanstans;
import com.galtefen.basemoudle.rxbus.RxBus;
import com.galtefen.basemoudle.util.InitSDKUtil;
import com.galtefen.basemoudle.util.MyUtil;
import com.galtefen.basemoudle.util.SPUtil;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import wxstandin.WxStandIn;

/** Shared by the tests: running the main looper while background work finishes, a signed-in user set by test code only, screen helpers. */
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

    /** The texts of the shown TextViews under {@code v}, each followed by "|". */
    public static String texts(View v) {
        StringBuilder sb = new StringBuilder(v instanceof TextView && v.isShown() ? ((TextView) v).getText() + "|" : "");
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            sb.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    /** The shown TextView with exactly this text, climbed up to the view that takes the click. */
    public static View row(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) {
            while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
                v = (View) v.getParent();
            }
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = row(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public static void click(View root, String text) {
        row(root, text).performClick();
        idle(40);
    }

    /** The last dialog showing now with this text, or null. */
    public static Dialog shown(String text) {
        Dialog found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && texts(d.getWindow().getDecorView()).contains(text)) {
                found = d;
            }
        }
        return found;
    }

    /** The class name of the next activity {@code a} started, or null. */
    public static String next(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    /** The next activity {@code a} started, checked to be {@code cls}. */
    public static Intent started(Activity a, Class<? extends Activity> cls) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return i;
    }

    public static <T extends Activity> T start(Class<T> cls, Intent intent) {
        T a = Robolectric.buildActivity(cls, intent).setup().get();
        idle(100);
        return a;
    }

    public static <T extends Fragment> T fragment(FragmentActivity a, Class<T> cls) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        return null;
    }

    /** Taps the home tab {@code title}; answers that tab's fragment. */
    public static <T extends Fragment> T tab(FragmentActivity home, String title, Class<T> cls) {
        click(home.findViewById(R.id.navigationBar), title);
        return fragment(home, cls);
    }

    /** The 我的 tab of a just started home, made visible as a tap on it does; answers its view. */
    public static View mine(FragmentActivity home) {
        idle(300);
        MineFragment f = fragment(home, MineFragment.class);
        f.setUserVisibleHint(true);
        return f.getView();
    }

    /** A new RxBus, so events of earlier tests' screens don't reach this test's. */
    public static void resetBus() throws Exception {
        Field bus = RxBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /** Starts the WeChat sign-in/pay stand-in and points the app at it; stop with WxStandIn.stop(). */
    public static void startWxStandIn() throws IOException {
        String base = WxStandIn.start(0);
        System.setProperty("wx.api.base", base);
        System.setProperty("wx.pay.base", base);
    }

    /** For each test: a new RxBus, the SDKs set up and the WeChat stand-in running; stopped after. */
    public static ExternalResource wxStandIn() {
        return new ExternalResource() {
            @Override
            protected void before() throws Throwable {
                resetBus();
                InitSDKUtil.initSDK(RuntimeEnvironment.getApplication());
                startWxStandIn();
            }

            @Override
            protected void after() {
                WxStandIn.stop();
            }
        };
    }

    /** Makes the Bmob stand-in's store of {@code table} unreadable, so every query on it fails. */
    public static void breakStore(String table) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "bmob/" + table + ".json");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), "{".getBytes());
    }

    /** Runs {@code run} while story.data.url serves {@code json}; then back to the bundled data. */
    public static void withDownloadedData(String json, Runnable run) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        String old = System.getProperty("story.data.url");
        System.setProperty("story.data.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/data.json");
        try {
            run.run();
        } finally {
            server.stop(0);
            System.setProperty("story.data.url", old);
            AudioDataUtil.dealFile(null);
        }
    }
}
