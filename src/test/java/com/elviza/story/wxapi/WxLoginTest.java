/*
 * Drives WeChat sign-in from the 我的 tab. answer builds a WXEntryActivity, hands it a SendAuth.Resp
 * with the given error code and code, and waits for the result. mine holds the tab view that must
 * reflect the user. A successful answer saves a user row and updates the header. Cancelled,
 * refused and failed answers leave the tab logged out and show a toast. Order within each method
 * matters, for example WxStandIn.stop() before a failing answer and TestSupport.breakStore before
 * a failed store read.
 */
package com.elviza.story.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.elviza.story.R;
import com.elviza.story.TestSupport;
import com.elviza.story.activity.video.VideoMainActivity;
import com.galtefen.basemoudle.util.UserUtil;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import wxstandin.WxStandIn;

@RunWith(RobolectricTestRunner.class)
public class WxLoginTest {
    private View mine;

    @Rule
    public final ExternalResource wx = TestSupport.wxStandIn();

    @Test
    public void weChatLoginSavesUserAndHeaderShowsIt() {
        openMine();
        mine.findViewById(R.id.rl_user_info).performClick();
        // With no WeChat client installed, tapping the user row only shows a toast, so sign-in is
        // driven directly through answer.
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());

        // Code c1 gives the saved user id u_c1 and the nickname 微信用户c1.
        answer(BaseResp.ErrCode.ERR_OK, "c1");
        assertEquals("ID：微信用户c1", ((TextView) mine.findViewById(R.id.tv_nick_name)).getText().toString());
        assertEquals(View.GONE, mine.findViewById(R.id.un_login).getVisibility());
        assertEquals("u_c1", UserUtil.getUserId());
        String objectId = UserUtil.getUserInfo().getObjectId();
        assertNotNull(objectId);
        // Every dialog shown so far must be closed by now.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse(d.isShowing()); // "加载中..." is gone
        }

        // signing in again finds the saved row and updates it
        answer(BaseResp.ErrCode.ERR_OK, "c1");
        assertEquals(objectId, UserUtil.getUserInfo().getObjectId());
        // After the second sign-in the header also shows the membership state, not yet opened for
        // this user.
        assertEquals("会员状态：未开通", ((TextView) mine.findViewById(R.id.tv_vip_status)).getText().toString());
    }

    @Test
    public void cancelledRefusedOrFailedLoginLeavesUserLoggedOut() throws Exception {
        openMine();
        answer(BaseResp.ErrCode.ERR_USER_CANCEL, null);
        assertEquals("您已取消登录!", ShadowToast.getTextOfLatestToast());
        answer(BaseResp.ErrCode.ERR_AUTH_DENIED, null);
        assertEquals("参数错误", ShadowToast.getTextOfLatestToast());
        // With WxStandIn stopped, even an ERR_OK answer ends in the 登录失败 toast and the logged-out
        // view.
        WxStandIn.stop();
        answer(BaseResp.ErrCode.ERR_OK, "c2");
        assertEquals("登录失败，请重试", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.un_login).getVisibility());

        // the user store can't be read: one failure shown, no endless retry
        TestSupport.startWxStandIn();
        TestSupport.breakStore("UserInfo");
        // Clearing toasts ensures the failure toast checked below comes from this attempt.
        ShadowToast.reset();
        answer(BaseResp.ErrCode.ERR_OK, "c3");
        assertEquals("登录失败，请重试", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.un_login).getVisibility());
    }

    @Test
    public void homeRecreatedKeepsTheAppAndSignsInOnce() throws Exception {
        ActivityController<VideoMainActivity> home = Robolectric.buildActivity(VideoMainActivity.class).setup();
        // The home is recreated before signing in, so the result must reach the new instance and
        // be saved only once.
        home.recreate();
        mine = TestSupport.mine(home.get());
        answer(BaseResp.ErrCode.ERR_OK, "c5");
        assertEquals("ID：微信用户c5", ((TextView) mine.findViewById(R.id.tv_nick_name)).getText().toString());
        String users = new String(Files.readAllBytes(new File(home.get().getFilesDir(), "bmob/UserInfo.json").toPath()));
        // Counts u_c5 in the saved UserInfo.json by splitting on it: a text with one u_c5 inside
        // splits into two pieces, giving 1.
        assertEquals(1, users.split("u_c5").length - 1);
    }

    private void answer(int errCode, String code) {
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        entry.onResp(resp);
        // onResp must finish the entry screen whatever the result; the 1500 ms idle lets the login
        // work and its toasts complete.
        assertTrue(entry.isFinishing());
        TestSupport.idle(1500);
    }

    private void openMine() {
        mine = TestSupport.mine(Robolectric.buildActivity(VideoMainActivity.class).setup().get());
    }
}
