/*
 * Shows the signed-in user's membership status and the list of paid membership tiers, and starts a
 * WeChat payment when a tier's button is tapped. onCreate binds the views, starts the spinner and
 * asks Bmob for all Money records; the callback fills each tier's prices and attaches a buy
 * handler chosen by vipType. A tap runs createOrder on a new thread, which places a unified order,
 * saves it through MyUtil, caches the order code under "ORDER_CODE" and sends the PayReq to
 * WeChat. Each onResume checks that cached code with the WeChat order query, and an RxBus event
 * redraws the user header.
 */
package com.elviza.story.activity;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import com.galtefen.basemoudle.bmobdata.Money;
import com.galtefen.basemoudle.rxbus.RxBus;
import com.galtefen.basemoudle.util.DateUtils;
import com.galtefen.basemoudle.util.GlideUtils;
import com.galtefen.basemoudle.util.InitSDKUtil;
import com.galtefen.basemoudle.util.MyUtil;
import com.galtefen.basemoudle.util.SPUtil;
import com.galtefen.basemoudle.util.ToastUtil;
import com.galtefen.basemoudle.util.Titlebar;
import com.galtefen.basemoudle.util.UiUtil;
import com.galtefen.basemoudle.util.UserUtil;
import com.galtefen.basemoudle.wxpayservice.WXController;
import com.galtefen.basemoudle.wxpayservice.WXserviceImpl;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.victor.loading.rotate.RotateLoading;
import com.elviza.story.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

//Vip界面
public class OpenVipActivity extends FragmentActivity {

    /**
     * Header views refreshed by initUserInfo: avatar, nickname, status line and the VIP badge.
     */
    ImageView iv_icon;
    TextView tv_nick_name;
    TextView tv_vip_status;
    RotateLoading rotateloading;
    ImageView iv_vip;

    /**
     * Container of all tier rows; hidden in onCreate and shown only when the Money query succeeds.
     */
    LinearLayout ll_jiage;
    /**
     * Each tier uses three views: the real price, a struck-through higher price, and the buy
     * button. queryMoney fills all three.
     */
    TextView tv_price_yongjiu;
    TextView tv_price_gray_yongjiu;
    TextView tv_btn_yongjiu;

    TextView tv_price_yinian;
    TextView tv_price_gray_yinian;
    TextView tv_btn_yinian;

    TextView tv_price_bannian;
    TextView tv_price_gray_bannian;
    TextView tv_btn_bannian;

    TextView tv_price_jidu;
    TextView tv_price_gray_jidu;
    TextView tv_btn_jidu;

    TextView tv_price_yuedu;
    TextView tv_price_gray_yuedu;
    TextView tv_btn_yuedu;

    TextView tv_price_tiyan;
    TextView tv_price_gray_tiyan;
    TextView tv_btn_tiyan;

