// Stand-in for StarrySky's PlaybackStage: stage string ("IDLE" "PLAYING" "PAUSE" "SWITCH" "ERROR"), song, error.
package com.lzx.starrysky.manager;

import com.lzx.starrysky.SongInfo;

public class PlaybackStage {
    private final String stage;
    private final SongInfo songInfo;
    private final String errorMsg;

    public PlaybackStage(String stage, SongInfo songInfo, String errorMsg) {
        this.stage = stage;
        this.songInfo = songInfo;
        this.errorMsg = errorMsg;
    }

    public String getStage() { return stage; }

    public SongInfo getSongInfo() { return songInfo; }

    public String getErrorMsg() { return errorMsg; }
}
