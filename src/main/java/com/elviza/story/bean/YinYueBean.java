/*
 * Gson model nesting data, info and a data list of groups. Each group has an integer id, a name,
 * content, a count, an image and a banner. It has the same data.info.data shape as MusicBean but
 * different leaf fields, so the two are separate types. Any level is null when the JSON omits it.
 */
package com.elviza.story.bean;

import java.util.List;

/**
 * Music groups of yinyue/&lt;category&gt;.json: data.info.data is the group list.
 */
public class YinYueBean {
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
                 * The id and count default to 0 when their keys are absent.
                 */
                private int id;
                private String name;
                private String content;
                private int count;
                private String image;
                private String banner;

                public int getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }

                public String getContent() {
                    return content;
                }

                public int getCount() {
                    return count;
                }

                public String getImage() {
                    return image;
                }

                public String getBanner() {
                    return banner;
                }
            }
        }
    }
}
