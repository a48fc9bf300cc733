/*
 * Robolectric tests for the consent dialog of SplashActivity and for the ad settings stored after
 * consent is given. Refusing must finish the splash, store the consent flag as false and show a
 * toast, and each link in the tip text must open its page while the dialog stays up.
 * startWithConsent serves the code and body fields from a loopback HTTP server named by URL_KEY. A
 * test must set those fields before calling it, because the handler reads them on each request.
 */
package com.galtefen.basemoudle.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.elviza.story.TestSupport;
import com.elviza.story.activity.SplashActivity;
import com.elviza.story.activity.video.VideoMainActivity;
import com.galtefen.basemoudle.R;
import com.galtefen.basemoudle.util.SPUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class PrivacyDialogTest {
    private static final String URL_KEY = "story.adconfig.url";
    /**
     * Status and body the local server sends. The handler reads them each time a request arrives.
     */
    private int code;
    private String body;

    @Test
    public void refuseFinishesWithToast() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_exit).performClick();
        assertTrue(splash.isFinishing());
        // The default passed to get is true, so reading false shows the refusal wrote the flag
        // rather than leaving it unset.
        assertFalse((Boolean) SPUtil.get(PrivacyDialog.SP_PRIVACY, true));
        assertEquals("您需要同意用户协议及隐私政策才能继续使用我们的产品和服务", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void linksOpenTermsAndPolicyAndDialogStays() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView tips = dialog.findViewById(R.id.tv_privacy_tips);
        // openLink returns the started page, whose title must equal the link text without its
        // brackets.
        assertEquals("用户协议", openLink(splash, tips, "《用户协议》", TermsActivity.class).getTitle().toString());
        assertEquals("隐私政策", openLink(splash, tips, "《隐私政策》", PrivacyPolicyActivity.class).getTitle().toString());
        // openLink already took each started intent off the queue, so null here shows no extra
        // activity was launched.
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
        assertTrue(dialog.isShowing());
        assertFalse(splash.get().isFinishing());
    }

    @Test
    public void servedAdConfigIsStored() throws Exception {
        code = 200;
        // Every served value differs from the default given to SPUtil.get below, for example
        // GDT_SPLASH 3 against default 1, so each assertion proves a write.
        body = "{\"GDT_SPLASH\":3,\"CSJ_SPLASH\":2,\"GDT_NATIVE\":0,\"No_Permission\":true,\"onPauseTime\":5000}";
        Activity splash = startWithConsent();
        assertEquals(3, SPUtil.get("SP_GDT_SPLASH", 1));
        assertEquals(2, SPUtil.get("SP_CSJ_SPLASH", 1));
        assertEquals(0, SPUtil.get("SP_GDT_NATIVE", 1));
        assertEquals(true, SPUtil.get("SP_NO_PERMISSION", false));
        assertEquals(5000, SPUtil.get("SP_ONPAUSETIME", 10000));
        assertEquals(VideoMainActivity.class.getName(), TestSupport.next(splash));
    }

    @Test
    public void failedFetchStoresDefaults() throws Exception {
        code = 500;
        body = "";
        // Non-default values are stored first and read back with other defaults. For example,
        // SP_GDT_SPLASH going from 3 to 1, read with default 0, shows that the fallback wrote 1.
        SPUtil.put("SP_GDT_SPLASH", 3);
        SPUtil.put("SP_ONPAUSETIME", 5000);
        SPUtil.put("SP_NO_PERMISSION", true);
        Activity splash = startWithConsent();
        assertEquals(1, SPUtil.get("SP_GDT_SPLASH", 0));
        assertEquals(10000, SPUtil.get("SP_ONPAUSETIME", 0));
        assertEquals(false, SPUtil.get("SP_NO_PERMISSION", true));
        assertEquals(VideoMainActivity.class.getName(), TestSupport.next(splash));

        // a 200 answer with no config, empty or broken, falls back the same way
        code = 200;
        for (String b : new String[]{"", "{"}) {
            body = b;
            SPUtil.put("SP_GDT_SPLASH", 3);
            assertEquals(VideoMainActivity.class.getName(), TestSupport.next(startWithConsent()));
            assertEquals(1, SPUtil.get("SP_GDT_SPLASH", 0));
        }
    }

    /**
     * Clicks the link spelled key and checks that its intent names page. It then starts that page
     * while the splash is paused and stopped, and resumes the splash as if the user had come back.
     */
    private Activity openLink(ActivityController<SplashActivity> splash, TextView tips, String key, Class<? extends Activity> page) {
        int at = tips.getText().toString().indexOf(key);
        ((Spanned) tips.getText()).getSpans(at, at + 1, ClickableSpan.class)[0].onClick(tips);
        // getNextStartedActivity removes the intent from the shadow's queue, so a later call sees
        // only newer starts.
        Intent intent = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(page.getName(), intent.getComponent().getClassName());
        splash.pause().stop();
        Activity activity = Robolectric.buildActivity(page, intent).setup().get();
        splash.restart().resume();
        TestSupport.idle(100);
        return activity;
    }

    private Activity startWithConsent() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below through getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/apps/1", ex -> {
            byte[] b = body.getBytes(StandardCharsets.UTF_8);
            // A length of -1 tells HttpServer to send no body, while 0 would start a chunked body
            // of unknown length. An empty body therefore becomes a response with no content.
            ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        server.start();
        String old = System.getProperty(URL_KEY);
        System.setProperty(URL_KEY, "http://127.0.0.1:" + server.getAddress().getPort() + "/apps/1");
        try {
            SPUtil.put(PrivacyDialog.SP_PRIVACY, true);
            Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            TestSupport.idle(600);
            return splash;
        } finally {
            server.stop(0);
            System.setProperty(URL_KEY, old);
        }
    }
}
