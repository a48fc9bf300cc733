/*
 * Public settings holder: Integer fields for GDT and CSJ reward, splash, banner and native ads,
 * Integer per-store codes, two Boolean privacy flags and an int pause time, which defaults to 0
 * where the wrapper fields start null.
 */
package com.galtefen.basemoudle.adutil.manager.bean;

public class ADSetBean {
    //优量汇开关
    public Integer GDT_REWARD;
    public Integer GDT_SPLASH;
    public Integer GDT_BANNER;
    public Integer GDT_NATIVE;
    //穿山甲开关
    public Integer CSJ_REWARD;
    public Integer CSJ_SPLASH;
    public Integer CSJ_BANNER;
    public Integer CSJ_NATIVE;

    public Integer huawei_code;
    public Integer oppo_code;
    public Integer vivo_code;
    public Integer xiaomi_code;
    //添加隐私相关开关
    public Boolean No_Permission;
    public Boolean Dialog_Upload;
    public int onPauseTime;
}
