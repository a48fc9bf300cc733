/*
 * Gson model nesting data, info and a data list of tracks. Each track has an integer id, a title,
 * a url and a time length kept as text. Callers reach the tracks through
 * getData().getInfo().getData(), and any level is null when the JSON omits it.
 */
package com.elviza.story.bean;

import java.util.List;

/**
 * Tracks of one music group, yinyue/&lt;id&gt;.json: data.info.data is the track list.
 */
public class MusicBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private InfoBean info;

        public InfoBean getInfo() {
            return info;
        }

        public static class InfoBean {
            private List<DataBean1> data;

            public List<DataBean1> getData() {
                return data;
            }

            public static class DataBean1 {
                /**
                 * Defaults to 0 when the key is absent.
                 */
                private int id;
                private String title;
                private String url;
                /**
                 * Kept as the string that appears in the JSON; nothing here parses it.
                 */
                private String time_len;

                public int getId() {
                    return id;
                }

                public String getTitle() {
                    return title;
                }

                public String getUrl() {
                    return url;
                }

                public String getTime_len() {
                    return time_len;
                }
            }
        }
    }
}
