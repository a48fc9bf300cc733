/*
 * Shows the splash ad straight away, with no privacy check here, and then leads to
 * VideoMainActivity.
 */
package com.elviza.story.activity;

import android.os.Bundle;

import com.galtefen.basemoudle.adutil.manager.SplashManager;
import com.galtefen.basemoudle.base.BaseSplashActivity;
import com.elviza.story.activity.video.VideoMainActivity;

public class SplashActivity1 extends BaseSplashActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SplashManager.showAD(this, container, skipView, getToActivityClass());
    }

    @Override
    public Class getToActivityClass() {
        return VideoMainActivity.class;
    }
}
