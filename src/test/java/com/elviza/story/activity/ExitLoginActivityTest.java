/*
 * Drives the account screen reached from the Mine tab of a fresh home. Logging out clears the
 * stored user and flips that home's Mine view to its logged-out header. Deleting the account goes
 * through two confirmations and must remove the user's Bmob row before logging out. If no row
 * exists, a failure toast shows and the user stays signed in. Each test gets a new RxBus and
 * initialised SDKs first, and rows() reads the Bmob store directly to check its contents.
 */
package com.elviza.story.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.elviza.story.R;
import com.elviza.story.TestSupport;
import com.elviza.story.activity.video.VideoMainActivity;
import com.galtefen.basemoudle.bmobdata.UserInfo;
import com.galtefen.basemoudle.constants.SPContanstans;
import com.galtefen.basemoudle.util.InitSDKUtil;
import com.galtefen.basemoudle.util.SPUtil;
import com.galtefen.basemoudle.util.UserUtil;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.SaveListener;

@RunWith(RobolectricTestRunner.class)
public class ExitLoginActivityTest {
    /**
     * Both fields are kept so that, after the account screen closes, the test can still check the
     * Mine view of the home that opened it.
     */
    private VideoMainActivity home;
    private View mine;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetBus();
        // The SDKs are initialised for each test because the Bmob calls below depend on them.
        InitSDKUtil.initSDK(RuntimeEnvironment.getApplication());
    }

    @Test
    public void logOutShowsLoggedOutHeader() {
        TestSupport.login("u1", 30);
        ExitLoginActivity account = openAccount();
        assertEquals("用户名：nick_u1", ((TextView) account.findViewById(R.id.tv_nick_name)).getText().toString());
        ArrayList<View> exit = new ArrayList<>();
        // The log-out button is found by its label, not by an id.
        account.getWindow().getDecorView().findViewsWithText(exit, "退出登录", View.FIND_VIEWS_WITH_TEXT);
        exit.get(0).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定要退出吗？", ((TextView) dialog.findViewById(R.id.change_result_head)).getText().toString());
        // close_button confirms the log-out; the idle lets the log-out reach the home's Mine view.
        dialog.findViewById(R.id.close_button).performClick();
        TestSupport.idle(100);
        assertTrue(account.isFinishing());
        assertFalse(UserUtil.isLogin());
        assertFalse(UserUtil.isVIP());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.un_login).getVisibility());
    }

    @Test
    public void deleteAccountRemovesBmobRowThenLogsOut() {
        TestSupport.login("u2", 0);
        ExitLoginActivity account = openAccount();
        // The user exists only in local storage, so the delete finds no Bmob row.
        confirmDelete(account);
        assertEquals("请求失败", ShadowToast.getTextOfLatestToast()); // no such row in Bmob
        assertTrue(UserUtil.isLogin());
        assertFalse(account.isFinishing());

        UserInfo user = TestSupport.login("u2", 0);
        // The user is saved to Bmob. The done callback stores the user again, so the local copy
        // matches the object after the save.
        user.save(new SaveListener<String>() {
            @Override
            public void done(String id, BmobException e) {
                SPUtil.put(SPContanstans.USER_INFO, new Gson().toJson(user));
            }
        });
        // The idle lets the save finish before the row count is read.
        TestSupport.idle(300);
        assertEquals(1, rows("u2").size());
        account = openAccount();
        confirmDelete(account);
        assertEquals("注销账号成功", ShadowToast.getTextOfLatestToast());
        assertTrue(account.isFinishing());
        assertFalse(UserUtil.isLogin());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.un_login).getVisibility());
        // The Bmob row is gone as well as the local sign-in.
        assertEquals(0, rows("u2").size());
    }

    /**
     * Confirming takes two steps: close_button on the custom dialog, then the positive button of
     * the AlertDialog it opens. The 300 ms wait lets the Bmob delete call back.
     */
    private void confirmDelete(ExitLoginActivity account) {
        account.findViewById(R.id.tv_zhuxiao).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("你确定要注销账号吗？", ((TextView) dialog.findViewById(R.id.change_result_head)).getText().toString());
        dialog.findViewById(R.id.close_button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle(300);
    }

    /**
     * findObjects answers in a callback, so rows fill in during the 200 ms idle. If the callback
     * has not come by then, the list is returned empty.
     */
    private List<UserInfo> rows(String userId) {
        List<UserInfo> rows = new ArrayList<>();
        BmobQuery<UserInfo> query = new BmobQuery<>();
        query.addWhereEqualTo("userId", userId);
        query.findObjects(new FindListener<UserInfo>() {
            @Override
            public void done(List<UserInfo> list, BmobException e) {
                rows.addAll(list);
            }
        });
        TestSupport.idle(200);
        return rows;
    }

    /**
     * Each call builds a new home, so a later call replaces the home and mine fields. The account
     * screen is built from the intent that the rl_user_info click started.
     */
    private ExitLoginActivity openAccount() {
        home = Robolectric.buildActivity(VideoMainActivity.class).setup().get();
        mine = TestSupport.mine(home);
        mine.findViewById(R.id.rl_user_info).performClick();
        return Robolectric.buildActivity(ExitLoginActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }
}
