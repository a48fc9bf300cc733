/*
 * Bmob-stored record of one membership order, linking a user, a membership type and an amount kept
 * as text.
 */
package com.galtefen.basemoudle.bmobdata;

import cn.bmob.v3.BmobObject;

/**
 * 会员订单; pay 为 true 表示已支付且会员已发放
 */
public class OrderInfo extends BmobObject {
    /**
     * orderCode and money have setters but no getters here.
     */
    private String orderCode;
    private String userId;
    private Integer vipType;
    private String money;
    private Boolean pay;

    public String getUserId() {
        return userId;
    }

    public Integer getVipType() {
        return vipType;
    }

    /**
     * Boxed, so it is null until set or loaded; unboxing it directly would throw.
     */
    public Boolean getPay() {
        return pay;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVipType(Integer vipType) {
        this.vipType = vipType;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setPay(Boolean pay) {
        this.pay = pay;
    }
}
