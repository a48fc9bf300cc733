/*
 * Robolectric tests check that a floating disc (fl_drag) on the home screen and on an album list
 * screen shows the song StarrySky is playing. They check that a tap on the disc reopens
 * PlayDetailActivity with that song's id, and that the disc hides once playback pauses. Each test
 * registers media info with ShadowMediaPlayer so playback can start, plays through StarrySky, then
 * hands checkDisc the screen, the expected title and the expected song id. idle advances the main
 * looper so posted UI updates land before each assertion.
 */
package com.elviza.story.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elviza.story.TestSupport;
import com.elviza.story.R;
import com.elviza.story.activity.video.VideoMainActivity;
import com.elviza.story.bean.StroyMoreBean;
import com.google.gson.Gson;
import com.lzx.starrysky.SongInfo;
import com.lzx.starrysky.StarrySky;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MiniPlayerTest {

    /**
     * Moves the main looper clock on by 100 ms and runs everything due, so play and pause
     * callbacks posted to the main thread update the disc before the next assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Taps the disc inside fl_drag as a finger would (down and up without moving). */
    private static void tapDisc(ViewGroup dragLayer) {
        // Nothing lays out this layer under Robolectric, so it is measured and laid out at a fixed
        // 720x1200 to give the disc real bounds; with zero width and height the touch point would
        // miss it.
        dragLayer.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        dragLayer.layout(0, 0, 720, 1200);
        View disc = dragLayer.getChildAt(0);
        // Aims at the disc's centre in the layer's coordinates; e.g. a 100x100 disc at (600,900)
        // is hit at (650,950).
        float x = disc.getX() + disc.getWidth() / 2f, y = disc.getY() + disc.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Down and up at the same point 50 ms apart, with no move events in between, so the layer
        // gets a tap rather than a drag.
        dragLayer.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        dragLayer.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * The tap is checked before the pause because the disc is gone afterwards, so this order of
     * steps matters.
     */
    private static void checkDisc(Activity screen, String title, String songId) {
        View drag = screen.findViewById(R.id.fl_drag);
        assertEquals(View.VISIBLE, drag.getVisibility());
        assertEquals(title, ((TextView) screen.findViewById(R.id.tv_song_name)).getText().toString());
        tapDisc((ViewGroup) drag);
        Intent next = TestSupport.started(screen, PlayDetailActivity.class);
        assertEquals(songId, next.getStringExtra("songId"));
        // Pausing through StarrySky and then idling lets the pause reach the screen; the GONE
        // check depends on that idle.
        StarrySky.with().pauseMusic();
        idle();
        assertEquals(View.GONE, drag.getVisibility());
    }

    @Test
    public void homeDiscShowsPlayingSongAndReopensPlayer() {
        Activity home = Robolectric.buildActivity(VideoMainActivity.class).setup().get();
        SongInfo song = new SongInfo();
        song.setSongId("y1");
        song.setSongName("小猪佩奇");
        song.setSongUrl("file:///android_asset/audio/y1.mp3");
        // Declares a 600000 ms (10-minute) duration for this URL; ShadowMediaPlayer needs media
        // info registered for a data source before it can prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getSongUrl()), new ShadowMediaPlayer.MediaInfo(600000, 0));
        StarrySky.with().playMusic(java.util.Collections.singletonList(song), 0);
        // songList is static and outlives a single test, so it is cleared before adding the one
        // song the player screen looks up by "y1".
        PlayDetailActivity.songList.clear();
        PlayDetailActivity.songList.add(song);
        // The player screen opens on y1 while the home screen stays built behind it; home's disc
        // is checked only after this and an idle.
        Robolectric.buildActivity(PlayDetailActivity.class, new Intent().putExtra("songId", "y1")).setup();
        idle();
        checkDisc(home, "小猪佩奇", "y1");
    }

    @Test
    public void albumDiscShowsPlayingSongAndReopensPlayer() {
        // Registers the four track URLs a1-1 to a1-4 that album a1 plays, each with a 10-minute
        // duration.
        for (int i = 1; i <= 4; i++) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("file:///android_asset/audio/a1-" + i + ".mp3"), new ShadowMediaPlayer.MediaInfo(600000, 0));
        }
        // The static stroyHomeBean is set before buildActivity so the album screen is built for
        // album a1; the JSON sets only albumName and from.
        MoreStoryListActivity.stroyHomeBean = new Gson().fromJson("{\"albumName\":\"西游记\",\"from\":\"a1.json\"}", StroyMoreBean.class);
        Activity album = Robolectric.buildActivity(MoreStoryListActivity.class).setup().get();
        // Tapping ll_play shows a dialog whose close_button goes ahead, after which the player is
        // started on the first track.
        album.findViewById(R.id.ll_play).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.close_button).performClick();
        idle();
        Intent opened = shadowOf(album).getNextStartedActivity();
        assertEquals("a1-1", opened.getStringExtra("songId"));
        // The album flow sets fromType to 1; the test resets it to 0 so the last assert proves the
        // disc tap sets it to 1 again.
        assertEquals(1, MainActivity.fromType);
        MainActivity.fromType = 0;
        checkDisc(album, "石猴出世", "a1-1");
        assertEquals(1, MainActivity.fromType);
    }
}
