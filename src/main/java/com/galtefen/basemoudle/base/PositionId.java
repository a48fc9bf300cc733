/*
 * String constants for ads: app ids and position ids for the GDT and CSJ SDKs covering banner,
 * splash, reward, AD_CHA_PING and native slots, plus SP key names for per-slot GDT and CSJ flags.
 * UtilAd passes NATIVE as its native express position id.
 */
package com.galtefen.basemoudle.base;

public class PositionId {
    //广点通 AD
    public static final String APPID = "YOUR_GDT_APP_ID";
    public static final String BANNER_POS_ID = "YOUR_GDT_BANNER_POS_ID";
    public static final String   SPLASH_POS_ID = "YOUR_GDT_SPLASH_POS_ID";
    public static final String AD_REWARD = "YOUR_GDT_REWARD_POS_ID";
    public static final String AD_CHA_PING = "YOUR_GDT_INTERSTITIAL_POS_ID";
    public static final String NATIVE = "YOUR_GDT_NATIVE_POS_ID";
    //穿山甲
    public static final String APPID_CSJ = "YOUR_CSJ_APP_ID";
    public static final String BANNER_POS_ID_CSJ = "YOUR_CSJ_BANNER_POS_ID";
    public static final String SPLASH_POS_ID_CSJ = "YOUR_CSJ_SPLASH_POS_ID";
    public static final String AD_REWARD_CSJ = "YOUR_CSJ_REWARD_POS_ID";
    public static final String AD_CHA_PING_CSJ = "YOUR_CSJ_INTERSTITIAL_POS_ID";
    public static final String NATIVE_CSJ = "YOUR_CSJ_NATIVE_POS_ID";

    //优量汇广告判断sp
    public static final String SP_GDT_REWARD = "SP_GDT_REWARD";
    public static final String SP_GDT_SPLASH = "SP_GDT_SPLASH";
    public static final String SP_GDT_BANNER = "SP_GDT_BANNER";
    public static final String SP_GDT_NATIVE = "SP_GDT_NATIVE";
    //穿山甲广告判断sp
    public static final String SP_CSJ_REWARD = "SP_CSJ_REWARD";
    public static final String SP_CSJ_SPLASH = "SP_CSJ_SPLASH";
    public static final String SP_CSJ_BANNER = "SP_CSJ_BANNER";
    public static final String SP_CSJ_NATIVE = "SP_CSJ_NATIVE";
}
