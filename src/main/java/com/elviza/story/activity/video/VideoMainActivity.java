/*
 * Runs the main screen: a five-tab bottom navigation bar of fragments, a draggable floating
 * mini-player tied to StarrySky playback, and listeners for network loss, payment and login
 * events. onCreate wires it all up. It registers the network receiver, subscribes to RxBus event
 * keys, and collects those subscriptions in one CompositeDisposable. A login code event starts
 * LoginTools.getLoginInfo. A user-info event then drives queryUser, which either saves a new
 * UserInfo or updates the one it found, caches it under USER_INFO and posts event 10069. onResume
 * checks the stored order on a background thread, and onDestroy undoes the registrations and, when
 * finishing, ends the process.
 */
package com.elviza.story.activity.video;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.helper.GsonUtil;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

import com.galtefen.basemoudle.adutil.manager.ChaPingManager;
import com.galtefen.basemoudle.bmobdata.UserInfo;
import com.galtefen.basemoudle.gdt.OnDialogOnclikListener;
import com.galtefen.basemoudle.gdt.UtilDialog;
import com.galtefen.basemoudle.navigation.EasyNavigationBar;
import com.galtefen.basemoudle.rxbus.RxBus;
import com.galtefen.basemoudle.util.GlideUtils;
import com.galtefen.basemoudle.util.MyUtil;
import com.galtefen.basemoudle.util.SPUtil;
import com.galtefen.basemoudle.util.Titlebar;
import com.galtefen.basemoudle.util.ToastUtil;
import com.galtefen.basemoudle.util.UserUtil;
import com.galtefen.basemoudle.wxlogin.LoginTools;
import com.galtefen.basemoudle.wxlogin.WXUserInfoBean;
import com.galtefen.basemoudle.wxpayservice.WXserviceImpl;
import com.lzx.starrysky.OnPlayProgressListener;
import com.lzx.starrysky.SongInfo;
import com.lzx.starrysky.StarrySky;
import com.elviza.story.R;
import com.elviza.story.activity.NetActivity;
import com.elviza.story.activity.OpenVipActivity;
import com.elviza.story.activity.PlayDetailActivity;
import com.elviza.story.circleimageview.CircleProgressView;
import com.elviza.story.circleimageview.ViewDragFrameLayout;
import com.elviza.story.fragment.MineFragment;
import com.elviza.story.fragment.MoreStoryFragment;
import com.elviza.story.fragment.ShuiQianFragment;
import com.elviza.story.fragment.video.BaoBaoKanFragment;
import com.elviza.story.fragment.video.BaoBaoTingFragment;
import com.elviza.story.util.PlayerUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.leefeng.promptlibrary.PromptDialog;

public class VideoMainActivity extends AppCompatActivity {

    EasyNavigationBar navigationBar;

    /**
     * These three arrays and fragments are parallel by index: position i of each describes the
     * same tab, so adding, removing or reordering a tab means changing all four in step.
     */
    private String[] tabText = {"宝宝听","更多故事","睡前音乐","宝宝看","我的"};
    //未选中icon
    private int[] normalIcon = {R.drawable.baobaoting2,R.drawable.icon_main_fulishe_no,R.drawable.yinyue_n,R.drawable.baobaokan2,R.drawable.wode2};
    //选中时icon
    private int[] selectIcon = {R.drawable.baobaoting1,R.drawable.icon_main_fulishe,R.drawable.yinyue,R.drawable.baobaokan1,R.drawable.wode1};

    /**
     * Filled in onCreate in tab order and handed to the navigation bar by build(), so it must be
     * complete before build() runs.
     */
    private List<Fragment> fragments = new ArrayList<>();

    /**
     * The mini-player views: fl_drag starts hidden in onCreate and is shown only once a playback
     * state event arrives on key 10000.
     */
    TextView tv_song_name;
    CircleProgressView floating_view;
    ViewDragFrameLayout fl_drag;

    /**
     * Of the actions registered here, netReceiver acts only on CONNECTIVITY_ACTION; broadcasts for
     * the other actions reach it but pass through without effect. The registration is balanced by
     * unregisterReceiver in onDestroy.
     */
    private void initNet()  {
        IntentFilter intentFilter =new IntentFilter();


        intentFilter.addAction("android.net.ethernet.ETHERNET_STATE_CHANGED");
        intentFilter.addAction("android.net.ethernet.STATE_CHANGE");
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);

