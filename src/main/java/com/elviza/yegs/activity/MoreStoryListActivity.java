/*
 * Shows one album's story list and a floating mini-player. The static stroyHomeBean, set before
 * launch, supplies the title, subtitle, intro and cover. Its getFrom value names a JSON file under
 * xq_content/ that is parsed into StroyBean entries, and their SongInfo objects form the play
 * queue. Confirming the play bar starts that queue at index 0 and copies it to PlayDetailActivity.
 * StarrySky state changes are reposted on RxBus channel 10000 as "PLAYING" or "STOP", and the
 * RxBus subscriber shows, animates or hides the draggable disc.
 */
package com.elviza.yegs.activity;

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
import com.galtefen.basemoudle.util.LOG;
import com.galtefen.basemoudle.util.SimulateNetAPI;
import com.galtefen.basemoudle.util.Titlebar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzx.starrysky.OnPlayProgressListener;
import com.lzx.starrysky.SongInfo;
import com.lzx.starrysky.StarrySky;
import com.lzx.starrysky.manager.PlaybackStage;
import com.elviza.yegs.R;
import com.elviza.story.bean.StroyBean;
import com.elviza.story.bean.StroyMoreBean;
import com.elviza.story.circleimageview.CircleProgressView;
import com.elviza.story.circleimageview.ViewDragFrameLayout;
import com.elviza.yegs.fragment.morefragment.adapter.StoryListAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class MoreStoryListActivity extends FragmentActivity {
    /**
     * Input supplied by the launching screen. onCreate reads it with no null check, so it must be
     * set before this activity starts. onPause clears it once the activity is finishing.
     */
    public static StroyMoreBean stroyHomeBean;
    ImageView iv_bg;
    RecyclerView rc_view;
    TextView tv_title;
    TextView tv_sub_name;
    ExpandableTextView expandableTextView;
    /**
     * Filled in onCreate in the same order as the StroyBean list given to the adapter, so index i
     * in both lists is the same story.
     */
    List<SongInfo> songInfoList = new ArrayList<>();

    View ll_play;
    ViewDragFrameLayout fl_drag;
    CircleProgressView floating_view;
    TextView tv_song_name;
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
        // Stays hidden until the first message on channel 10000 arrives, because accept makes it
        // visible for every message.
        fl_drag.setVisibility(View.GONE);
        initFloating();
        expandableTextView.setContent(stroyHomeBean.getAlbumIntroduction());
        tv_title.setText(stroyHomeBean.getAlbumName());
        tv_sub_name.setText(stroyHomeBean.getAlbumSubTitle());
        GlideUtils.loadImageView(this, stroyHomeBean.getAlbumCover(), iv_bg);
        // The album's getFrom value is used as the file name. For example, "abc" is read from
        // "xq_content/abc".
        List<StroyBean> list = dealPageContentDataFile(stroyHomeBean.getFrom());
        for (StroyBean storyBean : list) {
            songInfoList.add(storyBean.getSongInfo());
        }
        ll_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The prompt reads songInfoList.get(0), so the queue must hold at least one story
                // when the bar is tapped.
                UtilDialog.showWarningDialog(MoreStoryListActivity.this, "取消", "确定", "确定要播放" + songInfoList.get(0).getSongName() + "吗？", new OnDialogOnclikListener() {
                    @Override
                    protected void confirm() {
                        LOG.e(">>>>>>>>>>>>>>>>>>>>>>>>>>>  songInfoList " + songInfoList.size());
                        // Playback starts before the detail screen opens. songList is cleared
                        // before addAll, so it holds exactly this queue and nothing left from an
                        // earlier one.
                        StarrySky.with().playMusic(songInfoList, 0);
                        PlayDetailActivity.songList.clear();
                        PlayDetailActivity.songList.addAll(songInfoList);
                        Intent intent = new Intent(MoreStoryListActivity.this, PlayDetailActivity.class);
                        intent.putExtra("songId", songInfoList.get(0).getSongId());
                        startActivity(intent);
                    }
                 });
            }
        });
        // The adapter receives both the beans and the SongInfo queue, so it can map a row to its
        // queue entry.
        rc_view.setAdapter(new StoryListAdapter(MoreStoryListActivity.this, list, songInfoList));
    }


    private void initFloating() {
        // 10000 is the RxBus channel carrying playback state messages
        disposable = RxBus.getDefault().toObservable(10000, String.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String msg) throws Exception {
                        // Every message first shows the disc. A "STOP" message then hides it again
                        // in the same call.
                        fl_drag.setVisibility(View.VISIBLE);
                        // Read from the player when the message arrives. Only the PLAYING branch
                        // uses it.
                        SongInfo songInfo = StarrySky.with().getNowPlayingSongInfo();
                        switch (msg) {
                            case "PLAYING":
                                tv_song_name.setText(songInfo.getSongName());
                                GlideUtils.loadCircleImageView(MoreStoryListActivity.this, songInfo.getSongCover(), floating_view.getImageView());
                                floating_view.imageStartAnimation();
                                break;
                            case "STOP":
                                floating_view.imageStopAnimation();
                                fl_drag.setVisibility(View.GONE);
                                break;
                        }
                    }
                });
        StarrySky.with().setOnPlayProgressListener(new OnPlayProgressListener() {
            @Override
            public void onPlayProgress(long currPos, long duration) {
                // Scales progress to 0–100. For example, currPos 30000 with duration 120000 gives
                // 0.25 × 100 = 25. A duration of 0 gives 0.
                floating_view.setProgress(duration > 0 ? (int) (currPos / (double) duration * 100) : 0);
            }
        });
        // Observation follows this activity's lifecycle, so updates stop reaching it once it is
        // destroyed.
        StarrySky.with().playbackState().observe(this, new Observer<PlaybackStage>() {
            @Override
            public void onChanged(PlaybackStage stage) {
                // Maps player stages onto the two RxBus messages. PAUSE and IDLE both become
                // "STOP". Any other stage posts nothing, which leaves the disc as it is.
                switch (stage.getStage()) {
                    case "PLAYING":
                        RxBus.getDefault().post(10000, "PLAYING");
                        break;
                    case "PAUSE":
                    case "IDLE":
                        RxBus.getDefault().post(10000, "STOP");
                        break;
                }
            }
        });
        // Tapping the disc does nothing when no song is current. Otherwise it replays the player's
        // own list at its current index and opens the detail screen for that song.
        fl_drag.setOnClickChildListener(new ViewDragFrameLayout.OnClickChildListener() {
            @Override
            public void onClick(View view) {
                SongInfo songInfo = StarrySky.with().getNowPlayingSongInfo();
                if (songInfo != null) {
                    StarrySky.with().playMusic(StarrySky.with().getPlayList(), StarrySky.with().getNowPlayingIndex());
                    Intent intent = new Intent(MoreStoryListActivity.this, PlayDetailActivity.class);
                    intent.putExtra("songId", songInfo.getSongId());
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * The first list allocation is discarded, because Gson's result replaces it.
     */
    public List<StroyBean> dealPageContentDataFile(String from) {
        List<StroyBean> list = new ArrayList<>();
        list.clear();
        String contentName = "xq_content/" + from;
        Gson gson = new Gson();
        list = gson.fromJson(SimulateNetAPI.getOriginalFundData(BaseApplication.Companion.getInstance(),contentName), new TypeToken<List<StroyBean>>() {
        }.getType());
        return list;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clears the static album only when leaving for good. A pause caused by another screen
        // keeps it for the return.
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
