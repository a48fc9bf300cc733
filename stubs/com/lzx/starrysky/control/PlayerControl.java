// Stand-in for StarrySky's PlayerControl: a queue played through android.media.MediaPlayer, stages, progress, repeat modes, sleep timer.
package com.lzx.starrysky.control;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.lzx.starrysky.OnPlayProgressListener;
import com.lzx.starrysky.OnPlayerEventListener;
import com.lzx.starrysky.SongInfo;
import com.lzx.starrysky.StarrySky;
import com.lzx.starrysky.manager.PlaybackStage;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Stack;

public class PlayerControl {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final MutableLiveData<PlaybackStage> playbackState = new MutableLiveData<>();
    private final Map<String, OnPlayerEventListener> listeners = new LinkedHashMap<>();
    private final Random random = new Random();
    // One progress listener per screen (the activity created last when it was set), so the home disc keeps its ring.
    private final Map<Object, OnPlayProgressListener> progressListeners = new LinkedHashMap<>();
    private List<SongInfo> playList = new ArrayList<>();
    private int index = -1;
    private MediaPlayer player;
    private boolean prepared;
    private boolean playWhenReady;
    private boolean advance;
    private boolean stopAtEnd;
    private String stage = "IDLE";
    private PlaybackStage current;
    private RepeatMode repeatMode = new RepeatMode(100, false);
    private Runnable timer;
    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            progressListeners.keySet().removeIf(k -> k instanceof Activity && ((Activity) k).isDestroyed());
            if (prepared) {
                long duration = player.getDuration();
                for (OnPlayProgressListener l : new ArrayList<>(progressListeners.values())) {
                    l.onPlayProgress(player.getCurrentPosition(), duration > 0 ? duration : getNowPlayingSongInfo().getDuration());
                }
            }
            handler.postDelayed(this, 1000);
        }
    };

    public void playMusic(List<SongInfo> songInfos, int index) {
        if (songInfos == null || index < 0 || index >= songInfos.size()) return;
        SongInfo now = getNowPlayingSongInfo();
        String id = songInfos.get(index).getSongId();
        playList = new ArrayList<>(songInfos);
        // The song already loaded keeps its position; a paused one resumes.
        if (now != null && id != null && id.equals(now.getSongId()) && isActive()) {
            this.index = index;
            if ("PAUSE".equals(stage)) restoreMusic();
            return;
        }
        load(index);
    }

    public List<SongInfo> getPlayList() { return playList; }

    public int getNowPlayingIndex() { return index; }

    public SongInfo getNowPlayingSongInfo() {
        return index >= 0 && index < playList.size() ? playList.get(index) : null;
    }

    public boolean isPlaying() { return "PLAYING".equals(stage); }

    public void pauseMusic() {
        advance = false;
        if (!"PLAYING".equals(stage) && !"SWITCH".equals(stage)) return;
        playWhenReady = false;
        if (prepared && player.isPlaying()) player.pause();
        emit("PAUSE", getNowPlayingSongInfo(), null);
    }

    public void restoreMusic() {
        if ("PAUSE".equals(stage) && prepared) {
            playWhenReady = true;
            player.start();
            emit("PLAYING", getNowPlayingSongInfo(), null);
        } else if (!"PLAYING".equals(stage) && !"SWITCH".equals(stage) && getNowPlayingSongInfo() != null) {
            load(index);
        }
    }

    public void stopMusic() {
        advance = false;
        boolean active = isActive();
        release();
        if (active) emit("IDLE", getNowPlayingSongInfo(), null);
    }

    public void skipToNext() { skip(1); }

    public void skipToPrevious() { skip(-1); }

    public void seekTo(long pos, boolean isPlayWhenPaused) {
        if (!prepared) return;
        player.seekTo((int) pos);
        if (isPlayWhenPaused && "PAUSE".equals(stage)) restoreMusic();
    }

    /** Stops (or pauses) after time ms; 0 cancels; a new call replaces the old timer. */
    public void stopByTimedOff(long time, boolean isPause, boolean isFinishCurrSong) {
        if (timer != null) handler.removeCallbacks(timer);
        timer = null;
        stopAtEnd = false;
        if (time <= 0) return;
        timer = () -> {
            timer = null;
            if (isFinishCurrSong && "PLAYING".equals(stage)) stopAtEnd = true;
            else if (isPause) pauseMusic();
            else stopMusic();
        };
        handler.postDelayed(timer, time);
    }

    public RepeatMode getRepeatMode() { return repeatMode; }

    public void setRepeatMode(int repeatMode, boolean isLoop) { this.repeatMode = new RepeatMode(repeatMode, isLoop); }

    public LiveData<PlaybackStage> playbackState() { return playbackState; }

    public void setOnPlayProgressListener(OnPlayProgressListener listener) {
        Stack<Activity> stack = StarrySky.activityStack;
        progressListeners.put(stack == null || stack.isEmpty() ? this : stack.peek(), listener);
    }

    /** A listener under the same tag replaces the old one. */
    public void addPlayerEventListener(OnPlayerEventListener listener, String tag) { listeners.put(tag, listener); }

    private boolean isActive() {
        return "PLAYING".equals(stage) || "PAUSE".equals(stage) || "SWITCH".equals(stage);
    }

    private void skip(int step) {
        int size = playList.size();
        if (size == 0) return;
        load(repeatMode.getRepeatMode() == 300 ? random.nextInt(size) : Math.floorMod(index + step, size));
    }

    private void load(int i) {
        release();
        index = i;
        SongInfo song = playList.get(i);
        advance = false;
        playWhenReady = true;
        emit("SWITCH", song, null);
        // This stub plays each song through android.media.MediaPlayer, while StarrySky itself
        // plays through ExoPlayer by default, so buffering, format support and error codes can
        // differ from the real player.
        MediaPlayer mp = new MediaPlayer();
        player = mp;
        mp.setOnPreparedListener(p -> {
            if (p != player) return;
            prepared = true;
            if (playWhenReady) {
                p.start();
                emit("PLAYING", song, null);
            }
        });
        mp.setOnCompletionListener(p -> {
            if (p == player) complete();
        });
        mp.setOnErrorListener((p, what, extra) -> {
            if (p == player) fail("MediaPlayer error " + what + "/" + extra);
            return true;
        });
        try {
            mp.setDataSource(song.getSongUrl());
            mp.prepareAsync();
        } catch (Exception e) {
            fail(String.valueOf(e.getMessage()));
        }
    }

    // IDLE reaches the handlers first; stopMusic()/pauseMusic() from them cancels the auto-advance.
    private void complete() {
        advance = !stopAtEnd;
        stopAtEnd = false;
        emit("IDLE", getNowPlayingSongInfo(), null);
        if (!advance) return;
        advance = false;
        int size = playList.size();
        boolean loop = repeatMode.isLoop();
        switch (repeatMode.getRepeatMode()) {
            case 300:
                load(random.nextInt(size));
                break;
            case 200:
                if (loop) load(index);
                break;
            default:
                if (index + 1 < size) load(index + 1);
                else if (loop) load(0);
        }
    }

    private void fail(String msg) {
        release();
        emit("ERROR", getNowPlayingSongInfo(), msg);
    }

    private void release() {
        handler.removeCallbacks(progress);
        prepared = false;
        if (player != null) {
            player.release();
            player = null;
        }
    }

    private void emit(String newStage, SongInfo song, String errorMsg) {
        stage = newStage;
        handler.removeCallbacks(progress);
        if ("PLAYING".equals(newStage)) handler.post(progress);
        PlaybackStage ps = new PlaybackStage(newStage, song, errorMsg);
        current = ps;
        for (OnPlayerEventListener l : new ArrayList<>(listeners.values())) l.onPlaybackStageChange(ps);
        // A handler may have moved the player on; the LiveData then already holds the newer stage.
        if (current == ps) playbackState.setValue(ps);
    }
}
