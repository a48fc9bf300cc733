/*
 * Exercises HuiBenFragment and HuiBenWebActivity. openBook puts the fragment into a bare
 * FragmentActivity, records the screen text, taps a book, accepts the prompt and returns the
 * intent that was started. The page test gives that intent to HuiBenWebActivity after registering
 * fake durations for two asset mp3 files and collecting every MediaPlayer that gets created. It
 * then checks the loaded HTML, the play toggle, stepping forward and back between pages, the
 * dialog shown once the steps run out, and the cleanup on finish.
 */
package com.elviza.story.fragment;

import static com.elviza.story.TestSupport.click;
import static com.elviza.story.TestSupport.shown;
import static com.elviza.story.TestSupport.start;
import static com.elviza.story.TestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.elviza.story.R;
import com.elviza.story.TestSupport;
import com.elviza.story.activity.HuiBenWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

/** The picture-book screens no code opens: HuiBenFragment (list) and HuiBenWebActivity (page, audio, previous/next under the quota). */
@RunWith(RobolectricTestRunner.class)
public class HuiBenTest {

    /** HuiBenFragment in a bare activity (no screen of the app hosts it); tap a book and confirm. */
    private static Intent openBook(String name, String[] screen) {
        // A plain FragmentActivity started with no intent serves only as a container for the
        // fragment.
        FragmentActivity host = start(FragmentActivity.class, null);
        // commitNow attaches the fragment at once, so its view exists for the idle and the lookups
        // that follow.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new HuiBenFragment()).commitNow();
        TestSupport.idle(100);
        View root = host.findViewById(android.R.id.content);
        // Text is captured before the tap, so the caller can check the list as it was first drawn.
        screen[0] = texts(root);
        click(root, name);
        shown("是否学习" + name + "？").findViewById(R.id.close_button).performClick();
        // The book page intent, or null if the accepted prompt started nothing.
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void bookListShowsBooksAndOpensPage() {
        String[] screen = new String[1];
        Intent i = openBook("猜猜我有多爱你", screen);
        assertTrue(screen[0], screen[0].contains("好饿的毛毛虫|毛毛虫长大|猜猜我有多爱你|爱的故事|"));
        assertEquals(HuiBenWebActivity.class.getName(), i.getComponent().getClassName());
        // The tapped book must go over as nowIndex 1 and be set as the static resultBean.
        assertEquals(1, i.getIntExtra("nowIndex", -1));
        assertEquals("猜猜我有多爱你", HuiBenWebActivity.resultBean.getBooks_name());
    }

    @Test
    public void bookPageShowsHtmlPlaysAudioAndStepsUnderQuota() {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Records every player shadow as it is created, so the last entry is the current player
        // and the one before it the previous player.
        ShadowMediaPlayer.setCreateListener((p, shadow) -> players.add(shadow));
        for (String h : new String[] {"h1", "h2"}) {
            // ShadowMediaPlayer needs media info for a data source before that source can be
            // prepared, so h1 and h2 each get 5000 ms.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("file:///android_asset/audio/" + h + ".mp3"), new ShadowMediaPlayer.MediaInfo(5000, 0));
        }
        // Setup runs with the intent that openBook returns for the first book.
        ActivityController<HuiBenWebActivity> c = Robolectric.buildActivity(HuiBenWebActivity.class, openBook("好饿的毛毛虫", new String[1])).setup();
        HuiBenWebActivity a = c.get();
        TestSupport.idle(100);
        WebView web = a.findViewById(R.id.webview);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("毛毛虫吃了很多东西"));
        ShadowMediaPlayer now = players.get(players.size() - 1);
        assertEquals(DataSource.toDataSource("file:///android_asset/audio/h1.mp3"), now.getDataSource());
        assertTrue(now.isReallyPlaying());

        // The first tap stops playback: the player reaches END and the play icon shows. The second
        // tap creates a new player, which is playing after the idle.
        a.findViewById(R.id.play_music).performClick();
        assertEquals(ShadowMediaPlayer.State.END, now.getState());
        assertEquals(View.VISIBLE, a.findViewById(R.id.play).getVisibility());
        a.findViewById(R.id.play_music).performClick();
        TestSupport.idle(40);
        assertTrue(players.get(players.size() - 1).isReallyPlaying());

        // Each step is written as button:expected-text. substring(8) drops the 8-character prefix
        // tv_next: or tv_last:, and the pages alternate between the 小兔子 and 毛毛虫吃 texts in both
        // directions.
        String[] steps = {"tv_next:小兔子", "tv_next:毛毛虫吃", "tv_last:小兔子", "tv_last:毛毛虫吃"};
        for (String step : steps) {
            View button = a.findViewById(step.startsWith("tv_next") ? R.id.tv_next : R.id.tv_last);
            button.performClick();
            shown(step.startsWith("tv_next") ? "是否学习下一篇？" : "是否学习上一篇？").findViewById(R.id.close_button).performClick();
            TestSupport.idle(40);
            assertTrue(step, shadowOf(web).getLastLoadDataWithBaseURL().data.contains(step.substring(8)));
        }
        // After the four steps, the player before the last one held h2.
        assertEquals(DataSource.toDataSource("file:///android_asset/audio/h2.mp3"), players.get(players.size() - 2).getDataSource());
        // A fifth confirmed step is refused. It shows 温馨提示 offering 5 more books, and the page
        // stays on the 毛毛虫吃 text.
        a.findViewById(R.id.tv_next).performClick();
        shown("是否学习下一篇？").findViewById(R.id.close_button).performClick();
        assertTrue(texts(shown("温馨提示").getWindow().getDecorView()).contains("可以额外观看5本绘本"));
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("毛毛虫吃"));

        // After finish and pause, the newest player must be in END and the static resultBean must
        // be cleared to null.
        a.finish();
        c.pause();
        assertEquals(ShadowMediaPlayer.State.END, players.get(players.size() - 1).getState());
        assertNull(HuiBenWebActivity.resultBean);
    }
}
