package com.elviza.story.bean;

import java.util.ArrayList;

/**
 * Groups a list of songs under a category name; StoryTypeAdapter shows one row for each instance.
 */
public class MySongInfoType {



    public String typeName;
    public ArrayList<MySongInfo> mySongInfoList;
}
