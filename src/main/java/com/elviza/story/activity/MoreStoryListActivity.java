/*
 * Shows one album whose details are handed in through the static stroyHomeBean, which must be set
 * before this activity starts. The album's track list is read as JSON from a local data source
 * keyed by the album's from value and parsed with Gson into StroyBean items. Each item's SongInfo
 * is collected for playback and for the list adapter. Its own floating mini-player reacts to
 * playback stages much like the one in MainActivity, except that STOP hides it, and onPause drops
 * the static album once the activity is finishing.
 */
package com.elviza.story.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.ctetin.expandabletextviewlibrary.ExpandableTextView;
import com.galtefen.basemoudle.BaseApplication;
import com.galtefen.basemoudle.gdt.OnDialogOnclikListener;
import com.galtefen.basemoudle.gdt.UtilDialog;
import com.galtefen.basemoudle.rxbus.RxBus;
import com.galtefen.basemoudle.util.GlideUtils;
import com.galtefen.basemoudle.util.SimulateNetAPI;
import com.galtefen.basemoudle.util.Titlebar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzx.starrysky.OnPlayProgressListener;
import com.lzx.starrysky.SongInfo;
import com.lzx.starrysky.StarrySky;
import com.lzx.starrysky.manager.PlaybackStage;
import com.elviza.story.R;
import com.elviza.story.bean.StroyBean;
import com.elviza.story.bean.StroyMoreBean;
import com.elviza.story.circleimageview.CircleProgressView;
import com.elviza.story.circleimageview.ViewDragFrameLayout;
import com.elviza.story.fragment.morefragment.adapter.StoryListAdapter;
import com.elviza.story.util.PlayNumUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class MoreStoryListActivity extends FragmentActivity {

    ImageView iv_bg;
    RecyclerView rc_view;
    TextView tv_title;
    TextView tv_sub_name;
    View ll_play;
    ExpandableTextView expandableTextView;
    /**
     * Filled in the same order as the StroyBean list, so index i here is
     * list.get(i).getSongInfo(); the adapter receives both lists.
     */
    List<SongInfo> songInfoList = new ArrayList<>();

    TextView tv_song_name;
    CircleProgressView floating_view;
    ViewDragFrameLayout fl_drag;
    /**
     * Static input set by the caller before launch; if it is null, onCreate shows only the empty
     * layout, with no list and no play handler.
     */
    public static StroyMoreBean stroyHomeBean;
    Disposable disposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_story_list);
        Titlebar.initTitleBar(this);
        iv_bg = findViewById(R.id.iv_bg);
        rc_view = findViewById(R.id.rc_view);
        tv_title = findViewById(R.id.tv_title);
        ll_play = findViewById(R.id.ll_play);
        tv_sub_name = findViewById(R.id.tv_sub_name);
        expandableTextView = findViewById(R.id.ex_textview);
        tv_song_name = findViewById(R.id.tv_song_name);
        floating_view = findViewById(R.id.floating_view);
        fl_drag = findViewById(R.id.fl_drag);
        // Hidden until the first playback event shows it.
        fl_drag.setVisibility(View.GONE);
        initFloating();
        if (stroyHomeBean != null) {
            expandableTextView.setContent(stroyHomeBean.getAlbumIntroduction());
            tv_title.setText(stroyHomeBean.getAlbumName());
            tv_sub_name.setText(stroyHomeBean.getAlbumSubTitle());
            GlideUtils.loadImageView(this, stroyHomeBean.getAlbumCover(), iv_bg);
            // The album's from value picks the JSON source; see dealPageContentDataFile.
            List<StroyBean> list = dealPageContentDataFile(stroyHomeBean.getFrom());
            for (StroyBean stroyBean : list) {
                songInfoList.add(stroyBean.getSongInfo());
            }
            ll_play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UtilDialog.showWarningDialog(MoreStoryListActivity.this, "取消", "确定", "确定要播放" + songInfoList.get(0).getSongName() + "吗？", new OnDialogOnclikListener() {
                        @Override
                        protected void confirm() {
                            // Playback starts only if PlayNumUtil.playAudioCheck calls play(). It
                            // then plays from track 0, replaces PlayDetailActivity.songList with
                            // this album (clear, then addAll), sets fromType to 1 and opens the
                            // detail screen for the first track.
                            PlayNumUtil.playAudioCheck(MoreStoryListActivity.this, new PlayNumUtil.OnCheckPalyListener() {
                                @Override
                                public void play() {
                                    StarrySky.with().playMusic(songInfoList, 0);
                                    PlayDetailActivity.songList.clear();
                                    PlayDetailActivity.songList.addAll(songInfoList);
                                    Intent intent = new Intent(MoreStoryListActivity.this, PlayDetailActivity.class);
                                    intent.putExtra("songId", songInfoList.get(0).getSongId());
                                    MainActivity.fromType = 1;
                                    startActivity(intent);
                                }
                            });
                        }
                    });
                }
            });
            rc_view.setAdapter(new StoryListAdapter(this, list, songInfoList));
        }
    }

    private void initFloating() {
        // Same mapping as in MainActivity, except that "STOP" both stops the spin and hides the
        // bar again.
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
                                fl_drag.setVisibility(View.GONE);
                                break;
                            case "PLAYING":
                                tv_song_name.setText(songInfo.getSongName());
                                GlideUtils.loadCircleImageView(MoreStoryListActivity.this, songInfo.getSongCover(), floating_view.getImageView());
                                floating_view.imageStartAnimation();
                                break;

                        }
                    }
                });
        StarrySky.with().setOnPlayProgressListener(new OnPlayProgressListener() {
            @Override
            public void onPlayProgress(long currPos, long duration) {
                // Whole percent of position over duration, for example 45000 of 90000 gives 50.
                floating_view.setProgress(duration > 0 ? (int) (((double) currPos / duration) * 100) : 0);
            }
        });
        // Here only the lifecycle-bound LiveData turns stages into RxBus strings: IDLE and PAUSE
        // post "STOP", PLAYING posts "PLAYING".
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
        // Tapping the bar restarts the current playlist at the now-playing index, sets fromType to
        // 1 and opens PlayDetailActivity; with no current song it does nothing.
        fl_drag.setOnClickChildListener(new ViewDragFrameLayout.OnClickChildListener() {
            @Override
            public void onClick(View view) {
                SongInfo songInfo = StarrySky.with().getNowPlayingSongInfo();
                if (songInfo != null) {
                    StarrySky.with().playMusic(StarrySky.with().getPlayList(), StarrySky.with().getNowPlayingIndex());
                    Intent intent = new Intent(MoreStoryListActivity.this, PlayDetailActivity.class);
                    intent.putExtra("songId", songInfo.getSongId());
                    MainActivity.fromType = 1;
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Builds the key "xq_content/" plus from, so from "abc" reads "xq_content/abc". The returned
     * list is the one Gson creates, not the empty list made first.
     */
    public List<StroyBean> dealPageContentDataFile(String from) {
        List<StroyBean> outterList = new ArrayList<>();
        outterList.clear();
        Gson gson = new Gson();
        String nodeId = "xq_content/" + from;
        String json = SimulateNetAPI.getOriginalFundData(BaseApplication.Companion.getInstance(), nodeId);
        outterList = gson.fromJson(json, new TypeToken<List<StroyBean>>() {
        }.getType());
        return outterList;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clears the static album only when the activity is really finishing, so it survives
        // pauses such as opening the play screen.
        if (isFinishing()) {
            stroyHomeBean = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        disposable.dispose();
    }
}