        registerReceiver(netReceiver, intentFilter);

    }

    /**
     * Shows the loading spinner during login; every end of the queryUser, saveUser and updateUser
     * chain dismisses it, whether the call succeeds or fails.
     */
    PromptDialog promptDialog;
    /**
     * Holds every RxBus subscription made in onCreate so that onDestroy can cancel them all at
     * once; without it the consumers would keep handling events after the activity is gone.
     */
    CompositeDisposable disposables = new CompositeDisposable();

    BroadcastReceiver netReceiver =  new BroadcastReceiver(){
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // With no active network, or one that is not available, NetActivity is opened; when
            // connected, the switch below only logs the network type and changes nothing.
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                ConnectivityManager manager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
                NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
                if (activeNetwork != null && activeNetwork.isAvailable()) { // connected to the internet
                    int netType= activeNetwork.getType();
                    String netTypeName= activeNetwork.getTypeName();

                    switch (netType) {
                        case ConnectivityManager.TYPE_WIFI:
                            Log.e(">>>>",">>>>>>  wifi网络");
                            break;
                        case ConnectivityManager.TYPE_MOBILE:
                            Log.e(">>>>",">>>>>> 移动 网络 ");
                            break;
                        case ConnectivityManager.TYPE_ETHERNET:
                            Log.e(">>>>",">>>>>> 网线连接 ");
                            break;
                    }

                } else {
                    Log.e(">>>>",">>>>>>  无网络");
                    Intent netIntent = new Intent(VideoMainActivity.this, NetActivity.class);
                    startActivity(netIntent);
                }
            }
        }};


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(netReceiver!=null){
            this.unregisterReceiver(netReceiver);
        }
        // Subscriptions are cancelled before the finishing check, so a recreated activity does not
        // receive events twice through the old instance.
        disposables.dispose();
        // Only leaving the app ends the process, not a re-creation such as a rotation.
        if (!isFinishing()) return;
        // The 100 ms delay lets onDestroy return before System.exit(0) ends the whole process, not
        // just this activity.
        new Handler().postDelayed(new Runnable() {
            public void run() {

                System.exit(0);
            }
        }, 100);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Titlebar.initTitleBar(this);
        PlayerUtil.Companion.init();
        // Registered once per onCreate; the matching unregister is in onDestroy, so a rotation
        // registers and unregisters in pairs.
        initNet();


        promptDialog = new PromptDialog(this);

        navigationBar = findViewById(R.id.navigationBar);


        tv_song_name = findViewById(R.id.tv_song_name);
        floating_view = findViewById(R.id.floating_view);
        fl_drag = findViewById(R.id.fl_drag);
        fl_drag.setVisibility(View.GONE);

        StarrySky.with().setOnPlayProgressListener(new OnPlayProgressListener() {
            @Override
            public void onPlayProgress(long currPos, long duration) {

                // Percent of the track played: currPos 45000 with duration 180000 gives 0.25 × 100
                // = 25. A duration of 0, before the track length is known, yields 0 instead of
                // dividing by zero.
                floating_view.setProgress(duration > 0 ? (int) (((double)currPos/duration)*100) : 0);
            }
        });

        fl_drag.setOnClickChildListener(new ViewDragFrameLayout.OnClickChildListener() {
            @Override
            public void onClick(View view) {
                // A null song means nothing is loaded, so the tap does nothing; otherwise the song
                // id is passed to PlayDetailActivity so it can show the current track.
                SongInfo songInfo = StarrySky.with().getNowPlayingSongInfo();
                if(songInfo!=null){

                    StarrySky.with().playMusic(StarrySky.with().getPlayList(),StarrySky.with().getNowPlayingIndex());
                    Intent intent = new Intent(VideoMainActivity.this, PlayDetailActivity.class);
                    intent.putExtra("songId", songInfo.getSongId());
                    startActivity(intent);
                }

            }
        });
        fl_drag.setOnClickChildListener(new ViewDragFrameLayout.OnClickChildListener() {
            @Override
            public void onClick(View view) {
                SongInfo songInfo = StarrySky.with().getNowPlayingSongInfo();
                if(songInfo!=null){
                    Intent intent = new Intent(VideoMainActivity.this, PlayDetailActivity.class);
                    intent.putExtra("songId", songInfo.getSongId());
                    startActivity(intent);
                }

            }
        });


        // Playback state events on key 10000. Any state first makes the mini-player visible.
        // PLAYING fills in the name and cover and starts the spin, and STOP stops the spin and
        // hides it again. Any other string leaves it visible and unchanged.
        disposables.add(RxBus.getDefault().toObservable(10000, String.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String state) throws Exception {
                        fl_drag.setVisibility(View.VISIBLE);

                        SongInfo songInfo = StarrySky.with().getNowPlayingSongInfo();
                        switch (state) {
                            case "PLAYING":
                                // 播放
                                tv_song_name.setText(songInfo.getSongName());
                                GlideUtils.loadCircleImageView(VideoMainActivity.this, songInfo.getSongCover(), floating_view.getImageView());

                                floating_view.imageStartAnimation();
                                break;

                            case "STOP":
                                // 停止
                                floating_view.imageStopAnimation();
                                fl_drag.setVisibility(View.GONE);
                                break;
                            default:
                                break;
                        }
                    }
                }));
        // Added in the same order as tabText, so the first fragment belongs to the first title and
        // icons.
        fragments.add( new BaoBaoTingFragment());
        fragments.add( new MoreStoryFragment());
        fragments.add( new ShuiQianFragment());
        fragments.add( new BaoBaoKanFragment());
        fragments.add( new MineFragment());
        navigationBar.titleItems(tabText)
                .normalIconItems(normalIcon)
                .selectIconItems(selectIcon)
                .fragmentList(fragments)
                .fragmentManager(getSupportFragmentManager())
                .canScroll(true)
                .build();

        boolean notice = (Boolean) SPUtil.get("notice",true);

        // Event 10066 only shows a toast; it does not change stored user or order data.
        disposables.add(RxBus.getDefault().toObservable(10066, String.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        ToastUtil.shortShow(VideoMainActivity.this,"支付成功");
                    }
                }));

        // Event 10067 carries a code for LoginTools. The loading dialog opened here stays up until
        // the save or update chain, or a failed query, dismisses it.
        disposables.add(RxBus.getDefault().toObservable(10067, String.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String code) throws Exception {
                        promptDialog.showLoading("加载中...");
                        LoginTools.getLoginInfo(VideoMainActivity.this,code);

                    }
                }));

        // Event 10068 delivers the user profile on the main thread and hands it to queryUser,
        // which decides between creating and updating the stored record.
        disposables.add(RxBus.getDefault().toObservable(10068, WXUserInfoBean.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<WXUserInfoBean>() {
                    @Override
                    public void accept(WXUserInfoBean userInfoBean) throws Exception {
                       queryUser(userInfoBean);
                    }
                }));


        // The renewal reminder appears only for a logged-in user whose VIP is close to its due
        // time; the day count shown comes from differentDaysByMillisecond. Confirming opens
        // OpenVipActivity, while the other button adds no action here.
        if(UserUtil.isLogin()){

            if(UserUtil.isVIPSoonBecomeDue()){
                UtilDialog.showWarningDialog(this, "我再想想", "前往续费", "您的VIP会员还有" + UserUtil.getUserInfo().differentDaysByMillisecond() + "天就要到期了", new OnDialogOnclikListener() {
                    @Override
                    public void confirm() {
                        startActivity(new Intent(VideoMainActivity.this, OpenVipActivity.class));
                    }
                });
            }
        }

        // Called on every onCreate, so a recreated activity shows the ad again.
        ChaPingManager.showAD(this);

    }

    /**
     * Looks up at most one UserInfo whose userId equals the unionid. An empty result means the
     * user has no record yet, so saveUser creates one; otherwise updateUser refreshes the first
     * match. A query error dismisses the dialog and shows a retry toast.
     */
    private void queryUser(WXUserInfoBean userInfoBean) {
        BmobQuery<UserInfo> bmobQuery = new BmobQuery<>();
        bmobQuery.addWhereEqualTo("userId", userInfoBean.unionid);
        bmobQuery.setLimit(1);
        //执行查询方法
        bmobQuery.findObjects(new FindListener<UserInfo>() {
            @Override
            public void done(List<UserInfo> object, BmobException e) {
                if (e == null) {
                    if (object.size() == 0) {
                        saveUser(userInfoBean);
                    } else {
                        updateUser(userInfoBean, object.get(0));
                    }
                } else {
                    promptDialog.dismiss();
                    ToastUtil.shortShow(VideoMainActivity.this, "登录失败，请重试");
                }
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        //支付
            final WXserviceImpl wXservice = new WXserviceImpl();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Reads the last saved order code; whatever is stored there is queried,
                        // and a failure is caught below.
                        String orderCode = (String) SPUtil.get("ORDER_CODE", "");
                        Map<String, String> orderSearchResult = wXservice.orderQuery(orderCode);

                        // trade_state is checked for null before equals, so a response without
                        // that key does not throw; only SUCCESS leads to MyUtil.queryOrder, which
                        // is called from this background thread.
                        if (orderSearchResult.get("trade_state") != null && orderSearchResult.get("trade_state").equals("SUCCESS")) {
                            MyUtil.queryOrder(VideoMainActivity.this,orderCode);
                        }

                    } catch (Exception e) {
                        // Errors are only printed, so a failed check is silent and simply runs
                        // again on the next resume.
                        e.printStackTrace();
                    }

                }
            }).start();

    }


    /**
     * Creates the first record for a user. The VIP fields start at not VIP, an empty due time and
     * type 0. Sex 1 maps to 男 and every other value, for example 0 or 2, maps to 女. On success the
     * record is cached as JSON under USER_INFO and event 10069 is posted with an empty payload.
     */
    public void saveUser(final WXUserInfoBean userInfoBean) {
        final UserInfo myUser = new UserInfo();
        myUser.setUserId(userInfoBean.unionid);
        myUser.setNickName(userInfoBean.nickname);
        myUser.setSex(userInfoBean.sex == 1 ? "男" : "女");
        myUser.setProvince(userInfoBean.province);
        myUser.setCity(userInfoBean.city);
        myUser.setCountry(userInfoBean.country);
        myUser.setVip(false);
        myUser.setDueTime("");
        myUser.setVipType(0);
        myUser.setHeadPath(userInfoBean.headimgurl);
        myUser.save(new SaveListener<String>() {
            @Override
            public void done(String s, BmobException e) {
                if (e == null) {
                    promptDialog.dismiss();
                    SPUtil.put("USER_INFO", GsonUtil.toJson(myUser));
                    RxBus.getDefault().post(10069, "");
                } else {
                    promptDialog.dismiss();
                    ToastUtil.shortShow(VideoMainActivity.this, "登录失败，请重试");
                }
            }
        });
    }

    /**
     * Refreshes only the profile fields of the existing record, by its objectId. The VIP flag, due
     * time and type are left untouched, so logging in again does not reset a membership. Success
     * and failure are handled the same way as in saveUser.
     */
    public void updateUser(final WXUserInfoBean userInfoBean, final UserInfo myUser) {
        myUser.setNickName(userInfoBean.nickname);
        myUser.setSex(userInfoBean.sex == 1 ? "男" : "女");
        myUser.setProvince(userInfoBean.province);
        myUser.setCity(userInfoBean.city);
        myUser.setCountry(userInfoBean.country);
        myUser.setUserId(userInfoBean.unionid);
        myUser.setHeadPath(userInfoBean.headimgurl);
        myUser.update(myUser.getObjectId(), new UpdateListener() {
            @Override
            public void done(BmobException e) {
                if (e == null) {
                    promptDialog.dismiss();
                    SPUtil.put("USER_INFO", GsonUtil.toJson(myUser));
                   RxBus.getDefault().post(10069, "");
                } else {
                    promptDialog.dismiss();
                    ToastUtil.shortShow(VideoMainActivity.this, "登录失败，请重试");
                }
            }
        });
    }

    @Override
    public void onBackPressed() {

        // super.onBackPressed is not called, so Back never closes the activity by itself; leaving
        // goes through the exit dialog instead.
        UtilDialog.showExitAppDialog(this);
    }

}
