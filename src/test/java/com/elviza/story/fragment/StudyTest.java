/*
 * Drives the 学习模块 side of the 睡前音乐 tab with Robolectric: it opens screens, taps rows by their text
 * through TestSupport helpers, and checks which activity each tap starts and which static fields
 * the target reads. Assertions match runs of labels separated by '|', as texts returns them, so
 * the order of labels on screen is part of every check. openList reaches a StudyListActivity
 * through StudyGroupActivity. played compares the started player intent with
 * PlayVideoActivity.nowPlayVideo. In the play test the order of calls matters, because the login
 * state set by TestSupport.login carries into every later tap.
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

import com.elviza.story.R;
import com.elviza.story.TestSupport;
import com.elviza.story.activity.OpenVipActivity;
import com.elviza.story.activity.StudyGroupActivity;
import com.elviza.story.activity.StudyListActivity;
import com.elviza.story.activity.video.PlayVideoActivity;
import com.elviza.story.activity.video.VideoMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Tab 睡前音乐, 学习模块 side: menu and groups, StudyGroupActivity, StudyListActivity, playing a video (声母 first 2 free). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class StudyTest {

    @Test
    public void learningPageShowsMenuAndGroups() {
        VideoMainActivity home = start(VideoMainActivity.class, null);
        View tab = TestSupport.tab(home, "睡前音乐", ShuiQianFragment.class).getView();
        click(tab, "学习模块");
        String screen = texts(tab);
        // The eight subject labels must appear side by side in this order, so reordering the menu
        // breaks the check.
        assertTrue(screen, screen.contains("识拼音|好习惯|学汉字|读百科|安全屋|赏诗词|三字经|讲礼仪|"));
        assertTrue(screen, screen.contains("声母|声母视频|3个视频|韵母|韵母视频|3个视频|"));
        click(tab, "好习惯");
        Intent i = started(home, StudyGroupActivity.class);
        // 好习惯 is the second menu entry, so its "from" extra is 1. The -1 default makes a missing
        // extra fail instead of reading as 0.
        assertEquals(1, i.getIntExtra("from", -1));
        click(tab, "韵母");
        assertEquals(StudyListActivity.class.getName(), next(home));
        // The test reads the chosen group from the static StudyListActivity.dataBean, not from the
        // intent; for 韵母 its id is 6.
        assertEquals(6, StudyListActivity.dataBean.id);
    }

    @Test
    public void studyGroupScreenListsSubjectGroups() {
        // from=1 opens the same subject that the 好习惯 tap in the previous test asks for.
        StudyGroupActivity a = start(StudyGroupActivity.class, new Intent().putExtra("from", 1));
        View root = a.getWindow().getDecorView();
        assertTrue(texts(root).contains("好习惯|早睡早起|早睡早起视频|3个视频|讲卫生|"));
        click(root, "讲卫生");
        assertEquals(StudyListActivity.class.getName(), next(a));
        assertEquals("讲卫生", StudyListActivity.dataBean.name);
        a.findViewById(R.id.back_btn).performClick();
        // back_btn finishes the group screen instead of starting another one.
        assertTrue(a.isFinishing());
    }

    /**
     * Goes from group screen to list screen the way a user does: from=0 gives the screen with 声母
     * and 韵母, the tap queues a StudyListActivity intent, and that intent is then really started.
     * Returns the parent of rc_view so the header and the rows both sit inside the view that texts
     * reads.
     */
    private static View openList(String group) {
        StudyGroupActivity g = start(StudyGroupActivity.class, new Intent().putExtra("from", 0));
        click(g.getWindow().getDecorView(), group);
        return (View) start(StudyListActivity.class, shadowOf(g).getNextStartedActivity()).findViewById(R.id.rc_view).getParent();
    }

    @Test
    public void studyListShowsVideosWithBadges() {
        View root = openList("声母");
        String screen = texts(root);
        assertTrue(screen, screen.contains("声母|声母视频|更新3个视频|"));
        // Only 声母第3课 is preceded by a VIP badge, so the first two 声母 lessons are the free ones
        // that the play test relies on; every 韵母 lesson carries the badge.
        assertTrue(screen, screen.contains("声母第1课|02:10|声母第2课|02:10|VIP|声母第3课|02:10|"));
        screen = texts(openList("韵母"));
        assertTrue(screen, screen.contains("VIP|韵母第1课|02:10|VIP|韵母第2课|02:10|VIP|韵母第3课|"));
    }

    /**
     * Takes the player intent started by the list's own activity and requires its videoUrl to
     * equal the shared PlayVideoActivity.nowPlayVideo.songUrl, so the intent and the now-playing
     * state agree.
     */
    private static Intent played(View root) {
        Intent i = started((Activity) root.getContext(), PlayVideoActivity.class);
        assertEquals(PlayVideoActivity.nowPlayVideo.songUrl, i.getStringExtra("videoUrl"));
        return i;
    }

    @Test
    public void playVideoOnlyFirstTwoShengMuFree() {
        // Two lists are kept open so the test can tap 声母 and 韵母 rows across login changes without
        // reopening screens.
        View sm = openList("声母");
        View ym = openList("韵母");
        click(sm, "声母第2课");
        // Even a free lesson asks for confirmation; close_button is the confirm action in this
        // dialog.
        shown("确定要播放声母第2课吗？").findViewById(R.id.close_button).performClick();
        Intent i = played(sm);
        assertEquals("file:///android_asset/video/v52.mp4", i.getStringExtra("videoUrl"));
        assertEquals("声母第2课", i.getStringExtra("title"));
        // After one play, songSaveList holds at least the three lessons of the list, not only the
        // tapped one.
        assertTrue(PlayVideoActivity.songSaveList.size() >= 3);

        click(sm, "声母第3课");
        // While logged out, a paid lesson asks for login first; about_us is pressed to leave that
        // prompt.
        shown("请先登录").findViewById(R.id.about_us).performClick();
        click(ym, "韵母第1课");
        shown("请先登录").findViewById(R.id.about_us).performClick();
        // Logged in with 0, the user is not VIP, so paid lessons now show the VIP prompt instead
        // of the login prompt.
        TestSupport.login("u2", 0);
        click(ym, "韵母第1课");
        shown("您需要开通VIP才能播放").findViewById(R.id.close_button).performClick();
        // close_button on the VIP prompt leads to OpenVipActivity, while about_us below starts
        // nothing.
        assertEquals(OpenVipActivity.class.getName(), next((Activity) ym.getContext()));
        click(sm, "声母第3课");
        shown("您需要开通VIP才能播放").findViewById(R.id.about_us).performClick();
        assertNull(next((Activity) sm.getContext()));

        // With 30 the same user can play paid lessons of both lists, and the free 声母第1课 still
        // plays.
        TestSupport.login("u2", 30);
        click(sm, "声母第3课");
        assertEquals("声母第3课", played(sm).getStringExtra("title"));
        click(ym, "韵母第2课");
        assertEquals("韵母第2课", played(ym).getStringExtra("title"));
        click(sm, "声母第1课");
        assertEquals("声母第1课", played(sm).getStringExtra("title"));
    }
}
