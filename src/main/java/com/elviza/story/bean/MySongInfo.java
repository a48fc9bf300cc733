package com.elviza.story.bean;

import com.lzx.starrysky.SongInfo;

/**
 * One audio or video item as parsed by Gson; the players look songs up by objectId, so it becomes
 * the songId of the converted SongInfo.
 */
public class MySongInfo {
    public String objectId;
    public String songName;
    public String songUrl;
    public String songCover;
    public String artist;
    public String duration;

    public String getObjectId() {
        return objectId;
    }

    public String getSongName() {
        return songName;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }

    public String getSongUrl() {
        return songUrl;
    }

    public void setSongUrl(String songUrl) {
        this.songUrl = songUrl;
    }

    public String getSongCover() {
        return songCover;
    }

    public void setSongCover(String songCover) {
        this.songCover = songCover;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public SongInfo getSongInfo() {
        SongInfo songInfo = new SongInfo();
        songInfo.setSongId(objectId);
        songInfo.setSongName(songName);
        songInfo.setSongUrl(songUrl);
        songInfo.setSongCover(songCover);
        songInfo.setArtist(artist);
        return songInfo;
    }
}
