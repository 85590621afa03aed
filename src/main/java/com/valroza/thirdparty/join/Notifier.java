/*
 * Schedules local notifications on one background HandlerThread, created on first use. Each
 * registration builds its Notification first, then posts a runnable that fires after a computed
 * delay, tagged with the interned id string. When the runnable runs, it shows the notification
 * only if isAppOnBackground returns false, that is, when the app process is neither foreground nor
 * visible, or is not listed. Posts with the same id can be removed together by update or cancel,
 * and cancelLocalNotificationAll clears every pending post. registerLocalNotificationAll turns a
 * clock time plus a day offset into that delay.
 */
package com.valroza.thirdparty.join;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;

import java.util.Date;
import java.util.List;

public class Notifier {
    /**
     * Every pending post lives only in this handler's queue, in memory, so it is lost if the
     * process ends.
     */
    private static Handler mHandler;
    private static boolean initialized;

    private static Handler getHandler() {
        if (!initialized) {
            initialized = true;
            HandlerThread thread = new HandlerThread("Notifier");
            thread.start();
            mHandler = new Handler(thread.getLooper());
        }
        return mHandler;
    }

    /**
     * extras has the form "H-M[-S]|message|days". Any notification already shown under id is
     * cleared first.
     */
    public static void registerLocalNotificationAll(final Context context, String extras, final int id) {
        System.out.println("message=============="+extras);
        // Posts already queued under this id stay in place; only cancelLocalNotification or
        // updateLocalNotification removes them.
        getNotificationManager(context).cancel(id);
        String[] infos = extras.split("\\|");
        String timeInfo = infos[0];
        String[] times = timeInfo.split("\\-");
        // Each part is parsed as an int and widened to long, so the millisecond sums below are
        // done in long arithmetic. A non-numeric part throws.
        long hour = Integer.parseInt(times[0]);
        long minute = Integer.parseInt(times[1]);
        long second = 0;
        // Seconds are read when the time has a third dash part.
        if (times.length > 2) {
            second = Integer.parseInt(times[2]);
        }
        long day = Integer.parseInt(infos[2]);
        final String message = infos[1];

        // date is the start of the current day, obtained by formatting the current time to
        // yyyy-MM-dd and parsing it back through TimeUtil.
        Date current = TimeUtil.currentTime();
        Date date = TimeUtil.StringToDate(TimeUtil.format(current,
                "yyyy-MM-dd"));
        long time = hour * 60 * 60 * 1000 + minute * 60 * 1000 + second * 1000;
        // currentTime is the number of milliseconds elapsed since that day start.
        long currentTime = current.getTime() - date.getTime();
        long interval;
        // Example with target 08:30 and days 1: at 07:00 the delay is 1.5 h plus 24 h, which is
        // 25.5 h. At 09:00 the target has passed, so another day is added, giving 47.5 h. Exactly
        // at the target with days 0, the delay is 0 and the post fires at once.
        if (currentTime <= time) {
            interval = time + day * 24 * 60 * 60 * 1000
                    - (current.getTime() - date.getTime());
        } else {
            interval = time + day * 24 * 60 * 60 * 1000 + 24 * 60
                    * 60 * 1000 - (current.getTime() - date.getTime());
        }

        final Notification notification = getPushNotifier(context, message,
                interval, id);

        // getPushNotifier returns null below JELLY_BEAN, where no builder branch applies, and then
        // nothing is scheduled.
        if (notification == null) {
            return;
        }


        // Uptime excludes deep sleep, so by wall clock the delivery can come later than interval.
        // The id string is passed as the post token, interned: a token is removed only when it is the
        // same object.
        getHandler().postAtTime(new Runnable() {
            @Override
            public void run() {
                System.out.println("推送ing==================");
                if (!isAppOnBackground(context)){
                    System.out.println("游戏在后台开启推送==================");
                    getNotificationManager(context).notify(id, notification);
                }
            }
        }, Integer.toString(id).intern(), SystemClock.uptimeMillis() + interval);
    }

