/*
 * Abstract splash screen: sets the splash layout, keeps the container and skip view (hidden at
 * start) in public fields, and forwards onPause and onResume to both the GDT and CSJ splash
 * helpers. Each resume passes this activity and the class from getToActivityClass.
 */
package com.galtefen.basemoudle.base;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.galtefen.basemoudle.R;
import com.galtefen.basemoudle.adutil.csj.CSJSplashUtil;
import com.galtefen.basemoudle.adutil.gdt.GDTSplashUtil;

public abstract class BaseSplashActivity extends FragmentActivity {
    public ViewGroup container;
    public TextView skipView;
    public static boolean isApplyQuanXian = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);

        container = this.findViewById(R.id.splash_container);
        skipView = this.findViewById(R.id.skip_view);

        skipView.setVisibility(View.GONE);
    }
    @Override
    protected void onPause() {
        super.onPause();
        GDTSplashUtil.onPause();
        CSJSplashUtil.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        GDTSplashUtil.onResume(this,getToActivityClass());
        CSJSplashUtil.onResume(this,getToActivityClass());
    }

    // 开屏页屏蔽所有按键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false without calling super, so the base Activity key handling never runs here.
        return false;
    }

    /**
     * Target activity class that both splash helpers receive on each resume.
     */
    public abstract Class getToActivityClass();
}
