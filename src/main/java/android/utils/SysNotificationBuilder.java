package android.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

/**
 * Posts a notification to the system bar; a tap opens the activity named by class.
 */
public final class SysNotificationBuilder {

    private static final String CHANNEL_ID = "sdk_notifications";

    private SysNotificationBuilder() {
    }

    /**
     * @param when      the time shown, 0 for now
     * @param ongoing   whether the user cannot swipe it away
     * @param number    the count shown on it, 0 for none
     * @param smallIcon the status bar icon, 0 for the app's icon
     * @param activity  class name of the activity a tap opens, empty for none
     */
    public static void build(Context context, String title, String content, long when, boolean ongoing,
                             int notifyId, int number, int smallIcon, String activity) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, title,
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(context, CHANNEL_ID) : new Notification.Builder(context);
        builder.setContentTitle(title)
                .setContentText(content)
                .setWhen(when == 0 ? System.currentTimeMillis() : when)
                .setOngoing(ongoing)
                .setAutoCancel(!ongoing)
                .setNumber(number)
                .setSmallIcon(smallIcon == 0 ? context.getApplicationInfo().icon : smallIcon);
        if (!TextUtils.isEmpty(activity)) {
            Intent intent = new Intent().setComponent(new ComponentName(context, activity))
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            builder.setContentIntent(PendingIntent.getActivity(context, notifyId, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        manager.notify(notifyId, builder.build());
    }
}
