/*
 * Robolectric tests cover the VIP purchase page opened from the home screen's mine tab. They check
 * the user and six-tier price display, refresh on sign-in events, order creation in the Bmob
 * store, WeChat pay answers, and the home reminder for a VIP close to expiry. openVip builds a new
 * home screen on each call and keeps it and its controller in fields, so later resume calls and
 * TestSupport.next act on the most recent home. TestSupport.login takes the user id and a number
 * the expiry test varies, 10 or 2, which shows up as the days in the reminder.
 */
package com.elviza.story.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.elviza.story.R;
import com.elviza.story.TestSupport;
import com.elviza.story.activity.video.VideoMainActivity;
import com.elviza.story.wxapi.WXPayEntryActivity;
import com.galtefen.basemoudle.bmobdata.OrderInfo;
import com.galtefen.basemoudle.rxbus.RxBus;
import com.galtefen.basemoudle.util.SPUtil;
import com.galtefen.basemoudle.util.UserUtil;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.victor.loading.rotate.RotateLoading;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;
import wxstandin.WxStandIn;

@RunWith(RobolectricTestRunner.class)
public class OpenVipActivityTest {
    /**
     * Set by openVip and by the expiry test; always the home screen built last.
     */
    private VideoMainActivity home;
    private ActivityController<VideoMainActivity> homeController;

    /**
     * Wraps every test; the order test stops it through WxStandIn.stop and starts it again with
     * TestSupport.startWxStandIn.
     */
    @Rule
    public final ExternalResource wx = TestSupport.wxStandIn();

