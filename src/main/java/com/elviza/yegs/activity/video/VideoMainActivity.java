/*
 * Hosts the four-tab main screen and a draggable mini-player that follows StarrySky playback.
 * onCreate registers a connectivity receiver and sets up the tab bar with four fragments. It also
 * adds a progress listener that fills the circular view, tap handlers that open
 * PlayDetailActivity, and an RxBus subscription whose play-state strings show, animate or hide the
 * mini-player. The receiver opens NetActivity when a connectivity broadcast reports no usable
 * network. onDestroy unregisters the receiver and disposes the subscription, so both are expected
 * to have been set up by onCreate.
 */
package com.elviza.yegs.activity.video;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.galtefen.basemoudle.gdt.UtilDialog;
import com.galtefen.basemoudle.navigation.EasyNavigationBar;
import com.galtefen.basemoudle.rxbus.RxBus;
import com.galtefen.basemoudle.util.GlideUtils;
import com.galtefen.basemoudle.util.SPUtil;
import com.galtefen.basemoudle.util.Titlebar;
import com.lzx.starrysky.OnPlayProgressListener;
import com.lzx.starrysky.SongInfo;
import com.lzx.starrysky.StarrySky;
import com.elviza.yegs.R;
import com.elviza.story.activity.NetActivity;
import com.elviza.yegs.activity.PlayDetailActivity;
import com.elviza.story.circleimageview.CircleProgressView;
import com.elviza.story.circleimageview.ViewDragFrameLayout;
import com.elviza.yegs.fragment.MineFragment;
import com.elviza.yegs.fragment.MoreStoryFragment;
import com.elviza.story.fragment.video.BaoBaoKanFragment;
import com.elviza.story.fragment.video.BaoBaoTingFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class VideoMainActivity extends AppCompatActivity {

    /**
     * Tab titles; entry i must line up with selectIcon[i], normalIcon[i] and the i-th fragment
     * added in onCreate, because the navigation bar is built from all four arrays in parallel.
     */
    private String[] tabText = {"宝宝听", "更多故事", "宝宝看", "我的"};

    //选中时icon
    private int[] selectIcon = {R.drawable.baobaoting1, R.drawable.icon_main_fulishe, R.drawable.baobaokan1, R.drawable.wode1};
    //未选中icon
    private int[] normalIcon = {R.drawable.baobaoting2, R.drawable.icon_main_fulishe_no, R.drawable.baobaokan2, R.drawable.wode2};
    /**
     * Filled in onCreate in tab order, before the navigation bar is built from it.
     */
    private List<Fragment> fragments = new ArrayList<>();
    EasyNavigationBar navigationBar;
    TextView tv_song_name;
    CircleProgressView floating_view;
    ViewDragFrameLayout fl_drag;
    /**
     * Play-state subscription created in onCreate and disposed in onDestroy.
     */
    Disposable disposable;

    /**
     * 初始化网络广播
     */
    private void initNet() {
        IntentFilter intentFilter = new IntentFilter();
        //设备联网
        intentFilter.addAction("android.net.ethernet.ETHERNET_STATE_CHANGED");
        intentFilter.addAction("android.net.ethernet.STATE_CHANGE");
        //监听网络变化
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        intentFilter.addAction("android.net.wifi.STATE_CHANGE");
        intentFilter.addAction("android.net.wifi.STATE_CHANGE");
        // Registered from onCreate and unregistered in onDestroy; the receiver only acts on the
        // connectivity action, so the Ethernet and Wi-Fi broadcasts reach it but change nothing.
        registerReceiver(netReceiver, intentFilter);
    }

    /**
     * 监听网络广播
     */
    BroadcastReceiver netReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            //监听网络广播
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                // Reached only for ConnectivityManager.CONNECTIVITY_ACTION, whose value is the
                // "android.net.conn.CONNECTIVITY_CHANGE" action registered in initNet.
                ConnectivityManager connectMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                // A null active network is handled the same way as one that reports itself
                // unavailable.
                NetworkInfo mNetworkInfo = connectMgr.getActiveNetworkInfo();
                //没有网络
                if (mNetworkInfo == null || !mNetworkInfo.isAvailable()) {
                    Log.e(">>>>", ">>>>>>  无网络");
                    // Opens NetActivity for every no-network broadcast received while this
                    // receiver is registered.
                    Intent netIntent = new Intent(VideoMainActivity.this, NetActivity.class);
                    startActivity(netIntent);
                } else {
                    //有网络
                    int netType = mNetworkInfo.getType();
                    String typeName = mNetworkInfo.getTypeName();
                    // Connected types are only logged; any other type matches no case and does
                    // nothing.
                    switch (netType) {
                        case ConnectivityManager.TYPE_WIFI:
                            Log.e(">>>>", ">>>>>>  wifi网络");
                            break;
                        case ConnectivityManager.TYPE_ETHERNET:
                            Log.e(">>>>", ">>>>>> 网线连接 ");
                            break;
                        case ConnectivityManager.TYPE_MOBILE:
                            Log.e(">>>>", ">>>>>> 移动 网络 ");
                            break;
                    }
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (netReceiver != null)
            unregisterReceiver(netReceiver);
        // Stops the play-state subscription so later events no longer touch this activity's views.
        disposable.dispose();
        // The process is ended 100 ms after a destroy that leaves the app (not a re-creation such
        // as a rotation), which also stops any playback and background work started from this
        // screen.
        if (!isFinishing()) return;
        new Handler().postDelayed(new Runnable() {
            @Override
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
        initNet();
        navigationBar = findViewById(R.id.navigationBar);
        tv_song_name = findViewById(R.id.tv_song_name);
        floating_view = findViewById(R.id.floating_view);
        fl_drag = findViewById(R.id.fl_drag);
        // Stays hidden until the first play-state event arrives through RxBus.
        fl_drag.setVisibility(View.GONE);
        //播放进度
        StarrySky.with().setOnPlayProgressListener(new OnPlayProgressListener() {
            @Override
            public void onPlayProgress(long currPos, long duration) {
                // Percent of the track played, e.g. 30000 of 120000 ms gives 25; the double cast
                // keeps the division from truncating to 0, and a duration of 0 or less yields 0
                // instead of being divided by.
                floating_view.setProgress(duration > 0 ? ((int) ((double) currPos / duration * 100)) : 0);
            }
        });
        fl_drag.setOnClickChildListener(new ViewDragFrameLayout.OnClickChildListener() {
            @Override
            public void onClick(View v) {
                // Restarts the current playlist at the now-playing index before opening the detail
                // page for that song; does nothing when no song is loaded.
                SongInfo songInfo = StarrySky.with().getNowPlayingSongInfo();
                if (songInfo != null) {
                    StarrySky.with().playMusic(StarrySky.with().getPlayList(), StarrySky.with().getNowPlayingIndex());
                    Intent detailIntent = new Intent(VideoMainActivity.this, PlayDetailActivity.class);
                    detailIntent.putExtra("songId", songInfo.getSongId());
                    startActivity(detailIntent);
                }
            }
        });
        //点击
        fl_drag.setOnClickChildListener(new ViewDragFrameLayout.OnClickChildListener() {
            @Override
            public void onClick(View v) {
                // Opens the detail page for the loaded song without touching playback; ignored
                // when nothing is loaded.
                SongInfo songInfo = StarrySky.with().getNowPlayingSongInfo();
                if (songInfo != null) {
                    Intent detailIntent = new Intent(VideoMainActivity.this, PlayDetailActivity.class);
                    detailIntent.putExtra("songId", songInfo.getSongId());
                    startActivity(detailIntent);
                }
            }
        });
        //播放状态
        disposable = RxBus.getDefault().toObservable(10000, String.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    // Receives the play-state strings posted to RxBus under code 10000; observeOn
                    // moves delivery to the main thread before this runs, so views can be changed
                    // here.
                    @Override
                    public void accept(String playState) throws Exception {
                        // Every event shows the mini-player first; states other than PLAYING and
                        // STOP leave it shown and otherwise unchanged.
                        fl_drag.setVisibility(View.VISIBLE);
                        SongInfo songInfo = StarrySky.with().getNowPlayingSongInfo();
                        switch (playState) {
                            case "PLAYING":
                                // Name and cover come from StarrySky's now-playing song, because
                                // the event carries only the state string.
                                tv_song_name.setText(songInfo.getSongName());
                                GlideUtils.loadCircleImageView(VideoMainActivity.this, songInfo.getSongCover(), floating_view.getImageView());
                                floating_view.imageStartAnimation();
                                break;
                            case "STOP":
                                floating_view.imageStopAnimation();
                                // STOP stops the spin and hides the mini-player again until the
                                // next event arrives.
                                fl_drag.setVisibility(View.GONE);
                                break;
                        }

                    }
                });
        // Order must match tabText and both icon arrays, index by index.
        fragments.add(new BaoBaoTingFragment());
        fragments.add(new MoreStoryFragment());
        fragments.add(new BaoBaoKanFragment());
        fragments.add(new MineFragment());
        navigationBar.titleItems(tabText)
                .normalIconItems(normalIcon)
                .selectIconItems(selectIcon)
                .fragmentList(fragments)
                .fragmentManager(getSupportFragmentManager())
                .canScroll(true)
                .build();
        boolean notice = (Boolean) SPUtil.get("notice", true);
    }

    @Override
    public void onBackPressed() {
        // Does not call super, so pressing back does not finish this activity directly; leaving
        // goes through the exit dialog instead.
        UtilDialog.showExitAppDialog(this);
    }


}
