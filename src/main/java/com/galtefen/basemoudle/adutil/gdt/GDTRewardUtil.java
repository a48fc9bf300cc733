/*
 * Loads a rewarded video for the reward slot, reports success and shows it once it has loaded, and
 * grants the reward only from onReward.
 */
package com.galtefen.basemoudle.adutil.gdt;

import android.app.Activity;

import com.galtefen.basemoudle.adutil.manager.listener.OnADLoadListener;
import com.galtefen.basemoudle.adutil.manager.listener.OnADRewardListener;
import com.galtefen.basemoudle.base.PositionId;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.Map;

/**
 * 广点通激励视频; 只有 onReward 才发放奖励
 */
public class GDTRewardUtil {
    /**
     * Static so the listener callbacks can call showAD() on the same object; each call overwrites
     * it with a new ad.
     */
    private static RewardVideoAD rewardVideoAD;

    public static void showAD(Activity activity, OnADRewardListener rewardListener, OnADLoadListener loadListener) {
        rewardVideoAD = new RewardVideoAD(activity, PositionId.AD_REWARD, new RewardVideoADListener() {
            @Override
            public void onNoAD(AdError error) {
                loadListener.onError(error.getErrorCode() + "：" + error.getErrorMsg());
            }

            @Override
            public void onADLoad() {
                loadListener.onSuccess();
                // Shown right after loading, so the reward arrives later through onReward, not
                // here.
                rewardVideoAD.showAD();
            }

            @Override
            public void onReward(Map<String, Object> map) {
                rewardListener.onAdReward();
            }
        });
        rewardVideoAD.loadAD();
    }
}
