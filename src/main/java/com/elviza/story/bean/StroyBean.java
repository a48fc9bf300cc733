package com.elviza.story.bean;

import com.lzx.starrysky.SongInfo;

/**
 * One track of an album file xq_content/&lt;from&gt;; field names are the JSON keys.
 */
public class StroyBean {
    private String songId;
    private String songName;
    private String songUrl;
    private String songCover;
    private String artist;
    private String duration;

    public String getSongName() {
        return songName;
    }

    public String getSongCover() {
        return songCover;
    }

    public String getArtist() {
        return artist;
    }

    public String getDuration() {
        return duration;
    }

    public SongInfo getSongInfo() {
        SongInfo songInfo = new SongInfo();
        songInfo.setSongId(songId);
        songInfo.setSongName(songName);
        songInfo.setSongUrl(songUrl);
        songInfo.setSongCover(songCover);
        songInfo.setArtist(artist);
        return songInfo;
    }
}
