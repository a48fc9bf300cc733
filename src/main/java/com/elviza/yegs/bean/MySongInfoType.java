/*
 * Groups a list of song entries under a category name.
 */
package com.elviza.yegs.bean;

import com.elviza.story.bean.MySongInfo;

import java.util.ArrayList;

public class MySongInfoType {
    public ArrayList<MySongInfo> mySongInfoList;
    public String typeName;
}
