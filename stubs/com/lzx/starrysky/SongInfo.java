// Stand-in for StarrySky's SongInfo (Parcelable; the cover bitmap is not parcelled).
package com.lzx.starrysky;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

public class SongInfo implements Parcelable {
    private String songId = "";
    private String songUrl = "";
    private String songName = "";
    private String songCover = "";
    private String artist = "";
    private long duration;
    private Bitmap coverBitmap;

    public SongInfo() {
    }

    protected SongInfo(Parcel in) {
        songId = in.readString();
        songUrl = in.readString();
        songName = in.readString();
        songCover = in.readString();
        artist = in.readString();
        duration = in.readLong();
    }

    public static final Creator<SongInfo> CREATOR = new Creator<SongInfo>() {
        @Override
        public SongInfo createFromParcel(Parcel in) { return new SongInfo(in); }

        @Override
        public SongInfo[] newArray(int size) { return new SongInfo[size]; }
    };

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(songId);
        dest.writeString(songUrl);
        dest.writeString(songName);
        dest.writeString(songCover);
        dest.writeString(artist);
        dest.writeLong(duration);
    }

    public String getSongId() { return songId; }

    public void setSongId(String songId) { this.songId = songId; }

    public String getSongUrl() { return songUrl; }

    public void setSongUrl(String songUrl) { this.songUrl = songUrl; }

    public String getSongName() { return songName; }

    public void setSongName(String songName) { this.songName = songName; }

    public String getSongCover() { return songCover; }

    public void setSongCover(String songCover) { this.songCover = songCover; }

    public String getArtist() { return artist; }

    public void setArtist(String artist) { this.artist = artist; }

    public long getDuration() { return duration; }

    public void setDuration(long duration) { this.duration = duration; }

    public Bitmap getCoverBitmap() { return coverBitmap; }

    public void setCoverBitmap(Bitmap coverBitmap) { this.coverBitmap = coverBitmap; }
}