    /**
     * One controller shared by every tier's click handler; createOrder calls it from background
     * threads.
     */
    WXController wxController = new WXController();
    /**
     * Holds the RxBus subscription made in onCreate so onDestroy can end it.
     */
    Disposable disposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_vip);

        Titlebar.initTitleBar(this);

        iv_icon = findViewById(R.id.iv_icon);
        iv_vip = findViewById(R.id.iv_vip);
        tv_nick_name = findViewById(R.id.tv_nick_name);
        tv_vip_status = findViewById(R.id.tv_vip_status);
        rotateloading = findViewById(R.id.rotateloading);

        ll_jiage = findViewById(R.id.ll_jiage);
        tv_price_yongjiu = findViewById(R.id.tv_price_yongjiu);
        tv_price_gray_yongjiu = findViewById(R.id.tv_price_gray_yongjiu);
        tv_btn_yongjiu = findViewById(R.id.tv_btn_yongjiu);

        tv_price_yinian = findViewById(R.id.tv_price_yinian);
        tv_price_gray_yinian = findViewById(R.id.tv_price_gray_yinian);
        tv_btn_yinian = findViewById(R.id.tv_btn_yinian);

        tv_price_bannian = findViewById(R.id.tv_price_bannian);
        tv_price_gray_bannian = findViewById(R.id.tv_price_gray_bannian);
        tv_btn_bannian = findViewById(R.id.tv_btn_bannian);

        tv_price_jidu = findViewById(R.id.tv_price_jidu);
        tv_price_gray_jidu = findViewById(R.id.tv_price_gray_jidu);
        tv_btn_jidu = findViewById(R.id.tv_btn_jidu);

        tv_price_yuedu = findViewById(R.id.tv_price_yuedu);
        tv_price_gray_yuedu = findViewById(R.id.tv_price_gray_yuedu);
        tv_btn_yuedu = findViewById(R.id.tv_btn_yuedu);

        tv_price_tiyan = findViewById(R.id.tv_price_tiyan);
        tv_price_gray_tiyan = findViewById(R.id.tv_price_gray_tiyan);
        tv_btn_tiyan = findViewById(R.id.tv_btn_tiyan);

        //设置中划线
        tv_price_gray_yongjiu.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // setFlags replaces the paint's whole flag set with only the strike-through flag.
        tv_price_gray_yinian.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tv_price_gray_bannian.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tv_price_gray_jidu.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tv_price_gray_yuedu.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tv_price_gray_tiyan.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        // The query returns asynchronously, so the list is hidden before any result arrives and
        // the spinner shows until the callback stops it.
        startLoading();
        queryMoney();
        UiUtil.gone(ll_jiage);

        // Reads the cached user info right away, without waiting for the price query.
        initUserInfo();

        //收到会员刷新事件后，重新显示会员信息
        disposable = RxBus.getDefault().toObservable(10069, String.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String event) throws Exception {
                        // Runs on the main thread because of observeOn; the event's string payload
                        // is not used, only the fact that it arrived.
                        initUserInfo();
                    }
                });
    }

    /**
     * Called on the UI thread from onCreate and from every buy button before its worker thread
     * starts.
     */
    private void startLoading(){
        rotateloading.start();
    }

    private void stopLoading(){
        // Stops only a running spinner, so the success path, the failure path and order callbacks
        // can all call this without checking first.
        if (rotateloading.isStart()){
            rotateloading.stop();
        }
    }

    //初始化用户会员信息
    private void initUserInfo() {
        // Called from onCreate and on each RxBus refresh; a VIP gets the badge and a due date
        // formatted by DateUtils, anyone else gets the badge hidden and a not-opened status.
        UiUtil.visible(tv_nick_name);
        UiUtil.visible(tv_vip_status);
        tv_nick_name.setText("ID：" + UserUtil.getUserInfo().getNickName());
        if (UserUtil.isVIP()){
            UiUtil.visible(iv_vip);
            tv_vip_status.setText("到期时间：" +  DateUtils.formatDueDate(UserUtil.getUserInfo().getDueTime()));
        }else {
            UiUtil.gone(iv_vip);
            tv_vip_status.setText("会员状态：未开通");
        }

        //显示头像
        GlideUtils.loadCircleImageView(this,UserUtil.getUserInfo().getHeadPath(),iv_icon);
    }

    /**
     * The query sets no conditions, so every Money row is fetched and each one fills the tier
     * matching its vipType.
     */
    private void queryMoney(){
        BmobQuery<Money> bmobQuery = new BmobQuery<Money>();
        bmobQuery.findObjects(new FindListener<Money>() {
            @Override
            public void done(List<Money> list, BmobException e) {
                if (e==null){

                    // The list is revealed before the loop, so any tier with no matching record
                    // keeps its layout text and has no click handler.
                    UiUtil.visible(ll_jiage);
                    stopLoading();

                    for (Money money : list){
                        //1体验价 2月度价 3季度价 4半年价 5一年价 6永久价
                        switch (money.getVipType()){
                            case 1: //体验价
                                // The shown price is realMoney and the struck-through price is
                                // realMoney plus a fixed markup per tier (3, 10, 50, 120, 260,
                                // 400). For example, realMoney 6 shows "¥6" and "¥ 9"; the
                                // struck-through text has a space after the sign.
                                tv_price_tiyan.setText("¥" + convertDoubleToString(money.getRealMoney().doubleValue()));
                                tv_price_gray_tiyan.setText("¥ " + convertDoubleToString(money.getRealMoney().doubleValue() + 3.0));

                                // The listener captures this Money record; createOrder charges its
                                // getMoney() value, a separate field from the realMoney shown
                                // here.
                                tv_btn_tiyan.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        startLoading();
                                        // Each tap starts a new thread and a new order, because
                                        // createOrder does its network work synchronously.
                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                createOrder(money);
                                            }
                                        }).start();
                                    }
                                });
                                break;
                            case 2://月度价
                                tv_price_yuedu.setText("¥" + convertDoubleToString(money.getRealMoney().doubleValue()));
                                // Monthly tier: the struck-through price is the real price plus
                                // 10.
                                tv_price_gray_yuedu.setText("¥ " + convertDoubleToString(money.getRealMoney().doubleValue() + 10.0));

                                tv_btn_yuedu.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        startLoading();
                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                createOrder(money);
                                            }
                                        }).start();
                                    }
                                });
                                break;
                            case 3://季度价
                                tv_price_jidu.setText("¥" + convertDoubleToString(money.getRealMoney().doubleValue()));
                                // Quarterly tier: the struck-through price is the real price plus
                                // 50.
                                tv_price_gray_jidu.setText("¥ " + convertDoubleToString(money.getRealMoney().doubleValue() + 50.0));

                                tv_btn_jidu.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        startLoading();
                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                createOrder(money);
                                            }
                                        }).start();
                                    }
                                });
                                break;
                            case 4://半年价
                                tv_price_bannian.setText("¥" + convertDoubleToString(money.getRealMoney().doubleValue()));
                                // Half-year tier: the struck-through price is the real price plus
                                // 120.
                                tv_price_gray_bannian.setText("¥ " + convertDoubleToString(money.getRealMoney().doubleValue() + 120.0));

                                tv_btn_bannian.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        startLoading();
                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                createOrder(money);
                                            }
                                        }).start();
                                    }
                                });
                                break;
                            case 5://一年价
                                tv_price_yinian.setText("¥" + convertDoubleToString(money.getRealMoney().doubleValue()));
                                // One-year tier: the struck-through price is the real price plus
                                // 260.
                                tv_price_gray_yinian.setText("¥ " + convertDoubleToString(money.getRealMoney().doubleValue() + 260.0));

                                tv_btn_yinian.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        startLoading();
                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                createOrder(money);
                                            }
                                        }).start();
                                    }
                                });
                                break;
                            case 6://永久价
                                tv_price_yongjiu.setText("¥" + convertDoubleToString(money.getRealMoney().doubleValue()));
                                // Permanent tier: the struck-through price is the real price plus
                                // 400.
                                tv_price_gray_yongjiu.setText("¥ " + convertDoubleToString(money.getRealMoney().doubleValue() + 400.0));

                                tv_btn_yongjiu.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        startLoading();
                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                createOrder(money);
                                            }
                                        }).start();
                                    }
                                });
                                break;
                        }
                    }
                }else {
                    // On failure the price list stays hidden from onCreate and no retry is
                    // scheduled; only the toast tells the user.
                    stopLoading();
                    ToastUtil.shortShow(OpenVipActivity.this, "加载失败，请重试");
                }
            }
        });
    }

    @Override
    protected void onResume() {
        // onResume runs every time the activity returns to the foreground, so coming back from the
        // WeChat payment screen starts this check.
        super.onResume();

        final WXserviceImpl wXservice = new WXserviceImpl();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Reads the order code that createOrder's onOk cached just before sending the
                    // payment request.
                    String ORDER_CODE = (String) SPUtil.get("ORDER_CODE","");
                    //调用微信订单查询接口,查看该订单是否支付成功
                    Map<String, String> wxOrder = wXservice.orderQuery(ORDER_CODE);
                    String trade_state = wxOrder.get("trade_state");
                    // Only a trade_state of SUCCESS leads to MyUtil.queryOrder, which is called
                    // here from the worker thread; any other state does nothing.
                    if (trade_state.equals("SUCCESS")){
                        //如果支付成功，那么刷新我们的订单
                        MyUtil.queryOrder(OpenVipActivity.this,ORDER_CODE);
                    }

                }catch (Exception e){
                    // Any failure of the query or the lookup is only printed; the screen is not
                    // changed.
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Runs on a worker thread started by a buy button. It places the WeChat order, saves it
     * through MyUtil and, once that succeeds, opens the payment.
     */
    private void createOrder(Money money) {
        try {
            //微信统一下单
            Map<String, String> orderMap = wxController.wxPay(UserUtil.getUserId(), money.getMoney());
            //调起微信支付
            final PayReq req = new PayReq();

            // Copies the signed fields of the unified-order response into the request; each key
            // must match the map that wxPay returns.
            req.appId = orderMap.get("appid");
            req.partnerId = orderMap.get("partnerid");
            req.prepayId = orderMap.get("prepayid");
            req.nonceStr = orderMap.get("noncestr");
            req.timeStamp = orderMap.get("timestamp");
            req.packageValue = orderMap.get("package");
            req.sign = orderMap.get("sign");
            req.extData = orderMap.get("extdata");
            // The merchant order code saved through MyUtil, cached for onResume, and later passed
            // to the WeChat order query.
            final String out_trade_no = orderMap.get("orderCode");


            //把这个订单保存到我们的服务端
            MyUtil.creatOrder(money.getVipType(), out_trade_no, money.getMoney(), new MyUtil.OnCreateOrderListener() {
                @Override
                public void onOk() {

                    // The order code is cached before sendReq, so the onResume that follows
                    // payment finds it.
                    stopLoading();

                    //缓存下这次的订单号
                    SPUtil.put("ORDER_CODE",out_trade_no);
                    //唤醒微信支付
                    InitSDKUtil.wxApi.sendReq(req);
                }

                @Override
                public void onError(BmobException e) {
                    // On a save error the whole flow runs again with the same tier, which places a
                    // new WeChat order.
                    createOrder(money);
                }
            });


        }catch (Exception e){
            // Failures from wxPay or from reading the response land here. The spinner is stopped
            // through runOnUiThread because this method runs off the main thread, and no message
            // is shown.
            runOnUiThread(this::stopLoading);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the RxBus subscription so later refresh events no longer reach initUserInfo on this
        // destroyed activity.
        disposable.dispose();
    }

    /**
     * Goes through String.valueOf so BigDecimal starts from the short decimal text, not the exact
     * binary value; for example 6.0 gives "6" and 12.50 gives "12.5".
     */
    private String convertDoubleToString(double doubleValue) {
        BigDecimal s = new BigDecimal(String.valueOf(doubleValue));
        // toPlainString keeps whole tens readable: stripTrailingZeros turns 10 into 1E+1, which is
        // printed here as "10".
        return s.stripTrailingZeros().toPlainString();
    }
}
