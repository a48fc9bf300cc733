/*
 * Boots the app in Robolectric with both WeChat base URLs pointed at the server from WxStandIn. It
 * then follows activity launches for 60 rounds of 100 ms main-looper time before it prints the
 * visible text and saves a screenshot. Each round checks only the current activity for a newly
 * started intent, so every launch moves the focus to the new screen. The server is stopped in
 * finally, even when launching fails.
 */
package com.elviza.story;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.galtefen.basemoudle.privacy.PrivacyDialog;
import com.galtefen.basemoudle.util.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import wxstandin.WxStandIn;

/**
 * Starts the program as a device would: the Application from the manifest, then the manifest's launcher activity, with the main
 * looper running and each activity the app starts brought up in turn; prints what the screen shows and saves a screenshot.
 * Not a test (no "Test" suffix): run it with the README's start command. -Dconsent=true starts as after the privacy consent.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        // The returned base URL becomes both wx.api.base and wx.pay.base, which LoginTools and
        // WXserviceImpl read on each request.
        String server = WxStandIn.start(0);
        System.setProperty("wx.api.base", server);
        System.setProperty("wx.pay.base", server);
        try {
            // The consent flag is stored before any activity starts, so the launch takes the path
            // that follows privacy consent.
            if (Boolean.getBoolean("consent")) {
                SPUtil.put(PrivacyDialog.SP_PRIVACY, true);
            }
            android.content.Context app = RuntimeEnvironment.getApplication();
            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity activity = start(intent);
            for (int i = 0; i < 60; i++) {
                // The real sleep lets background threads make progress, while idleFor moves the
                // main looper forward by the same 100 ms.
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
                Intent next = shadowOf(activity).getNextStartedActivity();
                // Only intents that name a component are followed; implicit intents are ignored.
                if (next != null && next.getComponent() != null) {
                    activity = start(next);
                }
            }
            System.out.println("== screen: " + activity.getClass().getName());
            View decor = activity.getWindow().getDecorView();
            print(decor);
            // The latest dialog may already be dismissed, which is why isShowing is checked.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("== dialog: " + dialog.getClass().getName());
                print(dialog.getWindow().getDecorView());
            }
            save(decor, dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null);
        } finally {
            WxStandIn.stop();
        }
    }

    private static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("== start " + cls.getName());
        // setup runs the activity through create, start, resume and visible, so its views are laid
        // out before they are printed.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static void print(View view) {
        // Hidden subtrees are skipped whole, so text under a GONE or INVISIBLE parent is not
        // printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static void save(View decor, View dialog) throws Exception {
        // The bitmap takes the decor view's laid-out size: at xhdpi, 360 by 640 dp gives 720 by
        // 1280 px.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        if (dialog != null) {
            // Dims the screen with black at alpha 120 of 255, then draws the dialog centered. For
            // example, a 600 px wide dialog on a 720 px screen shifts 60 px right.
            canvas.drawARGB(120, 0, 0, 0);
            canvas.translate((decor.getWidth() - dialog.getWidth()) / 2f, (decor.getHeight() - dialog.getHeight()) / 2f);
            dialog.draw(canvas);
        }
        // The screenshot system property can override the output path, and parent directories are
        // created first.
        File file = new File(System.getProperty("screenshot", "target/screenshots/launch.png"));
        file.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("== screenshot: " + file.getAbsolutePath());
    }
}
