package com.elviza.story.bean;

import com.lzx.starrysky.SongInfo;

/**
 * One track of an album file xq_content/&lt;from&gt;: the keys of MySongInfo, with songId for objectId.
 */
public class StroyBean extends MySongInfo {
    private String songId;

    public String getArtist() {
        return artist;
    }

    public String getDuration() {
        return duration;
    }

    @Override
    public SongInfo getSongInfo() {
        SongInfo songInfo = super.getSongInfo();
        songInfo.setSongId(songId);
        return songInfo;
    }
}
