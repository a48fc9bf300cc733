/*
 * Bmob and Umeng app id strings as interface constants.
 */
package com.galtefen.basemoudle.base;

public interface Common {
    String BOMB_APPID="YOUR_BMOB_APP_ID";
    String UMENG_APPID="YOUR_UMENG_APP_ID";
}
