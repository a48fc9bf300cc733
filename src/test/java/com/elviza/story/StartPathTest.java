/*
 * Walks the app's start path and the home screen's guards. On a first start, the splash shows a
 * privacy dialog. Agreeing saves the consent flag and sets up the WeChat API, and the app then
 * goes through SplashActivity1 to VideoMainActivity. Further tests check the home tabs and story
 * rows, the exit question raised on back, and the switch to NetActivity when a connectivity
 * broadcast arrives with no active network. TestSupport.idle waits out the delayed steps, and the
 * shadow's started-intent queue shows where each screen went.
 */
package com.elviza.story;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.elviza.story.activity.NetActivity;
import com.elviza.story.activity.SplashActivity;
import com.elviza.story.activity.SplashActivity1;
import com.elviza.story.activity.video.VideoMainActivity;
import com.galtefen.basemoudle.privacy.PrivacyDialog;
import com.galtefen.basemoudle.util.InitSDKUtil;
import com.galtefen.basemoudle.util.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartPathTest {

    @Test
    public void firstStartAgreeGoesThroughSplashToHome() {
        // Cleared so the checks below prove the WeChat API is only set once the user agrees, not
        // by an earlier test.
        InitSDKUtil.wxApi = null;
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // By the time the splash is set up, Typeface.MONOSPACE points at the bundled asset font.
        assertEquals("fonts/fz.ttf", shadowOf(Typeface.MONOSPACE).getFontDescription().getFamilyName());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(((TextView) dialog.findViewById(R.id.tv_privacy_tips)).getText().toString().contains("《隐私政策》"));
        assertNull(InitSDKUtil.wxApi);

        // Clicking btn_enter counts as agreeing: the dialog closes, SP_PRIVACY is stored as true
        // and wxApi is set.
        dialog.findViewById(R.id.btn_enter).performClick();
        assertFalse(dialog.isShowing());
        assertTrue((Boolean) SPUtil.get(PrivacyDialog.SP_PRIVACY, false));
        assertNotNull(InitSDKUtil.wxApi);
        // 500 ms covers the splash's delayed move to SplashActivity1, after which the splash is
        // finishing.
        TestSupport.idle(500);
        Intent next = TestSupport.started(splash, SplashActivity1.class);
        assertTrue(splash.isFinishing());

        // SplashActivity1 is built from the exact intent the splash sent, so any extras carry
        // over.
        SplashActivity1 splash1 = Robolectric.buildActivity(SplashActivity1.class, next).setup().get();
        TestSupport.idle(100);
        assertEquals(VideoMainActivity.class.getName(), TestSupport.next(splash1));
        assertTrue(splash1.isFinishing());
    }

    @Test
    public void homeShowsFiveTabsAndStoryListWithoutInterstitial() {
        VideoMainActivity home = Robolectric.buildActivity(VideoMainActivity.class).setup().get();
        // 1500 ms gives the story list time to load before its rows are searched for.
        TestSupport.idle(1500);
        View decor = home.getWindow().getDecorView();
        // The first five texts are the tab titles and the last two are story rows. row() returns
        // null for any text that is not shown.
        for (String text : new String[]{"宝宝听", "更多故事", "睡前音乐", "宝宝看", "我的", "老鼠的故事", "牛的故事"}) {
            assertNotNull(text, TestSupport.row(decor, text));
        }
        // getShownDialogs also keeps dialogs that were dismissed, so each one is checked as no
        // longer showing.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse(d.isShowing());
        }
    }

    @Test
    public void backOnHomeAsksBeforeExit() {
        VideoMainActivity home = Robolectric.buildActivity(VideoMainActivity.class).setup().get();
        home.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定退出？", ((TextView) dialog.findViewById(R.id.change_result_head)).getText().toString());
        // about_us keeps the home open and close_button finishes it.
        dialog.findViewById(R.id.about_us).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(home.isFinishing());

        home.onBackPressed();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.close_button).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(home.isFinishing());
    }

    @Test
    public void losingNetworkOpensNetScreen() {
        VideoMainActivity home = Robolectric.buildActivity(VideoMainActivity.class).setup().get();
        // With the shadow's default network still active, the broadcast starts nothing.
        home.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(home).getNextStartedActivity());

        // With no active network, the next broadcast must open NetActivity.
        shadowOf(home.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        home.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(NetActivity.class.getName(), TestSupport.next(home));
    }
}
