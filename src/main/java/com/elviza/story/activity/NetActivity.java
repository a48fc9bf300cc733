/*
 * Shows a centred notice on a white screen while there is no network and closes itself once a
 * network returns. onCreate builds the layout in code and registers netReceiver for connectivity
 * broadcasts. Each broadcast re-reads the state through isConnected and finishes the activity when
 * a network is available. onDestroy unregisters the receiver, pairing the registration made in
 * onCreate.
 */
package com.elviza.story.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

/**
 * No-network screen: closes itself as soon as a network is back.
 */
public class NetActivity extends FragmentActivity {

    private final BroadcastReceiver netReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts also arrive on disconnect, so the state is read again rather than
            // trusting that a broadcast means a connection.
            if (isConnected()) {
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setBackgroundColor(Color.WHITE);
        TextView tips = new TextView(this);
        tips.setText("网络不可用，请检查网络设置");
        tips.setTextSize(16);
        root.addView(tips);
        setContentView(root);
        registerReceiver(netReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private boolean isConnected() {
        NetworkInfo info = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // A null active network means there is no connection at all; otherwise availability
        // decides.
        return info != null && info.isAvailable();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Must match the registerReceiver call in onCreate, since both run once per instance.
        unregisterReceiver(netReceiver);
    }
}
