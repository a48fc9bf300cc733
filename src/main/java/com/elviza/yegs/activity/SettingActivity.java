/*
 * Binds two switches to the preferences play_4g and cache_4g. Their states are read at start, with
 * defaults of true and false, and each toggle writes the new value at once.
 */
package com.elviza.yegs.activity;

import android.os.Bundle;
import android.widget.Switch;

import androidx.fragment.app.FragmentActivity;

import com.galtefen.basemoudle.util.LOG;
import com.galtefen.basemoudle.util.SPUtil;
import com.galtefen.basemoudle.util.Titlebar;
import com.elviza.yegs.R;

public class SettingActivity extends FragmentActivity {

    Switch sw_play ,sw_down;
    public static final String play_4g = "play_4g";
    public static final String cache_4g = "cache_4g";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        Titlebar.initTitleBar(this);
        sw_play = findViewById(R.id.sw_play);
        sw_down = findViewById(R.id.sw_down);
        LOG.e(">>>>>>>>>>>>>>>>>>>>>>>>>>>>  play_4g " + SPUtil.get(play_4g, true));
        // The defaults here must match the ones used wherever else these keys are read, or the
        // switch could show a different state from the stored one.
        sw_play.setChecked((Boolean) SPUtil.get(play_4g, true));
        sw_down.setChecked((Boolean) SPUtil.get(cache_4g, false));
        sw_play.setOnCheckedChangeListener((buttonView, isChecked) -> {
            SPUtil.put(play_4g,isChecked);
        });
        sw_down.setOnCheckedChangeListener((buttonView, isChecked) -> {
            SPUtil.put(cache_4g,isChecked);
        });
    }
}
