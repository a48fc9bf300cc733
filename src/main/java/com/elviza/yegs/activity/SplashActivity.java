/*
 * Supplies VideoMainActivity as the class that BaseSplashActivity asks for through
 * getToActivityClass.
 */
package com.elviza.yegs.activity;

import com.galtefen.basemoudle.base.BaseSplashActivity;
import com.elviza.yegs.activity.video.VideoMainActivity;

public class SplashActivity extends BaseSplashActivity {

    @Override
    public Class getToActivityClass() {
        return VideoMainActivity.class;
    }

}
