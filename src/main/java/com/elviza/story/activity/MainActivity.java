/*
 * Shows the app's three-tab home screen and a draggable floating mini-player. On create it shows a
 * loading dialog and downloads a JSON data file on a worker thread. Success and failure both hand
 * the result to AudioDataUtil and then post an RxBus event on codeNumber, so listeners elsewhere
 * learn that loading has finished. StarrySky playback stages are turned into "STOP" and "PLAYING"
 * strings on RxBus code 10000, and a main-thread subscriber uses them to drive the mini-player's
 * title, cover and spinning animation. A connectivity receiver opens NetActivity when no usable
 * network is left.
 */
package com.elviza.story.activity;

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
import androidx.lifecycle.Observer;

import com.galtefen.basemoudle.gdt.OnDialogOnclikListener;
import com.galtefen.basemoudle.gdt.UtilDialog;
import com.galtefen.basemoudle.navigation.EasyNavigationBar;
import com.galtefen.basemoudle.rxbus.RxBus;
import com.galtefen.basemoudle.util.DownloadUtil;
import com.galtefen.basemoudle.util.GlideUtils;
import com.galtefen.basemoudle.util.SPUtil;
import com.galtefen.basemoudle.util.ShotShareUtil;
import com.galtefen.basemoudle.util.Titlebar;
import com.lzx.starrysky.OnPlayProgressListener;
import com.lzx.starrysky.OnPlayerEventListener;
import com.lzx.starrysky.SongInfo;
import com.lzx.starrysky.StarrySky;
import com.lzx.starrysky.manager.PlaybackStage;
import com.elviza.story.R;
import com.elviza.story.circleimageview.CircleProgressView;
import com.elviza.story.circleimageview.ViewDragFrameLayout;
import com.elviza.story.fragment.HomeFragment;
import com.elviza.story.fragment.MineFragment;
import com.elviza.story.fragment.StoryTypeFragment;
import com.elviza.story.util.AudioDataUtil;
import com.elviza.story.util.NotificationsUtils;
import com.elviza.story.util.PlayerUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.leefeng.promptlibrary.PromptDialog;

public class MainActivity extends AppCompatActivity {

    /**
     * The three arrays and the fragments list line up by index: index i of tabText, selectIcon,
     * normalIcon and fragments all describe the same tab, so adding or removing a tab means
     * changing all four.
     */
    private String[] tabText = {"故事", "分类", "我的"};
    //选中时icon
    private int[] selectIcon = {R.drawable.icon_main_home, R.drawable.icon_main_fulishe, R.drawable.icon_main_mine};
    //未选中icon
    private int[] normalIcon = {R.drawable.icon_main_unselect_no, R.drawable.icon_main_fulishe_no, R.drawable.icon_main_mine_no};
    private List<Fragment> fragments = new ArrayList<>();
    EasyNavigationBar navigationBar;

    TextView tv_song_name;
    CircleProgressView floating_view;
    ViewDragFrameLayout fl_drag;
    Disposable disposable;

    /**
     * RxBus code posted with an empty string once the data file has been handled, whether the
     * download worked or not.
     */
    public static final int codeNumber = 888888;
    PromptDialog promptDialog;
    String dataFlieCachepath;
    /**
     * Static flag shared across activities; MoreStoryListActivity sets it to 1 just before opening
     * PlayDetailActivity.
     */
    public static int fromType = 0;

