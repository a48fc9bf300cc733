/*
 * Covers the 宝宝听 tab: the 经典故事 list read from downloaded data or from the bundled copy, the four
 * category shortcuts into NewStoryListActivity, the 幼儿故事 list, and playing under the daily audio
 * quota. page builds the home once, waits for the 正在加载 dialog to go, and picks the
 * BaoBaoTingFragment child page by class. Setting home to null forces a fresh build. tapAndConfirm
 * and assertPlayer check the player intent against the StarrySky playing index and the static
 * PlayDetailActivity.songList. The @After hook restores the bundled data, so a file swapped in by
 * one test does not reach the next.
 */
package com.elviza.story.fragment.video;

import static com.elviza.story.TestSupport.row;
import static com.elviza.story.TestSupport.shown;
import static com.elviza.story.TestSupport.started;
import static com.elviza.story.TestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.elviza.story.R;
import com.elviza.story.TestSupport;
import com.elviza.story.activity.MainActivity;
import com.elviza.story.activity.NewStoryListActivity;
import com.elviza.story.activity.PlayDetailActivity;
import com.elviza.story.activity.video.VideoMainActivity;
import com.elviza.story.util.AudioDataUtil;
import com.galtefen.basemoudle.base.SPContanstans;
import com.galtefen.basemoudle.util.DownloadUtil;
import com.galtefen.basemoudle.util.SPUtil;
import com.lzx.starrysky.StarrySky;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Tab 宝宝听: 经典故事 list (data.json), category shortcuts, NewStoryListActivity, 幼儿故事 list, playing under the quota. */
@RunWith(RobolectricTestRunner.class)
public class BaoBaoTingTest {

    private VideoMainActivity home;

    @After
    public void bundledData() {
        AudioDataUtil.dealFile(null);
    }

    private static void click(View v) {
        // Each click is followed by 40 ms of idle time so posted work and dialogs can settle.
        v.performClick();
        TestSupport.idle(40);
    }

    /** Home as the app opens it (宝宝听 first), waiting for the 经典故事 list to load. */
    private View page(Class<? extends Fragment> cls) {
        // The home is built once; later calls reuse it and only look up the page.
        if (home == null) {
            home = Robolectric.buildActivity(VideoMainActivity.class).setup().get();
            // Waits at most 100 polls of 50 ms for the loading dialog to disappear.
            for (int i = 0; i < 100 && shown("正在加载") != null; i++) {
                TestSupport.idle(50);
            }
            assertNull(shown("正在加载"));
        }
        // get() throws when no child page of that class has been added yet.
        return TestSupport.fragment(home, BaoBaoTingFragment.class).getChildFragmentManager().getFragments()
                .stream().filter(cls::isInstance).findFirst().get().getView();
    }

    /** Taps the row, confirms "确定要播放X吗？" and answers the started screen (null if none). */
    private static Intent tapAndConfirm(Activity a, View root, String title) {
        click(row(root, title));
        click(shown("确定要播放" + title + "吗？").findViewById(R.id.close_button));
        return shadowOf(a).getNextStartedActivity();
    }

