/*
 * Schedules a relaunch of the app through the alarm service and can end the process. init must run
 * first, since restart and backHome read the stored context and do nothing without it.
 */
package android.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import java.lang.ref.WeakReference;
import java.util.logging.Logger;

public class RestartHandler {

    private static final Logger LOGGER = Logger.getLogger(RestartHandler.class.getName());

    /**
     * Held weakly, so each use first checks that the context is still reachable and returns
     * silently if it is not.
     */
    private static WeakReference<Context> mContextRef;

    private static String splashAction;

    public static void init(Context context, String splashAction) {
        RestartHandler.mContextRef = new WeakReference<Context>(context);
        RestartHandler.splashAction = splashAction;
    }

    /**
     * 15秒后自动重启应用
     */
    public static void restart() {
        if (mContextRef == null || mContextRef.get() == null) {
            return;
        }
        LOGGER.info("RestartHandler.restart");
        String pkg = mContextRef.get().getPackageName();
        Intent intent = mContextRef.get().getPackageManager().getLaunchIntentForPackage(pkg);
        // The launcher intent for the app's own package is wrapped as one-shot, so the alarm can
        // fire it only once.
        PendingIntent myActivity = PendingIntent.getActivity(mContextRef.get(), 192837, intent,
                PendingIntent.FLAG_ONE_SHOT);

        AlarmManager alarmManager = (AlarmManager) mContextRef.get().getSystemService(Context.ALARM_SERVICE);
        // The elapsed-realtime wakeup alarm counts from boot and wakes the device, firing about
        // 15000 ms from now.
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 15000, myActivity);

        Intent crashintent = new Intent("com.vulture.watchdog.CRASH"); // 向watchdog发送应用已崩溃广播
        crashintent.putExtra("frompackage", mContextRef.get().getPackageName());
        mContextRef.get().sendBroadcast(crashintent);
    }

    public static void exit() {
        // Killing the process normally ends execution here, so System.exit only runs if the kill
        // does not take effect at once.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(10);
    }

    public static void restartFromHome() {
        // The home screen is shown before the relaunch is scheduled.
        backHome();
        restart();
    }

    private static void backHome() {
        if (mContextRef == null || mContextRef.get() == null) {
            return;
        }
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContextRef.get().startActivity(startMain);
        LOGGER.info("RestartHandler.backHome");
    }

}
