/*
 * Checks which screens a tap on the player's notification opens, in three states: nothing playing,
 * a song playing with no screen open, and the player screen already built. A bare intent handed to
 * NotificationReceiver starts MainActivity. After StarrySky plays a one-song list, the content
 * intent of the posted notification starts PlayDetailActivity for that song on top of
 * MainActivity. Once a PlayDetailActivity exists, the same tap starts only the player, and a bare
 * receiver call starts nothing. The application shadow's queue of started intents holds state
 * across all three phases.
 */
package com.elviza.story;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.elviza.story.activity.MainActivity;
import com.elviza.story.activity.PlayDetailActivity;
import com.elviza.story.util.PlayerUtil;
import com.lzx.starrysky.SongInfo;
import com.lzx.starrysky.StarrySky;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotificationReceiverTest {

    @Test
    public void notificationTapOpensThePlayer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PlayerUtil.Companion.init();
        // A tap with no target page opens the main page alone, or nothing when a page is open
        new NotificationReceiver().onReceive(app, new Intent());
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        SongInfo song = new SongInfo();
        song.setSongId("s1");
        song.setSongName("小红帽");
        song.setSongUrl("file:///android_asset/audio/s1.mp3");
        // Robolectric's shadow MediaPlayer only prepares sources it has media info for, so the
        // song's URL is registered first with a 600000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getSongUrl()), new ShadowMediaPlayer.MediaInfo(600000, 0));
        List<SongInfo> list = Collections.singletonList(song);
        StarrySky.with().playMusic(list, 0);
        // The static list is filled by hand with the same one-song list that StarrySky is playing.
        PlayDetailActivity.songList.clear();
        PlayDetailActivity.songList.addAll(list);
        // Running the main looper lets the playback callbacks post the notification before the
        // notification manager is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The notification at index 0 is taken as the player's, and its title must be the song
        // name.
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals("小红帽", n.extras.getString(Notification.EXTRA_TITLE));

        // send() fires the PendingIntent as a tap would, and the idle after it runs whatever the
        // tap posted.
        n.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity() gives the latest first: the player, then MainActivity under it
        Intent player = shadowOf(app).getNextStartedActivity();
        assertEquals(PlayDetailActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("s1", player.getStringExtra("songId"));
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // MainActivity is started from outside an activity here, which Android only allows with
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // A set-up PlayDetailActivity is what counts as an open page. The queue is then cleared so
        // that only this second tap's intents are read.
        Robolectric.buildActivity(PlayDetailActivity.class, new Intent().putExtra("songId", "s1")).setup();
        shadowOf(app).clearNextStartedActivities();
        n.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        player = shadowOf(app).getNextStartedActivity();
        assertEquals(PlayDetailActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("s1", player.getStringExtra("songId"));
        // A null here proves the tap started exactly one activity.
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        new NotificationReceiver().onReceive(app, new Intent());
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }
}
