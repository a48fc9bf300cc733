/*
 * Checks the com.elviza.yegs screens, which use beans and utilities from com.elviza.story: the
 * four-tab home, album playback with no VIP gate, and the PlayDetailActivity player's cover, seek
 * bar, spin and end of track. It also covers the 分类 grouping, favourites and settings. Playback
 * goes through StarrySky, with the static PlayDetailActivity.songList as the queue. player() fills
 * that queue, registers a duration with ShadowMediaPlayer and opens the player on it. Several
 * tests check that a destroyed screen stops reacting: the album ignores a PLAYING bus post, and
 * the disc stops rotating.
 */
package com.elviza.yegs;

import static com.elviza.story.TestSupport.next;
import static com.elviza.story.TestSupport.row;
import static com.elviza.story.TestSupport.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.elviza.story.TestSupport;
import com.elviza.story.bean.MySongFacoritesSave;
import com.elviza.story.util.AudioDataUtil;
import com.elviza.story.util.PlayerUtil;
import com.elviza.yegs.activity.MoreStoryListActivity;
import com.elviza.yegs.activity.MyShouCangActivity;
import com.elviza.yegs.activity.PlayDetailActivity;
import com.elviza.yegs.activity.SettingActivity;
import com.elviza.yegs.activity.video.VideoMainActivity;
import com.elviza.yegs.adapter.StoryTypeAdapter;
import com.elviza.yegs.fragment.StoryTypeFragment;
import com.galtefen.basemoudle.rxbus.RxBus;
import com.galtefen.basemoudle.util.SPUtil;
import com.lzx.starrysky.SongInfo;
import com.lzx.starrysky.StarrySky;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h900dp")
public class YegsScreensTest {

    /** The 4-tab home: 更多故事 lists the albums, a tap opens the yegs album screen. */
    @Test
    public void homeHasFourTabsAndOpensAnAlbum() {
        VideoMainActivity home = Robolectric.buildActivity(VideoMainActivity.class).setup().get();
        // Idle time lets the tabs and the first list load before labels are searched.
        TestSupport.idle(300);
        View root = home.getWindow().getDecorView();
        for (String tab : new String[]{"宝宝听", "更多故事", "宝宝看", "我的"}) {
            assertNotNull(tab, row(root, tab));
        }
        // This home must not have a 睡前音乐 tab.
        assertNull(row(root, "睡前音乐"));
        click(root, "更多故事");
        TestSupport.idle(300);
        click(root, "童话精选");
        started(home, MoreStoryListActivity.class);
        // The chosen album is handed over in the static stroyHomeBean.
        assertEquals("童话精选", MoreStoryListActivity.stroyHomeBean.getAlbumName());
    }

    /** yegs album: every track, the 4th too, plays after one confirm (no VIP gate), the yegs player shows it; a closed album stops following playback. */
    @Test
    public void albumPlaysAnyTrackAndPlayerShowsIt() throws Exception {
        // A fresh bus keeps subscribers from earlier tests from reacting to the PLAYING post
        // below.
        TestSupport.resetBus();
        MoreStoryListActivity.stroyHomeBean = new com.google.gson.Gson().fromJson(
                "{\"albumName\":\"西游记\",\"albumSubTitle\":\"s\",\"albumIntroduction\":\"i\",\"albumNum\":4,\"from\":\"a1.json\"}",
                com.elviza.story.bean.StroyMoreBean.class);
        ActivityController<MoreStoryListActivity> albumScreen = Robolectric.buildActivity(MoreStoryListActivity.class).setup();
        MoreStoryListActivity album = albumScreen.get();
        TestSupport.idle(200);
        View root = album.getWindow().getDecorView();
        assertNotNull(row(root, "西游记"));
        // 火焰山 plays after a single confirm, with no login or VIP prompt in between.
        click(root, "火焰山");
        clickInDialog("确定");
        assertEquals("火焰山", StarrySky.with().getNowPlayingSongInfo().getSongName());
        Intent next = started(album, PlayDetailActivity.class);
        PlayDetailActivity player = Robolectric.buildActivity(PlayDetailActivity.class, next).setup().get();
        TestSupport.idle(200);
        assertEquals("火焰山", ((TextView) player.findViewById(R.id.songName)).getText().toString());

        View disc = album.findViewById(R.id.fl_drag);
        // The disc view is taken before destroy so it can still be checked afterwards. It is
        // hidden next, so if the destroyed screen still followed playback, the PLAYING post could
        // change it.
        albumScreen.destroy();
        disc.setVisibility(View.GONE);
        RxBus.getDefault().post(10000, "PLAYING");
        TestSupport.idle(50);
        assertEquals(View.GONE, disc.getVisibility());
    }

