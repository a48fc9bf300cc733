/*
 * Checks the 我的 page inside VideoMainActivity. Each test first calls openMine, which builds the
 * activity and stores it and the page root in the home and mine fields that the other helpers
 * read. The header test changes the stored account with TestSupport.login or a raw USER_INFO JSON,
 * posts RxBus event 10069 and idles, then expects the page to show the new state. The remaining
 * tests click the ad switch, settings, agreement, QQ group and rating entries and check SPUtil
 * values, toasts, dialogs and started intents. resetBus runs before each test.
 */
package com.elviza.story.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.elviza.story.R;
import com.elviza.story.TestSupport;
import com.elviza.story.activity.SettingActivity;
import com.elviza.story.activity.video.VideoMainActivity;
import com.galtefen.basemoudle.constants.SPContanstans;
import com.galtefen.basemoudle.privacy.PrivacyPolicyActivity;
import com.galtefen.basemoudle.privacy.TermsActivity;
import com.galtefen.basemoudle.rxbus.RxBus;
import com.galtefen.basemoudle.util.SPUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {
    /**
     * Set by openMine. next and shadowOf read started intents from it.
     */
    private VideoMainActivity home;
    /**
     * Root view of the 我的 page that all findViewById calls use.
     */
    private View mine;

    @Before
    public void resetBus() throws Exception {
        TestSupport.resetBus();
    }

    @Test
    public void headerShowsAccountStateAndRefreshesOn10069() {
        openMine();
        // Logged-out defaults: the un_login block is visible, the nickname is hidden and the
        // button offers 立即开通.
        assertEquals(View.VISIBLE, mine.findViewById(R.id.un_login).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.tv_nick_name).getVisibility());
        assertEquals("立即开通", text(R.id.tv_btn_kaitong));

        TestSupport.login("u1", 30);
        RxBus.getDefault().post(10069, "");
        TestSupport.idle(100);
        assertEquals(View.GONE, mine.findViewById(R.id.un_login).getVisibility());
        assertEquals("ID：nick_u1", text(R.id.tv_nick_name));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.iv_vip).getVisibility());
        assertEquals("立即续费", text(R.id.tv_btn_kaitong));
        // The expected date is now plus 30 days of 86400000 ms plus 3600000 ms, formatted as
        // yyyy-MM-dd. Close to midnight the extra hour moves the date to the next day, so this
        // value has to agree exactly with the due time that login stores.
        assertEquals("到期时间：" + new java.text.SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis() + 30 * 86400000L + 3600000),
                text(R.id.tv_vip_status));

        // Logging in with 0 days must show the not-active status and hide the VIP icon.
        TestSupport.login("u1", 0);
        RxBus.getDefault().post(10069, "");
        TestSupport.idle(100);
        assertEquals("会员状态：未开通", text(R.id.tv_vip_status));
        assertEquals(View.GONE, mine.findViewById(R.id.iv_vip).getVisibility());

        // a VIP flag whose due time has passed is not VIP
        SPUtil.put(SPContanstans.USER_INFO, "{\"userId\":\"u1\",\"nickName\":\"n\",\"vip\":true,\"dueTime\":\"2020-01-01 00:00:00\"}");
        // The same event is re-posted after the raw JSON is written; its dueTime lies in the past.
        RxBus.getDefault().post(10069, "");
        TestSupport.idle(100);
        assertEquals("立即开通", text(R.id.tv_btn_kaitong));
        assertEquals("会员状态：未开通", text(R.id.tv_vip_status));

        // a view that is gone is no longer refreshed
        home.getSupportFragmentManager().beginTransaction().detach(TestSupport.fragment(home, MineFragment.class)).commitNow();
        // After the detach, the held mine view must still show 立即开通 even though the stored user is
        // now VIP.
        TestSupport.login("u1", 30);
        RxBus.getDefault().post(10069, "");
        TestSupport.idle(100);
        assertEquals("立即开通", text(R.id.tv_btn_kaitong));
    }

    @Test
    public void personalisedAdsSwitchIsSaved() {
        openMine();
        Switch sw = mine.findViewById(R.id.set_gexing);
        // The switch starts checked when nothing has been stored yet.
        assertTrue(sw.isChecked());
        sw.performClick();
        assertEquals("个性化广告已关闭", ShadowToast.getTextOfLatestToast());
        // Reading with the opposite default shows that false was really written, not merely
        // defaulted.
        assertFalse((Boolean) SPUtil.get(MineFragment.open_gexing, true));
        sw.performClick();
        assertEquals("个性化广告已开启", ShadowToast.getTextOfLatestToast());
        // A default of false here shows that true was written back.
        assertTrue((Boolean) SPUtil.get(MineFragment.open_gexing, false));
    }

    @Test
    public void settingsSwitchesAreSaved() {
        openMine();
        mine.findViewById(R.id.setting).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        // SettingActivity is built from the intent that the setting entry started.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, next).setup().get();
        Switch play = settings.findViewById(R.id.sw_play), cache = settings.findViewById(R.id.sw_down);
        assertTrue(play.isChecked());
        assertFalse(cache.isChecked());
        play.performClick();
        cache.performClick();
        // A new SettingActivity built without an intent must read the flipped values back from
        // storage, which shows that both clicks were saved.
        settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertFalse(((Switch) settings.findViewById(R.id.sw_play)).isChecked());
        assertTrue(((Switch) settings.findViewById(R.id.sw_down)).isChecked());
    }

    @Test
    public void termsAndPrivacyPagesOpen() {
        openMine();
        mine.findViewById(R.id.user).performClick();
        // The user entry's intent must open TermsActivity with this title.
        assertEquals("用户协议", Robolectric.buildActivity(TermsActivity.class, shadowOf(home).getNextStartedActivity()).setup().get().getTitle());
        mine.findViewById(R.id.yingshi).performClick();
        assertEquals(PrivacyPolicyActivity.class.getName(), TestSupport.next(home));
    }

    @Test
    public void qqGroupAndRateAppOpenTheirAppsOrToast() {
        openMine();
        mine.findViewById(R.id.kefu).performClick();
        // The QQ group entry fires a view intent whose data starts with the mqqopensdkapi scheme.
        assertTrue(shadowOf(home).getNextStartedActivity().getDataString().startsWith("mqqopensdkapi://bizAgent/qm/qr?"));
        mine.findViewById(R.id.haoping).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("下次再说", ((TextView) dialog.findViewById(R.id.btn_exit)).getText().toString());
        // Accepting the rating dialog closes it and opens the market details page for this
        // package.
        dialog.findViewById(R.id.btn_enter).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("market://details?id=" + home.getPackageName(), shadowOf(home).getNextStartedActivity().getDataString());

        // checkActivities(true) makes Robolectric throw for intents that no activity resolves, so
        // both entries take their toast fallback.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        mine.findViewById(R.id.kefu).performClick();
        assertEquals("请先安装手机QQ哦", ShadowToast.getTextOfLatestToast());
        mine.findViewById(R.id.haoping).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_enter).performClick();
        assertEquals("您的手机没有安装对应的应用市场", ShadowToast.getTextOfLatestToast());
    }

    private void openMine() {
        home = Robolectric.buildActivity(VideoMainActivity.class).setup().get();
        mine = TestSupport.mine(home);
    }

    /**
     * Text of a TextView on the 我的 page, looked up by id.
     */
    private String text(int id) {
        return ((TextView) mine.findViewById(id)).getText().toString();
    }
}
