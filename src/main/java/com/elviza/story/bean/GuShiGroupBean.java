/*
 * Holds a paged response that lists story groups: a code and message, then data.info with page
 * counters and a list of group entries, each with ids, name, image, text, counts and class fields.
 */
package com.elviza.story.bean;

import java.util.List;

public class GuShiGroupBean  {


    public int code;
    public String message;
    public DataDTO data;


    public static class DataDTO {

        public InfoDTO info;


        public static class InfoDTO {

            public int current_page;
            public int last_page;
            public int total;
            public int per_page;
            /**
             * Entries for the page named by current_page; last_page, total and per_page describe
             * the rest of the paging.
             */
            public List<DataDTO1> data;


            public static class DataDTO1 {

                public int id;
                public String name;
                public String image;
                public String create_time;
                public String content;
                /**
                 * Typed as Object, so this field is not limited to any one value type.
                 */
                public Object default_key;
                public String update_time;
                public int status;
                public int count;
                public String banner;
                public int file_type;
                public String pid;
                public int class_id;
            }
        }
    }
}
