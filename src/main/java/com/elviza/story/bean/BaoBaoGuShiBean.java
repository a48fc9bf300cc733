/*
 * Gson model of a list of items, each carrying an id, title, cover, size, tag and audio url;
 * getSongInfo turns one item into a player SongInfo.
 */
package com.elviza.story.bean;

import com.lzx.starrysky.SongInfo;

import java.util.List;

/**
 * Stories of story.json; the audio address is the key "url".
 */
public class BaoBaoGuShiBean {
    private List<ItemsBean> items;

    public List<ItemsBean> getItems() {
        return items;
    }

    public static class ItemsBean {
        private String id;
        private String title;
        private String img_url;
        private String size;
        private String tag;
        private String url;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getImg_url() {
            return img_url;
        }

        public String getSize() {
            return size;
        }

        public String getTag() {
            return tag;
        }

        /**
         * Builds a new SongInfo on each call: id becomes songId, tag becomes artist, img_url
         * becomes the cover and url the stream. The size is not carried over.
         */
        public SongInfo getSongInfo() {
            SongInfo songInfo = new SongInfo();
            songInfo.setSongId(id);
            songInfo.setSongName(title);
            songInfo.setSongUrl(url);
            songInfo.setSongCover(img_url);
            songInfo.setArtist(tag);
            return songInfo;
        }
    }
}
