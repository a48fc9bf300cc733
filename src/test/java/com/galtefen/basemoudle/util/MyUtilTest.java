package com.galtefen.basemoudle.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.elviza.story.TestSupport;
import com.elviza.story.activity.video.VideoMainActivity;
import com.galtefen.basemoudle.rxbus.RxBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;
import wxstandin.WxStandIn;

@RunWith(RobolectricTestRunner.class)
public class MyUtilTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void paidOrderGrantsVipOnce() {
        newUserWithOrder("o1");
        List<String> changed = new ArrayList<>();
        // Subscribing before the query lets the list count every String posted under code 10069.
        // Exactly one is expected across all three queries.
        RxBus.getDefault().toObservable(10069, String.class).subscribe(changed::add);
        MyUtil.queryOrder(app, "o1");
        TestSupport.idle(300);
        assertTrue(UserUtil.isVIP());
        assertEquals(1, changed.size());
        int days = UserUtil.getUserInfo().differentDaysByMillisecond();
        assertTrue(days >= 27 && days <= 31);

        MyUtil.queryOrder(app, "o1");
        MyUtil.queryOrder(app, "o1");
        TestSupport.idle(300);
        // Two more queries of the same order must leave the remaining days and the event count
        // unchanged, so the grant is applied only once.
        assertEquals(days, UserUtil.getUserInfo().differentDaysByMillisecond());
        assertEquals(1, changed.size());
    }

    @Test
    public void unpaidOrderLeavesUserNonVip() throws Exception {
        String old = System.getProperty("wx.pay.base");
        System.setProperty("wx.pay.base", WxStandIn.start(0));
        try {
            newUserWithOrder("o2");
            // The order code is stored before VideoMainActivity is built. The run must leave the
            // user logged in but not VIP.
            SPUtil.put("ORDER_CODE", "o2");
            Robolectric.buildActivity(VideoMainActivity.class).setup();
            TestSupport.idle(1000);
            assertTrue(UserUtil.isLogin());
            assertFalse(UserUtil.isVIP());
        } finally {
            WxStandIn.stop();
            System.setProperty("wx.pay.base", old);
        }
    }

    /**
     * Initializes the SDK, saves user u1 as logged in and creates the order orderCode. The save
     * callback asserts no error, and a creation error fails the test.
     */
    private void newUserWithOrder(String orderCode) {
        InitSDKUtil.initSDK(app);
        TestSupport.login("u1", 0).save(new SaveListener<String>() {
            @Override
            public void done(String id, BmobException e) {
                assertEquals(null, e);
            }
        });
        TestSupport.idle(100);
        MyUtil.creatOrder(2, orderCode, "1", new MyUtil.OnCreateOrderListener() {
            @Override
            public void onOk() {
            }

            @Override
            public void onError(BmobException e) {
                throw new AssertionError(e);
            }
        });
        TestSupport.idle(100);
    }
}
