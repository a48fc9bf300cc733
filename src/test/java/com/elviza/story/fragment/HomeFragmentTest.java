/*
 * Drives MainActivity under Robolectric to check its home list and banner. start builds the
 * activity and polls until the home list has data, then returns the requested tab fragment and
 * passes the activity back through a one-element array. A tap on a row or banner page must first
 * show a confirmation dialog, which confirm accepts. next then checks that the started
 * PlayDetailActivity, the StarrySky now-playing item and MainActivity.fromType all name the tapped
 * song. StoryTypeTest imports these static helpers, so changing their waits or checks changes that
 * class too.
 */
package com.elviza.story.fragment;

import static com.elviza.story.TestSupport.started;
import static com.elviza.story.TestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.elviza.story.R;
import com.elviza.story.TestSupport;
import com.elviza.story.activity.MainActivity;
import com.elviza.story.activity.PlayDetailActivity;
import com.elviza.story.activity.SearchStoryActivity;
import com.elviza.story.dialog.CommonDialog;
import com.galtefen.basemoudle.base.BaseSplashActivity;
import com.galtefen.basemoudle.base.SPContanstans;
import com.galtefen.basemoudle.util.SPUtil;
import com.lzx.starrysky.StarrySky;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** 故事 tab of MainActivity: daily list, banner, search entry; a tap plays that item under the quota. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    /** Clicks 确定 in the shown dialog asking {@code question}. */
    static void confirm(String question) {
        // Takes the newest dialog, so it must be called right after the tap that opens the prompt.
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        // The question must be followed by the '|' separator in the texts output, so a longer line
        // that only begins with it does not match.
        assertTrue(texts(d.getWindow().getDecorView()).contains(question + "|"));
        // In these prompts close_button is the accepting button that leads to playback, while
        // about_us turns the prompt down.
        d.findViewById(R.id.close_button).performClick();
    }

    /** Starts MainActivity and waits until the 888888 event has filled the home list. */
    static <T extends Fragment> T start(Class<T> tab, MainActivity[] out) {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragment home = TestSupport.fragment(a, HomeFragment.class);
        // At most 200 rounds of idle(50), stopping early once mySongInfoList is filled; a timeout
        // does not fail here, only the later assertions do.
        for (int i = 0; i < 200 && home.mySongInfoList.isEmpty(); i++) {
            TestSupport.idle(50);
        }
        // One more idle after the data arrives, before callers look up view holders in the list.
        TestSupport.idle(100);
        // The return value is already the fragment, so the activity goes back through the array.
        out[0] = a;
        return TestSupport.fragment(a, tab);
    }

    /**
     * Asserts that the intent extra and the player agree on songId and that fromType is 0 for this
     * screen, then returns the intent for further checks.
     */
    static Intent next(MainActivity a, String songId) {
        Intent i = started(a, PlayDetailActivity.class);
        assertEquals(songId, i.getStringExtra("songId"));
        assertEquals(songId, StarrySky.with().getNowPlayingSongInfo().getSongId());
        assertEquals(0, MainActivity.fromType);
        return i;
    }

    @Test
    public void listAndBannerPlayTheTappedItem() {
        MainActivity[] a = new MainActivity[1];
        HomeFragment f = start(HomeFragment.class, a);
        f.ll_search.performClick();
        assertEquals(SearchStoryActivity.class.getName(), TestSupport.next(a[0]));

        // Three rows. Row 1 must show 三只小猪 with 03:30, and the tap on it is expected to play a02.
        assertEquals(3, f.recyclerView.getAdapter().getItemCount());
        View row = f.recyclerView.findViewHolderForAdapterPosition(1).itemView;
        assertTrue(texts(row).contains("三只小猪|") && texts(row).contains("03:30|"));
        row.performClick();
        confirm("确定要播放三只小猪吗？");
        next(a[0], "a02");
        // The whole three-item list, not only the tapped song, ends up in
        // PlayDetailActivity.songList.
        assertEquals(3, PlayDetailActivity.songList.size());

        ViewPager2 pager = f.banner.getViewPager2();
        // Banner pages are items of the RecyclerView that is ViewPager2's child 0. Looking up the
        // current item's holder makes sure the title that is read and the view that is clicked
        // belong to the same page.
        View page = ((RecyclerView) pager.getChildAt(0)).findViewHolderForAdapterPosition(pager.getCurrentItem()).itemView;
        String name = ((TextView) page.findViewById(R.id.bannerTitle)).getText().toString();
        page.performClick();
        // Which page is current is not fixed, so the prompt is built from the title that was just
        // read.
        confirm("确定要播放" + name + "吗？");
        TestSupport.idle(50);
        // The song id comes from the player itself, so this checks that the intent matches it and
        // that fromType is 0. The next assertion ties the song to the banner title.
        next(a[0], StarrySky.with().getNowPlayingSongInfo().getSongId());
        assertEquals(name, StarrySky.with().getNowPlayingSongInfo().getSongName());
    }

    @Test
    public void tapAsksFirstAndKeepsToTheQuota() {
        MainActivity[] a = new MainActivity[1];
        HomeFragment f = start(HomeFragment.class, a);
        View row = f.recyclerView.findViewHolderForAdapterPosition(0).itemView;
        row.performClick();
        // Declining with about_us must start nothing.
        ShadowDialog.getLatestDialog().findViewById(R.id.about_us).performClick();
        assertNull(shadowOf(a[0]).getNextStartedActivity());

        // Stores today's date in yyyy-MM-dd with the China locale as AUDIO_OLD_TIME and AUDIO_NUM
        // as 0. With these values and no login, a confirmed tap must show a CommonDialog that
        // mentions 激励视频 and must not start the player.
        BaseSplashActivity.isApplyQuanXian = true;
        SPUtil.put(SPContanstans.AUDIO_OLD_TIME, new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date()));
        SPUtil.put(SPContanstans.AUDIO_NUM, 0);
        row.performClick();
        confirm("确定要播放小兔子乖乖吗？");
        assertTrue(ShadowDialog.getLatestDialog() instanceof CommonDialog);
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("激励视频"));
        assertNull(shadowOf(a[0]).getNextStartedActivity());

        // login("u1", 30) is the state that MineFragmentTest shows as VIP with a due date 30 days
        // ahead. With it the same tap plays a01.
        TestSupport.login("u1", 30);
        row.performClick();
        confirm("确定要播放小兔子乖乖吗？");
        next(a[0], "a01");
    }
}
