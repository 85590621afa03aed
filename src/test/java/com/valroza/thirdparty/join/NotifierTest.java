/*
 * Robolectric tests for Notifier's local notifications. Each test registers notifications, then
 * advances fake time on the looper of the thread named "Notifier" and reads what the
 * NotificationManager shadow holds. Daily notifications take "H-m-s|text|days" strings built from
 * the current clock; timed ones take a delay in seconds and an id. setUp reports the app's process
 * as cached, and one test switches it to foreground and expects nothing to be posted.
 */
package com.valroza.thirdparty.join;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Collections;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class NotifierTest {
    private static final long HOUR = 60 * 60 * 1000;

    private Context context;
    private NotificationManager manager;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Every test starts with the app's single process at cached importance; the foreground
        // test overrides this.
        setImportance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
    }

    /**
     * Replaces the ActivityManager shadow's process list with one entry for this package at the
     * given importance.
     */
    private void setImportance(int importance) {
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                context.getPackageName(), 1, new String[0]);
        process.importance = importance;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(process));
    }

    /**
     * The thread must already exist, so call this only after a register call; otherwise the
     * AssertionError fails the test.
     */
    private static ShadowLooper notifierLooper() {
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (looper.getThread().getName().equals("Notifier")) {
                return shadowOf(looper);
            }
        }
        throw new AssertionError("no Notifier thread");
    }

    private static void waitFor(long millis) {
        // idleFor moves fake time forward by millis and runs the tasks that fall due on this
        // looper.
        notifierLooper().idleFor(Duration.ofMillis(millis));
    }

    /** The wait of the next post, in ms. */
    private static long scheduledWait() {
        // The scheduled time is on the uptime clock, so subtracting current uptime gives the
        // remaining wait. For example, a post due in one hour gives about 3,600,000.
        return notifierLooper().getNextScheduledTaskTime().toMillis() - SystemClock.uptimeMillis();
    }

    /** "H-M-S" of now plus offset. */
    private static String timeIn(long offset) {
        // Uses the default time zone with no zero padding, so 9:05:07 plus one hour gives
        // "10-5-7". The date is dropped, which is why a negative offset names a time already past
        // today.
        return new SimpleDateFormat("H-m-s").format(new Date(new Date().getTime() + offset));
    }

    private String shownText(int id) {
        return shadowOf(manager).getNotification(id).extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    @Test
    public void dailyNotificationClearsTheOldOneAndShowsAtItsTime() {
        // Posts id 5 beforehand, so the assertion below shows that registering removes it at once.
        manager.notify(5, new Notification.Builder(context, "old").setContentText("old").build());
        Notifier.registerLocalNotificationAll(context, timeIn(HOUR) + "|Time to play!|0", 5);
        assertNull(shadowOf(manager).getNotification(5));

        // Dropping seconds below whole seconds can make the due time up to a second early. The
        // three-second margin keeps "not yet shown" reliable, and the next three seconds reach it.
        waitFor(HOUR - 3000);
        assertNull(shadowOf(manager).getNotification(5));
        waitFor(3000);
        Notification shown = shadowOf(manager).getNotification(5);
        assertEquals("Beltania", shown.extras.getString(Notification.EXTRA_TITLE));
        // The assertions expect a fixed title and the registered text without its trailing "!".
        assertEquals("Time to play", shownText(5));
        // The channel id is the notification id as a string.
        assertEquals(NotificationManager.IMPORTANCE_DEFAULT, manager.getNotificationChannel("5").getImportance());
    }

    @Test
    public void nothingIsShownWhileTheAppIsInTheForeground() {
        setImportance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        Notifier.registerLocalNotificationAll(context, timeIn(HOUR) + "|Time to play!|0", 6);
        waitFor(HOUR);
        assertNull(shadowOf(manager).getNotification(6));
    }

    @Test
    public void dailyWaitFollowsTimeOfDayDaysAndSeconds() {
        // Traced rows: a time 2 h 15 s ahead waits exactly that, so the seconds count. A time 2 h
        // behind is past for today and waits 24 h − 2 h = 22 h. Thirty days add 30 × 24 h to the
        // one-hour wait. The check allows 2,000 ms of slack.
        long[][] cases = {
                // offset from now, days, expected wait
                {2 * HOUR + 15000, 0, 2 * HOUR + 15000},
                {-2 * HOUR, 0, 22 * HOUR},
                {HOUR, 30, HOUR + 30 * 24 * HOUR},
        };
        for (long[] c : cases) {
            // Clears earlier posts so that scheduledWait reads only this row's post.
            Notifier.cancelLocalNotificationAll();
            Notifier.registerLocalNotificationAll(context, timeIn(c[0]) + "|Hi|" + c[1], 9);
            long wait = scheduledWait();
            assertTrue("expected " + c[2] + " got " + wait, Math.abs(wait - c[2]) < 2000);
        }
        Notifier.cancelLocalNotificationAll();
        // The regex strips the trailing "-s", leaving "H-m". The wait then ends at the start of
        // that minute, so it lies between HOUR − 61 s and HOUR.
        Notifier.registerLocalNotificationAll(context, timeIn(HOUR).replaceAll("-\\d+$", "") + "|Hi|0", 9);
        long wait = scheduledWait();
        assertTrue("a time without seconds waits to its minute: " + wait, wait <= HOUR && wait > HOUR - 61000);
    }

    @Test
    public void timedNotificationsPostUpdateAndCancel() {
        Notifier.registerLocalNotification(context, 60, "First!", 1);
        // Updating id 1 moves its 60-second post to 120 seconds. So at 60 s, id 1 is still absent,
        // id 3 was cancelled, and only id 2 shows. At 120 s, id 1 shows the updated text.
        Notifier.updateLocalNotification(context, 120, "Second", 1);
        Notifier.registerLocalNotification(context, 60, "Other", 2);
        Notifier.registerLocalNotification(context, 60, "Cancelled", 3);
        Notifier.cancelLocalNotification(3);
        waitFor(60 * 1000);
        assertNull(shadowOf(manager).getNotification(1));
        assertEquals("Other", shownText(2));
        assertNull(shadowOf(manager).getNotification(3));
        waitFor(60 * 1000);
        assertEquals("Second", shownText(1));

        Notifier.registerLocalNotification(context, 60, "Again", 4);
        Notifier.registerLocalNotification(context, 60, "Again", 5);
        // Cancelling all drops every pending timed post, so neither id 4 nor id 5 appears after
        // their minute.
        Notifier.cancelLocalNotificationAll();
        waitFor(60 * 1000);
        assertNull(shadowOf(manager).getNotification(4));
        assertNull(shadowOf(manager).getNotification(5));
    }
}
