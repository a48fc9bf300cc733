/*
 * Keeps one process-wide instance that owns at most one MediaPlayer at a time. player releases any
 * previous player, then prepares the new url asynchronously and starts it once it is ready.
 * stopPlay releases the current player and drops the reference.
 */
package com.elviza.story.util;

import android.media.MediaPlayer;

import java.io.IOException;

/**
 * One shared MediaPlayer for the picture-book audio, apart from the StarrySky player.
 */
public class MediaPlayerUtil {

    private static MediaPlayerUtil mediaPlayerUtil;
    private MediaPlayer mediaPlayer;

    public interface OnPlayFinishListener {
        void onFinish();
    }

    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized MediaPlayerUtil getMediaPlayer() {
        if (mediaPlayerUtil == null) {
            mediaPlayerUtil = new MediaPlayerUtil();
        }
        return mediaPlayerUtil;
    }

    /** Stops what plays now, then streams url; onFinish is called on completion only. */
    public void player(String url, OnPlayFinishListener listener) {
        // Releasing first means a second call cuts off the earlier stream instead of playing over
        // it.
        stopPlay();
        MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        // prepareAsync returns at once, so playback begins from this callback.
        player.setOnPreparedListener(MediaPlayer::start);
        player.setOnCompletionListener(mp -> {
            if (listener != null) {
                listener.onFinish();
            }
        });
        // Returning true marks errors as handled, so MediaPlayer does not go on to call the
        // completion listener, and onFinish is not called on failure.
        player.setOnErrorListener((mp, what, extra) -> true);
        try {
            player.setDataSource(url);
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
    }

    public void stopPlay() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
