/*
 * Loads lists of MySongInfo from JSON and keeps each list in a static field for later reads. Five
 * groups repeat one pattern. Each deal method parses either the given file or, when the file is
 * null or under 2000 bytes, a named JSON resource fetched through SimulateNetAPI, then stores the
 * result and returns it. The matching get method returns whatever the last deal call stored. A get
 * call made before its deal returns an empty list, so deal must run first for real data.
 */
package com.elviza.story.util;

import com.galtefen.basemoudle.BaseApplication;
import com.galtefen.basemoudle.util.SimulateNetAPI;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elviza.story.bean.MySongInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class VideoDataUtil {


    /**
     * Holds the last parsed list; it starts empty so getAllData never returns null before the
     * first dealFile.
     */
    private static List<MySongInfo> dataBeanList = new ArrayList<>();
    /**
     * Clearing first empties the list object returned by the previous call, so callers still
     * holding that reference see it emptied; the field is then replaced by the new list Gson
     * builds.
     */
    public static List<MySongInfo> dealFile(File file) {
        dataBeanList.clear();
        Gson gson = new Gson();
        // File.length is 0 for a missing file, so null, missing and short files (for example 1500
        // bytes) all take the th.json fallback; a file of 2000 bytes or more is parsed instead.
        if (file == null || file.length() < 2000) {
            dataBeanList = gson.fromJson(SimulateNetAPI.getOriginalFundData(BaseApplication.Companion.getInstance(),
                    "th.json"), new TypeToken<List<MySongInfo>>() {
            }.getType());
        } else {
            // If the file cannot be opened, the exception is only printed and the method returns
            // the already cleared, empty list.
            try {
                dataBeanList = gson.fromJson(SimulateNetAPI.convertStreamToString(new FileInputStream(file)), new TypeToken<List<MySongInfo>>() {
                }.getType());
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        return dataBeanList;
    }

    public static List<MySongInfo> getAllData() {
        return dataBeanList;
    }




    private static List<MySongInfo> erGeList = new ArrayList<>();
    /**
     * Same flow as dealFile, with txb_eg.json as the fallback and erGeList as the store.
     */
    public static List<MySongInfo> dealErGeFile(File file) {
        erGeList.clear();
        Gson gson = new Gson();
        if (file == null || file.length() < 2000) {
            erGeList = gson.fromJson(SimulateNetAPI.getOriginalFundData(BaseApplication.Companion.getInstance(),
                    "txb_eg.json"), new TypeToken<List<MySongInfo>>() {
            }.getType());
        } else {
            try {
                erGeList = gson.fromJson(SimulateNetAPI.convertStreamToString(new FileInputStream(file)), new TypeToken<List<MySongInfo>>() {
                }.getType());
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        return erGeList;
    }

    /**
     * Returns the stored object itself, so a later dealErGeFile call clears what this returned.
     */
    public static List<MySongInfo> getErGeData() {
        return erGeList;
    }




    private static List<MySongInfo> aqjyList = new ArrayList<>();
    /**
     * Same flow as dealFile, with txb_aqjy.json as the fallback.
     */
    public static List<MySongInfo> dealAqjyListFile(File file) {
        aqjyList.clear();
        Gson gson = new Gson();
        if (file == null || file.length() < 2000) {
            aqjyList = gson.fromJson(SimulateNetAPI.getOriginalFundData(BaseApplication.Companion.getInstance(),
                    "txb_aqjy.json"), new TypeToken<List<MySongInfo>>() {
            }.getType());
        } else {
            try {
                aqjyList = gson.fromJson(SimulateNetAPI.convertStreamToString(new FileInputStream(file)), new TypeToken<List<MySongInfo>>() {
                }.getType());
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        return aqjyList;
    }

    public static List<MySongInfo> getAqjyListData() {
        return aqjyList;
    }



    private static List<MySongInfo> cygsList = new ArrayList<>();
    /**
     * Same flow as dealFile, with txb_cygs.json as the fallback.
     */
    public static List<MySongInfo> dealCygsListListFile(File file) {
        cygsList.clear();
        Gson gson = new Gson();
        if (file == null || file.length() < 2000) {
            cygsList = gson.fromJson(SimulateNetAPI.getOriginalFundData(BaseApplication.Companion.getInstance(),
                    "txb_cygs.json"), new TypeToken<List<MySongInfo>>() {
            }.getType());
        } else {
            try {
                cygsList = gson.fromJson(SimulateNetAPI.convertStreamToString(new FileInputStream(file)), new TypeToken<List<MySongInfo>>() {
                }.getType());
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        return cygsList;
    }

    public static List<MySongInfo> getCygsListData() {
        return cygsList;
    }



    private static List<MySongInfo> jdgsList = new ArrayList<>();
    /**
     * Same flow as dealFile, with txb_gs.json as the fallback.
     */
    public static List<MySongInfo> dealJdgsListFile(File file) {
        jdgsList.clear();
        Gson gson = new Gson();
        if (file == null || file.length() < 2000) {
            jdgsList = gson.fromJson(SimulateNetAPI.getOriginalFundData(BaseApplication.Companion.getInstance(),
                    "txb_gs.json"), new TypeToken<List<MySongInfo>>() {
            }.getType());
        } else {
            try {
                jdgsList = gson.fromJson(SimulateNetAPI.convertStreamToString(new FileInputStream(file)), new TypeToken<List<MySongInfo>>() {
                }.getType());
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        return jdgsList;
    }

    public static List<MySongInfo> getJdgsListData() {
        return jdgsList;
    }


}
