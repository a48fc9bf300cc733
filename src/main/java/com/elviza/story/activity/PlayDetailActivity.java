/*
 * Shows the full-screen player for one story taken from the static song list, and keeps it in step
 * with the StarrySky player. onCreate finds the requested song, draws its cover, title and
 * favourite state, starts a spinning cover animation, and subscribes to progress and
 * playback-stage events that update the seek bar, the play icon and the current song. Button
 * handlers change the repeat mode, skip, toggle play, open the list and timer dialogs, and save or
 * remove favourites in LitePal. Skips and automatic advances first go through isCanPlay, which
 * applies the VIP, index and remaining-play-count limits and can offer a reward ad.
 */
package com.elviza.story.activity;

import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.galtefen.basemoudle.adutil.manager.RwardManager;
import com.galtefen.basemoudle.adutil.manager.listener.OnADRewardListener;
import com.galtefen.basemoudle.base.BaseSplashActivity;
import com.galtefen.basemoudle.gdt.OnDialogOnclikListener;
import com.galtefen.basemoudle.gdt.UtilDialog;
import com.galtefen.basemoudle.rxbus.RxBus;
import com.galtefen.basemoudle.util.GlideUtils;
import com.galtefen.basemoudle.util.SPUtil;
import com.galtefen.basemoudle.util.Titlebar;
import com.galtefen.basemoudle.util.ToastUtil;
import com.galtefen.basemoudle.util.UserUtil;
import com.lzx.starrysky.OnPlayProgressListener;
import com.lzx.starrysky.OnPlayerEventListener;
import com.lzx.starrysky.SongInfo;
import com.lzx.starrysky.StarrySky;
import com.lzx.starrysky.control.RepeatMode;
import com.lzx.starrysky.manager.PlaybackStage;
import com.elviza.story.R;
import com.elviza.story.bean.MySongFacoritesSave;
import com.elviza.story.dialog.CommonDialog;
import com.elviza.yegs.dialog.StoryListDialog;
import com.elviza.yegs.dialog.TimeDialog;
import com.elviza.story.util.BlurTransformation;
import com.elviza.story.util.MyAnimatorUpdateListener;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.internal.FastBlur;

import org.litepal.LitePal;

public class PlayDetailActivity extends FragmentActivity implements StoryListDialog.PlayGate {
    /**
     * 播放列表
     */
    public static List<SongInfo> songList = new ArrayList<>();
    //背景
    ImageView iv_bg;
    //专辑图片
    ImageView iv_img;
    //歌曲名字
    TextView songName;
    //播放/暂停按钮
    RelativeLayout btnPlayState;
    //进度条
    SeekBar seekBar;
    //当前播放时间
    TextView progressText;
    //总时间
    TextView timeText;
    //循环模式
    ImageView btnPlayMode;
    //下一首
    ImageView btnNextSong;
    //上一首
    ImageView btnPreSong;
    //收藏
    ImageView btnShouCang;
    //播放列表
    ImageView btnList;
    //定时
    ImageView btnTime;
    //暂停播放切换按钮
    ImageView ivBtnPlayState;
    /**
     * 歌曲ID
     */
    private String songId = "";

    private MaterialDialog dialog;

    /**
     * Last duration in milliseconds from the progress listener; it is stored with a new favourite
     * record.
     */
    Long durationL = 0L;