    @Test
    public void vipPageShowsUserAndSixPrices() throws Exception {
        TestSupport.login("u3", 0);
        // This page is paused, stopped and destroyed before the second one opens, so the later
        // sign-in change can be compared against a page that was left.
        OpenVipActivity left = openVip().pause().stop().destroy().get();
        OpenVipActivity vip = openVip().get();
        assertEquals("ID：nick_u3", text(vip, R.id.tv_nick_name));
        // a page left before no longer follows sign-in events
        TestSupport.login("u7", 0);
        // Event 10069 on RxBus is what the open page answers by showing the user again; it is
        // posted only after signing in as u7.
        RxBus.getDefault().post(10069, "");
        TestSupport.idle(100);
        assertEquals("ID：nick_u7", text(vip, R.id.tv_nick_name));
        assertEquals("ID：nick_u3", text(left, R.id.tv_nick_name));
        assertEquals("会员状态：未开通", text(vip, R.id.tv_vip_status));
        assertEquals(View.VISIBLE, vip.findViewById(R.id.ll_jiage).getVisibility());
        // Each row pairs the sale price view with the grey list price view of one tier, in the
        // same order as prices, where the sale text comes first.
        int[][] ids = {{R.id.tv_price_tiyan, R.id.tv_price_gray_tiyan}, {R.id.tv_price_yuedu, R.id.tv_price_gray_yuedu},
                {R.id.tv_price_jidu, R.id.tv_price_gray_jidu}, {R.id.tv_price_bannian, R.id.tv_price_gray_bannian},
                {R.id.tv_price_yinian, R.id.tv_price_gray_yinian}, {R.id.tv_price_yongjiu, R.id.tv_price_gray_yongjiu}};
        String[][] prices = {{"¥0.01", "¥ 3.01"}, {"¥9.9", "¥ 19.9"}, {"¥25", "¥ 75"}, {"¥45", "¥ 165"}, {"¥88", "¥ 348"}, {"¥168", "¥ 568"}};
        for (int i = 0; i < 6; i++) {
            assertEquals(prices[i][0], text(vip, ids[i][0]));
            assertEquals(prices[i][1], text(vip, ids[i][1]));
            // The grey price must carry the strike-through paint flag, so it is drawn crossed out.
            assertTrue((((TextView) vip.findViewById(ids[i][1])).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        }

        // the price list can't be read: the spinner stops with a message
        TestSupport.breakStore("Money");
        OpenVipActivity broken = openVip().get();
        assertFalse(((RotateLoading) broken.findViewById(R.id.rotateloading)).isStart());
        assertEquals("加载失败，请重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void buyingATierCreatesUnpaidOrderAndUserStaysNonVip() throws Exception {
        TestSupport.login("u4", 0);
        ActivityController<OpenVipActivity> controller = openVip();
        OpenVipActivity vip = controller.get();
        // With WxStandIn stopped, the first tap must end with the spinner off and no ORDER_CODE
        // saved; after starting it again the second tap creates an order.
        WxStandIn.stop();
        vip.findViewById(R.id.tv_btn_yuedu).performClick();
        TestSupport.idle(500);
        assertFalse(((RotateLoading) vip.findViewById(R.id.rotateloading)).isStart());
        assertEquals("", SPUtil.get("ORDER_CODE", ""));
        TestSupport.startWxStandIn();
        vip.findViewById(R.id.tv_btn_yuedu).performClick();
        TestSupport.idle(1500);
        // The page keeps the new order's code in SPUtil under ORDER_CODE, and the test then looks
        // the order up in Bmob by that code.
        String orderCode = (String) SPUtil.get("ORDER_CODE", "");
        assertNotEquals("", orderCode);
        List<OrderInfo> orders = new ArrayList<>();
        BmobQuery<OrderInfo> query = new BmobQuery<>();
        query.addWhereEqualTo("orderCode", orderCode);
        // findObjects answers through the listener, so the idle after it lets the result arrive
        // before orders is read.
        query.findObjects(new FindListener<OrderInfo>() {
            @Override
            public void done(List<OrderInfo> list, BmobException e) {
                orders.addAll(list);
            }
        });
        TestSupport.idle(200);
        // Expected order for the yuedu tier: vipType 2, money "990" (the ¥9.9 price times 100) and
        // pay false; objectId is taken from the stored row because the test can't know it in
        // advance.
        assertEquals("{\"orderCode\":\"" + orderCode + "\",\"userId\":\"u4\",\"vipType\":2,\"money\":\"990\",\"pay\":false,\"objectId\":\""
                + orders.get(0).getObjectId() + "\"}", new Gson().toJson(orders.get(0)));

        // Pausing and resuming both pages, then idling, gives any check made on resume a chance to
        // run; the unpaid order must still leave the user non-VIP.
        controller.pause().resume();
        homeController.pause().resume();
        TestSupport.idle(1500);
        assertFalse(UserUtil.isVIP());
        assertEquals("会员状态：未开通", text(vip, R.id.tv_vip_status));
    }

    @Test
    public void payAnswersGiveToastOrSuccessEventOnHome() {
        TestSupport.login("u5", 0);
        openVip();
        pay(BaseResp.ErrCode.ERR_USER_CANCEL);
        assertEquals("您已取消付款!", ShadowToast.getTextOfLatestToast());
        pay(BaseResp.ErrCode.ERR_COMM);
        assertEquals("参数错误", ShadowToast.getTextOfLatestToast());
        pay(BaseResp.ErrCode.ERR_OK);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertFalse(UserUtil.isVIP());
    }

    @Test
    public void vipExpiryReminderOnHomeOnlyForVipDueSoon() {
        // With 10 days left no dialog the home screen built is still showing; with 2 days the
        // reminder appears naming 2 days.
        TestSupport.login("u6", 10);
        Robolectric.buildActivity(VideoMainActivity.class).setup();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse(d.isShowing());
        }
        TestSupport.login("u6", 2);
        home = Robolectric.buildActivity(VideoMainActivity.class).setup().get();
        Dialog dialog = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Keeps the last dialog that is still showing and has change_result_head, which skips
            // any other dialogs the home screen shows.
            dialog = d.isShowing() && d.findViewById(R.id.change_result_head) != null ? d : dialog;
        }
        assertEquals("您的VIP会员还有2天就要到期了", ((TextView) dialog.findViewById(R.id.change_result_head)).getText().toString());
        // The reminder's close_button leads on to OpenVipActivity.
        dialog.findViewById(R.id.close_button).performClick();
        assertEquals(OpenVipActivity.class.getName(), TestSupport.next(home));
    }

    private void pay(int errCode) {
        // The entry screen is built directly and onResp called by hand, in the way the WeChat SDK
        // would call it; it must finish itself whatever the code.
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        entry.onResp(resp);
        assertTrue(entry.isFinishing());
        TestSupport.idle(100);
    }

    private ActivityController<OpenVipActivity> openVip() {
        homeController = Robolectric.buildActivity(VideoMainActivity.class).setup();
        home = homeController.get();
        // rl_vip on the mine page starts an Intent that is then used to build OpenVipActivity, as
        // a real launch would.
        TestSupport.mine(home).findViewById(R.id.rl_vip).performClick();
        ActivityController<OpenVipActivity> c = Robolectric.buildActivity(OpenVipActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        // 500 ms lets the page load the user and prices before callers assert on them.
        TestSupport.idle(500);
        return c;
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
