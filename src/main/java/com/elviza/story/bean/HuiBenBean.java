/*
 * Gson model of a list of result entries, each holding an image, name, brief, content and resource
 * url, read only through getters.
 */
package com.elviza.story.bean;

import java.util.List;

/**
 * Picture books of HuiBeng.json.
 */
public class HuiBenBean {
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        /**
         * Field names keep the snake_case JSON keys, since Gson matches them by field name and no
         * annotations are used here.
         */
        private String books_img;
        private String books_name;
        private String brief;
        private String books_content;
        private String resource_url;

        public String getBooks_img() {
            return books_img;
        }

        public String getBooks_name() {
            return books_name;
        }

        public String getBrief() {
            return brief;
        }

        public String getBooks_content() {
            return books_content;
        }

        public String getResource_url() {
            return resource_url;
        }
    }
}
