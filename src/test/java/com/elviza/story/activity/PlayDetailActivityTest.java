/*
 * Robolectric tests cover the full player screen PlayDetailActivity. They check what it shows for
 * the playing song, play/pause, seeking, repeat mode, next and previous, the playlist sheet, the
 * sleep timer, favourites, and two gates on what non-VIP users may play. setUp registers four
 * 20-minute tracks s0 to s3 with ShadowMediaPlayer. open plays them through StarrySky, fills the
 * static songList the screen reads and sets MainActivity.fromType: 1 selects the album gate, 0 the
 * daily AUDIO_NUM quota. Time moves only through idle, so progress, timers and track ends happen
 * when a test idles.
 */
package com.elviza.story.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.elviza.story.R;
import com.elviza.story.TestSupport;
import com.elviza.story.bean.MySongFacoritesSave;
import com.elviza.story.util.PlayerUtil;
import com.elviza.yegs.dialog.StoryListDialog;
import com.elviza.yegs.dialog.TimeDialog;
import com.galtefen.basemoudle.base.BaseSplashActivity;
import com.galtefen.basemoudle.util.SPUtil;
import com.lzx.starrysky.SongInfo;
import com.lzx.starrysky.StarrySky;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlayDetailActivityTest {
    /**
     * JUnit makes a new instance for each test, so this list starts empty before setUp fills it
     * with s0 to s3.
     */
    private final List<SongInfo> songs = new ArrayList<>();

    @Before
    public void setUp() {
        PlayerUtil.Companion.init();
        BaseSplashActivity.isApplyQuanXian = true;
        for (int i = 0; i < 4; i++) {
            SongInfo s = new SongInfo();
            s.setSongId("s" + i);
            s.setSongName("故事" + i);
            s.setSongUrl("file:///android_asset/audio/s" + i + ".mp3");
            // 1200000 ms is 20 minutes, which is why timeText reads "20:00" and the seek bar max
            // is 1200000.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(s.getSongUrl()), new ShadowMediaPlayer.MediaInfo(1200000, 0));
            songs.add(s);
        }
    }

    /** As a list screen does: play the list at index, hand it to the player screen, open it on that song. */
    private PlayDetailActivity open(int fromType, int index) {
        // playMusic comes before the screen is built so the screen finds its song already playing
        // at index.
        StarrySky.with().playMusic(songs, index);
        PlayDetailActivity.songList.clear();
        PlayDetailActivity.songList.addAll(songs);
        MainActivity.fromType = fromType;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayDetailActivity.class)
                .putExtra("songId", songs.get(index).getSongId());
        PlayDetailActivity activity = Robolectric.buildActivity(PlayDetailActivity.class, intent).setup().get();
        idle(0);
        return activity;
    }

    /**
     * Moves the clock on by the given seconds, then runs anything now due; idle(0) only flushes
     * posted work.
     */
    private static void idle(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        idle(0);
    }

    private static int icon(View root, int id) {
        // Reads which drawable resource the ImageView was set from, so icons can be compared with
        // R.drawable ids.
        return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first search of the view tree for the first TextView whose text equals text, or null
     * if none; used where a dialog's buttons have no known ids.
     */
    private static TextView withText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return (TextView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = withText(((ViewGroup) v).getChildAt(i), text);
            if (t != null) return t;
        }
        return null;
    }

    /** Taps "确定" in the confirm dialog a step through the gate shows. */
    private static void confirm(String title) {
        // Only the most recent dialog is checked, so this must follow directly after the tap that
        // shows it.
        View d = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals(title, text(d, R.id.change_result_head));
        click(d, R.id.close_button);
    }

    private static View sheet(PlayDetailActivity a) {
        // Clearing ShadowDialog first makes getLatestDialog return the sheet from this tap and not
        // an older dialog.
        ShadowDialog.reset();
        click(a.getWindow().getDecorView(), R.id.btnList);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof StoryListDialog && d.isShowing());
        return d.getWindow().getDecorView();
    }

    private static View row(View sheet, int pos) {
        RecyclerView rc = sheet.findViewById(R.id.rc_view);
        // No window lays out the sheet's list here, so it is measured at 1000x4000 to bind all
        // four rows; otherwise findViewHolderForAdapterPosition returns null.
        rc.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rc.layout(0, 0, 1000, 4000);
        return rc.findViewHolderForAdapterPosition(pos).itemView;
    }

    private static void tapRow(View sheet, int pos) {
        row(sheet, pos).performClick();
        idle(0);
    }

    private static int playing() {
        // The playing index, or -1 when not playing, so tests can tell a track stopped by a gate
        // from one still playing.
        return StarrySky.with().isPlaying() ? StarrySky.with().getNowPlayingIndex() : -1;
    }

    @Test
    public void showsWhatPlays() {
        // With songList empty the screen can't find s0 and toasts "音频获取失败".
        PlayDetailActivity.songList.clear();
        Robolectric.buildActivity(PlayDetailActivity.class, new Intent().putExtra("songId", "s0")).setup();
        assertEquals("音频获取失败", ShadowToast.getTextOfLatestToast());

        TestSupport.login("u1", 30);
        // A 40x40 immutable copy is set as the cover of s1; the background must then be a
        // BitmapDrawable.
        songs.get(1).setCoverBitmap(Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).copy(Bitmap.Config.ARGB_8888, false));
        PlayDetailActivity a = open(0, 1);
        View v = a.getWindow().getDecorView();
        assertTrue(((ImageView) v.findViewById(R.id.iv_bg)).getDrawable() instanceof BitmapDrawable);
        assertEquals("故事1", text(v, R.id.songName));
        assertEquals(R.drawable.ic_pause, icon(v, R.id.ivBtnPlayState));
        assertEquals(R.drawable.notify_btn_light_favorite_normal, icon(v, R.id.btnShouCang));
        assertTrue(a.listener.isPlay());
        // After 65 s of play the seek bar is at 65000 ms or more, and progressText matches
        // getGapTime of that value.
        idle(65);
        SeekBar seekBar = v.findViewById(R.id.seekBar);
        assertTrue(seekBar.getProgress() >= 65000);
        assertEquals(PlayDetailActivity.getGapTime(seekBar.getProgress()), text(v, R.id.progressText));
        assertEquals("20:00", text(v, R.id.timeText));
        assertEquals(1200000, seekBar.getMax());
    }

    @Test
    public void playPauseAndSeek() {
        TestSupport.login("u1", 30);
        View v = open(0, 0).getWindow().getDecorView();
        click(v, R.id.btnPlayState);
        assertFalse(StarrySky.with().isPlaying());
        assertEquals(R.drawable.ic_play, icon(v, R.id.ivBtnPlayState));
        click(v, R.id.btnPlayState);
        assertTrue(StarrySky.with().isPlaying());
        assertEquals(R.drawable.ic_pause, icon(v, R.id.ivBtnPlayState));

        SeekBar seekBar = v.findViewById(R.id.seekBar);
        // The listener is driven by hand: start tracking, move to 600000, hold for 2 s, release. A
        // result in [600000, 602000) after 1 more second shows the held thumb was not moved by
        // ticks and the seek landed at 600000.
        shadowOf(seekBar).getOnSeekBarChangeListener().onStartTrackingTouch(seekBar);
        seekBar.setProgress(600000);
        idle(2); // progress ticks while the thumb is held
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        idle(1);
        assertTrue(seekBar.getProgress() >= 600000 && seekBar.getProgress() < 602000);
        assertEquals(PlayDetailActivity.getGapTime(seekBar.getProgress()), text(v, R.id.progressText));
    }

    @Test
    public void repeatModeCycles() {
        View v = open(0, 0).getWindow().getDecorView();
        assertEquals(R.drawable.ic_shunxu, icon(v, R.id.btnPlayMode));
        // Taps and expected values line up by index: the second tap gives single-no-loop with mode
        // 200, the third stays 200 as single-loop, and the fifth returns to 100 and the starting
        // icon.
        String[] toasts = {"列表循环", "单曲播放（不循环）", "单曲循环", "随机播放", "顺序播放"};
        int[] modes = {100, 200, 200, 300, 100};
        for (int i = 0; i < toasts.length; i++) {
            click(v, R.id.btnPlayMode);
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            assertEquals(modes[i], StarrySky.with().getRepeatMode().getRepeatMode());
        }
        assertEquals(R.drawable.ic_shunxu, icon(v, R.id.btnPlayMode));
    }

    @Test
    public void nextAndPreviousAfterConfirm() {
        TestSupport.login("u1", 30);
        // An album list (fromType 1) at index 2 with a VIP login: next moves to 3 and previous
        // back to 2, each after its confirm dialog.
        View v = open(1, 2).getWindow().getDecorView();
        click(v, R.id.btnNextSong);
        confirm("确定要播放下一个故事吗?");
        assertEquals(3, playing());
        assertEquals("故事3", text(v, R.id.songName));
        click(v, R.id.btnPreSong);
        confirm("确定要播放上一个故事吗?");
        assertEquals(2, playing());
    }

    @Test
    public void playlistSheet() {
        TestSupport.login("u1", 30);
        View s = sheet(open(0, 1));
        // The header counts four tracks and row 1, the one opened, carries iv_play_tag.
        assertEquals("（4首）", text(s, R.id.tv_num));
        assertEquals(4, ((RecyclerView) s.findViewById(R.id.rc_view)).getAdapter().getItemCount());
        assertEquals("故事1", text(row(s, 1), R.id.tv_title));
        assertEquals(View.VISIBLE, row(s, 1).findViewById(R.id.iv_play_tag).getVisibility());
        tapRow(s, 3);
        assertEquals(3, playing());
        assertEquals(View.VISIBLE, row(s, 3).findViewById(R.id.iv_play_tag).getVisibility());
        assertEquals(View.GONE, row(s, 1).findViewById(R.id.iv_play_tag).getVisibility());

        // Back on a screen that was hidden while the player moved on, its sheet marks the song now playing
        ActivityController<PlayDetailActivity> c = Robolectric.buildActivity(PlayDetailActivity.class, new Intent().putExtra("songId", "s3")).setup();
        View s2 = sheet(c.get());
        c.pause().stop();
        StarrySky.with().skipToPrevious();
        idle(0);
        c.restart().resume();
        assertEquals(View.VISIBLE, row(s2, 2).findViewById(R.id.iv_play_tag).getVisibility());
    }

    @Test
    public void olderPlayerScreenStopsItsSpinWhenClosed() {
        // With Choreographer paused, frames follow the looper clock, so if the disc still spun
        // after destroy, the 1 s idle below would change its rotation.
        ShadowChoreographer.setPaused(true);
        StarrySky.with().playMusic(songs, 0);
        PlayDetailActivity2.songList.clear();
        PlayDetailActivity2.songList.addAll(songs);
        ActivityController<PlayDetailActivity2> c = Robolectric.buildActivity(PlayDetailActivity2.class, new Intent().putExtra("songId", "s0")).setup();
        idle(1);
        View disc = c.get().findViewById(R.id.iv_img);
        c.pause().stop().destroy();
        float angle = disc.getRotation();
        idle(1);
        assertEquals(angle, disc.getRotation(), 0f);
    }

    @Test
    public void sleepTimer() {
        TestSupport.login("u1", 30);
        View v = open(0, 0).getWindow().getDecorView();
        click(v, R.id.btnTime);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof TimeDialog);
        // A 10-minute timer: at 590 s playback still runs, by 600 s it has stopped and the icon
        // shows play.
        click(d.getWindow().getDecorView(), R.id.tv_time10);
        assertEquals("设置成功，将会在10分钟后自动停止播放", ShadowToast.getTextOfLatestToast());
        assertFalse(d.isShowing());
        idle(590);
        assertTrue(StarrySky.with().isPlaying());
        idle(10);
        assertFalse(StarrySky.with().isPlaying());
        assertEquals(R.drawable.ic_play, icon(v, R.id.ivBtnPlayState));

        // Resume, set 30 minutes, then cancel; after 1900 s, past the 30 minutes, playback must
        // still be running.
        click(v, R.id.btnPlayState);
        click(v, R.id.btnTime);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_time30);
        click(v, R.id.btnTime);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_time_cancel);
        assertEquals("定时已取消", ShadowToast.getTextOfLatestToast());
        idle(1900);
        assertTrue(StarrySky.with().isPlaying());
    }

    @Test
    public void favouriteAndUnfavourite() {
        View v = open(0, 2).getWindow().getDecorView();
        click(v, R.id.btnShouCang);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.notify_btn_favorite_checked, icon(v, R.id.btnShouCang));
        // Favourites land in the LitePal table for MySongFacoritesSave: exactly one row for s2
        // after adding, none after removing.
        List<MySongFacoritesSave> rows = LitePal.where("songId = ?", "s2").find(MySongFacoritesSave.class);
        assertEquals(1, rows.size());
        assertEquals("故事2", rows.get(0).getSongName());
        click(v, R.id.btnShouCang);
        assertEquals("已取消", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.notify_btn_light_favorite_normal, icon(v, R.id.btnShouCang));
        assertEquals(0, LitePal.where("songId = ?", "s2").find(MySongFacoritesSave.class).size());
    }

    @Test
    public void albumGateStopsNonVipAfterTrackThree() {
        // Non-VIP on an album list: tapping row 3 toasts the VIP message and leaves 2 playing, and
        // next shows no dialog and doesn't move.
        PlayDetailActivity a = open(1, 2);
        View s = sheet(a);
        tapRow(s, 3);
        assertEquals("开通VIP即可观看", ShadowToast.getTextOfLatestToast());
        assertEquals(2, playing());
        ShadowDialog.reset();
        click(a.getWindow().getDecorView(), R.id.btnNextSong);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(2, playing());
        // When track 2 ends after 1200 s, playback stops but the index stays 2.
        idle(1200);
        assertEquals(-1, playing());
        assertEquals(2, StarrySky.with().getNowPlayingIndex());

        ShadowDialog.reset();
        // At index 0 previous shows no dialog and keeps 0 playing.
        click(open(1, 0).getWindow().getDecorView(), R.id.btnPreSong);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(0, playing());

        // Signed in as VIP, the same track ending after 1201 s moves on to 3.
        TestSupport.login("u1", 30);
        open(1, 2);
        idle(1201);
        assertEquals(3, playing());
    }

    @Test
    public void quotaGateForOtherLists() {
        // With AUDIO_NUM at 2, opening a song on fromType 0 spends one (2 to 1), and a confirmed
        // next spends the last (1 to 0).
        SPUtil.put("AUDIO_NUM", 2);
        PlayDetailActivity a = open(0, 0);
        View v = a.getWindow().getDecorView();
        assertEquals(1, (int) SPUtil.get("AUDIO_NUM", 5));
        click(v, R.id.btnNextSong);
        confirm("确定要播放下一个故事吗?");
        assertEquals(1, playing());
        assertEquals(0, (int) SPUtil.get("AUDIO_NUM", 5));
        click(v, R.id.btnNextSong);
        // With the quota at 0, next offers a rewarded video for five more stories; tapping its
        // confirm and idling 5 s still leaves AUDIO_NUM at 0 in this test.
        View offer = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(withText(offer, "观看完一次激励视频之后，可以额外观看5个故事") != null);
        withText(offer, "确定").performClick();
        idle(5);
        assertEquals(0, (int) SPUtil.get("AUDIO_NUM", 5));
        // At 0 a tapped row doesn't start, and track 1 stops when it ends.
        tapRow(sheet(a), 3);
        assertEquals(1, playing());
        idle(1200);
        assertEquals(-1, playing());

        // Signed in as VIP, next works again and AUDIO_NUM stays 0.
        TestSupport.login("u1", 30);
        click(v, R.id.btnNextSong);
        confirm("确定要播放下一个故事吗?");
        assertEquals(2, playing());
        assertEquals(0, (int) SPUtil.get("AUDIO_NUM", 5));
    }
}
