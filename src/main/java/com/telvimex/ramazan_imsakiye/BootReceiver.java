/*
 * Schedules the imsak and akşam reminders. Each run rebuilds the reminders from saved preferences
 * and reads the active location's stored times for today, or for tomorrow if today has no reminder
 * left. It then sets one exact wake-up alarm for the soonest upcoming reminder. When that alarm
 * fires, the same run first shows the reminder that has just come due. Everything kept between
 * runs lives in Prefs: the master switch, the location and the id and time of the last reminder
 * shown.
 */
package com.telvimex.ramazan_imsakiye;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.telvimex.ramazan_imsakiye.db.MyDataBaseClass;
import com.telvimex.ramazan_imsakiye.model.AlarmStatusModel;
import com.telvimex.ramazan_imsakiye.model.Reminder;
import com.telvimex.ramazan_imsakiye.model.VakitModel;
import com.telvimex.ramazan_imsakiye.ui.MainActivity;

import org.joda.time.LocalDate;

import java.util.Arrays;
import java.util.List;

/**
 * Keeps one exact alarm set for the next enabled reminder. A boot sets it again; when it fires,
 * the reminder is shown and the one after it is set.
 */
public class BootReceiver extends BroadcastReceiver {

    static final String ACTION_ALARM = "com.telvimex.ramazan_imsakiye.ACTION_ALARM";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action, such as boot, only sets the alarm again and shows nothing.
        refleshBackground(context, ACTION_ALARM.equals(intent.getAction()));
    }

    /**
     * Replaces the alarm with one for the next enabled reminder of the active location, from
     * today's stored times or else tomorrow's. With notifyDue the reminder whose time has come is
     * shown first, once.
     */
    public static void refleshBackground(Context context, boolean notifyDue) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The same request code, class and action give the same PendingIntent each time, so cancel
        // removes the alarm that an earlier run set.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
                new Intent(context, BootReceiver.class).setAction(ACTION_ALARM),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Cancelling first means that switching everything off, or finding no upcoming reminder,
        // leaves no alarm pending.
        alarmManager.cancel(pendingIntent);
        if (Prefs.getAllAlarmClose()) {
            return;
        }

        // Time ids as in SettingsFragment: 1 imsak, 5 akşam, 7 before imsak, 11 before akşam.
        AlarmStatusModel alarms = Prefs.getPreferenceAlarm();
        List<Reminder> reminders = Arrays.asList(
                Reminder.create(1, 0, alarms.ONTIME_FASTING, alarms.RINGTONE_ONTIME_FASTING, Reminder.ReminderTypes.ONTIME),
                Reminder.create(5, 0, alarms.ONTIME_NIGHT, alarms.RINGTONE_ONTIME_NIGHT, Reminder.ReminderTypes.ONTIME),
                Reminder.create(7, alarms.LISTVIEW_EARLY_FASTING, alarms.EARLY_FASTING, alarms.RINGTONE_EARLY_FASTING, Reminder.ReminderTypes.EARLY),
                Reminder.create(11, alarms.LISTVIEW_EARLY_NIGHT, alarms.EARLY_NIGHT, alarms.RINGTONE_EARLY_NIGHT, Reminder.ReminderTypes.EARLY));

        MyDataBaseClass db = new MyDataBaseClass(context);
        long now = System.currentTimeMillis();
        Reminder due = null, next = null;
        long dueAt = 0, nextAt = Long.MAX_VALUE;
        // Looks at tomorrow only when today gives no future reminder. If neither day has a stored
        // row, nothing is scheduled.
        for (int dayIndex = 0; dayIndex < 2 && next == null; dayIndex++) {
            LocalDate day = LocalDate.now().plusDays(dayIndex);
            // Rows are keyed by the day written as an integer in yyyyMMdd form.
            VakitModel vakit = db.getAlarmSehirVakitBySehirId_andGunId(Prefs.getActiveLocation().id, Integer.parseInt(day.toString("yyyyMMdd")));
            // No stored row for that day leaves the model empty.
            if (vakit.date == 0) {
                continue;
            }
            long dayStart = day.toDateTimeAtStartOfDay().getMillis();
            for (Reminder reminder : reminders) {
                if (!reminder.isActive()) {
                    continue;
                }
                int vakitSn = isImsak(reminder) ? vakit.snImsak : vakit.snAksam;
                // The prayer times are seconds since midnight. Example: imsak at 18000 s with a
                // 15-minute early reminder gives dayStart + (18000 - 900) * 1000 ms, which is
                // 04:45. The 1000L makes the product a long.
                long at = dayStart + (vakitSn - reminder.getTimeDifference() * 60) * 1000L;
                // Among past times the latest becomes due, and among future times the earliest
                // becomes next. A time exactly at now counts as due.
                if (at <= now && at > dueAt) {
                    due = reminder;
                    dueAt = at;
                } else if (at > now && at < nextAt) {
                    next = reminder;
                    nextAt = at;
                }
            }
        }

        // The id and time of the shown reminder keep one alarm delivered twice from showing twice.
        String dueIdAndTime = due == null ? null : due.getTimeId() + "-" + dueAt;
        // Comparing with the stored key stops a repeated delivery, or a later run for the same due
        // time, from showing the reminder again.
        if (notifyDue && due != null && !Prefs.getLastAlarmIdAndTime().equals(dueIdAndTime)) {
            Prefs.setLastAlarmIdAndTime(dueIdAndTime);
            showReminder(context, due);
        }
        if (next != null) {
            // When this alarm fires, the receiver runs with ACTION_ALARM, shows this reminder as
            // due and sets the one after it.
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, nextAt, pendingIntent);
        }
    }

    /**
     * Time ids 1 and 7 read the imsak time; ids 5 and 11 read akşam.
     */
    private static boolean isImsak(Reminder reminder) {
        return reminder.getTimeId() == 1 || reminder.getTimeId() == 7;
    }

    /**
     * Posts a notification that opens MainActivity, plays the reminder's sound unless it is empty
     * or silent, then vibrates with the saved pattern.
     */
    private static void showReminder(Context context, Reminder reminder) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(MainApplication.CHANNEL_ID_ALARM,
                    MainApplication.CHANNEL_NAME_ALARM, NotificationManager.IMPORTANCE_HIGH);
            // The reminder's own sound is played below.
            channel.setSound(null, null);
            notificationManager.createNotificationChannel(channel);
        }
        String vakit = isImsak(reminder) ? "İmsak" : "Akşam";
        // For example, an early imsak reminder 15 minutes ahead reads "İmsak vaktine 15 dakika
        // kaldı."
        String text = reminder.getType() == Reminder.ReminderTypes.ONTIME
                ? vakit + " vakti girdi."
                : vakit + " vaktine " + reminder.getTimeDifference() + " dakika kaldı.";
        PendingIntent openApp = PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class), PendingIntent.FLAG_IMMUTABLE);
        // The fixed tag and id make each new reminder replace the previous notification instead of
        // stacking.
        notificationManager.notify(MainApplication.NotIdsTAG.ALARM, MainApplication.NotIds.ALARM,
                new NotificationCompat.Builder(context, MainApplication.CHANNEL_ID_ALARM)
                        .setSmallIcon(R.drawable.ic_notification)
                        .setContentTitle(context.getString(R.string.app_name))
                        .setContentText(text)
                        .setContentIntent(openApp)
                        .setAutoCancel(true)
                        .build());

        String sound = reminder.getSoundResourceName();
        if (!sound.isEmpty() && !sound.equals(Sounds.soundItem_silent)) {
            MediaPlayerHolder.mPlay(context, sound);
        }
        Utils.setVibrate(context, Prefs.getVibratePattern());
    }
}
