/*
 * Only inflates the activity_video layout; it reads no intent extras and attaches no listeners or
 * data to any view.
 */
package com.elviza.story.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.elviza.story.R;

public class VideoActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
    }
}
