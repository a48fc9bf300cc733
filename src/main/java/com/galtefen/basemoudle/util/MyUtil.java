/*
 * Handles membership orders on Bmob. creatOrder saves an unpaid OrderInfo for the current user.
 * After WeChat reports payment, queryOrder finds that order by its code and marks it paid, then
 * grantVip extends the buyer's due time and VIP fields. Each step starts only after the previous
 * Bmob callback reports no error, and errors after order creation are dropped silently. When the
 * buyer is the logged-in user, the cache under USER_INFO is refreshed and RxBus event 10069 is
 * posted.
 */
package com.galtefen.basemoudle.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.galtefen.basemoudle.bmobdata.OrderInfo;
import com.galtefen.basemoudle.bmobdata.UserInfo;
import com.galtefen.basemoudle.rxbus.RxBus;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;
import cn.bmob.v3.helper.GsonUtil;

/**
 * 订单: 下单保存到Bmob; 支付成功后发放会员
 */
public class MyUtil {
    public static final String DUE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    public interface OnCreateOrderListener {
        void onOk();

        void onError(BmobException e);
    }

    /**
     * The order is saved with pay=false. The listener sees only whether the save worked, not the
     * new object id.
     */
    public static void creatOrder(Integer vipType, String orderCode, String money, final OnCreateOrderListener listener) {
        OrderInfo order = new OrderInfo();
        order.setOrderCode(orderCode);
        order.setUserId(UserUtil.getUserId());
        order.setVipType(vipType);
        order.setMoney(money);
        order.setPay(false);
        order.save(new SaveListener<String>() {
            @Override
            public void done(String s, BmobException e) {
                if (e == null) {
                    listener.onOk();
                } else {
                    listener.onError(e);
                }
            }
        });
    }

    //微信返回支付成功后调用
    public static void queryOrder(Context ctx, final String orderCode) {
        BmobQuery<OrderInfo> query = new BmobQuery<>();
        query.addWhereEqualTo("orderCode", orderCode);
        query.setLimit(1);
        query.findObjects(new FindListener<OrderInfo>() {
            @Override
            public void done(List<OrderInfo> list, BmobException e) {
                // Stops on a query error, no match, or an order already marked paid, so a later
                // call for a paid order grants nothing.
                if (e != null || list.isEmpty() || Boolean.TRUE.equals(list.get(0).getPay())) {
                    return;
                }
                final OrderInfo order = list.get(0);
                // Membership is granted only after the paid flag is saved. If this update fails,
                // the order stays unpaid and no VIP is given.
                order.setPay(true);
                order.update(order.getObjectId(), new UpdateListener() {
                    @Override
                    public void done(BmobException e) {
                        if (e == null) {
                            grantVip(order);
                        }
                    }
                });
            }
        });
    }

    private static void grantVip(final OrderInfo order) {
        BmobQuery<UserInfo> query = new BmobQuery<>();
        query.addWhereEqualTo("userId", order.getUserId());
        query.setLimit(1);
        query.findObjects(new FindListener<UserInfo>() {
            @Override
            public void done(List<UserInfo> list, BmobException e) {
                if (e != null || list.isEmpty()) {
                    return;
                }
                final UserInfo user = list.get(0);
                // The new due time is built from the freshly fetched server record, not the local
                // cache, and the membership type comes from the order.
                user.setDueTime(extendDueTime(user.getDueTime(), order.getVipType()));
                user.setVip(true);
                user.setVipType(order.getVipType());
                user.update(user.getObjectId(), new UpdateListener() {
                    @Override
                    public void done(BmobException e) {
                        // The local cache and event 10069 are refreshed only when the buyer is the
                        // user logged in on this device.
                        if (e == null && user.getUserId().equals(UserUtil.getUserId())) {
                            SPUtil.put("USER_INFO", GsonUtil.toJson(user));
                            RxBus.getDefault().post(10069, "");
                        }
                    }
                });
            }
        });
    }

    //1体验(7天) 2月度 3季度 4半年 5一年 6永久(100年); 从 max(现在, 原到期时间) 开始延长
    private static String extendDueTime(String dueTime, int vipType) {
        // A null or unparsable old due time is ignored, so the term starts from now. An old due
        // time 10 days ahead with type 2 ends one month after that day, while an expired one
        // restarts from now.
        SimpleDateFormat format = new SimpleDateFormat(DUE_TIME_FORMAT, Locale.CHINA);
        Calendar calendar = Calendar.getInstance();
        try {
            Date old = format.parse(dueTime);
            if (old.after(calendar.getTime())) {
                calendar.setTime(old);
            }
        } catch (Exception ignored) {
        }
        // A vipType outside 1 to 6 adds nothing, so the result is the later of now and the old due
        // time.
        switch (vipType) {
            case 1: calendar.add(Calendar.DAY_OF_MONTH, 7); break;
            case 2: calendar.add(Calendar.MONTH, 1); break;
            case 3: calendar.add(Calendar.MONTH, 3); break;
            case 4: calendar.add(Calendar.MONTH, 6); break;
            case 5: calendar.add(Calendar.YEAR, 1); break;
            case 6: calendar.add(Calendar.YEAR, 100); break;
        }
        return format.format(calendar.getTime());
    }

    public static int getAppVersionCode(Context context) {
        try {
            // Returns 0 when the app's own package cannot be found.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