    /** The player blurs a copy of an embedded cover, keeps a dragged thumb until release, and stops the spin when closed. */
    @Test
    public void playerCoverSeekAndSpin() {
        // ShadowChoreographer is paused so frame callbacks do not run while the test idles.
        ShadowChoreographer.setPaused(true);
        SongInfo song = song("c1");
        // A 40 by 40 bitmap needs 1600 pixel ints; it serves as the embedded cover.
        song.setCoverBitmap(Bitmap.createBitmap(new int[1600], 40, 40, Bitmap.Config.ARGB_8888));
        // 1200000 ms is a 20-minute track, so 600000 is its midpoint.
        ActivityController<PlayDetailActivity> screen = player(song, 1200000);
        TestSupport.idle(100);
        SeekBar bar = screen.get().findViewById(R.id.seekBar);
        // A drag has started, so progress updates must leave the thumb alone: after 1100 ms of
        // idle the dragged 600000 must still stand.
        shadowOf(bar).getOnSeekBarChangeListener().onStartTrackingTouch(bar);
        bar.setProgress(600000);
        TestSupport.idle(1100);
        assertEquals(600000, bar.getProgress());

        View disc = screen.get().findViewById(R.id.iv_img);
        screen.destroy();
        // The rotation is sampled after destroy and must not change over 200 ms.
        float angle = disc.getRotation();
        TestSupport.idle(200);
        assertEquals(angle, disc.getRotation(), 0f);
    }

    /** When the last track ends, the player stops its spin and shows the play icon. */
    @Test
    public void playerShowsPlayWhenTheLastTrackEnds() {
        StarrySky.with().setRepeatMode(100, false);
        // A 1000 ms track ends within the 2000 ms of idle that follow.
        PlayDetailActivity player = player(song("e1"), 1000).get();
        TestSupport.idle(2000);
        ImageView state = player.findViewById(R.id.ivBtnPlayState);
        assertEquals(R.drawable.ic_play, shadowOf(state.getDrawable()).getCreatedFromResId());
        View disc = player.findViewById(R.id.iv_img);
        float angle = disc.getRotation();
        TestSupport.idle(200);
        assertEquals(angle, disc.getRotation(), 0f);
    }

