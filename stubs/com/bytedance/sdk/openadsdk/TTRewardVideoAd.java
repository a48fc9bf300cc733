// Stand-in for CSJ's TTRewardVideoAd (never created: the stand-in serves no ads).
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public interface TTRewardVideoAd {
    void setRewardAdInteractionListener(RewardAdInteractionListener listener);

    void showRewardVideoAd(Activity activity);

    interface RewardAdInteractionListener {
        void onRewardVerify(boolean rewardVerify);
    }
}
