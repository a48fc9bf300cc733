/*
 * Gson model of one album, with a name, subtitle, introduction, cover, an integer count and a from
 * field, all read through getters.
 */
package com.elviza.story.bean;

/**
 * One album of dh_item/*.json; from names its track file under xq_content/.
 */
public class StroyMoreBean {
    private String albumName;
    private String albumSubTitle;
    private String albumIntroduction;
    private String albumCover;
    /**
     * Defaults to 0 when the key is absent.
     */
    private int albumNum;
    private String from;

    public String getAlbumName() {
        return albumName;
    }

    public String getAlbumSubTitle() {
        return albumSubTitle;
    }

    public String getAlbumIntroduction() {
        return albumIntroduction;
    }

    public String getAlbumCover() {
        return albumCover;
    }

    public int getAlbumNum() {
        return albumNum;
    }

    public String getFrom() {
        return from;
    }
}
