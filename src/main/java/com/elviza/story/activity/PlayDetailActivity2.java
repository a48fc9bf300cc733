/*
 * Plays a list of stories and shows the current one. The list is the static songList, and the
 * current song is the one matching the "songId" extra. StarrySky progress callbacks drive the seek
 * bar and time labels. Playback-stage callbacks drive the play icon, the rotating-cover listener,
 * RxBus posts on key 10000 and a fresh initUi() whenever the song changes. Buttons cycle the
 * repeat mode, skip after confirmation, toggle pause, open the list and timer dialogs, and toggle
 * a LitePal favorite record. isCanPlay limits non-VIP users to indexes 0 and 1. initAnim() runs
 * before any callback is registered, so the listener field is set before the stage callbacks use
 * it.
 */
package com.elviza.story.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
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
import com.galtefen.basemoudle.gdt.OnDialogOnclikListener;
import com.galtefen.basemoudle.gdt.UtilDialog;
import com.galtefen.basemoudle.rxbus.RxBus;
import com.galtefen.basemoudle.util.GlideUtils;
import com.galtefen.basemoudle.util.LOG;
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
import com.elviza.yegs.dialog.StoryListDialog;
import com.elviza.yegs.dialog.TimeDialog;
import com.elviza.story.util.BlurTransformation;
import com.elviza.story.util.MyAnimatorUpdateListener;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.internal.FastBlur;

import org.litepal.LitePal;

public class PlayDetailActivity2 extends FragmentActivity implements StoryListDialog.PlayGate {
    TextView songName;
    TextView progressText;
    TextView timeText;
    ImageView ivBtnPlayState;
    RelativeLayout btnPlayState;
    ImageView iv_img;
    ImageView iv_bg;
    SeekBar seekBar;
    ImageView btnNextSong;
    ImageView btnPreSong;
    ImageView btnPlayMode;
    ImageView btnShouCang;
    ImageView btnList;
    ImageView btnTime;

    /**
     * Static, so it is shared by every instance. onCreate reads it to find the current song and
     * passes it to the list dialog.
     */
    public static List<SongInfo> songList = new ArrayList<>();
    private MaterialDialog dialog;
    private String songId = "";
    StoryListDialog storyListDialog;
    /**
     * Duration reported by the last progress callback, in the same milliseconds getGapTime
     * formats. It is saved into a new favorite record and stays 0 until the first callback.
     */
    Long durationL = 0l;

    /**
     * The song that initUi() shows. It is replaced on PLAYING, on SWITCH, and on IDLE when the
     * next index is gated.
     */
    SongInfo currSong = null;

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

        songId = getIntent().getStringExtra("songId");

        // With an empty list the screen toasts and returns before the dialog, animation, listeners
        // and click handlers are set up.
        if (songList.size() >= 1) {
            // Linear search by id; the first match wins.
            for (SongInfo songInfo : songList) {
                if (songInfo.getSongId().equals(songId)) {
                    currSong = songInfo;
                    break;
                }
            }
        } else {
            ToastUtil.toast("音频获取失败");
            return;
        }


        storyListDialog = new StoryListDialog(this, currSong.getSongId(), songList, MainActivity.fromType);

        initUi();

        // Creates listener, which every stage callback below calls pause() or play() on.
        initAnim();


        // Positions are cast to int for the SeekBar. The max is reset only when the duration
        // changes. The thumb is not moved while the user drags it, so it does not jump back under
        // the finger. For example, currPos 65000 shows "01:05".
        StarrySky.with().setOnPlayProgressListener(new OnPlayProgressListener() {
            @Override
            public void onPlayProgress(long currPos, long duration) {
                durationL = duration;
                if (seekBar.getMax() != duration) {
                    seekBar.setMax((int) duration);
                }
                if (!dragging) seekBar.setProgress((int) currPos);
                progressText.setText(getGapTime(currPos));
                timeText.setText(getGapTime(duration));

            }
        });

        // Registered under the tag "a" and only reacts to IDLE. The observer below also reacts to
        // IDLE, so both run for one idle event: this one stops the music when the next index is
        // gated, while the observer pauses it. For a non-VIP user at index 1, isCanPlay(2) is
        // false, so playback stops and the VIP toast shows.
        StarrySky.with().addPlayerEventListener(new OnPlayerEventListener() {
            @Override
            public void onPlaybackStageChange(PlaybackStage stage) {
                switch (stage.getStage()) {

                    case "IDLE":
                        listener.pause();
                        RxBus.getDefault().post(10000, "STOP");
                        ivBtnPlayState.setImageResource(R.drawable.gdt_ic_play);
                        if (!isCanPlay(StarrySky.with().getNowPlayingIndex() + 1)) {
                            StarrySky.with().stopMusic();// 下一首无权播放时停止
                        }
                        break;
                    default:
                        break;
                }
            }
        }, "a");

