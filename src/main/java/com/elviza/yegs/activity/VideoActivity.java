/*
 * Shows the activity_video layout and nothing else, with no views, listeners or data set up.
 */
package com.elviza.yegs.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.elviza.yegs.R;

public class VideoActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
    }
}