    /**
     * Called once from onCreate; it must run before onDestroy, which unregisters the same
     * receiver, and unregistering a receiver that was never registered throws
     * IllegalArgumentException.
     */
    private void initNet() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.ethernet.ETHERNET_STATE_CHANGED");
        intentFilter.addAction("android.net.ethernet.STATE_CHANGE");
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        registerReceiver(netReceiver, intentFilter);
    }

    /**
     * Only CONNECTIVITY_ACTION is handled; the ethernet and wifi actions in the filter reach
     * onReceive but match no branch and are ignored.
     */
    BroadcastReceiver netReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
                // With a usable network the type switch only logs it; with no active network, or
                // one that is not available, every such broadcast starts another NetActivity.
                if (activeNetwork != null && activeNetwork.isAvailable()) {
                    int type = activeNetwork.getType();
                    activeNetwork.getTypeName();
                    switch (type) {
                        case ConnectivityManager.TYPE_WIFI:
                            Log.e(">>>>", ">>>>>>  wifi网络");
                            break;
                        case ConnectivityManager.TYPE_MOBILE:
                            Log.e(">>>>", ">>>>>> 移动 网络 ");
                            break;
                        case ConnectivityManager.TYPE_ETHERNET:
                            Log.e(">>>>", ">>>>>> 网线连接 ");
                            break;
                        default:
                            break;
                    }
                } else {
                    Log.e(">>>>", ">>>>>>  无网络");
                    Intent netIntent = new Intent(MainActivity.this, NetActivity.class);
                    startActivity(netIntent);
                }
            }

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in initNet.
        if (netReceiver != null) {
            unregisterReceiver(netReceiver);
        }
        disposable.dispose();
        // Ends the whole process 100 ms after this activity is destroyed by leaving it, not just
        // the activity; a re-creation such as a rotation keeps it.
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
        PlayerUtil.Companion.init();
        Titlebar.initTitleBar(this);
        // Must be set before getAllData runs on the worker thread, because it is the download's
        // target directory.
        dataFlieCachepath = ShotShareUtil.getDiskCachePath();
        initNet();
        promptDialog = new PromptDialog(this);
        // The loading dialog stays up until a download callback dismisses it on the UI thread, on
        // success or failure.
        promptDialog.showLoading("正在加载");
        new Thread(new Runnable() {
            @Override
            public void run() {
                getAllData();
            }
        }).start();
        // Listener registered under the tag "b". IDLE and PAUSE both become "STOP", PLAYING
        // becomes "PLAYING", and every other stage posts nothing.
        StarrySky.with().addPlayerEventListener(new OnPlayerEventListener() {
            @Override
            public void onPlaybackStageChange(PlaybackStage playbackStage) {
                switch (playbackStage.getStage()) {
                    case "IDLE":
                    case "PAUSE":
                        RxBus.getDefault().post(10000, "STOP");
                        break;
                    case "PLAYING":
                        RxBus.getDefault().post(10000, "PLAYING");
                        break;
                    default:
                        break;
                }
            }
        }, "b");

        // Lifecycle-bound observer that posts the same strings as the listener above, so one stage
        // change can reach the RxBus subscriber twice.
        StarrySky.with().playbackState().observe(this, new Observer<PlaybackStage>() {
            @Override
            public void onChanged(PlaybackStage playbackStage) {
                switch (playbackStage.getStage()) {
                    case "IDLE":
                    case "PAUSE":
                        RxBus.getDefault().post(10000, "STOP");
                        break;
                    case "PLAYING":
                        RxBus.getDefault().post(10000, "PLAYING");
                        break;
                    default:
                        break;
                }
            }
        });
        navigationBar = findViewById(R.id.navigationBar);
        tv_song_name = findViewById(R.id.tv_song_name);
        floating_view = findViewById(R.id.floating_view);
        fl_drag = findViewById(R.id.fl_drag);
        // Hidden until the first playback event arrives; after that the subscriber keeps it
        // visible, even on STOP.
        fl_drag.setVisibility(View.GONE);
        // Runs on the main thread. Any event shows the bar; "STOP" only stops the spin, while
        // "PLAYING" reads the now-playing song for its name and cover.
        disposable = RxBus.getDefault().toObservable(10000, String.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String event) throws Exception {
                        fl_drag.setVisibility(View.VISIBLE);
                        SongInfo songInfo = StarrySky.with().getNowPlayingSongInfo();
                        switch (event) {
                            case "STOP":
                                floating_view.imageStopAnimation();
                                break;
                            case "PLAYING":
                                tv_song_name.setText(songInfo.getSongName());
                                GlideUtils.loadCircleImageView(MainActivity.this, songInfo.getSongCover(), floating_view.getImageView());
                                floating_view.imageStartAnimation();
                                break;

                        }
                    }
                });
        StarrySky.with().setOnPlayProgressListener(new OnPlayProgressListener() {
            @Override
            public void onPlayProgress(long currPos, long duration) {
                // Converts position and duration to a whole percent; the double cast avoids long
                // division, which would give 0 whenever currPos < duration. For example, currPos =
                // 30000 and duration = 120000 give 0.25 * 100 = 25.
                floating_view.setProgress(duration > 0 ? (int) (((double) currPos / duration) * 100) : 0);
            }
        });
        // With a current song, this restarts the current playlist at the now-playing index and
        // opens PlayDetailActivity with that song's id; with no current song a tap does nothing.
        fl_drag.setOnClickChildListener(new ViewDragFrameLayout.OnClickChildListener() {
            @Override
            public void onClick(View view) {
                SongInfo songInfo = StarrySky.with().getNowPlayingSongInfo();
                if (songInfo != null) {
                    StarrySky.with().playMusic(StarrySky.with().getPlayList(), StarrySky.with().getNowPlayingIndex());
                    Intent intent = new Intent(MainActivity.this, PlayDetailActivity.class);
                    intent.putExtra("songId", songInfo.getSongId());
                    startActivity(intent);
                }
            }
        });
        //数组添加Fragment
        fragments.add(new HomeFragment());
        fragments.add(new StoryTypeFragment());
        fragments.add(new MineFragment());

        navigationBar
                .titleItems(tabText)
                .normalIconItems(normalIcon)
                .selectIconItems(selectIcon)
                .fragmentList(fragments)
                .fragmentManager(getSupportFragmentManager())
                //是否渐现的效果
                .canScroll(true)
                .build();


        // The "notice" preference defaults to true. Cancel stores false so the dialog never
        // returns, while confirm only opens settings and leaves the flag set, so the dialog shows
        // again on the next create while notifications stay off.
        boolean noticeNot = (boolean) SPUtil.get("notice", true);
        if (!NotificationsUtils.isNotificationEnabled(this) && noticeNot) {
            UtilDialog.showNoADWarningDialog(this, "不在提醒", "确定", "为了保证需要app正常播放,需要您开启通知栏权限", true, new OnDialogOnclikListener() {
                @Override
                protected void cancle() {
                    SPUtil.put("notice", false);
                }

                @Override
                public void confirm() {
                    NotificationsUtils.toNotificationSetting(getApplication());
                }
            });
        }
    }

    /**
     * Runs on the worker thread started in onCreate and saves the file as data.json under
     * dataFlieCachepath; download progress is ignored.
     */
    private void getAllData() {
        DownloadUtil.get().download(System.getProperty("story.data.url", "http://cdn.example/gsapp/data.json"), dataFlieCachepath, "data.json", new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(File file) {
                // The file is processed before the UI-thread step, so the codeNumber event is
                // posted only after AudioDataUtil has its data.
                AudioDataUtil.dealFile(file);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        promptDialog.dismiss();
                        RxBus.getDefault().post(codeNumber, "");
                    }
                });
            }

            @Override
            public void onDownloading(int progress) {

            }

            @Override
            public void onDownloadFailed(Exception e) {
                // Failure also goes through dealFile, with null, so the dialog is dismissed and
                // listeners are notified on both paths.
                AudioDataUtil.dealFile(null);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        promptDialog.dismiss();
                        RxBus.getDefault().post(codeNumber, "");
                    }
                });
            }


        });
    }

    @Override
    public void onBackPressed() {
        // Back shows the exit dialog instead of finishing the activity right away.
        UtilDialog.showExitAppDialog(this);
    }

}