    /**
     * Song whose cover and title are shown; playback events replace it, and initUi reads it.
     */
    SongInfo currSong = null;
    //动画对象
    ObjectAnimator anim = null;
    //旋转动画监听，用来保存当前旋转角度
    MyAnimatorUpdateListener listener;
    /**
     * True while the user holds the seek-bar thumb, so progress callbacks don't move it under
     * their finger.
     */
    boolean dragging;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_play_detail);
        Titlebar.initTitleBar(this);
        iv_bg = findViewById(R.id.iv_bg);
        iv_img = findViewById(R.id.iv_img);
        songName = findViewById(R.id.songName);
        btnPlayState = findViewById(R.id.btnPlayState);
        seekBar = findViewById(R.id.seekBar);
        progressText = findViewById(R.id.progressText);
        timeText = findViewById(R.id.timeText);
        btnPlayMode = findViewById(R.id.btnPlayMode);
        btnNextSong = findViewById(R.id.btnNextSong);
        btnPreSong = findViewById(R.id.btnPreSong);
        btnShouCang = findViewById(R.id.btnShouCang);
        btnList = findViewById(R.id.btnList);
        btnTime = findViewById(R.id.btnTime);
        ivBtnPlayState = findViewById(R.id.ivBtnPlayState);
        //在播放列表中查找要播放的歌曲
        songId = getIntent().getStringExtra("songId");
        // With an empty list the method returns early, so no player listeners or button handlers
        // are registered.
        if (songList.size() < 1) {
            ToastUtil.toast("音频获取失败");
            return;
        }
        for (SongInfo song : songList) {
            if (song.getSongId().equals(songId)) {
                currSong = song;
                break;
            }
        }
        // Needs currSong to be set, so it runs after the lookup loop and before any playback event
        // can call refresh on it.
        storyListDialog = new StoryListDialog(this, currSong.getSongId(), songList, MainActivity.fromType);
        initUi();
        initAnim();
        // Fires repeatedly during playback with both values in milliseconds. The max is reset only
        // when the duration changes, and both longs are cast to int for the seek bar.
        StarrySky.with().setOnPlayProgressListener(new OnPlayProgressListener() {
            @Override
            public void onPlayProgress(long curr, long duration) {
                durationL = duration;
                if (seekBar.getMax() != duration) {
                    seekBar.setMax((int) duration);
                }
                if (!dragging) seekBar.setProgress((int) curr);
                progressText.setText(getGapTime(curr));
                timeText.setText(getGapTime(duration));
            }
        });

        // Registered under the tag "a". On IDLE it announces STOP on the bus and, if isCanPlay
        // refuses the next index, stops the player so it doesn't advance.
        StarrySky.with().addPlayerEventListener(new OnPlayerEventListener() {
            @Override
            public void onPlaybackStageChange(PlaybackStage stage) {
                switch (stage.getStage()) {
                    case "IDLE":
                        listener.pause();
                        // Event code 10000 carries the player state as a string ("PLAYING" or
                        // "STOP") to other RxBus subscribers.
                        RxBus.getDefault().post(10000, "STOP");
                        ivBtnPlayState.setImageResource(R.drawable.ic_play);
                        // isCanPlay can also show a toast or the reward dialog here, as a side
                        // effect of the check.
                        if (!isCanPlay(StarrySky.with().getNowPlayingIndex() + 1)) {
                            StarrySky.with().stopMusic();
                        }
                        break;
                }
            }
        }, "a");
        // Bound to this activity's lifecycle, so updates arrive only while it is active and stop
        // after it is destroyed.
        StarrySky.with().playbackState().observe(this, new Observer<PlaybackStage>() {
            @SuppressWarnings("all")
            @Override
            public void onChanged(PlaybackStage info) {
                switch (info.getStage()) {
                    case "PLAYING":
                        RxBus.getDefault().post(10000, "PLAYING");
                        ivBtnPlayState.setImageResource(R.drawable.ic_pause);
                        listener.play();
                        // Take the new song from the event, then refresh the list dialog with its
                        // id, so the dialog highlight is updated before the cover and title are
                        // redrawn.
                        currSong = info.getSongInfo();
                        storyListDialog.refresh(currSong.getSongId());
                        initUi();
                        // Each PLAYING event uses up one play from AUDIO_NUM for non-VIP users
                        // once the flag is set. For example, a stored 3 becomes 2. The read
                        // defaults to 1 here but to 5 in isCanPlay.
                        if (BaseSplashActivity.isApplyQuanXian && !UserUtil.isVIP()) {
                            int ii = (int) SPUtil.get("AUDIO_NUM", 1);
                            ii--;
                            SPUtil.put("AUDIO_NUM", ii);
                        }
                        break;
                    case "IDLE":
                        listener.pause();
                        RxBus.getDefault().post(10000, "STOP");
                        ivBtnPlayState.setImageResource(R.drawable.ic_play);
                        // Unlike the event listener above, this branch pauses rather than stops,
                        // and it keeps the song from the event as currSong.
                        if (!isCanPlay(StarrySky.with().getNowPlayingIndex() + 1)) {
                            currSong = info.getSongInfo();
                            StarrySky.with().pauseMusic();
                        }
                        break;
                    case "PAUSE":
                        listener.pause();
                        RxBus.getDefault().post(10000, "STOP");
                        ivBtnPlayState.setImageResource(R.drawable.ic_play);
                        // Pausing again here keeps the player paused even when the stage change
                        // came from elsewhere.
                        StarrySky.with().pauseMusic();
                        break;
                    // A switch to another song restarts the spin and redraws the cover and title,
                    // but does not use up a play.
                    case "SWITCH":
                        listener.play();
                        currSong = info.getSongInfo();
                        initUi();
                        break;
                    case "ERROR":
                        ivBtnPlayState.setImageResource(R.drawable.ic_play);
                        // The icon is reset but the spin animation is left as it is.
                        ToastUtil.toast("播放失败：" + info.getErrorMsg());
                        break;
                }
            }
        });

        // Only the release of the thumb seeks, with the progress in milliseconds, so dragging does
        // not cause a seek at every step.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                dragging = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                dragging = false;
                StarrySky.with().seekTo(seekBar.getProgress(), true);
            }
        });
        RepeatMode repeatMode = StarrySky.with().getRepeatMode();

        // 100：顺序，200：单曲，300：随机
        switch (repeatMode.getRepeatMode()) {
            case 100:
                if (repeatMode.isLoop()) {
                    btnPlayMode.setImageResource(R.drawable.bt_playpage_loop_press);
                } else {
                    btnPlayMode.setImageResource(R.drawable.ic_shunxu);
                }
                break;
            case 200:
                btnPlayMode.setImageResource(R.drawable.ic_danqu);
                break;
            case 300:
                btnPlayMode.setImageResource(R.drawable.ic_shunji);
                break;
        }
        // Each tap moves one step through five states: order (100) → list loop (100, loop) →
        // single once (200) → single loop (200, loop) → shuffle (300) → back to order.
        btnPlayMode.setOnClickListener(v -> {
            RepeatMode currentMode = StarrySky.with().getRepeatMode();
            switch (currentMode.getRepeatMode()) {
                case 100:
                    if (currentMode.isLoop()) {
                        StarrySky.with().setRepeatMode(200, false);
                        btnPlayMode.setImageResource(R.drawable.ic_danqu);
                        ToastUtil.toast("单曲播放（不循环）");
                    } else {
                        StarrySky.with().setRepeatMode(100, true);
                        btnPlayMode.setImageResource(R.drawable.bt_playpage_loop_press);
                        ToastUtil.toast("列表循环");
                    }
                    break;
                case 200:
                    if (currentMode.isLoop()) {
                        StarrySky.with().setRepeatMode(300, false);
                        btnPlayMode.setImageResource(R.drawable.ic_shunji);
                        ToastUtil.toast("随机播放");
                    } else {
                        StarrySky.with().setRepeatMode(200, true);
                        btnPlayMode.setImageResource(R.drawable.ic_danqu);
                        ToastUtil.toast("单曲循环");
                    }
                    break;
                case 300:
                    StarrySky.with().setRepeatMode(100, false);
                    btnPlayMode.setImageResource(R.drawable.ic_shunxu);
                    ToastUtil.toast("顺序播放");
                    break;
            }
        });
        btnNextSong.setOnClickListener(v -> {
            // The confirmation dialog appears only when the next index passes the limits, and
            // skipToNext runs only if the user confirms.
            if (isCanPlay(StarrySky.with().getNowPlayingIndex() + 1)) {
                UtilDialog.showWarningDialog(this, "取消", "确定", "确定要播放下一个故事吗?", new OnDialogOnclikListener() {
                    @Override
                    protected void confirm() {
                        StarrySky.with().skipToNext();
                    }
                });
            }
        });
        btnPreSong.setOnClickListener(v -> {
            // Index 0 minus 1 gives -1, which the fromType 1 check refuses.
            if (isCanPlay(StarrySky.with().getNowPlayingIndex() - 1)) {
                UtilDialog.showWarningDialog(this, "取消", "确定", "确定要播放上一个故事吗?", new OnDialogOnclikListener() {
                    @Override
                    protected void confirm() {
                        StarrySky.with().skipToPrevious();
                    }
                });
            }
        });

        btnPlayState.setOnClickListener(v -> {
            // restoreMusic resumes the paused song, and the playback observer then updates the
            // icon and animation.
            if (StarrySky.with().isPlaying()) {
                StarrySky.with().pauseMusic();
            } else {
                StarrySky.with().restoreMusic();
            }
        });

        btnList.setOnClickListener(v -> {
            storyListDialog.show();
        });
        btnTime.setOnClickListener(v -> {
            new TimeDialog(this).show();
        });
        // Works on the song the player has now, not on currSong. With no saved record it inserts
        // one; otherwise it deletes the first match. The icon changes only when the database call
        // succeeds.
        btnShouCang.setOnClickListener(v -> {
            SongInfo songInfo = StarrySky.with().getNowPlayingSongInfo();
            List<MySongFacoritesSave> list = LitePal.where("songId = ?", songInfo.getSongId()).find(MySongFacoritesSave.class);
            if (list.size() == 0) {
                if (new MySongFacoritesSave(songInfo, durationL, MainActivity.fromType).save()) {
                    btnShouCang.setImageResource(R.drawable.notify_btn_favorite_checked);
                    ToastUtil.toast("收藏成功");
                }
            } else {
                if (list.get(0).delete() > 0) {
                    btnShouCang.setImageResource(R.drawable.notify_btn_light_favorite_normal);
                    ToastUtil.toast("已取消");
                }
            }
        });
    }

    /**
     * Built in onCreate and shown by the list button; the PLAYING branch tells it which song is
     * current.
     */
    StoryListDialog storyListDialog;

    /**
     * Decides whether the track at index may play, and shows a message or dialog when it may not.
     * For fromType 1 without VIP, only indices 0 to 2 are allowed, so index 3 shows the VIP toast.
     * For fromType 0 without VIP, a stored count of 0 or less refuses playback. Any other fromType
     * always returns true.
     */
    public boolean isCanPlay(int index) {
        boolean isCanPlay = true;
        int audioNum = (int) SPUtil.get("AUDIO_NUM", 5);
        if (MainActivity.fromType == 1) {
            if (!UserUtil.isVIP()) {
                if (index > 2 || index < 0) {
                    isCanPlay = false;
                    ToastUtil.toastCenter("开通VIP即可观看");
                }
            }
        } else if (MainActivity.fromType == 0) {
            if (!UserUtil.isVIP()) {
                if (audioNum <= 0) {
                    isCanPlay = false;
                }
            }
            // For fromType 0 the refusal comes with a dialog offering a reward video. Watching it
            // sets the count to 5 rather than adding 5, and the current attempt still returns
            // false.
            if (!isCanPlay) {
                CommonDialog c = new CommonDialog(this);
                c.setPositive("确定");
                c.setNegtive("取消");
                CommonDialog dialog = c.setTitle("温馨提示").setMessage("观看完一次激励视频之后，可以额外观看5个故事").setSingle(false).setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        RwardManager.showAD(PlayDetailActivity.this, new OnADRewardListener() {
                            @Override
                            public void onAdReward() {
                                ToastUtil.shortShow("播放次数增加5次");
                                SPUtil.put("AUDIO_NUM", 5);
                            }
                        });
                        c.dismiss();
                    }

                    @Override
                    public void onNegtiveClick() {
                        c.dismiss();
                    }
                });
                dialog.show();
            }
        }
        return isCanPlay;
    }

    /**
     * Formats milliseconds as minutes and seconds, with hours added only when there are any. For
     * example, 65000 gives 0 h, 1 min, 5 s → "01:05", and 3725000 gives 1 h, then 125000 ms left →
     * 2 min, 5 s → "1:02:05".
     */
    public static String getGapTime(long value) {
        String timeString;
        long hours = value / (1000 * 60 * 60);
        long minutes = (value - hours * (1000 * 60 * 60)) / (1000 * 60);
        long second = (value - hours * (1000 * 60 * 60) - minutes * (1000 * 60)) / 1000;
        // Without hours the minutes get a leading zero below 10 but are never cut short, so 75
        // minutes shows as "75:00".
        if (minutes < 10) {
            if (hours > 0) {
                timeString = hours + ":0" + minutes;
            } else {
                timeString = "0" + minutes;
            }
        } else {
            if (hours > 0) {
                timeString = hours + ":" + minutes;
            } else {
                timeString = minutes + "";
            }
        }

        if (second < 10) {
            timeString = timeString + ":0" + second;
        } else {
            timeString = timeString + ":" + second;
        }
        return timeString;
    }


    /**
     * Sets the cover to turn one full circle every 15 seconds forever. It starts at once, and the
     * playback handlers pause and resume it through the listener.
     */
    private void initAnim() {
        LinearInterpolator lin = new LinearInterpolator();
        anim = ObjectAnimator.ofFloat(iv_img, "rotation", 0f, 360f);
        anim.setDuration(1500 * 10);//设置动画时间
        anim.setInterpolator(lin);//设置动画插入器
        anim.setRepeatMode(ObjectAnimator.RESTART);//设置动画重复模式：循环
        anim.setRepeatCount(ObjectAnimator.INFINITE);//设置动画重复次数：这里-1代表无限
        listener = new MyAnimatorUpdateListener(anim);
        anim.addUpdateListener(listener);
        anim.start();
    }

    /**
     * Redraws everything that depends on currSong: the blurred background, the round cover, the
     * favourite icon from a LitePal lookup by song id, and the title. It is called in onCreate and
     * on each PLAYING or SWITCH event.
     */
    private void initUi() {
        // A cover bitmap that is already decoded is blurred into a copy. Otherwise the cover URL
        // is loaded and blurred through Glide, both with radius 30.
        if (currSong.getCoverBitmap() != null) {
            Bitmap bm = FastBlur.blur(currSong.getCoverBitmap(), 30, false);
            iv_bg.setImageBitmap(bm);
        } else {
            Glide.with(this).load(currSong.getSongCover()).apply(RequestOptions.bitmapTransform(new BlurTransformation(this, 30))).into(iv_bg);
        }
        // The round cover always comes from the URL, even when a decoded bitmap was used for the
        // background.
        GlideUtils.loadCircleImageViewNoPlaceholder(this, currSong.getSongCover(), iv_img);
        if (LitePal.where("songId = ?", currSong.getSongId()).find(MySongFacoritesSave.class).size() == 0) {
            btnShouCang.setImageResource(R.drawable.notify_btn_light_favorite_normal);
        } else {
            btnShouCang.setImageResource(R.drawable.notify_btn_favorite_checked);
        }
        songName.setText(currSong.getSongName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 页面结束时取消旋转动画
        if (this.isFinishing()) {
            if (anim != null) {
                anim.cancel();
            }

        }
    }
}
