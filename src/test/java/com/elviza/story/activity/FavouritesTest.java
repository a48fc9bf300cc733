/*
 * Tests the audio and video favourites pages opened from the Mine tab, using rows seeded into
 * LitePal. Rows are listed newest first. Tapping a row asks for confirmation and then starts the
 * matching player. For audio, the whole favourites list becomes the StarrySky playlist, and play
 * is refused once the stored daily count for today is used up. Deleting a row asks, shows a toast
 * and removes the row from the database. open() goes from a fresh home through MineFragment to the
 * page, and confirm() answers the question dialog.
 */
package com.elviza.story.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elviza.story.R;
import com.elviza.story.TestSupport;
import com.elviza.story.activity.video.PlayVideoActivity;
import com.elviza.story.activity.video.VideoMainActivity;
import com.elviza.story.bean.MySongFacoritesSave;
import com.elviza.story.bean.MySongInfo;
import com.elviza.story.bean.MyVideoFacoritesSave;
import com.elviza.story.dialog.CommonDialog;
import com.elviza.story.fragment.MineFragment;
import com.galtefen.basemoudle.base.SPContanstans;
import com.galtefen.basemoudle.util.SPUtil;
import com.lzx.starrysky.SongInfo;
import com.lzx.starrysky.StarrySky;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

    @Test
    public void audioFavouritesNewestFirstPlayUnderQuotaAndDelete() {
        // The table is emptied first, so the page lists only the two songs saved below.
        LitePal.deleteAll(MySongFacoritesSave.class);
        for (String id : new String[]{"s1", "s2"}) {
            SongInfo song = new SongInfo();
            song.setSongId(id);
            song.setSongName("故事" + id);
            song.setSongUrl("file:///android_asset/" + id + ".mp3");
            new MySongFacoritesSave(song, 5000L, 0).save();
        }
        Activity page = open(R.id.shoucang, MyShouCangActivity.class).get();
        RecyclerView rows = page.findViewById(R.id.rc_view);
        // s2 was saved last and is listed first.
        assertEquals("故事s2", title(rows, 0));
        assertEquals("故事s1", title(rows, 1));

        confirm(rows, 0, "确定要播放故事s2吗？");
        Intent player = TestSupport.started(page, PlayDetailActivity.class);
        assertEquals("s2", player.getStringExtra("songId"));
        // The playlist holds both favourites, and the now-playing index points at the tapped song,
        // s2.
        assertEquals(2, StarrySky.with().getPlayList().size());
        assertEquals("s2", StarrySky.with().getPlayList().get(StarrySky.with().getNowPlayingIndex()).getSongId());

        // With today's date stored and a count of 0, the next play is refused: a CommonDialog
        // shows and no activity starts.
        SPUtil.put(SPContanstans.AUDIO_OLD_TIME, new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        SPUtil.put(SPContanstans.AUDIO_NUM, 0);
        confirm(rows, 1, "确定要播放故事s1吗？");
        assertTrue(ShadowDialog.getLatestDialog() instanceof CommonDialog && ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(page).getNextStartedActivity());

        // The top row, s2, is deleted. Ordering by id then shows that only s1, the first one
        // saved, remains.
        rows.getChildAt(0).findViewById(R.id.iv_del).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.close_button).performClick();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, LitePal.order("id").find(MySongFacoritesSave.class).size());
        assertEquals("s1", LitePal.order("id").find(MySongFacoritesSave.class).get(0).getSongId());
    }

    @Test
    public void videoFavouritesDeleteAndOpenPlayer() {
        LitePal.deleteAll(MyVideoFacoritesSave.class);
        for (String name : new String[]{"v1", "v2"}) {
            MySongInfo video = new MySongInfo();
            video.songName = "视频" + name;
            video.songUrl = "file:///android_asset/" + name + ".mp4";
            new MyVideoFacoritesSave(video).save();
        }
        ActivityController<? extends Activity> page = open(R.id.video_shoucang, MyVideoShouCangActivity.class);
        RecyclerView rows = page.get().findViewById(R.id.rc_view);
        assertEquals("视频v2", title(rows, 0));
        rows.getChildAt(0).findViewById(R.id.iv_del).performClick();
        assertEquals("你确定要删除吗？", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.change_result_head)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.close_button).performClick();
        // The idle lets the delete finish before its toast and the table are checked.
        TestSupport.idle(100);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, LitePal.order("id").find(MyVideoFacoritesSave.class).size());

        // The view is read again after the delete; the adapter now holds the single remaining
        // video, v1, at position 0.
        rows = page.get().findViewById(R.id.rc_view);
        assertEquals(1, rows.getAdapter().getItemCount());
        confirm(rows, 0, "确定要播放视频v1吗？");
        Intent player = TestSupport.started(page.get(), PlayVideoActivity.class);
        assertEquals("视频v1", player.getStringExtra("title"));
        // Besides the intent's title extra, the player's static nowPlayVideo holds the chosen
        // video.
        assertEquals("视频v1", PlayVideoActivity.nowPlayVideo.getSongName());
    }

    /**
     * Waits 300 ms for the home's fragments to exist, then makes MineFragment visible as a tab tap
     * would, so its rows respond. The target page is built from the intent the row click started.
     * The controller is returned so callers can fetch the page again after changes.
     */
    private static ActivityController<? extends Activity> open(int row, Class<? extends Activity> page) {
        VideoMainActivity home = Robolectric.buildActivity(VideoMainActivity.class).setup().get();
        TestSupport.idle(300);
        for (androidx.fragment.app.Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) {
                f.setUserVisibleHint(true);
                f.getView().findViewById(row).performClick();
            }
        }
        ActivityController<? extends Activity> a = Robolectric.buildActivity(page, shadowOf(home).getNextStartedActivity()).setup();
        TestSupport.idle(100);
        return a;
    }

    /**
     * close_button is the confirming answer; the 100 ms idle lets the action it starts run.
     */
    private static void confirm(RecyclerView rows, int pos, String question) {
        rows.getChildAt(pos).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(question, ((TextView) dialog.findViewById(R.id.change_result_head)).getText().toString());
        dialog.findViewById(R.id.close_button).performClick();
        TestSupport.idle(100);
    }

    /**
     * getChildAt counts laid-out rows, which match list positions here because the lists are short
     * and not scrolled.
     */
    private static String title(RecyclerView rows, int pos) {
        return ((TextView) rows.getChildAt(pos).findViewById(R.id.tv_title)).getText().toString();
    }
}
