/*
 * Runs the playback screen for the StarrySky player. The song whose id matches the "songId" extra
 * is picked from the static songList, which a list screen fills before it starts this activity.
 * initUi draws that song's blurred background, round cover, name and favorite icon. Player
 * progress callbacks keep the seek bar and the time labels current. Playback-state events pause or
 * resume the spinning cover, swap the play and pause icon, post to RxBus and redraw the screen
 * when the song switches. The buttons cycle the repeat mode, skip after a confirmation, toggle
 * pause, open the list and timer dialogs, and add or remove a LitePal favorite.
 */
package com.elviza.yegs.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.galtefen.basemoudle.gdt.OnDialogOnclikListener;
import com.galtefen.basemoudle.gdt.UtilDialog;
import com.galtefen.basemoudle.rxbus.RxBus;
import com.galtefen.basemoudle.util.GlideUtils;
import com.galtefen.basemoudle.util.Titlebar;
import com.galtefen.basemoudle.util.ToastUtil;
import com.lzx.starrysky.OnPlayProgressListener;
import com.lzx.starrysky.SongInfo;
import com.lzx.starrysky.StarrySky;
import com.lzx.starrysky.control.RepeatMode;
import com.lzx.starrysky.manager.PlaybackStage;
import com.elviza.yegs.R;
import com.elviza.story.bean.MySongFacoritesSave;
import com.elviza.yegs.dialog.StoryListDialog;
import com.elviza.yegs.dialog.TimeDialog;
import com.elviza.story.util.BlurTransformation;
import com.elviza.story.util.MyAnimatorUpdateListener;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.internal.FastBlur;

import org.litepal.LitePal;

public class PlayDetailActivity extends FragmentActivity {

