/*
 * Holds the fields Gson maps from the sns/userinfo JSON; the field names match the JSON keys.
 */
package com.galtefen.basemoudle.wxlogin;

/**
 * 微信 sns/userinfo 返回的用户信息
 */
public class WXUserInfoBean {
    public String unionid;
    public String nickname;
    public int sex;
    public String province;
    public String city;
    public String country;
    public String headimgurl;
}