        // Bound to this activity's lifecycle, so updates stop once it is destroyed.
        StarrySky.with().playbackState().observe(this, new Observer<PlaybackStage>() {
            @Override
            public void onChanged(PlaybackStage stage) {
                switch (stage.getStage()) {
                    case "IDLE":

                        listener.pause();
                        RxBus.getDefault().post(10000, "STOP");
                        ivBtnPlayState.setImageResource(R.drawable.gdt_ic_play);
                        if (!isCanPlay(StarrySky.with().getNowPlayingIndex() + 1)) {
                            currSong = stage.getSongInfo();
                            StarrySky.with().pauseMusic();// 下一首无权播放时暂停
                        }

                        break;

                    case "PAUSE":
                        listener.pause();
                        RxBus.getDefault().post(10000, "STOP");
                        ivBtnPlayState.setImageResource(R.drawable.gdt_ic_play);
                        StarrySky.with().pauseMusic();
                        break;
                    // A new song has started, so the list dialog's highlight and the cover, name
                    // and favorite icon are all refreshed for it.
                    case "PLAYING":
                        RxBus.getDefault().post(10000, "PLAYING");
                        ivBtnPlayState.setImageResource(R.drawable.gdt_ic_pause);
                        listener.play();
                        currSong = stage.getSongInfo();
                        storyListDialog.refresh(currSong.getSongId());

                        initUi();


                        break;
                    case "ERROR":
                        // 播放失败
                        ivBtnPlayState.setImageResource(R.drawable.gdt_ic_play);
                        ToastUtil.toast("播放失败：" + stage.getErrorMsg());
                        break;
                    // Unlike PLAYING, this updates the screen but does not refresh the list
                    // dialog.
                    case "SWITCH":
                        // 切换歌曲成功
                        listener.play();
                        currSong = stage.getSongInfo();

                        initUi();

                        break;
                    default:

                        break;

                }
            }
        });

        // Seeking happens once, when the thumb is released, not on every progress change.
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

        // Initial icon for the current mode: 100 with loop shows the list-loop icon, 100 without
        // loop shows sequential, 300 shows shuffle, and 200 shows single.
        RepeatMode repeatMode = StarrySky.with().getRepeatMode();
        switch (repeatMode.getRepeatMode()) {
            case 100:
                if (repeatMode.isLoop()) {
                    btnPlayMode.setImageResource(R.drawable.bt_playpage_loop_press);
                } else {
                    btnPlayMode.setImageResource(R.drawable.ic_shunxu);
                }


                break;
            case 300:
                btnPlayMode.setImageResource(R.drawable.ic_shunji);
                break;
            case 200:
                btnPlayMode.setImageResource(R.drawable.ic_danqu);
                break;

        }


