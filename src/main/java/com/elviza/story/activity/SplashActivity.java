/*
 * Splash screen that first runs PrivacyDialog.check. When its callback reports type 0, it shows
 * the splash ad and then goes to VideoMainActivity. For any other type, it opens SplashActivity1
 * with "from" set to 0 and finishes itself.
 */
package com.elviza.story.activity;

import android.content.Intent;
import android.os.Bundle;

import com.galtefen.basemoudle.adutil.manager.SplashManager;
import com.galtefen.basemoudle.base.BaseSplashActivity;
import com.galtefen.basemoudle.privacy.PrivacyDialog;
import com.elviza.story.activity.video.VideoMainActivity;

public class SplashActivity extends BaseSplashActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PrivacyDialog.check(this, new PrivacyDialog.OnLoadSplashADListener() {
            @Override
            public void load(int type) {
                if (type == 0) {
                    // container and skipView are inherited from BaseSplashActivity.
                    // getToActivityClass() names where the ad flow leads.
                    SplashManager.showAD(SplashActivity.this, container, skipView, getToActivityClass());
                } else {
                    Intent intent = new Intent(SplashActivity.this, SplashActivity1.class);
                    intent.putExtra("from", 0);
                    startActivity(intent);
                    // Finishing removes this screen, so back does not return to it.
                    finish();
                }
            }
        });

    }

    @Override
    public Class getToActivityClass() {
        return VideoMainActivity.class;
    }
}
