/*
 * Loads a rewarded video for the reward slot, tells loadListener it loaded, then shows it on
 * activity; the reward itself comes only from the interaction listener.
 */
package com.galtefen.basemoudle.adutil.csj;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.galtefen.basemoudle.adutil.manager.listener.OnADLoadListener;
import com.galtefen.basemoudle.adutil.manager.listener.OnADRewardListener;
import com.galtefen.basemoudle.base.PositionId;

/**
 * 穿山甲激励视频; 只有校验通过的奖励才发放
 */
public class CSJRewardUtil {
    public static void showAD(Activity activity, OnADRewardListener rewardListener, OnADLoadListener loadListener) {
        AdSlot adSlot = new AdSlot.Builder().setCodeId(PositionId.AD_REWARD_CSJ).build();
        TTAdSdk.getAdManager().createAdNative(activity).loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                loadListener.onError(code + "：" + message);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                // onSuccess fires on load, before the video plays, so it says nothing about
                // whether a reward will follow.
                loadListener.onSuccess();
                // The listener is set before showRewardVideoAd so no callback from the showing is
                // missed.
                ad.setRewardAdInteractionListener(rewardVerify -> {
                    if (rewardVerify) {
                        rewardListener.onAdReward();
                    }
                });
                ad.showRewardVideoAd(activity);
            }
        });
    }
}
