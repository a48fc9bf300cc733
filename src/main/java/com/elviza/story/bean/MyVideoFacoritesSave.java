/*
 * A LitePal row for one video favourite, copied from a MySongInfo and turned back into one by
 * songInfo().
 */
package com.elviza.story.bean;

import org.litepal.crud.LitePalSupport;

/**
 * A saved video favourite. Videos may have no objectId, so the url is the key (songId).
 */
public class MyVideoFacoritesSave extends LitePalSupport {
    private String songId;
    private String songName;
    private String songUrl;
    private String songCover;
    private String artist;

    public MyVideoFacoritesSave() {
    }

    public MyVideoFacoritesSave(MySongInfo info) {
        // The url is stored both as key and as url, so rows are looked up with songId = url.
        songId = info.songUrl;
        songName = info.songName;
        songUrl = info.songUrl;
        songCover = info.songCover;
        artist = info.artist;
    }

    public MySongInfo songInfo() {
        MySongInfo info = new MySongInfo();
        // The key goes back into objectId, so a rebuilt item's objectId is its url. Duration is
        // not stored, so it comes back null.
        info.objectId = songId;
        info.songName = songName;
        info.songUrl = songUrl;
        info.songCover = songCover;
        info.artist = artist;
        return info;
    }

    public String getSongId() {
        return songId;
    }

    public String getSongName() {
        return songName;
    }

    public String getSongUrl() {
        return songUrl;
    }

    public String getSongCover() {
        return songCover;
    }

    public String getArtist() {
        return artist;
    }
}
