/*
 * Single-method reward callback, so a lambda can implement it.
 */
package com.galtefen.basemoudle.adutil.manager.listener;

public interface OnADRewardListener {
    void onAdReward();
}
