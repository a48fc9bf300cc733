/*
 * Robolectric tests cover SearchStoryActivity and its results screen SearchResultActivity, against
 * song data loaded by AudioDataUtil.dealFile before each test. They drive the screens through
 * fields such as et_search, tv_btn_search, rc_history, mFlowLayout and clean_all, and read started
 * Intents from the Robolectric shadow. History is checked across new screen instances, so it must
 * persist past one activity. The results test sets the daily play quota in SPUtil to check the
 * play confirm flow.
 */
package com.elviza.story.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.elviza.story.R;
import com.elviza.story.TestSupport;
import com.elviza.story.bean.MySongInfo;
import com.elviza.story.dialog.CommonDialog;
import com.elviza.story.util.AudioDataUtil;
import com.galtefen.basemoudle.base.BaseSplashActivity;
import com.galtefen.basemoudle.base.SPContanstans;
import com.galtefen.basemoudle.util.SPUtil;
import com.lzx.starrysky.StarrySky;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/** Search screen (history, hot words, clear) and its results screen. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Before
    public void loadData() {
        // Loads the song data before each test; hot words and results both come from it.
        AudioDataUtil.dealFile(null);
    }

    private static SearchStoryActivity open() {
        SearchStoryActivity s = Robolectric.buildActivity(SearchStoryActivity.class).setup().get();
        // 50 ms lets the screen fill history and hot words before use.
        TestSupport.idle(50);
        return s;
    }

    /**
     * Returns null when the tap started nothing, which is how ignored blank input is detected.
     */
    private static Intent search(SearchStoryActivity s, String word) {
        s.et_search.setText(word);
        s.tv_btn_search.performClick();
        return shadowOf(s).getNextStartedActivity();
    }

    private static String historyRow(SearchStoryActivity s, int pos) {
        // Idles first so the history list is bound; an unbound row would make the holder null.
        TestSupport.idle(50);
        return ((TextView) s.rc_history.findViewHolderForAdapterPosition(pos).itemView.findViewById(R.id.tv_text)).getText().toString();
    }

    private static void dialogButton(String question, int button) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(question, ((TextView) d.findViewById(R.id.change_result_head)).getText().toString());
        d.findViewById(button).performClick();
    }

    @Test
    public void typedWordOpensResultsAndIsKeptInHistory() {
        SearchStoryActivity s = open();
        // Empty and whitespace-only input start nothing, while " 小 " is trimmed to "小".
        assertNull(search(s, ""));
        assertNull(search(s, "   "));
        Intent i = search(s, " 小 ");
        assertEquals(SearchResultActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("小", i.getStringExtra("search"));
        // Searching "小" a second time must not add a second history entry, as the count of 1 below
        // shows.
        search(s, "小");

        // A new screen instance reads the same single entry, and tapping it searches that word
        // again.
        s = open();
        assertEquals(1, s.rc_history.getAdapter().getItemCount());
        assertEquals("小", historyRow(s, 0));
        s.rc_history.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("小", shadowOf(s).getNextStartedActivity().getStringExtra("search"));
    }

    @Test
    public void tenHotWordsFromSongNamesRefreshAndSearch() {
        Set<String> names = new HashSet<>();
        for (MySongInfo song : AudioDataUtil.getAllData()) {
            names.add(song.songName);
        }
        SearchStoryActivity s = open();
        // Two rounds: each time the flow layout holds ten distinct tags, all real song names,
        // including after the refresh tap between rounds.
        for (int round = 0; round < 2; round++) {
            Set<String> words = new HashSet<>();
            for (int i = 0; i < s.mFlowLayout.getChildCount(); i++) {
                words.add(((TextView) s.mFlowLayout.getChildAt(i)).getText().toString());
            }
            assertEquals(10, s.mFlowLayout.getChildCount());
            assertEquals(10, words.size());
            assertTrue(names.containsAll(words));
            s.iv_refresh.performClick();
        }
        // Tapping a tag searches its text and puts it at the top of the history.
        TextView tag = (TextView) s.mFlowLayout.getChildAt(3);
        tag.performClick();
        assertEquals(tag.getText().toString(), shadowOf(s).getNextStartedActivity().getStringExtra("search"));
        assertEquals(tag.getText().toString(), historyRow(s, 0));
    }

    @Test
    public void clearHistoryAsksFirst() {
        SearchStoryActivity s = open();
        search(s, "小");
        search(s, "猪");
        s.clean_all.performClick();
        // about_us cancels here and history keeps its two entries; close_button confirms and
        // empties it, and a new screen also shows none.
        dialogButton("你确定要清空搜索历史吗？", R.id.about_us);
        assertEquals(2, s.rc_history.getAdapter().getItemCount());
        s.clean_all.performClick();
        dialogButton("你确定要清空搜索历史吗？", R.id.close_button);
        assertEquals(0, s.rc_history.getAdapter().getItemCount());
        assertEquals(0, open().rc_history.getAdapter().getItemCount());
    }

    @Test
    public void resultsListMatchesAndPlayUnderQuota() {
        Intent intent = new Intent().putExtra("search", "小");
        SearchResultActivity r = Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
        TestSupport.idle(50);
        assertEquals("小", ((TextView) r.findViewById(R.id.title)).getText().toString());
        // "小" matches seven songs; row 2 is 丑小鸭, and result rows hide the delete icon.
        assertEquals(7, r.rc_view.getAdapter().getItemCount());
        View row = r.rc_view.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("丑小鸭", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.iv_del).getVisibility());

        BaseSplashActivity.isApplyQuanXian = true;
        // With AUDIO_OLD_TIME set to today in the yyyy-MM-dd form and AUDIO_NUM 0, confirming play
        // must show a CommonDialog and start nothing.
        SPUtil.put(SPContanstans.AUDIO_OLD_TIME, new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date()));
        SPUtil.put(SPContanstans.AUDIO_NUM, 0);
        row.performClick();
        dialogButton("确定要播放吗？", R.id.close_button);
        assertTrue(ShadowDialog.getLatestDialog() instanceof CommonDialog);
        assertNull(shadowOf(r).getNextStartedActivity());

        // With one play left, confirming starts PlayDetailActivity on a03, and StarrySky gets all
        // seven results with a03 as the current song.
        SPUtil.put(SPContanstans.AUDIO_NUM, 1);
        row.performClick();
        dialogButton("确定要播放吗？", R.id.close_button);
        Intent play = TestSupport.started(r, PlayDetailActivity.class);
        assertEquals("a03", play.getStringExtra("songId"));
        assertEquals(7, StarrySky.with().getPlayList().size());
        assertEquals("a03", StarrySky.with().getNowPlayingSongInfo().getSongId());
    }
}