    private static void assertPlayer(Intent i, String songId, int index) {
        assertEquals(PlayDetailActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(songId, i.getStringExtra("songId"));
        // The player's current index must match the row's position, and the song at that index in
        // PlayDetailActivity.songList must be the one named in the intent.
        assertEquals(index, StarrySky.with().getNowPlayingIndex());
        assertEquals(songId, PlayDetailActivity.songList.get(index).getSongId());
        assertEquals(0, MainActivity.fromType);
    }

    @Test
    public void jingDianListShowsDownloadedDataElseBundled() throws Exception {
        String list = texts(page(BaoBaoTingJingDianFragment.class));
        // The bundled list holds only these 十二生肖 stories; stories from other categories must be
        // absent.
        assertTrue(list, list.contains("老鼠的故事|十二生肖|04:30|") && list.contains("牛的故事|十二生肖|05:30|"));
        assertTrue(!list.contains("龟兔赛跑") && !list.contains("小兔子乖乖"));

        TestSupport.withDownloadedData("[{\"objectId\":\"d1\",\"songName\":\"下载的生肖\",\"artist\":\"十二生肖\",\"duration\":\"01:00\"}]", () -> {
            // Clearing home makes page build a new home, which loads the downloaded list.
            home = null;
            String downloaded = texts(page(BaoBaoTingJingDianFragment.class));
            // The downloaded data replaces the bundled list instead of adding to it.
            assertTrue(downloaded, downloaded.contains("下载的生肖|十二生肖|") && !downloaded.contains("老鼠的故事"));
        });
    }

    @Test
    public void pagesGoAwayWithTheirTab() {
        home = Robolectric.buildActivity(VideoMainActivity.class).setup().get();
        // findFragment finds the page that owns ll_shuiqian, the 经典故事 page, before its parent tab
        // is removed.
        Fragment jingDian = FragmentManager.findFragment(home.findViewById(R.id.ll_shuiqian));
        home.getSupportFragmentManager().beginTransaction().remove(TestSupport.fragment(home, BaoBaoTingFragment.class)).commitNow();
        // Removing the parent tab must take its child pages with it.
        assertFalse(jingDian.isAdded());
    }

    /** Shows the 经典故事 page alone and takes it away while DownloadUtil.get() waits; answers its rows after the download ends. */
    private static int rowsAfterLeaving() {
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BaoBaoTingJingDianFragment f = new BaoBaoTingJingDianFragment();
        synchronized (DownloadUtil.class) {
            a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
            a.getSupportFragmentManager().beginTransaction().remove(f).commitNow();
        }
        // Polls until rows appear, at most 100 times for 50 ms each, and returns 0 if none came.
        for (int i = 0; i < 100 && f.rc_view.getAdapter().getItemCount() == 0; i++) {
            TestSupport.idle(50);
        }
        return f.rc_view.getAdapter().getItemCount();
    }

    @Test
    public void downloadEndingAfterThePageIsGoneCrashesNothing() throws Exception {
        // The bundled data gives two rows; a download with one entry gives one row.
        assertEquals(2, rowsAfterLeaving());
        TestSupport.withDownloadedData("[{\"objectId\":\"d1\",\"songName\":\"下载的生肖\",\"artist\":\"十二生肖\"}]",
                () -> assertEquals(1, rowsAfterLeaving()));
    }

    @Test
    public void playFromJingDianOpensPlayerUnderQuota() {
        View list = page(BaoBaoTingJingDianFragment.class);
        assertPlayer(tapAndConfirm(home, list, "牛的故事"), "a13", 1);

        // Stores today's date as yyyy-MM-dd together with a count of 0, so the zero count applies
        // to today.
        SPUtil.put(SPContanstans.AUDIO_OLD_TIME, new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date()));
        SPUtil.put(SPContanstans.AUDIO_NUM, 0);
        assertNull(tapAndConfirm(home, list, "老鼠的故事"));
        // The refusal offers a reward video for five more stories.
        assertNotNull(shown("观看完一次激励视频之后，可以额外观看5个故事"));

        // A VIP login lifts the quota, and 老鼠的故事 plays at index 0.
        TestSupport.login("vip", 30);
        assertPlayer(tapAndConfirm(home, list, "老鼠的故事"), "a12", 0);
    }

    @Test
    public void categoryShortcutsOpenNewStoryListUnlessEmpty() throws Exception {
        View page = page(BaoBaoTingJingDianFragment.class);
        // The shortcut order matches the type extra: ll_shuiqian 0, ll_jingdian 1, ll_gelin 2,
        // ll_dongwu 3.
        int[] ids = {R.id.ll_shuiqian, R.id.ll_jingdian, R.id.ll_gelin, R.id.ll_dongwu};
        for (int type = 0; type < 4; type++) {
            click(page.findViewById(ids[type]));
            Intent i = started(home, NewStoryListActivity.class);
            assertEquals(type, i.getIntExtra("type", -1));
        }

        // A data file with one story in the 睡前故事 category leaves the ll_dongwu category empty.
        File only = File.createTempFile("data", ".json");
        try (FileOutputStream out = new FileOutputStream(only)) {
            out.write("[{\"objectId\":\"s1\",\"songName\":\"小熊\",\"artist\":\"睡前故事\"}]".getBytes("UTF-8"));
        }
        AudioDataUtil.dealFile(only);
        click(page.findViewById(R.id.ll_dongwu));
        // An empty category starts no screen.
        assertNull(shadowOf(home).getNextStartedActivity());
        click(page.findViewById(R.id.ll_shuiqian));
        assertEquals(0, shadowOf(home).getNextStartedActivity().getIntExtra("type", -1));
    }

    @Test
    public void newStoryListShowsCategoryAndPlays() {
        AudioDataUtil.dealFile(null);
        // Type 2 gives the 格林故事 category, read from the bundled data loaded just above.
        NewStoryListActivity a = Robolectric.buildActivity(NewStoryListActivity.class,
                new Intent().putExtra("type", 2)).setup().get();
        // Gives the list 100 ms to load before reading it.
        TestSupport.idle(100);
        View root = a.getWindow().getDecorView();
        String screen = texts(root);
        assertTrue(screen, screen.contains("格林故事|") && screen.contains("小红帽|") && screen.contains("白雪公主|"));
        assertTrue(!screen.contains("龟兔赛跑"));
        assertPlayer(tapAndConfirm(a, root, "白雪公主"), "a09", 1);
    }

    @Test
    public void youErListFromStoryJsonPlays() {
        // The 幼儿故事 tab row is searched from the root view because it sits outside the 经典故事 page.
        click(row(page(BaoBaoTingJingDianFragment.class).getRootView(), "幼儿故事"));
        View list = page(BaoBaoTingYouErFragment.class);
        String screen = texts(list);
        assertTrue(screen, screen.contains("小蝌蚪找妈妈|幼儿故事|1.2M|") && screen.contains("拔萝卜|") && screen.contains("孔融让梨|"));
        // 拔萝卜 is the second row, so the player must be on index 1 with song y2.
        assertPlayer(tapAndConfirm(home, list, "拔萝卜"), "y2", 1);
    }
}
