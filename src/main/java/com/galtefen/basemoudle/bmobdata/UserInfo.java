/*
 * Bmob-stored profile of one user with a membership flag, type and due time;
 * differentDaysByMillisecond turns the due time into whole days left.
 */
package com.galtefen.basemoudle.bmobdata;

import com.galtefen.basemoudle.util.DateUtils;

import cn.bmob.v3.BmobObject;

/**
 * 用户信息; userId 为微信 unionid, dueTime 为会员到期时间(MyUtil.DUE_TIME_FORMAT)
 */
public class UserInfo extends BmobObject {
    private String userId;
    private String nickName;
    private String sex;
    private String province;
    private String city;
    private String country;
    /**
     * Boxed types: vip and vipType stay null until set.
     */
    private Boolean vip;
    /**
     * Kept as text and parsed only in differentDaysByMillisecond, through DateUtils.
     */
    private String dueTime;
    private Integer vipType;
    private String headPath;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public Boolean getVip() {
        return vip;
    }

    public void setVip(Boolean vip) {
        this.vip = vip;
    }

    public String getDueTime() {
        return dueTime;
    }

    public void setDueTime(String dueTime) {
        this.dueTime = dueTime;
    }

    public void setVipType(Integer vipType) {
        this.vipType = vipType;
    }

    public String getHeadPath() {
        return headPath;
    }

    public void setHeadPath(String headPath) {
        this.headPath = headPath;
    }

    //距到期还有几天
    public int differentDaysByMillisecond() {
        // The milliseconds left before the parsed due time are divided by one day and truncated:
        // 2.5 days gives 2, and a due time already passed gives 0, never a negative number.
        long left = DateUtils.parseDueTime(dueTime) - System.currentTimeMillis();
        return left <= 0 ? 0 : (int) (left / (24L * 60 * 60 * 1000));
    }
}
