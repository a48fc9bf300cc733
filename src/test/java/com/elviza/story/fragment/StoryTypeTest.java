/*
 * Checks the 分类 tab of MainActivity by reusing HomeFragmentTest's start, confirm and next, so the
 * home list is already loaded before the tab switch. open clicks the navigation bar entry whose
 * text is exactly 分类 and idles, and row fetches a bound row by adapter position. The tests check
 * how songs are grouped into categories, a replacement data file delivered through the 888888
 * event, and the StoryTypeDetailListActivity that 更多 opens, including its static list being
 * emptied on leaving.
 */
package com.elviza.story.fragment;

import static com.elviza.story.TestSupport.texts;
import static com.elviza.story.fragment.HomeFragmentTest.confirm;
import static com.elviza.story.fragment.HomeFragmentTest.next;
import static com.elviza.story.fragment.HomeFragmentTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elviza.story.R;
import com.elviza.story.TestSupport;
import com.elviza.story.activity.MainActivity;
import com.elviza.story.activity.StoryTypeDetailListActivity;
import com.elviza.story.util.AudioDataUtil;
import com.galtefen.basemoudle.rxbus.RxBus;
import com.lzx.starrysky.StarrySky;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** 分类 tab of MainActivity: songs grouped by category, tap plays, 更多 opens the whole category. */
@RunWith(RobolectricTestRunner.class)
public class StoryTypeTest {

    private static StoryTypeFragment open(MainActivity[] a) {
        StoryTypeFragment f = start(StoryTypeFragment.class, a);
        // Scans the touchable views of the navigation bar and clicks the one whose whole text is
        // 分类.
        for (View t : a[0].findViewById(R.id.navigationBar).getTouchables()) {
            if (texts(t).equals("分类|")) {
                t.performClick();
            }
        }
        TestSupport.idle(100);
        return f;
    }

    private static View row(RecyclerView list, int pos) {
        return list.findViewHolderForAdapterPosition(pos).itemView;
    }

    @Test
    public void categoriesGroupSongsAndPlayTheTappedOne() {
        MainActivity[] a = new MainActivity[1];
        StoryTypeFragment f = open(a);
        // Five adapter items, starting with the 睡前故事 header and its songs.
        assertEquals(5, f.rcView.getAdapter().getItemCount());
        String shown = texts(f.rcView);
        assertTrue(shown, shown.startsWith("睡前故事|更多 ›|小熊睡觉|月亮船|经典故事|"));
        assertFalse(shown.contains("每日推送") || shown.contains("三只小猪"));

        // Row 1 of the outer list holds a nested rc_child_view. Its row 1 is 小马过河, which plays
        // a07.
        row((RecyclerView) row(f.rcView, 1).findViewById(R.id.rc_child_view), 1).performClick();
        confirm("确定要播放小马过河吗？");
        next(a[0], "a07");
        // The play list holds 2 songs after this tap.
        assertEquals(2, StarrySky.with().getPlayList().size());
    }

    @Test
    public void anArtistComingBackJoinsItsOwnCategory() throws Exception {
        StoryTypeFragment f = open(new MainActivity[1]);
        File data = File.createTempFile("data", ".json");
        // Three songs with two artists, where 睡前故事 comes back after 经典故事.
        Files.write(data.toPath(), ("[{\"songName\":\"甲\",\"artist\":\"睡前故事\"},{\"songName\":\"乙\",\"artist\":\"经典故事\"},"
                + "{\"songName\":\"丙\",\"artist\":\"睡前故事\"}]").getBytes(StandardCharsets.UTF_8));
        AudioDataUtil.dealFile(data);
        RxBus.getDefault().post(888888, "");
        TestSupport.idle(100);
        AudioDataUtil.dealFile(null);
        // Grouping follows the artist's first appearance: 丙 joins 甲 under 睡前故事 ahead of the 经典故事
        // group, instead of opening a new group after 乙.
        assertEquals("睡前故事|更多 ›|甲|丙|经典故事|更多 ›|乙|", texts(f.rcView));
    }

    @Test
    public void moreOpensTheWholeCategory() {
        MainActivity[] a = new MainActivity[1];
        StoryTypeFragment f = open(a);
        // rl_go on row 0 belongs to the 睡前故事 category and passes it as the title extra.
        row(f.rcView, 0).findViewById(R.id.rl_go).performClick();
        Intent intent = shadowOf(a[0]).getNextStartedActivity();
        assertEquals("睡前故事", intent.getStringExtra("title"));

        ActivityController<StoryTypeDetailListActivity> c = Robolectric.buildActivity(StoryTypeDetailListActivity.class, intent).setup();
        StoryTypeDetailListActivity d = c.get();
        TestSupport.idle(50);
        assertEquals("睡前故事", ((TextView) d.findViewById(R.id.title)).getText().toString());
        RecyclerView list = d.findViewById(R.id.rc_view);
        // The detail list holds the same two songs as the tab shows, so row 1 is 月亮船, played as
        // a05.
        assertEquals(2, list.getAdapter().getItemCount());
        row(list, 1).performClick();
        confirm("确定要播放月亮船吗？");
        Intent play = shadowOf(d).getNextStartedActivity();
        assertEquals("a05", play.getStringExtra("songId"));
        assertEquals("a05", StarrySky.with().getNowPlayingSongInfo().getSongId());

        d.findViewById(R.id.back_btn).performClick();
        // After back and pause, the static mSongInfoList must be empty.
        c.pause();
        assertTrue(StoryTypeDetailListActivity.mSongInfoList.isEmpty());
    }
}
