// Stand-in for StarrySky's entry point: the shared player, the activity stack and the playback notification.
package com.lzx.starrysky;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lzx.starrysky.control.PlayerControl;
import com.lzx.starrysky.manager.PlaybackStage;

import java.util.Stack;

public class StarrySky {
    private static final String CHANNEL = "starrysky";
    private static final int NOTIFICATION_ID = 1001;
    public static Stack<Activity> activityStack;
    private static Application application;
    private static PlayerControl control = new PlayerControl();

    public static PlayerControl with() { return control; }

    /** One player per Application; the notification tap broadcasts "songInfo" and "bundleInfo" to receiver. */
    public static void init(Application app, Class<? extends BroadcastReceiver> receiver, String targetClass) {
        if (application == app) return;
        application = app;
        control = new PlayerControl();
        activityStack = new Stack<>();
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) { track(activity); }

            @Override
            public void onActivityStarted(Activity activity) { }

            @Override
            public void onActivityResumed(Activity activity) { track(activity); }

            @Override
            public void onActivityPaused(Activity activity) { }

            @Override
            public void onActivityStopped(Activity activity) { }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }

            @Override
            public void onActivityDestroyed(Activity activity) { activityStack.remove(activity); }
        });
        control.addPlayerEventListener(stage -> notify(app, receiver, targetClass, stage), "starrysky.notification");
    }

    private static void track(Activity activity) {
        if (!activityStack.contains(activity)) activityStack.push(activity);
    }

    private static void notify(Context ctx, Class<?> receiver, String targetClass, PlaybackStage stage) {
        NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        SongInfo song = stage.getSongInfo();
        if ("IDLE".equals(stage.getStage()) || "ERROR".equals(stage.getStage()) || song == null) {
            nm.cancel(NOTIFICATION_ID);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("targetClass", targetClass);
        Intent intent = new Intent(ctx, receiver).putExtra("songInfo", song).putExtra("bundleInfo", bundle);
        PendingIntent tap = PendingIntent.getBroadcast(ctx, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        nm.createNotificationChannel(new NotificationChannel(CHANNEL, "播放", NotificationManager.IMPORTANCE_LOW));
        nm.notify(NOTIFICATION_ID, new Notification.Builder(ctx, CHANNEL)
                .setSmallIcon(android.R.drawable.ic_media_play)
                .setContentTitle(song.getSongName())
                .setContentText(song.getArtist())
                .setContentIntent(tap)
                .setOngoing("PLAYING".equals(stage.getStage()))
                .build());
    }
}
