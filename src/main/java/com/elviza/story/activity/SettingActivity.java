/*
 * Shows two switches whose on/off states are stored through SPUtil under the keys play_4g and
 * cache_4g. Each change is written at once.
 */
package com.elviza.story.activity;

import android.os.Bundle;
import android.widget.Switch;

import androidx.fragment.app.FragmentActivity;

import com.galtefen.basemoudle.util.SPUtil;
import com.galtefen.basemoudle.util.Titlebar;
import com.elviza.story.R;

public class SettingActivity extends FragmentActivity {
    Switch sw_play;
    Switch sw_down;
    /**
     * Public so other classes can read the same preference keys.
     */
    public static final String play_4g = "play_4g";
    public static final String cache_4g = "cache_4g";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        Titlebar.initTitleBar(this);
        sw_play = findViewById(R.id.sw_play);
        sw_down = findViewById(R.id.sw_down);
        // Until the user changes them, playing on 4G defaults to on and caching on 4G defaults to
        // off.
        sw_play.setChecked((Boolean) SPUtil.get(play_4g, true));
        sw_down.setChecked((Boolean) SPUtil.get(cache_4g, false));

        sw_play.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            SPUtil.put(play_4g,isChecked);
        });
        sw_down.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            SPUtil.put(cache_4g,isChecked);
        });

    }
}
