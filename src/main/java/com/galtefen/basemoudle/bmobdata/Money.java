/*
 * Bmob record with a Double amount and an Integer vipType; getMoney returns the amount times 100
 * as a plain string, getRealMoney the raw Double.
 */
package com.galtefen.basemoudle.bmobdata;

import cn.bmob.v3.BmobObject;

import java.math.BigDecimal;

public class Money extends BmobObject {
    private Double money;
    private Integer vipType;


    public Integer getVipType() {
        return vipType;
    }

    public void setVipType(Integer vipType) {
        this.vipType = vipType;
    }

    public String getMoney() {
        // Example: money 0.5 gives 50.0, which String.valueOf writes as "50.0"; stripTrailingZeros
        // makes 5E+1 and toPlainString prints "50".
        double v = money * 100;
        return  convertDoubleToString(v);
    }

    public Double getRealMoney() {
        return money;
    }

    /**
     * double转String,并去除double转String后末尾多余的0
     * 解决直接转换可能会符合科学记数法的问题
     * @param d double
     * @return result
     */

    private String convertDoubleToString(double d){
        BigDecimal bd=new BigDecimal(String.valueOf(d));
        bd=bd.stripTrailingZeros();
        return bd.toPlainString();
    }
    public void setMoney(Double money) {
        this.money = money;
    }
}
