/*
 * Covers the music side of the 睡前音乐 tab with a 2000dp-tall screen qualifier. The tab test reads
 * the menu and recommended groups, then checks that a menu entry opens MusicGroupActivity with its
 * "from" index and that a group opens MusicListActivity with the static dataBean set. openList
 * starts MusicGroupActivity with from 0 and opens a group's track list. The last two tests read
 * that list and walk a track tap through the free, login and VIP gates, checking
 * PlayDetailActivity's intent and the StarrySky player.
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

import android.content.Intent;
import android.view.View;

import com.elviza.story.R;
import com.elviza.story.TestSupport;
import com.elviza.story.activity.MainActivity;
import com.elviza.story.activity.MusicGroupActivity;
import com.elviza.story.activity.MusicListActivity;
import com.elviza.story.activity.OpenVipActivity;
import com.elviza.story.activity.PlayDetailActivity;
import com.elviza.story.activity.video.VideoMainActivity;
import com.lzx.starrysky.StarrySky;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Tab 睡前音乐, music side: menu and groups, MusicGroupActivity, MusicListActivity, playing a track (first 3 free). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ShuiQianTest {

    @Test
    public void musicPageShowsMenuAndRecommendedGroups() {
        VideoMainActivity home = start(VideoMainActivity.class, null);
        View tab = TestSupport.tab(home, "睡前音乐", ShuiQianFragment.class).getView();
        String screen = texts(tab);
        assertTrue(screen, screen.contains("经典|白噪音|轻音乐|儿歌|童谣|哄睡|胎教|冥想|"));
        assertTrue(screen, screen.contains("推荐1|推荐1合集|4个音频|推荐2|推荐2合集|4个音频|"));
        click(tab, "白噪音");
        Intent i = started(home, MusicGroupActivity.class);
        // 白噪音 is the second menu entry after 经典, so it passes from 1.
        assertEquals(1, i.getIntExtra("from", -1));
        click(tab, "推荐2");
        assertEquals(MusicListActivity.class.getName(), next(home));
        assertEquals("推荐2", MusicListActivity.dataBean.getName());
    }

    @Test
    public void musicGroupScreenListsCategoryGroups() {
        // from 7 picks the eighth menu entry, 冥想.
        MusicGroupActivity a = start(MusicGroupActivity.class, new Intent().putExtra("from", 7));
        assertTrue(texts(a.getWindow().getDecorView()).contains("冥想|"));
        a = start(MusicGroupActivity.class, new Intent().putExtra("from", 1));
        View root = a.getWindow().getDecorView();
        String screen = texts(root);
        assertTrue(screen, screen.contains("白噪音|") && screen.contains("白噪音1|白噪音1合集|4个音频|白噪音2|"));
        click(root, "白噪音2");
        assertEquals(MusicListActivity.class.getName(), next(a));
        // The opened group 白噪音2 must carry id 104.
        assertEquals(104, MusicListActivity.dataBean.getId());
        a.findViewById(R.id.back_btn).performClick();
        assertTrue(a.isFinishing());
    }

    private static MusicListActivity openList(String group) {
        // from 0 lists the recommended groups 推荐1 and 推荐2.
        MusicGroupActivity g = start(MusicGroupActivity.class, new Intent().putExtra("from", 0));
        click(g.getWindow().getDecorView(), group);
        return start(MusicListActivity.class, shadowOf(g).getNextStartedActivity());
    }

    @Test
    public void musicListShowsGroupTracksWithBadgeFromFourth() {
        MusicListActivity a = openList("推荐2");
        View root = a.getWindow().getDecorView();
        String screen = texts(root);
        assertTrue(screen, screen.contains("推荐2|推荐2合集|更新4个音频|"));
        // The VIP badge appears only before the fourth track.
        assertTrue(screen, screen.contains("推荐2第1首|03:00|推荐2第2首|03:00|推荐2第3首|03:00|VIP|推荐2第4首|03:00|"));
    }

    @Test
    public void playTrackFirstThreeFreeThenLoginAndVip() {
        MusicListActivity a = openList("推荐1");
        View root = a.getWindow().getDecorView();
        click(root, "推荐1第2首");
        // Nothing starts until the prompt is accepted.
        assertNull(next(a));
        shown("确定要播放推荐1第2首吗？").findViewById(R.id.close_button).performClick();
        Intent i = started(a, PlayDetailActivity.class);
        // The second track of 推荐1 has id 1012, and the whole four-track group goes to the player.
        assertEquals("1012", i.getStringExtra("songId"));
        assertEquals(1, MainActivity.fromType);
        assertEquals(4, PlayDetailActivity.songList.size());
        assertEquals("推荐1第2首", StarrySky.with().getNowPlayingSongInfo().getSongName());

        click(root, "推荐1第4首");
        // about_us turns down the login prompt, so nothing is started.
        shown("请先登录").findViewById(R.id.about_us).performClick();
        assertNull(next(a));
        TestSupport.login("u1", 0);
        click(root, "推荐1第4首");
        shown("您需要开通VIP才能播放").findViewById(R.id.close_button).performClick();
        assertEquals(OpenVipActivity.class.getName(), next(a));
        // Refused taps leave the song that is already playing unchanged.
        assertEquals("推荐1第2首", StarrySky.with().getNowPlayingSongInfo().getSongName());

        TestSupport.login("u1", 30);
        click(root, "推荐1第4首");
        // A VIP tap goes straight to the player with id 1014 at index 3, with no prompt.
        assertEquals("1014", shadowOf(a).getNextStartedActivity().getStringExtra("songId"));
        assertEquals(3, StarrySky.with().getNowPlayingIndex());
    }
}
