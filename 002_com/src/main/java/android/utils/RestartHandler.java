/*
 * Restarts the app through the system alarm service and can kill the current process. init stores
 * a weak context reference, and every later call does nothing once that context is gone. restart
 * schedules the package's launch intent to fire after a delay and broadcasts a crash notice naming
 * this package. restartFromHome first sends the user to the home screen.
 */
package android.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.os.SystemClock;

import java.lang.ref.WeakReference;
import java.util.logging.Logger;

/**
 * handler for restarting app
 *
 */

public class RestartHandler {
	private static final Logger LOGGER = Logger.getLogger(RestartHandler.class.getName());

	/**
	 * Weak so that holding the context does not keep it alive; it must be checked for null before
	 * each use.
	 */
	private static WeakReference<Context> mContextRef;
	private static String splashAction;

	public static void init(Context context,String splashAction) {
		RestartHandler.mContextRef = new WeakReference<>(context);
		RestartHandler.splashAction = splashAction;
	}

	public static void restart() {

		if (mContextRef != null && mContextRef.get() != null) {
			LOGGER.info("RestartHandler.restart");

			String mainActivityName = mContextRef.get().getPackageName();
			Intent intent = mContextRef.get().getPackageManager().
				getLaunchIntentForPackage(mainActivityName);

			// 15秒后通过闹钟重新启动应用
			PendingIntent restartIntent = PendingIntent.getActivity(
				mContextRef.get(), 192837, intent, PendingIntent.FLAG_ONE_SHOT);
			AlarmManager mgr = (AlarmManager) mContextRef.get().getSystemService(Context.ALARM_SERVICE);
			// 15000 ms added to elapsed realtime fires the launch intent 15 seconds later, even if
			// the device is asleep.
			mgr.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 15000, restartIntent);

			// Tells a listener outside the app which package crashed, through the "frompackage"
			// extra.
			Intent intent2 = new Intent("com.vulture.watchdog.CRASH");
			intent2.putExtra("frompackage", mContextRef.get().getPackageName());
			mContextRef.get().sendBroadcast(intent2);
		}
	}

	/**
	 * Kills this process; System.exit runs only if the kill has not already ended it.
	 */
	public static void exit() {
		Process.killProcess(Process.myPid());
		System.exit(10);
	}

	/**
	 * The home screen is brought up before the restart alarm is scheduled.
	 */
	public static void restartFromHome() {
		backHome();
		restart();
	}

	private static void backHome() {
		if (mContextRef != null && mContextRef.get() != null) {
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContextRef.get().startActivity(intent);
			LOGGER.info("RestartHandler.backHome");
		}
	}


}