    /**
     * seconds is a delay from now in uptime milliseconds after scaling. Unlike
     * registerLocalNotificationAll, this does not cancel a notification already shown under id.
     */
    public static void registerLocalNotification(final Context context, long seconds, String message, final int id) {
        System.out.println("register=====message=================="+message);
        long interval = seconds * 1000;
        final Notification notification = getPushNotifier(context, message,
                interval, id);

        if (notification == null) {
            return;
        }

        getHandler().postAtTime(new Runnable() {
            @Override
            public void run() {
                if (!isAppOnBackground(context)){
                    Notifier.getNotificationManager(context).notify(id,
                        notification);
                }
            }
        }, Integer.toString(id).intern(), SystemClock.uptimeMillis() + interval);
    }

    /**
     * Every pending post for id is removed first, so afterwards only the new message is pending
     * for that id.
     */
    public static void updateLocalNotification(Context context, long seconds, String message, int id) {
        getHandler().removeCallbacksAndMessages(Integer.toString(id).intern());
        registerLocalNotification(context, seconds, message, id);
    }

    public static void cancelLocalNotification(int id) {
        getHandler().removeCallbacksAndMessages(Integer.toString(id).intern());
    }

    public static void cancelLocalNotificationAll() {
        // A null token removes every pending callback and message in the Notifier queue, whatever
        // its id.
        getHandler().removeCallbacksAndMessages(null);
    }

    private static NotificationManager getNotificationManager(Context context) {
        return (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @SuppressWarnings("deprecation")
    private static Notification getPushNotifier(Context context, String message,
                                                long interval, int id) {
        Resources res = context.getResources();
        // getIdentifier returns 0 when no drawable named icon exists in the package.
        int iconId = res.getIdentifier("icon", "drawable",
                context.getPackageName());
        int appNameId = res.getIdentifier("app_name", "string",
                context.getPackageName());

        // getString throws Resources.NotFoundException if no app_name string exists, because
        // appNameId is then 0.
        String appName = context.getString(appNameId);
        String content = message.replace("!", "");
        // The tap intent targets the context's own class, so it opens a screen only when that
        // context is an Activity.
        Intent notificationintent = new Intent(context, context.getClass());
        // Request code 0 is the same for every id, so all notifications share one PendingIntent.
        PendingIntent pendingintent = PendingIntent.getActivity(context, 0,
                notificationintent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationManager nm = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        Notification notification = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // One channel per id, named after the app and created with IMPORTANCE_DEFAULT. Creating a
            // channel that already exists keeps its current settings.
            NotificationChannel notificationChannel = new NotificationChannel(id+"", appName, NotificationManager.IMPORTANCE_DEFAULT);
            nm.createNotificationChannel(notificationChannel);
            Notification.Builder builder = new Notification.Builder(context, id+"");
            // The shown time is the expected delivery time, now plus interval. Tapping dismisses
            // the notification.
            builder.setAutoCancel(true)
                    .setContentIntent(pendingintent)
                    .setContentTitle(appName)
                    .setContentText(content)
                    .setSmallIcon(iconId)
                    .setWhen(System.currentTimeMillis() + interval);
            notification = builder.build();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // API 23 to 25 branch: it sets a ticker and the default sound but no auto-cancel.
            notification = new Notification.Builder(context)
                    .setTicker(appName)
                    .setContentTitle(appName)
                    .setContentText(content)
                    .setSmallIcon(iconId)
                    .setDefaults(Notification.DEFAULT_SOUND)
                    .setWhen(System.currentTimeMillis() + interval)
                    .setContentIntent(pendingintent).build();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
                && Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1){
            // API 16 to 22 branch: it is the same as the O branch except that it has no channel.
            Notification.Builder builder = new Notification.Builder(context);
            builder.setAutoCancel(true)
                    .setContentIntent(pendingintent)
                    .setContentTitle(appName)
                    .setContentText(content)
                    .setSmallIcon(iconId)
                    .setWhen(System.currentTimeMillis() + interval);
            notification = builder.build();
        }
        return notification;
    }
    // 判断应用是否在前台或可见，是则返回 true
    public static boolean isAppOnBackground(Context context) {
        System.out.println("判断游戏当前状态==================");
        ActivityManager activityManager = (ActivityManager)
                context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses =
                activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // Only the entry whose process name matches the package decides the result; the first
            // match returns at once.
            if (appProcess.processName.equals(context.getPackageName())) {
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND ||
                        appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE) {
                    System.out.println("游戏当前为屏幕前端==================");
                    return true;
                }else {
                    System.out.println("游戏当前为进入后台==================");
                    return false;
                }
            }
        }
        // The process was not among the running entries, which counts as not foreground.
        return false;
    }
}
