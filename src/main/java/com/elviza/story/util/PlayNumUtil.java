/*
 * Gates story, video and picture-book playback behind a per-day free count kept through SPUtil,
 * and offers a rewarded video once that count is spent. All three public checks share one routine:
 * it resets the count on a new day, spends one play when allowed, and otherwise shows a dialog.
 * The caller's listener runs only when a play is allowed.
 */
package com.elviza.story.util;

import androidx.fragment.app.FragmentActivity;

import com.elviza.story.dialog.CommonDialog;
import com.galtefen.basemoudle.adutil.manager.RwardManager;
import com.galtefen.basemoudle.base.BaseSplashActivity;
import com.galtefen.basemoudle.base.SPContanstans;
import com.galtefen.basemoudle.util.SPUtil;
import com.galtefen.basemoudle.util.ToastUtil;
import com.galtefen.basemoudle.util.UserUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Non-VIP users get FREE_NUM plays of each kind a day, and FREE_NUM more per rewarded video.
 * Audio plays are counted by PlayDetailActivity.
 */
public class PlayNumUtil {

    private static final int FREE_NUM = 5;

    public interface OnCheckPalyListener {
        void play();
    }

    public static void playAudioCheck(FragmentActivity activity, OnCheckPalyListener listener) {
        // Audio passes count=false, so this check only reads the remaining number and never lowers
        // it.
        check(activity, SPContanstans.AUDIO_NUM, SPContanstans.AUDIO_OLD_TIME, false, "个故事", listener);
    }

    public static void playVideoCheck(FragmentActivity activity, OnCheckPalyListener listener) {
        check(activity, SPContanstans.VIDEO_NUM, SPContanstans.VIDEO_OLD_TIME, true, "个视频", listener);
    }

    public static void playHuiBenCheck(FragmentActivity activity, OnCheckPalyListener listener) {
        check(activity, SPContanstans.HUIBEN_NUM, SPContanstans.HUIBEN_OLD_TIME, true, "本绘本", listener);
    }

    private static void check(FragmentActivity activity, String numKey, String timeKey, boolean count, String unit, OnCheckPalyListener listener) {
        // VIP users, and all users while BaseSplashActivity.isApplyQuanXian is false, play without
        // any count check.
        if (UserUtil.isVIP() || !BaseSplashActivity.isApplyQuanXian) {
            listener.play();
            return;
        }
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        // A stored day that differs from today, including the empty default on first use, resets
        // the count: the first video check of a day writes 5 and then spends it to 4.
        if (!today.equals(SPUtil.get(timeKey, ""))) {
            SPUtil.put(timeKey, today);
            SPUtil.put(numKey, FREE_NUM);
        }
        int num = (int) SPUtil.get(numKey, FREE_NUM);
        // At 0 nothing is spent and the dialog appears; five counted plays take the count from 5
        // down to 0.
        if (num > 0) {
            if (count) {
                SPUtil.put(numKey, num - 1);
            }
            listener.play();
            return;
        }
        CommonDialog dialog = new CommonDialog(activity);
        dialog.setPositive("确定");
        dialog.setNegtive("取消");
        dialog.setTitle("温馨提示").setMessage("观看完一次激励视频之后，可以额外观看" + FREE_NUM + unit).setSingle(false).setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
            @Override
            public void onPositiveClick() {
                dialog.dismiss();
                RwardManager.showAD(activity, () -> {
                    ToastUtil.shortShow("播放次数增加" + FREE_NUM + "次");
                    // The reward sets the count back to FREE_NUM rather than adding to it, and the
                    // play itself is not started here, so the user has to tap again.
                    SPUtil.put(numKey, FREE_NUM);
                });
            }

            @Override
            public void onNegtiveClick() {
                dialog.dismiss();
            }
        }).show();
    }
}
