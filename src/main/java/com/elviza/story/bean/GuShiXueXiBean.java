/*
 * Has the same envelope as GuShiGroupBean (code, message, data.info with page counters and an item
 * list), but each item carries a title, image, url, timing fields and a string class_id.
 */
package com.elviza.story.bean;

import java.util.List;

public class GuShiXueXiBean {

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
            public List<DataDTO1> data;


            public static class DataDTO1 {

                public int id;
                public String title;
                public String image;
                public String url;
                public String time;
                public int file_type;
                public int status;
                public String create_time;
                /**
                 * updatetime is an int while create_time is a String, so the two time fields are
                 * held in different types.
                 */
                public int updatetime;
                public String time_len;
                public String class_id;
            }
        }
    }
}
