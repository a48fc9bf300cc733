/*
 * Checks the audio play quota on an album screen. Each play goes through ll_play and the confirm
 * dialog, and the remaining count is stored by SPUtil under AUDIO_NUM. playAlbum returns the
 * started intent, or null when the play is refused. The steps depend on their order: the count is
 * drained, the offer dialog is accepted, and then the refusal is passed first with
 * BaseSplashActivity.isApplyQuanXian set to false and then with a VIP login.
 */
package com.elviza.story.util;

import static com.elviza.story.TestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.elviza.story.R;
import com.elviza.story.TestSupport;
import com.elviza.story.activity.MoreStoryListActivity;
import com.elviza.story.activity.PlayDetailActivity;
import com.elviza.story.bean.StroyMoreBean;
import com.galtefen.basemoudle.base.BaseSplashActivity;
import com.galtefen.basemoudle.util.SPUtil;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PlayNumUtilTest {

    /** Plays the album as a user does (ll_play, then 确定); returns the player intent, or null when the quota refused. */
    private static Intent playAlbum(Activity album) {
        album.findViewById(R.id.ll_play).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.close_button).performClick();
        // Runs the main looper so anything the confirm posted has run before the started intent is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(album).getNextStartedActivity();
    }

    @Test
    public void audioQuotaBeforeAListPlays() {
        BaseSplashActivity.isApplyQuanXian = true;
        MoreStoryListActivity.stroyHomeBean = new Gson().fromJson("{\"albumName\":\"西游记\",\"from\":\"a1.json\"}", StroyMoreBean.class);
        Activity album = Robolectric.buildActivity(MoreStoryListActivity.class).setup().get();
        assertEquals(PlayDetailActivity.class.getName(), playAlbum(album).getComponent().getClassName());
        // The first play writes AUDIO_NUM as 5.
        assertEquals(5, (int) SPUtil.get("AUDIO_NUM", 0));

        // With AUDIO_NUM at 0 the next play is refused and the reward offer appears.
        SPUtil.put("AUDIO_NUM", 0);
        assertNull(playAlbum(album));
        View offer = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(row(offer, "观看完一次激励视频之后，可以额外观看5个故事"));
        // Accepting the offer starts no player and grants no plays here; AUDIO_NUM stays 0.
        row(offer, "确定").performClick();
        TestSupport.idle(200);
        assertNull(shadowOf(album).getNextStartedActivity());
        assertEquals(0, (int) SPUtil.get("AUDIO_NUM", 0));

        // With isApplyQuanXian false the play goes through despite the zero count. It is set back
        // to true before the login, so only the login explains the last play.
        BaseSplashActivity.isApplyQuanXian = false;
        assertEquals("a1-1", playAlbum(album).getStringExtra("songId"));
        BaseSplashActivity.isApplyQuanXian = true;
        TestSupport.login("u1", 30);
        assertEquals("a1-1", playAlbum(album).getStringExtra("songId"));
    }
}
