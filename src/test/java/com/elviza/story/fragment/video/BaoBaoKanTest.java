/*
 * Exercises the 宝宝看 tab: five video lists filled in the background, the confirm-and-play flow with
 * its daily limit, and the PlayVideoActivity player. Lists fill asynchronously, so waitFor keeps
 * idling the looper until a run of labels appears the expected number of times. count measures
 * occurrences, which catches missing rows and duplicated rows alike. kanTab opens the home, sets
 * the shared home field that play uses, and waits for the first list. The lifecycle test holds the
 * DownloadUtil class lock so the pages are removed before their data can arrive.
 */
package com.elviza.story.fragment.video;

import static com.elviza.story.TestSupport.click;
import static com.elviza.story.TestSupport.shown;
import static com.elviza.story.TestSupport.start;
import static com.elviza.story.TestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.elviza.story.R;
import com.elviza.story.TestSupport;
import com.elviza.story.activity.video.PlayVideoActivity;
import com.elviza.story.activity.video.VideoMainActivity;
import com.elviza.story.fragment.video.baobaokanchild.OtherFramgment;
import com.elviza.story.fragment.video.baobaokanchild.TongHuaFramgment;
import com.galtefen.basemoudle.util.DownloadUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

/** Tab 宝宝看: the five video lists (download failed here, so the bundled copies), playing a video, the video player screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class BaoBaoKanTest {

    private VideoMainActivity home;

    /**
     * Counts non-overlapping occurrences from the length lost when every copy is removed. For
     * example, a 3-character text in a string that gets 9 characters shorter gives 3.
     */
    private static int count(View root, String text) {
        String s = texts(root);
        return (s.length() - s.replace(text, "").length()) / text.length();
    }

    private static void waitFor(View root, String text, int times) {
        // Polls at most 200 times with 50 ms of idle each and stops early once enough copies
        // appear. The assert afterwards also fails when the text appears more often than expected,
        // and it prints the screen text.
        for (int i = 0; i < 200 && count(root, text) < times; i++) {
            TestSupport.idle(50);
        }
        assertEquals(texts(root), times, count(root, text));
    }

    private View kanTab() {
        home = start(VideoMainActivity.class, null);
        View tab = TestSupport.tab(home, "宝宝看", BaoBaoKanFragment.class).getView();
        // The 童话故事 list is shown first, so its three titles mark the tab as loaded.
        waitFor(tab, "白雪公主|视频|睡美人|视频|灰姑娘|视频|", 1);
        return tab;
    }

    @Test
    public void videoListsShowTheirFiles() {
        View tab = kanTab();
        // 守株待兔 belongs to 成语故事, so it must stay absent until that list is chosen.
        assertEquals(0, count(tab, "守株待兔"));
        click(tab, "经典故事");
        waitFor(tab, "龟兔赛跑|视频|三只小猪|视频|", 1);
        click(tab, "经典儿歌");
        waitFor(tab, "两只老虎|视频|小星星|视频|数鸭子|视频|", 1);
        click(tab, "安全教育");
        waitFor(tab, "过马路|视频|不玩火|视频|", 1);
        assertEquals(0, count(tab, "守株待兔"));
        click(tab, "成语故事");
        waitFor(tab, "守株待兔|视频|画蛇添足|视频|", 1);
        click(tab, "童话故事");
        // Going back to 童话故事 must not append its list a second time: after a full second of idle
        // time, 白雪公主 still appears once.
        TestSupport.idle(1000);
        assertEquals(1, count(tab, "白雪公主"));
    }

    @Test
    public void listsLoadedAfterTheirPageIsGoneCrashNothing() {
        // Hosts the two list pages in a bare FragmentActivity, so no tab logic takes part.
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment other = OtherFramgment.newInstance(1), tongHua = new TongHuaFramgment();
        RecyclerView otherList, tongHuaList;
        synchronized (DownloadUtil.class) { // DownloadUtil.get() waits until the pages are gone
            a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, other).add(android.R.id.content, tongHua).commitNow();
            otherList = other.getView().findViewById(R.id.rc_view);
            tongHuaList = tongHua.getView().findViewById(R.id.rc_view_tonghua);
            a.getSupportFragmentManager().beginTransaction().remove(other).remove(tongHua).commitNow();
        }
        // Waits until both adapters together report 6 items, polling at most 100 times for 50 ms
        // each.
        for (int i = 0; i < 100 && otherList.getAdapter().getItemCount() + tongHuaList.getAdapter().getItemCount() < 6; i++) {
            TestSupport.idle(50);
        }
        // Each list still receives its three rows after its page was removed, and reaching this
        // line means nothing crashed.
        assertEquals(3, otherList.getAdapter().getItemCount());
        assertEquals(3, tongHuaList.getAdapter().getItemCount());
    }

    /**
     * Taps a title, confirms it, idles 40 ms and returns the next intent started from home. It
     * returns null when the tap was refused and nothing started.
     */
    private static Intent play(Activity home, View tab, String title) {
        click(tab, title);
        shown("确定要播放" + title + "吗？").findViewById(R.id.close_button).performClick();
        TestSupport.idle(40);
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void playVideoAfterConfirmWithinDailyQuota() {
        View tab = kanTab();
        Intent i = play(home, tab, "睡美人");
        assertEquals(PlayVideoActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("file:///android_asset/video/th2.mp4", i.getStringExtra("videoUrl"));
        assertEquals("睡美人", i.getStringExtra("title"));
        assertEquals("", i.getStringExtra("imgUrl"));
        assertEquals("睡美人", PlayVideoActivity.nowPlayVideo.songName);
        // These four plays of 白雪公主 follow 睡美人 and make five plays in all; the sixth, 灰姑娘, is
        // refused.
        for (int n = 0; n < 4; n++) {
            assertEquals("白雪公主", play(home, tab, "白雪公主").getStringExtra("title"));
        }
        assertNull(play(home, tab, "灰姑娘"));
        // The refusal opens an offer to watch a reward video for five more videos.
        assertTrue(texts(shown("观看完一次激励视频之后").getWindow().getDecorView()).contains("可以额外观看5个视频"));
        // A user logged in with 30 plays past the limit.
        TestSupport.login("u3", 30);
        assertEquals("灰姑娘", play(home, tab, "灰姑娘").getStringExtra("title"));
    }

    @Test
    public void videoPlayerPlaysShowsTitleAndTogglesFavourite() {
        View tab = kanTab();
        Intent intent = play(home, tab, "灰姑娘");
        PlayVideoActivity a = start(PlayVideoActivity.class, intent);
        // The player layout is reached by position: child 0 is the VideoView, child 1 is hidden
        // once playback is prepared, and child 2 is the bar with the back text and the favourite
        // star.
        ViewGroup root = (ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
        VideoView video = (VideoView) root.getChildAt(0);
        ShadowVideoView sv = shadowOf(video);
        assertEquals("file:///android_asset/video/th3.mp4", sv.getVideoURIString());
        // Robolectric does not prepare media by itself, so the test fires onPrepared to move the
        // player into START.
        sv.getOnPreparedListener().onPrepared(null);
        assertEquals(ShadowVideoView.START, sv.getCurrentVideoState());
        assertEquals(View.GONE, root.getChildAt(1).getVisibility());
        assertTrue(texts(root).contains("灰姑娘"));
        sv.getOnErrorListener().onError(null, 1, 0);
        assertEquals("播放失败", ShadowToast.getTextOfLatestToast());

        ViewGroup bar = (ViewGroup) root.getChildAt(2);
        ImageView star = (ImageView) bar.getChildAt(1);
        // The drawable resource id shows the favourite state: the light normal star means not
        // favourited, the checked star means favourited.
        assertEquals(R.drawable.notify_btn_light_favorite_normal, shadowOf(star.getDrawable()).getCreatedFromResId());
        star.performClick();
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        // A second player for the same intent must show the saved favourite, so the state outlives
        // the first activity.
        PlayVideoActivity again = start(PlayVideoActivity.class, intent);
        star = (ImageView) ((ViewGroup) ((ViewGroup) ((ViewGroup) again.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(2)).getChildAt(1);
        assertEquals(R.drawable.notify_btn_favorite_checked, shadowOf(star.getDrawable()).getCreatedFromResId());
        star.performClick();
        assertEquals("已取消", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.notify_btn_light_favorite_normal, shadowOf(star.getDrawable()).getCreatedFromResId());
        ((TextView) bar.getChildAt(0)).performClick();
        assertTrue(a.isFinishing());
    }
}