        // Each tap moves one step along the cycle 100/no loop → 100/loop → 200/no loop → 200/loop
        // → 300 → 100/no loop, setting the matching icon and toast.
        btnPlayMode.setOnClickListener(view -> {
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
                case 300:
                    StarrySky.with().setRepeatMode(100, false);
                    btnPlayMode.setImageResource(R.drawable.ic_shunxu);
                    ToastUtil.toast("顺序播放");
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
            }
        });
        // The gate is checked before the confirm dialog, so a gated user gets only isCanPlay's VIP
        // toast and no dialog.
        btnNextSong.setOnClickListener(view -> {
            if (isCanPlay(StarrySky.with().getNowPlayingIndex() + 1)) {

                UtilDialog.showWarningDialog(this, "取消", "确定", "确定要播放下一个故事吗?", new OnDialogOnclikListener() {

                    @Override
                    protected void confirm() {
                        StarrySky.with().skipToNext();
                    }

                });
            }
        });
        // At index 0, a non-VIP user gets isCanPlay(-1), which is false, so only the toast shows.
        btnPreSong.setOnClickListener(view -> {
            if (isCanPlay(StarrySky.with().getNowPlayingIndex() - 1)) {

                UtilDialog.showWarningDialog(this, "取消", "确定", "确定要播放上一个故事吗?", new OnDialogOnclikListener() {

                    @Override
                    protected void confirm() {
                        StarrySky.with().skipToPrevious();;
                    }

                });
            }
        });


        btnPlayState.setOnClickListener(view -> {
            if (StarrySky.with().isPlaying()) {
                StarrySky.with().pauseMusic();

            } else {
                StarrySky.with().restoreMusic();
            }
        });

        btnList.setOnClickListener(view -> {
            storyListDialog.show();
        });

        btnTime.setOnClickListener(view -> {

            new TimeDialog(PlayDetailActivity2.this).show();
        });

        // Uses the now-playing song rather than currSong. With no stored record, it saves one with
        // durationL and MainActivity.fromType and shows the checked icon on success. Otherwise it
        // deletes the first matching record and shows the normal icon when a row was deleted.
        btnShouCang.setOnClickListener(view -> {
            SongInfo nowPlayingSongInfo = StarrySky.with().getNowPlayingSongInfo();
            List<MySongFacoritesSave> dataForm = LitePal.where("songId = ?",
                    nowPlayingSongInfo.getSongId()).find(MySongFacoritesSave.class);
            if (dataForm.size() == 0) {

                MySongFacoritesSave mySongFacoritesSave = new MySongFacoritesSave(nowPlayingSongInfo, durationL, MainActivity.fromType);
                boolean operation = mySongFacoritesSave.save();
                if (operation) {
                    btnShouCang.setImageResource(R.drawable.notify_btn_favorite_checked);
                    ToastUtil.toast("收藏成功");
                }
            } else {
                int operation = dataForm.get(0).delete();
                if (operation > 0) {
                    btnShouCang.setImageResource(R.drawable.notify_btn_light_favorite_normal);
                    ToastUtil.toast("已取消");

                }
            }
        });


    }

    /**
     * VIP users pass any index. Others pass only 0 and 1 and get a toast otherwise; for example,
     * index 2 or -1 returns false.
     */
    public boolean isCanPlay(int index) {
        boolean isVIP = UserUtil.isVIP();
        if (isVIP) {
            return true;
        } else {
            if (index > 1 || index < 0) {
                ToastUtil.toast("开通VIP即可观看");
                return false;
            }
            return true;
        }

    }

    /**
     * 把毫秒数转换成分钟，秒的格式
     */
    public static String getGapTime(long time) {

        // Splits milliseconds into hours, minutes and seconds. Minutes and seconds are always
        // padded to two digits, while hours appear only when above zero and are not padded. For
        // example, 3725000 gives hour 1, minutes 2, seconds 5, which becomes "1:02:05", and 65000
        // becomes "01:05".
        String min = "";
        String h = "";
        long hour = time / (60 * 60 * 1000);
        long minutes = (time - hour * 60 * 60 * 1000) / (60 * 1000);
        long seconds = (time - hour * 60 * 60 * 1000 - minutes * 60 * 1000) / 1000;
        String ss = seconds + "";

        if (minutes < 10) {
            if (hour > 0) {
                h = hour + ":0";
                min = h + minutes;

            } else {
                min += "0" + minutes;

            }

        } else {
            if (hour > 0) {
                h = hour + ":";
            }
            min = h + minutes;

        }
        if (seconds < 10) {
            ss = "0" + seconds;
        }
        min += ":" + ss;
        return min;
    }

    /**
     * Attached to animator. The stage callbacks call pause() on it for IDLE and PAUSE, and play()
     * on it for PLAYING and SWITCH.
     */
    MyAnimatorUpdateListener listener;

    /**
     * True while the user holds the seek bar thumb; it blocks progress updates from moving it.
     */
    boolean dragging;
    ObjectAnimator animator;

    /**
     * One linear full turn every 15 seconds, restarting forever. It starts at once, whatever the
     * playback state.
     */
    private void initAnim() {
        LinearInterpolator lin = new LinearInterpolator();
        animator = ObjectAnimator.ofFloat(iv_img, "rotation", 0f, 360f);
        animator.setDuration(15000);
        animator.setInterpolator(lin);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        listener = new MyAnimatorUpdateListener(animator);
        animator.addUpdateListener(listener);
        animator.start();
    }

    /**
     * Runs in onCreate and again on PLAYING and SWITCH, always reading currSong.
     */
    private void initUi() {


        LOG.e(">>>>>>>>>>>>>>>> currSong.getSongName()   " + currSong.getSongName());

        // A cover bitmap that is already loaded is blurred into a copy; otherwise the cover URL is
        // loaded and blurred through Glide.
        if (currSong.getCoverBitmap() != null) {
            Bitmap blur = FastBlur.blur(currSong.getCoverBitmap(), 30, false);
            iv_bg.setImageBitmap(blur);
        } else {
            Glide.with(this).load(currSong.getSongCover())
                    .apply(RequestOptions.bitmapTransform(new BlurTransformation(this, 30)))
                    .into(iv_bg);
        }

        GlideUtils.loadCircleImageViewNoPlaceholder(this, currSong.getSongCover(), iv_img);


        // Favorite icon reflects whether LitePal holds a record with this song id.
        List<MySongFacoritesSave> dataForm = LitePal.where("songId = ?",
                currSong.getSongId()).find(MySongFacoritesSave.class);
        if (dataForm.size() == 0) {
            btnShouCang.setImageResource(R.drawable.notify_btn_light_favorite_normal);

        } else {
            btnShouCang.setImageResource(R.drawable.notify_btn_favorite_checked);

        }
        songName.setText(currSong.getSongName());

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The animator repeats forever, so it is cancelled here. It is null when onCreate returned
        // early on an empty list.
        if (animator != null) {
            animator.cancel();
        }
    }
}
