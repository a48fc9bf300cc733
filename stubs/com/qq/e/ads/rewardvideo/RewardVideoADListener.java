// Stand-in for GDT's RewardVideoADListener.
package com.qq.e.ads.rewardvideo;

import com.qq.e.comm.util.AdError;

import java.util.Map;

/**
 * Declares only three callbacks; GDT's listener also declares others, such as onADShow and
 * onADClose.
 */
public interface RewardVideoADListener {
    void onNoAD(AdError error);

    void onADLoad();

    void onReward(Map<String, Object> map);
}
