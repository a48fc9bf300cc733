/*
 * Covers the 更多故事 tab hosted in VideoMainActivity, using a 1000dp-tall screen qualifier. moreTab
 * starts the home screen and switches to the tab. child finds a child fragment of the tab by class
 * and, for a non-zero type, by its "type" argument, and returns that fragment's view. album taps a
 * featured album and starts the MoreStoryListActivity that the tap requested. assertPlayer checks
 * the PlayDetailActivity intent, StarrySky's index, the four-track song list and fromType 1
 * together. The album tests cover the intro, the badge on later tracks and the order of gates a
 * track tap passes.
 */
package com.elviza.story.fragment;

import static com.elviza.story.TestSupport.click;
import static com.elviza.story.TestSupport.next;
import static com.elviza.story.TestSupport.shown;
import static com.elviza.story.TestSupport.start;
import static com.elviza.story.TestSupport.started;
import static com.elviza.story.TestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.elviza.story.R;
import com.elviza.story.TestSupport;
import com.elviza.story.activity.MainActivity;
import com.elviza.story.activity.MoreStoryListActivity;
import com.elviza.story.activity.OpenVipActivity;
import com.elviza.story.activity.PlayDetailActivity;
import com.elviza.story.activity.video.VideoMainActivity;
import com.elviza.story.fragment.morefragment.JingXuanFragment;
import com.elviza.story.fragment.morefragment.OtherStoryFragment;
import com.galtefen.basemoudle.util.InitSDKUtil;
import com.lzx.starrysky.StarrySky;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** Tab 更多故事: featured banner and albums, the six category album lists, the album screen, playing the album or a track. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class MoreStoryTest {

    /**
     * Ordered like the category tabs. Tab k lists ALBUMS[k] and ALBUMS[(k+1)%6] but not
     * ALBUMS[(k+2)%6]. An album's data file is a(index+1).json, so 寓言故事 at index 5 uses a6.json
     * and tracks a6-1 to a6-4.
     */
    private static final String[] ALBUMS = {"西游记", "安徒生童话", "成语故事", "中华民间故事", "童话精选", "寓言故事"};
    /**
     * Set by moreTab. next(home) and shadowOf(home) read the intents that its taps start.
     */
    private VideoMainActivity home;

    /** Home, then a tap on the 更多故事 tab; answers that tab's fragment. */
    private Fragment moreTab() {
        home = start(VideoMainActivity.class, null);
        return TestSupport.tab(home, "更多故事", MoreStoryFragment.class);
    }

    private static View child(Fragment parent, Class<?> cls, int type) {
        for (Fragment f : parent.getChildFragmentManager().getFragments()) {
            // Type 0 matches any instance of cls. For a non-zero type, a matching fragment must
            // carry arguments. Returns null when no fragment matches, and callers then fail on the
            // null view.
            if (cls.isInstance(f) && (type == 0 || f.getArguments().getInt("type") == type)) {
                return f.getView();
            }
        }
        return null;
    }

    /** The album screen as a tap on the featured row opens it. */
    private MoreStoryListActivity album(String name) {
        click(child(moreTab(), JingXuanFragment.class, 0).findViewById(R.id.rc_view), name);
        // Starts the album screen from the intent that the tap left on home.
        return start(MoreStoryListActivity.class, shadowOf(home).getNextStartedActivity());
    }

    /**
     * Checks a played track: the intent's songId, StarrySky's now-playing index, the four-song
     * list and fromType 1 for this screen.
     */
    private static void assertPlayer(Activity a, String songId, int index) {
        Intent i = started(a, PlayDetailActivity.class);
        assertEquals(songId, i.getStringExtra("songId"));
        assertEquals(index, StarrySky.with().getNowPlayingIndex());
        assertEquals(4, PlayDetailActivity.songList.size());
        assertEquals(1, MainActivity.fromType);
    }

    @Test
    public void featuredShowsBannerAndAlbumsAndOpensThem() {
        View page = child(moreTab(), JingXuanFragment.class, 0);
        View banner = page.findViewById(R.id.banner);
        String b = texts(banner), list = texts(page.findViewById(R.id.rc_view));
        assertTrue(b, b.contains("西游记|") && b.contains("西游记精选|") && b.contains("包含4个故事|"));
        // The banner album 西游记 must not be repeated in the featured list below it.
        assertTrue(list, list.contains("中华民间故事|中华民间故事精选|4个故事|") && list.contains("童话精选|")
                && list.contains("寓言故事|") && !list.contains("西游记"));
        click(banner, "西游记");
        assertEquals(MoreStoryListActivity.class.getName(), next(home));
        // 西游记 is ALBUMS[0], so it uses a1.json; 童话精选 is ALBUMS[4], so it uses a5.json.
        assertEquals("a1.json", MoreStoryListActivity.stroyHomeBean.getFrom());
        click(page.findViewById(R.id.rc_view), "童话精选");
        assertEquals(MoreStoryListActivity.class.getName(), next(home));
        assertEquals("a5.json", MoreStoryListActivity.stroyHomeBean.getFrom());
    }

    @Test
    public void categoryTabsShowTheirAlbumFiles() {
        Fragment more = moreTab();
        String[] tabs = {"文学名著", "民间传说", "智慧启蒙", "童话经典", "节日习俗", "奇幻冒险"};
        // The type argument for each tab skips 2. For example, k=0 is tab 文学名著 with type 1, which
        // lists 西游记 and 安徒生童话 but not 成语故事.
        int[] types = {1, 3, 4, 5, 6, 7};
        for (int k = 0; k < 6; k++) {
            click(more.getView().findViewById(R.id.tab_layout), tabs[k]);
            String list = texts(child(more, OtherStoryFragment.class, types[k]));
            assertTrue(tabs[k] + list, list.contains(ALBUMS[k] + "|") && list.contains("|包含4个故事|") && list.contains(ALBUMS[(k + 1) % 6] + "|")
                    && !list.contains(ALBUMS[(k + 2) % 6]));
        }
        // The type 7 list, at k=5, includes 西游记 because (5+1)%6 is 0, and tapping it opens
        // a1.json.
        click(child(more, OtherStoryFragment.class, 7), "西游记");
        assertEquals(MoreStoryListActivity.class.getName(), next(home));
        assertEquals("a1.json", MoreStoryListActivity.stroyHomeBean.getFrom());
    }

    @Test
    public void albumScreenShowsIntroAndTracks() {
        MoreStoryListActivity a = album("寓言故事");
        String screen = texts(a.getWindow().getDecorView());
        assertTrue(screen, screen.contains("寓言故事|寓言故事精选|寓言故事，适合宝宝听。|"));
        assertTrue(screen, screen.contains("狼来了|寓言故事|04:00|乌鸦喝水|") && screen.contains("蚂蚁和蝉|"));
        RecyclerView rc = a.findViewById(R.id.rc_view);
        for (int i = 0; i < 4; i++) {
            // Only the fourth row, at index 3, shows the jiaobiao badge.
            assertEquals(i >= 3, rc.getChildAt(i).findViewById(R.id.jiaobiao).getVisibility() == View.VISIBLE);
        }
    }

    @Test
    public void playAlbumConfirmsThenOpensFirstTrack() {
        // An album screen left before (Back destroys it) must neither crash nor show its bar when playing starts.
        Throwable[] crash = new Throwable[1];
        // Collects errors that reach RxJava's global error hook, so a crash from the destroyed
        // screen shows up as crash[0] instead of being thrown. The handler is reset before the
        // assertions.
        RxJavaPlugins.setErrorHandler(e -> crash[0] = e);
        click(child(moreTab(), JingXuanFragment.class, 0).findViewById(R.id.rc_view), "童话精选");
        // The album screen is created and then destroyed, and kept as left to check its bar later.
        MoreStoryListActivity left = Robolectric.buildActivity(MoreStoryListActivity.class, shadowOf(home).getNextStartedActivity()).setup().pause().stop().destroy().get();
        // a6-1 gets 600000 ms of media info so that the first track can be prepared when play
        // starts.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("file:///android_asset/audio/a6-1.mp3"), new ShadowMediaPlayer.MediaInfo(600000, 0));
        MoreStoryListActivity a = album("寓言故事");
        a.findViewById(R.id.ll_play).performClick();
        shown("确定要播放狼来了吗？").findViewById(R.id.close_button).performClick();
        TestSupport.idle(200);
        RxJavaPlugins.reset();
        assertNull(crash[0]);
        assertEquals(View.GONE, left.findViewById(R.id.fl_drag).getVisibility());
        assertPlayer(a, "a6-1", 0);
    }

    @Test
    public void trackFirstThreeFreeThenLoginThenVip() {
        InitSDKUtil.initSDK(RuntimeEnvironment.getApplication());
        MoreStoryListActivity a = album("寓言故事");
        View rc = a.findViewById(R.id.rc_view);
        // The third track, at index 2, is free once the prompt is accepted.
        click(rc, "农夫与蛇");
        shown("确定要播放农夫与蛇吗？").findViewById(R.id.close_button).performClick();
        assertPlayer(a, "a6-3", 2);

        // The fourth track without a login starts nothing and shows a login prompt. Accepting that
        // prompt only raises a toast here.
        click(rc, "蚂蚁和蝉");
        assertNull(next(a));
        shown("请先登录").findViewById(R.id.close_button).performClick();
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());

        // Logged in without VIP, the tap asks to open VIP, and accepting opens OpenVipActivity.
        TestSupport.login("u1", 0);
        click(rc, "蚂蚁和蝉");
        assertNull(next(a));
        shown("您需要开通VIP才能播放").findViewById(R.id.close_button).performClick();
        assertEquals(OpenVipActivity.class.getName(), next(a));

        // As a VIP, taps start the player at once. Even the free first track shows no play prompt.
        TestSupport.login("u1", 30);
        click(rc, "蚂蚁和蝉");
        assertPlayer(a, "a6-4", 3);
        click(rc, "狼来了");
        assertPlayer(a, "a6-1", 0);
        assertNull(shown("确定要播放狼来了吗？"));
    }
}
