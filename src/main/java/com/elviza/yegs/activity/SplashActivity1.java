/*
 * Supplies VideoMainActivity through getToActivityClass, like SplashActivity; its onDestroy only
 * calls the superclass.
 */
package com.elviza.yegs.activity;

import com.galtefen.basemoudle.base.BaseSplashActivity;
import com.elviza.yegs.activity.video.VideoMainActivity;

public class SplashActivity1 extends BaseSplashActivity {


    @Override
    public Class getToActivityClass() {
        return VideoMainActivity.class;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