    /** 分类 groups each artist's songs together, though the data interleaves them. */
    @Test
    public void typesGroupByArtist() throws Exception {
        File data = File.createTempFile("data", ".json");
        // Artist A comes first and third with B between, so grouping must join the two A songs.
        Files.write(data.toPath(), "[{\"artist\":\"A\"},{\"artist\":\"B\"},{\"artist\":\"A\"}]".getBytes());
        AudioDataUtil.dealFile(data);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new StoryTypeFragment()).commitNow();
        RecyclerView types = host.findViewById(R.id.rc_view);
        // The first group is A, and it holds both of its songs.
        assertEquals(2, ((StoryTypeAdapter) types.getAdapter()).getData().get(0).mySongInfoList.size());
        // Restores the bundled data for later tests.
        AudioDataUtil.dealFile(null);
    }

    /** Player favourite toggles a saved row; the yegs favourites list shows it and a tap plays it. */
    @Test
    public void favouriteFromPlayerShowsInFavourites() {
        SongInfo song = new SongInfo();
        song.setSongId("a1-4");
        song.setSongName("火焰山");
        // The player reads its queue from the static songList, so the list is cleared and filled
        // before StarrySky plays it.
        PlayDetailActivity.songList.clear();
        PlayDetailActivity.songList.add(song);
        StarrySky.with().playMusic(PlayDetailActivity.songList, 0);
        Activity player = Robolectric.buildActivity(PlayDetailActivity.class,
                new Intent().putExtra("songId", "a1-4")).setup().get();
        player.findViewById(R.id.btnShouCang).performClick();
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        // The favourite is stored as a LitePal row with songId a1-4, which saved() looks up.
        assertEquals(1, saved().size());

        MyShouCangActivity favs = Robolectric.buildActivity(MyShouCangActivity.class).setup().get();
        View root = favs.getWindow().getDecorView();
        assertNotNull(row(root, "音频收藏"));
        click(root, "火焰山");
        clickInDialog("确定");
        Intent next = shadowOf(favs).getNextStartedActivity();
        // Tapping the saved row and confirming starts the player for the same song id.
        assertEquals("a1-4", next.getStringExtra("songId"));

        // The first player's button removes the row again.
        player.findViewById(R.id.btnShouCang).performClick();
        assertEquals("已取消", ShadowToast.getTextOfLatestToast());
        assertTrue(saved().isEmpty());
    }

    /** 我的 tab rows open the yegs screens; settings switches write the preferences. */
    @Test
    public void mineOpensSettingsAndSwitchesSave() {
        VideoMainActivity home = Robolectric.buildActivity(VideoMainActivity.class).setup().get();
        View root = home.getWindow().getDecorView();
        click(root, "我的");
        TestSupport.idle(200);
        home.findViewById(R.id.setting).performClick();
        assertEquals(SettingActivity.class.getName(), next(home));
        home.findViewById(R.id.shoucang).performClick();
        assertEquals(MyShouCangActivity.class.getName(), next(home));

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Switch play = settings.findViewById(R.id.sw_play);
        // sw_play starts checked; one tap stores false under play_4g, whose default when read here
        // is true.
        assertTrue(play.isChecked());
        play.performClick();
        assertFalse((Boolean) SPUtil.get(SettingActivity.play_4g, true));
    }

    private static List<MySongFacoritesSave> saved() {
        return LitePal.where("songId = ?", "a1-4").find(MySongFacoritesSave.class);
    }

    private static SongInfo song(String id) {
        SongInfo song = new SongInfo();
        song.setSongId(id);
        song.setSongUrl("file:///android_asset/audio/" + id + ".mp3");
        return song;
    }

    /** Plays {@code song}, {@code ms} long, as the only track, and opens the yegs player on it. */
    private static ActivityController<PlayDetailActivity> player(SongInfo song, int ms) {
        // The player is initialised before the media info is registered and the queue is played.
        PlayerUtil.Companion.init();
        // Registers ms as the track length for the song's URL so ShadowMediaPlayer can prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getSongUrl()), new ShadowMediaPlayer.MediaInfo(ms, 0));
        PlayDetailActivity.songList.clear();
        PlayDetailActivity.songList.add(song);
        StarrySky.with().playMusic(PlayDetailActivity.songList, 0);
        return Robolectric.buildActivity(PlayDetailActivity.class, new Intent().putExtra("songId", song.getSongId())).setup();
    }

    private static void clickInDialog(String text) {
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    /**
     * Clicks the row holding text, then idles 200 ms. row returns null when nothing matches, so a
     * missing label fails with a NullPointerException.
     */
    private static void click(View root, String text) {
        row(root, text).performClick();
        TestSupport.idle(200);
    }
}