    ImageView iv_bg, iv_img, ivBtnPlayState, btnNextSong, btnPreSong, btnShouCang, btnList, btnTime, btnPlayMode;
    TextView songName, progressText, timeText;
    RelativeLayout btnPlayState;
    SeekBar seekBar;
    StoryListDialog storyListDialog;
    /**
     * Holds the "songId" extra from the intent, which is used only to pick currSong out of
     * songList.
     */
    private String songId = "";
    /**
     * Holds the duration from the last progress callback and stays 0 until the first one arrives.
     * It is stored with a new favorite.
     */
    Long durationL = 0L;
    SongInfo currSong = null;
    /**
     * Created in initAnim and used by the playback observer to pause and resume the cover spin.
     */
    MyAnimatorUpdateListener listener;
    ObjectAnimator anim;
    /**
     * True while the user holds the seek bar thumb, so progress callbacks don't move it.
     */
    boolean dragging;
    /**
     * Shared by every screen that opens this one; each caller clears it and refills it with the
     * queue it just passed to playMusic.
     */
    public static List<SongInfo> songList = new ArrayList<>();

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
        // With an empty list the method returns before any listener or dialog is set up, so the
        // screen shows only its layout.
        if (songList.size() < 1) {
            ToastUtil.toastCenter("音频获取失败");
            return;
        }
        // Takes the first entry whose id equals the extra. Callers pass an id that is present in
        // songList, because currSong is dereferenced right after this loop.
        for (SongInfo bean : songList) {
            if (bean.getSongId().equals(songId)) {
                currSong = bean;
                break;
            }
        }
        storyListDialog = new StoryListDialog(this, currSong.getSongId(), songList);
        initUi();
        // initAnim must run before the observer below is registered, because the observer calls
        // listener, which initAnim assigns.
        initAnim();
        StarrySky.with().setOnPlayProgressListener(new OnPlayProgressListener() {
            @Override
            public void onPlayProgress(long currPosition, long duration) {
                durationL = duration;
                // The max is reset only when the duration changes. Both values are milliseconds
                // cast to int.
                if (seekBar.getMax() != duration) {
                    seekBar.setMax((int) duration);
                }
                if (!dragging) seekBar.setProgress((int) currPosition);
                progressText.setText(getGapTime(currPosition));
                timeText.setText(getGapTime(duration));
            }
        });
        StarrySky.with().playbackState().observe(this, new Observer<PlaybackStage>() {
            @Override
            public void onChanged(@Nullable PlaybackStage stage) {
                // The end of a track (IDLE) is handled the same way as a pause: the cover spin
                // stops and the play icon shows.
                switch (stage.getStage()) {
                    case "IDLE":
                    case "PAUSE":
                        listener.pause();
                        // Posts "STOP" on RxBus with code 10000; the PLAYING case posts "PLAYING"
                        // with the same code.
                        RxBus.getDefault().post(10000, "STOP");
                        ivBtnPlayState.setImageResource(R.drawable.ic_play);
                        break;
                    // On an error the cover keeps spinning; only the icon changes and the error
                    // message is shown.
                    case "ERROR":
                        ivBtnPlayState.setImageResource(R.drawable.ic_play);
                        ToastUtil.toastCenter("播放失败：" + stage.getErrorMsg());
                        break;
                    case "PLAYING":
                        RxBus.getDefault().post(10000, "PLAYING");
                        ivBtnPlayState.setImageResource(R.drawable.ic_pause);
                        listener.play();
                        // Refreshes the list dialog with the id of the song now held in currSong.
                        storyListDialog.refresh(currSong.getSongId());
                        break;
                    // A switch moves currSong to the new song and redraws the cover, background,
                    // name and favorite icon for it.
                    case "SWITCH":
                        listener.play();
                        currSong = stage.getSongInfo();
                        initUi();
                        break;
                }
            }
        });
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
                // Seeks only when the drag ends. While dragging, progress updates from the player
                // leave the thumb where the user holds it.
                dragging = false;
                StarrySky.with().seekTo(seekBar.getProgress(), true);
            }
        });
        // 100: list order, 200: single song, 300: shuffle
        RepeatMode repeatMode = StarrySky.with().getRepeatMode();
        // Sets the starting icon from the player's current mode. Mode 200 shows the same icon
        // whether or not it loops.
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
        // Each tap moves one step through the cycle 100 without loop, 100 with loop, 200 without
        // loop, 200 with loop, 300, then back to 100 without loop. For example, the mode 100 with
        // loop goes to 200 without loop.
        btnPlayMode.setOnClickListener(v -> {
            RepeatMode currentMode = StarrySky.with().getRepeatMode();
            switch (currentMode.getRepeatMode()) {
                case 100:
                    if (currentMode.isLoop()) {
                        StarrySky.with().setRepeatMode(200, false);
                        btnPlayMode.setImageResource(R.drawable.ic_danqu);
                        ToastUtil.toastCenter("单曲播放（不循环）");
                    } else {
                        StarrySky.with().setRepeatMode(100, true);
                        btnPlayMode.setImageResource(R.drawable.bt_playpage_loop_press);
                        ToastUtil.toastCenter("列表循环");
                    }
                    break;
                case 200:
                    if (currentMode.isLoop()) {
                        StarrySky.with().setRepeatMode(300, false);
                        btnPlayMode.setImageResource(R.drawable.ic_shunji);
                        ToastUtil.toastCenter("随机播放");
                    } else {
                        StarrySky.with().setRepeatMode(200, true);
                        btnPlayMode.setImageResource(R.drawable.ic_danqu);
                        ToastUtil.toastCenter("单曲循环");
                    }
                    break;
                case 300:
                    StarrySky.with().setRepeatMode(100, false);
                    btnPlayMode.setImageResource(R.drawable.ic_shunxu);
                    ToastUtil.toastCenter("顺序播放");
                    break;
            }
        });
        // The skip happens only when the user confirms the dialog; cancelling leaves playback as
        // it is.
        btnNextSong.setOnClickListener(v -> {
            UtilDialog.showWarningDialog(this, "取消", "确定", "确定要播放下一个故事吗?", new OnDialogOnclikListener() {
                @Override
                protected void confirm() {
                    StarrySky.with().skipToNext();
                }
            });
        });
        btnPreSong.setOnClickListener(v -> {
            UtilDialog.showWarningDialog(this, "取消", "确定", "确定要播放上一个故事吗?", new OnDialogOnclikListener() {
                @Override
                protected void confirm() {
                    StarrySky.with().skipToPrevious();
                }
            });
        });
        // Only toggles the player. The icon and the spin change later, through the playback-state
        // observer.
        btnPlayState.setOnClickListener(v -> {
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
            TimeDialog timeDialog = new TimeDialog(this);
            timeDialog.show();
        });
        // Looks up the song now playing, which can differ from currSong, and toggles its favorite.
        // If no row has its id, a row is saved; otherwise the first match is deleted. The icon
        // changes only when that save or delete succeeds.
        btnShouCang.setOnClickListener(v -> {
            SongInfo songInfo = StarrySky.with().getNowPlayingSongInfo();
            List<MySongFacoritesSave> saves = LitePal.where("songId = ?", songInfo.getSongId()).find(MySongFacoritesSave.class);
            if (saves.size() == 0) {
                //收藏
                MySongFacoritesSave favorite = new MySongFacoritesSave(songInfo, durationL);
                if (favorite.save()) {
                    btnShouCang.setImageResource(R.drawable.notify_btn_favorite_checked);
                    ToastUtil.toastCenter("收藏成功");
                }
            } else {
                //取消收藏
                if (saves.get(0).delete() > 0) {
                    btnShouCang.setImageResource(R.drawable.notify_btn_light_favorite_normal);
                    ToastUtil.toastCenter("已取消");
                }
            }
        });
    }

    /**
     * Splits the milliseconds into hours, minutes and whole seconds, dropping any leftover
     * milliseconds. Minutes and seconds get a leading zero when below 10, and the hour part
     * appears only when it is above 0. For example, 3,725,000 gives 1 h, a rest of 125,000, 2 min
     * and 5 s, so "1:02:05"; 65,000 gives "01:05".
     */
    public static String getGapTime(long time) { //将毫秒格式化为 [时:]分:秒
        long hour = time / (1000 * 60 * 60);
        long rest = time - hour * (1000 * 60 * 60);
        long minute = rest / (1000 * 60);
        long second = (rest - minute * (1000 * 60)) / 1000;
        String result;
        if (minute < 10) {
            if (hour > 0) {
                result = hour + ":0" + minute;
            } else {
                result = "0" + minute;
            }
        } else {
            if (hour > 0) {
                result = hour + ":" + minute;
            } else {
                result = "" + minute;
            }
        }
        if (second < 10) {
            return result + ":0" + second;
        } else {
            return result + ":" + second;
        }
    }


    /**
     * Spins the cover through a full 360° turn every 15 s at a steady speed. The spin starts right
     * away, and later playback states pause or resume it through listener.
     */
    private void initAnim() {
        LinearInterpolator lin = new LinearInterpolator();
        anim = ObjectAnimator.ofFloat(iv_img, "rotation", 0.0F, 360.0F);
        anim.setDuration(1000 * 15);// 设置动画运行的时长
        anim.setInterpolator(lin);// 设置插值器
        anim.setRepeatMode(ValueAnimator.RESTART);// 设置重复模式
        anim.setRepeatCount(ValueAnimator.INFINITE);// 设置重复次数，INFINITE：无限循环
        anim.addUpdateListener(listener = new MyAnimatorUpdateListener(anim));// 添加update监听
        anim.start();
    }

    private void initUi() {
        // An embedded cover bitmap is blurred into a copy with radius 30. Otherwise the cover URL is
        // loaded through Glide with the same blur.
        if (currSong.getCoverBitmap() != null) {
            Bitmap bitmap = FastBlur.blur(currSong.getCoverBitmap(), 30, false);
            iv_bg.setImageBitmap(bitmap);
        } else {
            Glide.with(this).load(currSong.getSongCover())
                    .apply(RequestOptions.bitmapTransform(new BlurTransformation(this, 30))).into(iv_bg);
        }

        // The foreground cover is always loaded from the URL, even when the song carries an
        // embedded bitmap.
        GlideUtils.loadCircleImageViewNoPlaceholder(this, currSong.getSongCover(), iv_img);

        // The favorite icon is filled when any LitePal row has this song's id.
        List<MySongFacoritesSave> saves = LitePal.where("songId = ?", currSong.getSongId()).find(MySongFacoritesSave.class);
        if (saves.size() == 0) {
            btnShouCang.setImageResource(R.drawable.notify_btn_light_favorite_normal);
        } else {
            btnShouCang.setImageResource(R.drawable.notify_btn_favorite_checked);
        }
        songName.setText(currSong.getSongName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The spin repeats forever, so it is cancelled with the screen.
        if (anim != null) {
            anim.cancel();
        }
    }
}
