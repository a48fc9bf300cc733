/*
 * Drives a full-screen player for a list of story audios: onCreate binds the views, picks the
 * starting song from the static songList by the "songId" extra, then wires StarrySky callbacks and
 * button handlers. Progress ticks feed the seek bar and time labels, while playback-stage changes
 * swap the play icon, pause or resume the cover rotation, post STOP/PLAYING under RxBus code 10000
 * and redraw cover and title through initUi. The callbacks and handlers share currSong, listener
 * and storyListDialog, so initAnim must run before any stage callback reads listener. isCanPlay
 * gates every skip and auto-continue by the MainActivity.fromType and VIP status.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.galtefen.basemoudle.gdt.OnDialogOnclikListener;
import com.galtefen.basemoudle.gdt.UtilDialog;
import com.galtefen.basemoudle.rxbus.RxBus;
import com.galtefen.basemoudle.util.GlideUtils;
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
import com.elviza.story.util.PlayNumUtil;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.internal.FastBlur;

import org.litepal.LitePal;

public class PlayDetailActivity1 extends FragmentActivity implements StoryListDialog.PlayGate {
	ImageView iv_bg;//背景
	ImageView iv_img;//图片
	TextView songName;//歌名
	RelativeLayout btnPlayState;//播放/暂停
	SeekBar seekBar;//进度条
	TextView progressText;//进度时间
	TextView timeText;//总时间
	ImageView btnPlayMode;//播放模式
	ImageView btnNextSong;//下一首
	ImageView btnPreSong;//上一首
	ImageView btnShouCang;//收藏
	ImageView btnList;//播放列表
	ImageView btnTime;//定时
	ImageView ivBtnPlayState;//播放状态图标
	MyAnimatorUpdateListener listener;
	boolean dragging;
	/**
	 * Filled by the caller before this screen starts; read here to find the starting song and
	 * passed whole to the list dialog.
	 */
	public static List<SongInfo> songList = new ArrayList<>();
	private String songId = "";
	/**
	 * Milliseconds from the latest progress tick, stored with a new favorite; stays 0 until the
	 * first tick arrives.
	 */
	Long durationL = 0L;//歌曲总时间
	/**
	 * Starts as the entry of songList whose id equals the extra, then is replaced by the stage's
	 * SongInfo on PLAYING, SWITCH and some IDLE events.
	 */
	SongInfo currSong = null;//当前播放的歌曲
	
	/**
	 * Rotation animator built in initAnim and cancelled in onPause only when the activity is
	 * finishing.
	 */
	ObjectAnimator anim = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_play_detail);

		Titlebar.initTitleBar(this);
		
		iv_bg = findViewById(R.id.iv_bg);//背景
		iv_img = findViewById(R.id.iv_img);//图片
		
		songName = findViewById(R.id.songName);//歌名
		btnPlayState = findViewById(R.id.btnPlayState);//播放/暂停
		seekBar = findViewById(R.id.seekBar);//进度条
		progressText = findViewById(R.id.progressText);//进度时间
		timeText = findViewById(R.id.timeText);//总时间
		btnPlayMode =findViewById(R.id.btnPlayMode);//播放模式
		btnNextSong = findViewById(R.id.btnNextSong);//下一首
		btnPreSong = findViewById(R.id.btnPreSong);//上一首
		btnShouCang = findViewById(R.id.btnShouCang);//收藏
		btnList = findViewById(R.id.btnList);//播放列表
		btnTime = findViewById(R.id.btnTime);//定时
		
		ivBtnPlayState = findViewById(R.id.ivBtnPlayState);//播放状态图标

		songId = getIntent().getStringExtra("songId");
		// With an empty list the method returns here, so no listeners or click handlers are
		// attached.
		if (songList.size() < 1) {
			ToastUtil.toastCenter("音频获取失败");
			return;
		}

		// Linear scan; the first entry with an equal id wins.
		for (SongInfo songInfo : songList) {
			if (songInfo.getSongId().equals(songId)) {
				currSong = songInfo;
				break;
			}
		}

		storyListDialog = new StoryListDialog(this, currSong.getSongId(), songList, MainActivity.fromType);

		initUi();
		initAnim();
		
		StarrySky.with().setOnPlayProgressListener(new OnPlayProgressListener(){

			@Override
			public void onPlayProgress(long position, long duration) {
				// The seek bar max is kept in milliseconds, so its progress can be passed straight
				// to seekTo on release; both values are cast to int.
				durationL = duration;
				if (seekBar.getMax() != duration) {
					seekBar.setMax((int) duration);
				}
				if (!dragging) seekBar.setProgress((int) position);
				progressText.setText(getGapTime(position));
				timeText.setText(getGapTime(duration));
				
			}
		});

		StarrySky.with().addPlayerEventListener(new OnPlayerEventListener(){
			@Override
			public void onPlaybackStageChange(PlaybackStage stage) {
				switch (stage.getStage()) {
					case "IDLE"://播放完毕
						// Event-listener path for the end of a track: stop the rotation, broadcast
						// STOP, and stop playback when the next index is not allowed, which also
						// shows the VIP toast.
						if (listener.isPlay()) {
							listener.pause();
						}
						RxBus.getDefault().post(10000, "STOP");
						ivBtnPlayState.setImageResource(R.drawable.gdt_ic_play);
						if (!isCanPlay(StarrySky.with().getNowPlayingIndex() + 1)) {
							StarrySky.with().stopMusic();
						}
						break;
				}
			}
		}, "a");

		// Bound to this activity's lifecycle, so updates only arrive while it is at least started.
		StarrySky.with().playbackState().observe(this, new Observer<PlaybackStage>(){
			@Override
			public void onChanged(PlaybackStage stage) {
				switch (stage.getStage()) {
					case "PLAYING"://播放中
						RxBus.getDefault().post(10000, "PLAYING");
						ivBtnPlayState.setImageResource(R.drawable.ic_pause);
						if (listener.isPause()) {
							listener.play();
						}
						currSong = stage.getSongInfo();
						storyListDialog.refresh(currSong.getSongId());
						initUi();
						break;
					case "PAUSE"://暂停
						if (listener.isPlay()) {
							listener.pause();
						}
						RxBus.getDefault().post(10000, "STOP");
						ivBtnPlayState.setImageResource(R.drawable.ic_play);
						break;
					case "IDLE"://播放完毕
						if (listener.isPlay()) {
							listener.pause();
						}
						RxBus.getDefault().post(10000, "STOP");
						ivBtnPlayState.setImageResource(R.drawable.ic_play);
						// Unlike the event listener above, this IDLE branch pauses rather than
						// stops when the next index is blocked, keeping the finished song as
						// currSong.
						if (!isCanPlay(StarrySky.with().getNowPlayingIndex() + 1)) {
							currSong = stage.getSongInfo();
							StarrySky.with().pauseMusic();
						}
						break;
					case "SWITCH"://切歌
						if (listener.isPause()) {
							listener.play();
						}
						currSong = stage.getSongInfo();
						initUi();
						break;
					case "ERROR"://播放异常
						ivBtnPlayState.setImageResource(R.drawable.ic_play);
						ToastUtil.toastCenter("播放失败：" + stage.getErrorMsg());
						break;
				}
			}
		});


		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				dragging = true;
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Seeks only when the finger lifts, so dragging does not trigger a seek per step.
				dragging = false;
				StarrySky.with().seekTo(seekBar.getProgress(), true);
			}
		});

		// Sets the mode icon from the player's current mode: 200 single, 100 ordered or list loop
		// depending on isLoop, 300 shuffle.
		RepeatMode mRepeatMode = StarrySky.with().getRepeatMode();
		switch (mRepeatMode.getRepeatMode()) {
			case 200:
				btnPlayMode.setImageResource(R.drawable.ic_danqu);
				break;
			case 100:
				if (mRepeatMode.isLoop()) {
					btnPlayMode.setImageResource(R.drawable.bt_playpage_loop_press);
				} else {
					btnPlayMode.setImageResource(R.drawable.ic_shunxu);
				}
				break;
			case 300:
				btnPlayMode.setImageResource(R.drawable.ic_shunji);
				break;
		}
		
		// Runs after the icon mapping, so for non-VIP users it always forces single play without
		// loop and overwrites that icon.
		if (!UserUtil.isVIP()) {//普通用户默认为单曲播放（不循环）
			StarrySky.with().setRepeatMode(200, false);
			btnPlayMode.setImageResource(R.drawable.ic_danqu);
		}
		//播放模式
		btnPlayMode.setOnClickListener(v -> {
			// Each tap moves one step through the cycle ordered → list loop → single → single loop
			// → shuffle → ordered.
			if (UserUtil.isVIP()) {
				RepeatMode repeatMode = StarrySky.with().getRepeatMode();
				switch (repeatMode.getRepeatMode()) {
					case 100://顺序播放
						if (repeatMode.isLoop()) {
							StarrySky.with().setRepeatMode(200, false);
							btnPlayMode.setImageResource(R.drawable.ic_danqu);
							ToastUtil.toastCenter("单曲播放（不循环）");
						} else {
							StarrySky.with().setRepeatMode(100, true);
							btnPlayMode.setImageResource(R.drawable.bt_playpage_loop_press);
							ToastUtil.toastCenter("列表循环");
						}
						break;
					case 200://单曲播放
						if (repeatMode.isLoop()) {
							StarrySky.with().setRepeatMode(300, false);
							btnPlayMode.setImageResource(R.drawable.ic_shunji);
							ToastUtil.toastCenter("随机播放");
						} else {
							StarrySky.with().setRepeatMode(200, true);
							btnPlayMode.setImageResource(R.drawable.ic_danqu);
							ToastUtil.toastCenter("单曲循环");
						}
						break;
					case 300://随机播放
						StarrySky.with().setRepeatMode(100, false);
						btnPlayMode.setImageResource(R.drawable.ic_shunxu);
						ToastUtil.toastCenter("顺序播放");
						break;
				}
			} else {
				ToastUtil.shortShow("开通会员即可设置播放模式");
			}
		});

		//下一曲
		btnNextSong.setOnClickListener(v -> {
			// A blocked index shows only the toast from isCanPlay and no dialog; for fromType 1
			// the skip happens directly, otherwise PlayNumUtil.playAudioCheck must call play()
			// first.
			if (isCanPlay(StarrySky.with().getNowPlayingIndex() + 1))
				UtilDialog.showWarningDialog(PlayDetailActivity1.this, "取消", "确定", "确定要播放下一个故事吗?", new OnDialogOnclikListener(){
					@Override
					protected void confirm() {
						if (MainActivity.fromType == 1) {
							StarrySky.with().skipToNext();
						} else {
							PlayNumUtil.playAudioCheck(PlayDetailActivity1.this, new PlayNumUtil.OnCheckPalyListener(){

								@Override
								public void play() {
									StarrySky.with().skipToNext();
								}
							});
						}
					}
				});
		});

		//上一曲
		btnPreSong.setOnClickListener(v -> {
			// Same gate for the previous track; on index 0 the value -1 is blocked only for
			// fromType 1 non-VIP users.
			if (isCanPlay(StarrySky.with().getNowPlayingIndex() - 1))
				UtilDialog.showWarningDialog(PlayDetailActivity1.this, "取消", "确定", "确定要播放上一个故事吗?", new OnDialogOnclikListener(){
					@Override
					protected void confirm() {
						if (MainActivity.fromType == 1) {
							StarrySky.with().skipToPrevious();
						} else {
							PlayNumUtil.playAudioCheck(PlayDetailActivity1.this, new PlayNumUtil.OnCheckPalyListener(){

								@Override
								public void play() {
									StarrySky.with().skipToPrevious();
								}
							});
						}
					}
				});
		});

		//播放或暂停
		btnPlayState.setOnClickListener(v -> {
			// restoreMusic resumes the current item; the icon itself is changed by the stage
			// observer, not here.
			if (StarrySky.with().isPlaying()) {
				StarrySky.with().pauseMusic();
			} else {
				StarrySky.with().restoreMusic();
			}
		});

		//播放列表
		btnList.setOnClickListener(v -> {
			storyListDialog.show();
		});
		//定时
		btnTime.setOnClickListener(v -> {
			TimeDialog timeDialog = new TimeDialog(this);
			timeDialog.show();
		});

		//收藏
		btnShouCang.setOnClickListener(v -> {
			// Toggles a favorite keyed by the now-playing song id: no stored row inserts one with
			// durationL and fromType, an existing row deletes the first match; the icon and toast
			// change only when the save or delete succeeds.
			SongInfo songInfo = StarrySky.with().getNowPlayingSongInfo();
			List<MySongFacoritesSave> list = LitePal.where("songId = ?", songInfo.getSongId()).find(MySongFacoritesSave.class);
			if (list.size() == 0) {
				MySongFacoritesSave mySongFacoritesSave = new MySongFacoritesSave(songInfo, durationL, MainActivity.fromType);
				if (mySongFacoritesSave.save()) {
					btnShouCang.setImageResource(R.drawable.notify_btn_favorite_checked);
					ToastUtil.toastCenter("收藏成功");
				}
			} else {
				if (list.get(0).delete() > 0) {
					btnShouCang.setImageResource(R.drawable.notify_btn_light_favorite_normal);
					ToastUtil.toastCenter("已取消");
				}
			}

		});

	}

	/**
	 * Returns false only for fromType 1 and non-VIP users when the index is outside 0..2, showing
	 * a toast; e.g. dex 3 → false, dex 2 → true. All other cases return true.
	 */
	public boolean isCanPlay(int dex) {
		boolean b = true;
		if (MainActivity.fromType == 1 && !UserUtil.isVIP() && (dex > 2 || dex < 0)) {
			b = false;
			ToastUtil.toastCenter("开通VIP即可观看");
		}
		return b;
	}

	/**
	 * Formats milliseconds as [h:]mm:ss with zero-padded minutes and seconds and an unpadded hour
	 * shown only when nonzero; e.g. 3725000 gives hour 1, minute 2, second 5, so "1:02:05", and
	 * 65000 gives "01:05".
	 */
	public static String getGapTime(long value) //毫秒
	{
		String hour = "";
		String minute = "";
		String ss = "";

		long hours = value / (3600 * 1000);
		long minutes = (value - hours * 3600 * 1000) / (60 * 1000);
		long second = (value - hours * 3600 * 1000 - minutes * 60 * 1000) / 1000;

		if (minutes < 10) {
			if (hours > 0) {
				hour = hours + ":";
				minute = "0" + minutes;
			} else {
				hour = "";
				minute = "0" + minutes;
			}

		} else {
			if (hours > 0) {
				hour = hours + ":";
				minute = "" + minutes;
			} else {
				hour = "";
				minute = "" + minutes;
			}

		}

		if (second < 10) {
			ss = ":0" + second;
		} else {
			ss = ":" + second;
		}
		String time = hour + minute + ss;
		return time;
	}

	StoryListDialog storyListDialog;

	/**
	 * One full turn per 15000 ms at constant speed, repeated forever; the listener wraps the
	 * animator so stage callbacks can pause and resume it through isPlay/isPause. It starts
	 * spinning at once, whatever the playback state.
	 */
	private void initAnim() {
		LinearInterpolator lin = new LinearInterpolator();
		anim = ObjectAnimator.ofFloat(iv_img, "rotation", 0f, 360f);//围绕中心旋转一整圈
		anim.setDuration(15000);
		anim.setInterpolator(lin);//动画时间线性渐变（匀速）
		anim.setRepeatMode(ValueAnimator.RESTART);//动画重新从头开始执行
		anim.setRepeatCount(ValueAnimator.INFINITE);//设置动画重复执行的次数
		listener = new MyAnimatorUpdateListener(anim);
		anim.addUpdateListener(listener);
		anim.start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// A plain pause leaves the animator running so the rotation keeps its state; it is
		// cancelled only when leaving the screen.
		if (isFinishing() && anim != null) {//退出时取消旋转动画
			anim.cancel();
		}
	}

	/**
	 * Background uses the song's own bitmap blurred at radius 30 when present, otherwise Glide
	 * loads the cover URL with a radius-30 BlurTransformation; the foreground always loads the
	 * cover URL as a circle.
	 */
	private void initUi() {
		if (currSong.getCoverBitmap() != null) {
			Bitmap coverImage = FastBlur.blur(currSong.getCoverBitmap(), 30, false);
			iv_bg.setImageBitmap(coverImage);
		} else {
			Glide.with(this).load(currSong.getSongCover()).apply(RequestOptions.bitmapTransform(new BlurTransformation(this, 30))).into(iv_bg);
		}

		GlideUtils.loadCircleImageViewNoPlaceholder(this, currSong.getSongCover(), iv_img);
		songName.setText(currSong.getSongName());


	}
}
