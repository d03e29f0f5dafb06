/*
 * Tests reminder scheduling on the simulated host. Stored prayer times and a clock set to about
 * noon decide which reminder reaches the alarm manager, on leaving the settings tab, on a direct
 * refresh or after boot. Delivering the scheduled pending intent shows the due reminder with sound
 * and vibration and schedules the next one, and a repeat delivery shows nothing. The media player
 * holder must keep an overlapping second sound when the first one ends.
 */
package com.telvimex.ramazan_imsakiye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;

import com.telvimex.ramazan_imsakiye.model.AlarmStatusModel;
import com.telvimex.ramazan_imsakiye.ui.MainActivity;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ReminderAlarmTest extends TestSupport {

    private static final String BELL = "android.resource://com.telvimex.ramazan_imsakiye/raw/bell";
    private static final String BIRD = "android.resource://com.telvimex.ramazan_imsakiye/raw/bird";

    /** Lets the host's media player play a bundled sound of the given length. */
    private static void playable(String uri, int millis) {
        // Registers the URI with the shadow player so that using it as a data source succeeds; the
        // media info gives the duration in milliseconds and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(MainApplication.get(), Uri.parse(uri)), new ShadowMediaPlayer.MediaInfo(millis, 0));
    }

    private static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) MainApplication.get().getSystemService(Context.ALARM_SERVICE));
    }

    private static NotificationManager notificationManager() {
        return (NotificationManager) MainApplication.get().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static ShadowNotificationManager notifications() {
        return shadowOf(notificationManager());
    }

    /**
     * Epoch millis of a wall-clock time on today plus the given days, in the default Joda zone
     * that atNoon sets; at(1, 4, 15) is 04:15 tomorrow, the form in which scheduled trigger times
     * are compared.
     */
    private static long at(int plusDays, int hour, int minute) {
        return LocalDate.now().plusDays(plusDays).toDateTimeAtStartOfDay().plusHours(hour).plusMinutes(minute).getMillis();
    }

    /**
     * Selecting the settings tab and then another tab lets the leave-settings path run after the
     * change, so each call shows the schedule as the settings were left.
     */
    private static void leaveSettings(MainActivity activity, Runnable change) {
        showTab(activity, R.id.navigation_settings);
        change.run();
        showTab(activity, R.id.navigation_more);
    }

    @Test
    public void leavingSettingsSchedulesTheNextEnabledReminder() {
        atNoon();
        activateIstanbul();
        storeDays(9541, 0, 2, "05:00", "06:30", "11:00", "15:00", "18:00", "19:30");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // About 12:00: 75 minutes before akşam comes first.
        leaveSettings(activity, () -> { });
        assertEquals(1, alarms().getScheduledAlarms().size());
        assertEquals(at(0, 16, 45), alarms().peekNextScheduledAlarm().triggerAtTime);

        // After the before-akşam reminder's switch is toggled, the next reminder is akşam itself
        // at 18:00, and still only one alarm is scheduled.
        leaveSettings(activity, () -> activity.findViewById(R.id.reminder11_aksam_oncesi).findViewById(R.id.switchcombat).performClick());
        assertEquals(1, alarms().getScheduledAlarms().size());
        assertEquals(at(0, 18, 0), alarms().peekNextScheduledAlarm().triggerAtTime);

        Prefs.setAllAlarmClose(true);
        leaveSettings(activity, () -> { });
        assertTrue(alarms().getScheduledAlarms().isEmpty());
    }

    @Test
    public void aFiredAlarmShowsTheReminderOnceAndSchedulesTheNext() throws Exception {
        atNoon();
        activateIstanbul();
        // Here ikindi is 11:30 and akşam 11:59, so at about 12:00 every reminder of today has
        // passed.
        storeDays(9541, 0, 2, "05:00", "06:30", "11:00", "11:30", "11:59", "19:30");
        AlarmStatusModel reminders = Prefs.getPreferenceAlarm();
        reminders.RINGTONE_ONTIME_NIGHT = BELL;
        Prefs.setPreferenceAlarm(reminders);
        // Clearing the holder and making the bell playable lets the test see a fresh player start
        // for the ringtone set just above.
        MediaPlayerHolder.mp = null;
        playable(BELL, 1000);

        // Today's reminders have passed: 45 minutes before tomorrow's imsak is next.
        BootReceiver.refleshBackground(MainApplication.get(), false);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        assertEquals(at(1, 4, 15), alarm.triggerAtTime);
        assertTrue(notifications().getAllNotifications().isEmpty());

        // Delivered now, the alarm shows akşam, the reminder whose time has come.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        Notification shown = notifications().getNotification(MainApplication.NotIdsTAG.ALARM, MainApplication.NotIds.ALARM);
        assertEquals("Akşam vakti girdi.", shown.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(MainApplication.CHANNEL_ID_ALARM, shown.getChannelId());
        assertEquals(MainApplication.CHANNEL_NAME_ALARM, notificationManager().getNotificationChannel(MainApplication.CHANNEL_ID_ALARM).getName());
        assertTrue(MediaPlayerHolder.mp.isPlaying());
        assertTrue(shadowOf((Vibrator) MainApplication.get().getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        assertEquals(at(1, 4, 15), alarms().peekNextScheduledAlarm().triggerAtTime);

        // The same alarm delivered twice is shown once.
        notificationManager().cancelAll();
        alarms().peekNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(notifications().getAllNotifications().isEmpty());
    }

    @Test
    public void aSoundStartedWhileAnotherPlaysIsNotCutOffWhenTheFirstEnds() {
        MediaPlayerHolder.mp = null;
        playable(BELL, 1000);
        playable(BIRD, 3000);
        // The bell lasts 1000 ms and the bird 3000 ms; after 1500 ms only the bell has ended, and
        // its completion must leave the holder pointing at the bird.
        MediaPlayerHolder.mPlay(MainApplication.get(), BELL);
        MediaPlayer first = MediaPlayerHolder.mp;
        MediaPlayerHolder.mPlay(MainApplication.get(), BIRD);
        MediaPlayer second = MediaPlayerHolder.mp;

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertSame(second, MediaPlayerHolder.mp);
        assertTrue(second.isPlaying());

        // A further 2000 ms makes 3500 ms since the bird started, past its 3000 ms, so it ends too
        // and the holder is cleared.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(second).getState());
        assertNull(MediaPlayerHolder.mp);
    }

    @Test
    public void aRebootSchedulesAgain() {
        atNoon();
        activateIstanbul();
        storeDays(9541, 0, 2, "05:00", "06:30", "11:00", "15:00", "18:00", "19:30");
        // Nothing is scheduled before the boot broadcast, so the 16:45 alarm after it comes from
        // the boot path: akşam at 18:00 less 75 minutes.
        assertNull(alarms().peekNextScheduledAlarm());
        MainApplication.get().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(at(0, 16, 45), alarms().peekNextScheduledAlarm().triggerAtTime);
        assertTrue(notifications().getAllNotifications().isEmpty());
    }
}
