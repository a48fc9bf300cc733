/*
 * A LitePal row holding one audio favourite. The SongInfo fields are copied into columns on
 * construction and copied back out by songInfo().
 */
package com.elviza.story.bean;

import com.lzx.starrysky.SongInfo;

import org.litepal.crud.LitePalSupport;

/**
 * A saved audio favourite; the SongInfo is kept flattened so songInfo() can rebuild it.
 */
public class MySongFacoritesSave extends LitePalSupport {
    private String songId;
    private String songName;
    private String songUrl;
    private String songCover;
    private String artist;
    private long duration;
    private int fromType;

    /**
     * LitePal needs the no-argument constructor to build rows read from the table.
     */
    public MySongFacoritesSave() {
    }

    /**
     * Defaults fromType to 0.
     */
    public MySongFacoritesSave(SongInfo songInfo, Long duration) {
        this(songInfo, duration, 0);
    }

    public MySongFacoritesSave(SongInfo songInfo, Long duration, int fromType) {
        songId = songInfo.getSongId();
        songName = songInfo.getSongName();
        songUrl = songInfo.getSongUrl();
        songCover = songInfo.getSongCover();
        artist = songInfo.getArtist();
        // Unboxing a null Long here throws a NullPointerException, so callers must pass a
        // duration.
        this.duration = duration;
        this.fromType = fromType;
    }

    /**
     * Restores every stored field except fromType, which is not set on the SongInfo here.
     */
    public SongInfo songInfo() {
        SongInfo songInfo = new SongInfo();
        songInfo.setSongId(songId);
        songInfo.setSongName(songName);
        songInfo.setSongUrl(songUrl);
        songInfo.setSongCover(songCover);
        songInfo.setArtist(artist);
        songInfo.setDuration(duration);
        return songInfo;
    }

    public String getSongId() {
        return songId;
    }

    public String getSongName() {
        return songName;
    }

    public String getSongCover() {
        return songCover;
    }

    public String getArtist() {
        return artist;
    }

    public long getDuration() {
        return duration;
    }
}
