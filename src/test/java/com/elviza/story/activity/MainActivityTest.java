/*
 * Each test starts MainActivity through start(), which waits for the loading dialog to close so
 * the data is in place. The tests check the story data (the bundled set, or a served file that
 * replaces it), the notification-permission prompt and its stored "notice" flag, the floating
 * mini-player that follows StarrySky and opens the player when tapped, and the exit question on
 * back. Screen text is read with TestSupport.texts, and dialogs are found by their text with
 * shown().
 */
package com.elviza.story.activity;

import static com.elviza.story.TestSupport.shown;
import static com.elviza.story.TestSupport.started;
import static com.elviza.story.TestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elviza.story.R;
import com.elviza.story.TestSupport;
import com.elviza.story.util.AudioDataUtil;
import com.galtefen.basemoudle.util.SPUtil;
import com.lzx.starrysky.StarrySky;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;

/** MainActivity (opened from a notification tap): data load, notification prompt, mini-player, exit dialog. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Starts MainActivity and waits until the loading dialog (up now or already gone) is gone. */
    private static MainActivity start() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The last shown dialog containing the loading text is kept, whether it is still up or
        // already dismissed.
        Dialog loading = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            ArrayList<View> found = new ArrayList<>();
            d.getWindow().getDecorView().findViewsWithText(found, "正在加载", View.FIND_VIEWS_WITH_TEXT);
            loading = found.isEmpty() ? loading : d;
        }
        assertNotNull(loading);
        // The loop polls up to 200 times at 50 ms, about 10 seconds, and stops as soon as the
        // dialog closes.
        for (int i = 0; i < 200 && loading.isShowing(); i++) {
            TestSupport.idle(50);
        }
        assertFalse(loading.isShowing());
        return a;
    }

    @Test
    public void createLoadsBundledDataAndFillsLists() {
        MainActivity a = start();
        // The bundled data holds 13 stories.
        assertEquals(13, AudioDataUtil.getAllData().size());
        TestSupport.idle(100);
        String screen = texts(a.getWindow().getDecorView());
        assertTrue(screen, screen.contains("三只小猪|"));
        // Notifications are enabled by default in the shadow, so no permission prompt appears.
        assertNull(shown("通知栏权限"));
    }

    @Test
    public void downloadedDataFileIsUsed() throws Exception {
        // The served file has one story, and it replaces the bundled set entirely.
        TestSupport.withDownloadedData("[{\"objectId\":\"z1\",\"songName\":\"下载的故事\",\"artist\":\"每日推送\"}]", () -> {
            MainActivity a = start();
            TestSupport.idle(100);
            assertTrue(texts(a.getWindow().getDecorView()).contains("下载的故事|"));
            assertEquals(1, AudioDataUtil.getAllData().size());
        });
    }

    @Test
    public void notificationPromptWhenNotificationsOff() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        start();
        Dialog d = shown("为了保证需要app正常播放,需要您开启通知栏权限");
        // close_button opens this app's notification settings but leaves "notice" true, so the
        // prompt comes back on the next start.
        d.findViewById(R.id.close_button).performClick();
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals(app.getPackageName(), settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
        assertEquals(true, SPUtil.get("notice", true));

        start();
        d = shown("通知栏权限");
        ((TextView) d.findViewById(R.id.about_us)).performClick();
        assertEquals(false, SPUtil.get("notice", true));
        start();
        assertNull(shown("通知栏权限"));
    }

    @Test
    public void miniPlayerShowsPlayingSongAndOpensPlayer() {
        MainActivity a = start();
        String url = AudioDataUtil.getSongInfos().get(1).getSongUrl();
        // The song at index 1 gets media info so the shadow player can prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(600000, 0));
        View drag = a.findViewById(R.id.fl_drag);
        // The mini-player stays hidden until something plays, and it stays visible while paused.
        assertEquals(View.GONE, drag.getVisibility());
        StarrySky.with().playMusic(AudioDataUtil.getSongInfos(), 1);
        TestSupport.idle(200);
        assertEquals(View.VISIBLE, drag.getVisibility());
        assertEquals("三只小猪", ((TextView) a.findViewById(R.id.tv_song_name)).getText().toString());
        StarrySky.with().pauseMusic();
        TestSupport.idle(100);
        assertEquals(View.VISIBLE, drag.getVisibility());

        View disc = ((ViewGroup) drag).getChildAt(0);
        // A down and an up at the centre of the first child, 10 ms apart, count as a tap. The tap
        // opens the player for song a02 and sets playback running again.
        float x = disc.getX() + disc.getWidth() / 2f, y = disc.getY() + disc.getHeight() / 2f;
        drag.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        drag.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        Intent open = started(a, PlayDetailActivity.class);
        assertEquals("a02", open.getStringExtra("songId"));
        assertTrue(StarrySky.with().isPlaying());
    }

    @Test
    public void backShowsExitDialog() {
        MainActivity a = start();
        a.onBackPressed();
        Dialog d = shown("确定退出？");
        // about_us dismisses the exit question and keeps the activity, while close_button finishes
        // it.
        d.findViewById(R.id.about_us).performClick();
        assertFalse(d.isShowing());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        shown("确定退出？").findViewById(R.id.close_button).performClick();
        assertTrue(a.isFinishing());
    }
}
