/*
 * Shows short floating text notices and simple alert dialogs for the SDK. A process-wide context
 * set by init feeds a single, lazily built ExtendedToast that every toastText overload reuses.
 * Each show replaces the text, adds the overlay window only if it is not already attached, and
 * restarts the hide timer. getCallReasonStringID maps call-end and mute reason strings to string
 * resources, and callToaseText shows the matching notice. popupKickedOut builds a dialog through
 * NemoAlertDialogBuilder that only its button can close.
 */
package com.valvirex.sdk.utils;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.utils.ResourceUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public class AlertUtil {
	
	/**
	 * Reason texts are matched case-insensitively in getCallReasonStringID; they are private, so
	 * callers pass the raw reason string.
	 */
	private static String DISCONNECT_CALL_REASON_NO_UDP_PACKAGE = "NO_UDP_PACKAGE";
	private static String DISCONNECT_CALL_REASON_CONFMGMT_KICKOUT = "CONFMGMT_KICKOUT";
	private static String DISCONNECT_CALL_REASON_PEER_NOT_FOUND = "PEER_NOT_FOUND";
	private static String DISCONNECT_CALL_REASON_DONT_DISTURB = "DONT_DISTURB";
	private static String DISCONNECT_CALL_REASON_BUSY = "BUSY";
	private static String DISCONNECT_CALL_REASON_EXPIRED = "EXPIRED";
	/**
	 * This constant holds the same text as the NO_UDP_PACKAGE reason, so the earlier branch in
	 * getCallReasonStringID matches first and this one's branch is never reached.
	 */
	private static String DISCONNECT_CALL_REASON_ENPERTISE_MODE = "NO_UDP_PACKAGE";
	private static String DISCONNECT_CALL_REASON_USER_NOT_ALLOWED = "USER_NOT_ALLOWED";
	private static String DISCONNECT_CALL_REASON_TEMP_UNAVAILABLE = "TEMP_UNAVAILABLE";
	private static String DISCONNECT_CALL_REASON_TIME_OUT = "TIME_OUT";
	private static String DISCONNECT_CALL_REASON_PEER_NET_DISCONNECT = "PEER_NET_DISCONNECT";
	private static String DISCONNECT_CALL_REASON_INVALID_NEMONO = "INVALID_NEMONO";
	private static String DISCONNECT_CALL_REASON_CLIENT_INTER_ERROR = "CLIENT_INTER_ERROR";
	private static String DISCONNECT_CALL_REASON_LOCAL_NET_DISCONNECT = "LOCAL_NET_DISCONNECT";
	private static String DISCONNECT_CALL_REASON_MCU_CREATE_CONF_FAIL = "MCU_CREATE_CONF_FAIL";
	private static String DISCONNECT_CALL_REASON_MCU_ALLOCATE_RES_FAIL = "MCU_ALLOCATE_RES_FAIL";
	private static String DISCONNECT_CALL_REASON_MGW_ALLOCATE_RES_FAIL = "MGW_ALLOCATE_RES_FAIL";
	private static String DISCONNECT_CALL_REASON_MGW_UNAVAILABLE = "MGW_UNAVAILABLE";
	private static String DISCONNECT_CALL_REASON_TEL_SERVER_FAIL = "TEL_SERVER_FAIL";
	private static String DISCONNECT_CALL_REASON_MEETING_NOT_EXIST = "MEETING_NOT_EXIST";

	/**
	 * Mapped to the same message as CLIENT_INTER_ERROR in getCallReasonStringID.
	 */
	private static String DISCONNECT_CALL_REASON_AUTHENTICATION_ERROR = "AUTHENTICATION_ERROR";

	public static String CALL_REASON_MUTED_BY_CONF_MANAGER = "MUTED_BY_CONF_MANAGER";
	public static String CALL_REASON_UNMUTED_BY_CONF_MANAGER = "UNMUTED_BY_CONF_MANAGER";

	public static interface KickedOutCallback {
		void onKickedOut();
	}

	/**
	 * Exists so the non-static inner ExtendedToast can be instantiated from the static methods.
	 */
	private static AlertUtil instance = new AlertUtil();
	/**
	 * A weak reference, so holding it here does not keep the context alive; once it is collected,
	 * no new toast can be created.
	 */
	private static WeakReference<Context> mContext = null;
	/**
	 * Shared by all toastText overloads; it is created once and then reused even after the context
	 * reference is cleared.
	 */
	private static ExtendedToast toast;

	/**
	 * Keeps the first context given; a later call replaces it only if none is held or the previous
	 * one was collected.
	 */
	public static void init(Context context) {
		if (null == mContext || null == mContext.get()) {
			mContext = new WeakReference<Context>(context);
		}
	}
	
	public static void alertNoNetwork() {
		toastText(ResourceUtils.getResStringID("no_network_toast"));
	}
	
	public static void alertPlayVodError() {
		toastText(ResourceUtils.getResStringID("play_vod_network_toast"));
	}
	
	/**
	 * Synchronized with the other overloads so two threads cannot both create the toast. If no
	 * toast exists yet and the context is gone, the call does nothing.
	 */
	public static synchronized void toastText(int textId) {
		if (toast == null && mContext.get() != null) {
			toast = instance.new ExtendedToast(mContext.get());
		}
		if (toast != null) {
			toast.show(textId);
		}
	}

	public static synchronized void toastText(String textString) {
		if (toast == null && mContext.get() != null) {
			toast = instance.new ExtendedToast(mContext.get());
		}
		if (toast != null) {
			toast.show(textString);
		}
	}
	
	/**
	 * A zero or negative duration is ignored by the toast, so nothing new appears and any visible
	 * notice keeps its old text.
	 */
	public static synchronized void toastText(int textId, int milliseconds) {
		if (toast == null && mContext.get() != null) {
			toast = instance.new ExtendedToast(mContext.get());
		}
		if (toast != null) {
			toast.show(textId, milliseconds);
		}
	}
	
	public static synchronized void toastText(String textString, int milliseconds) {
		if (toast == null && mContext.get() != null) {
			toast = instance.new ExtendedToast(mContext.get());
		}
		if (toast != null) {
			toast.show(textString, milliseconds);
		}
	}
	
	/**
	 * Null or unknown reasons give 0, and then no notice is shown.
	 */
	public static void callToaseText(String reason) {
		int textId = getCallReasonStringID(reason);
		if (textId != 0)
			toastText(textId);
	}

	/**
	 * The string resource that tells a call's reason, compared case-insensitively; 0 for null and
	 * unknown reasons.
	 */
	public static int getCallReasonStringID(String reason) {
		if(reason == null) {
			return 0;
		}
		// Checks run top to bottom and the first match returns; a reason that matches nothing
		// falls through to 0.
		if (reason.equalsIgnoreCase(DISCONNECT_CALL_REASON_NO_UDP_PACKAGE))
			return ResourceUtils.getResStringID("no_udp_package");
		else if (reason.equalsIgnoreCase(DISCONNECT_CALL_REASON_CONFMGMT_KICKOUT))
			return ResourceUtils.getResStringID("confmgmt_kickout");
		else if (reason.equalsIgnoreCase(DISCONNECT_CALL_REASON_PEER_NOT_FOUND))
			return ResourceUtils.getResStringID("peer_not_found");
		else if (reason.equalsIgnoreCase(DISCONNECT_CALL_REASON_DONT_DISTURB))
			return ResourceUtils.getResStringID("dial_error_disturb_nemo_number");
		else if (reason.equalsIgnoreCase(DISCONNECT_CALL_REASON_BUSY))
			return ResourceUtils.getResStringID("call_busy");
		else if (reason.equalsIgnoreCase(DISCONNECT_CALL_REASON_EXPIRED))
			return ResourceUtils.getResStringID("dial_error_no_answer_nemo_number");
		else if (reason.equalsIgnoreCase(DISCONNECT_CALL_REASON_ENPERTISE_MODE))
			return ResourceUtils.getResStringID("dial_error_disturb_nemo_number");
		else if (reason.equalsIgnoreCase(DISCONNECT_CALL_REASON_USER_NOT_ALLOWED))
			return ResourceUtils.getResStringID("user_not_allowed");
		else if (reason.equalsIgnoreCase(DISCONNECT_CALL_REASON_TEMP_UNAVAILABLE))
			return ResourceUtils.getResStringID("temp_unavailable");
		else if (reason.equalsIgnoreCase(DISCONNECT_CALL_REASON_TIME_OUT))
			return ResourceUtils.getResStringID("call_time_out");
		else if (reason.equalsIgnoreCase(DISCONNECT_CALL_REASON_PEER_NET_DISCONNECT))
			return ResourceUtils.getResStringID("peer_net_disconnect");
		else if (reason.equalsIgnoreCase(DISCONNECT_CALL_REASON_INVALID_NEMONO))
			return ResourceUtils.getResStringID("invalid_nemono");
		else if (reason.equalsIgnoreCase(DISCONNECT_CALL_REASON_CLIENT_INTER_ERROR))
			return ResourceUtils.getResStringID("client_inter_error");
		else if (reason.equalsIgnoreCase(DISCONNECT_CALL_REASON_LOCAL_NET_DISCONNECT))
			return ResourceUtils.getResStringID("local_net_disconnect");
		else if (reason.equalsIgnoreCase(DISCONNECT_CALL_REASON_MCU_CREATE_CONF_FAIL))
			return ResourceUtils.getResStringID("mcu_create_conf_fail");
		else if (reason.equalsIgnoreCase(DISCONNECT_CALL_REASON_MCU_ALLOCATE_RES_FAIL))
			return ResourceUtils.getResStringID("mcu_allocate_res_fail");
		else if (reason.equalsIgnoreCase(DISCONNECT_CALL_REASON_MGW_ALLOCATE_RES_FAIL))
			return ResourceUtils.getResStringID("mgw_allocate_res_fail");
		else if (reason.equalsIgnoreCase(DISCONNECT_CALL_REASON_MGW_UNAVAILABLE))
			return ResourceUtils.getResStringID("mgw_unailavle");
		else if (reason.equalsIgnoreCase(DISCONNECT_CALL_REASON_MEETING_NOT_EXIST))
			return ResourceUtils.getResStringID("meeting_not_exist");
		else if (reason.equalsIgnoreCase(DISCONNECT_CALL_REASON_AUTHENTICATION_ERROR))
			return ResourceUtils.getResStringID("client_inter_error");
		else if (reason.equalsIgnoreCase(CALL_REASON_MUTED_BY_CONF_MANAGER))
			return ResourceUtils.getResStringID("muted_by_conf_manager");
		else if (reason.equalsIgnoreCase(CALL_REASON_UNMUTED_BY_CONF_MANAGER))
			return ResourceUtils.getResStringID("unmuted_by_conf_manager");
		return 0;
	}

	/**
	 * contentRes is the message text itself, not a resource ID. The callback, if given, runs
	 * before the dialog is dismissed.
	 */
	public static void popupKickedOut(final KickedOutCallback cb, Context context, String contentRes) {
		AlertDialog ad = new NemoAlertDialogBuilder(context).setTitle(ResourceUtils.getResStringID("dialog_alert_title"))
				.setMessage(contentRes).setPositiveButton(ResourceUtils.getResStringID("sure"),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								if( null!=cb ){
									cb.onKickedOut();
								}

								dialog.dismiss();
							}
						})
				.create();

		// These must come after create(), because NemoAlertDialogBuilder.create() makes dialogs
		// cancelable; turning back press and outside touch off leaves the button as the only way
		// to close it.
		ad.setCancelable(false);
		ad.setCanceledOnTouchOutside(false);
		ad.show();

	}

	/**
	 * A single overlay view added straight to the WindowManager; mIsVisible tracks whether it is
	 * attached, so it is added once and removed once.
	 */
	private class ExtendedToast {

		/**
		 * Default display time in milliseconds, used by the overloads that take no duration.
		 */
		private static final int FLOAT_VIEW_DISPLAY_TIME = 2 * 1000;

		private WindowManager mWM;
		private WindowManager.LayoutParams mParams;
		private boolean mIsVisible = false;
		private TextView mTextView;
		private View toastView;
		/**
		 * Binds to the looper of the thread that builds the toast, so the hide runnable runs on
		 * that thread.
		 */
		private Handler mHandler = new Handler();
		/**
		 * Detaches the view when the timer fires; a failure from removeView is swallowed and the
		 * flag is still cleared, so the next show adds the view again.
		 */
		private Runnable mRunnable = new Runnable() {
			@Override
			public void run() {
				if (mIsVisible) {
					try {
						mWM.removeView(toastView);
					} catch (Exception e) {
					}
					mIsVisible = false;
				}
			}
		};

		@SuppressLint("ResourceAsColor")
		public ExtendedToast(Context mContext) {
			mWM = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);

			mParams = new WindowManager.LayoutParams();
			mParams.height = WindowManager.LayoutParams.MATCH_PARENT;
			mParams.width = WindowManager.LayoutParams.MATCH_PARENT;
			// The window keeps the screen on but takes neither focus nor touches, so input goes to
			// whatever lies beneath it.
			mParams.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
			mParams.gravity = Gravity.CENTER;
			mParams.format = PixelFormat.TRANSLUCENT;
			mParams.type = WindowManager.LayoutParams.TYPE_TOAST;
			mParams.verticalMargin = 0.4f;
			mParams.horizontalMargin = 0.4f;

			LayoutInflater inflater = LayoutInflater.from(mContext);
			toastView = inflater.inflate(ResourceUtils.getResLayoutID("toast_view"), null);
			mTextView = (TextView) toastView.findViewById(ResourceUtils.getResIdID("title_text"));

		}

		/**
		 * Repeated calls extend the display: a show at 0 ms and another at 1500 ms move removal
		 * from 2000 ms to 3500 ms, and only the second text is visible.
		 */
		public void show(int textId) {
			mTextView.setText(textId);

			if (!mIsVisible) {
				mWM.addView(toastView, mParams);
			}

			mIsVisible = true;
			// Cancelling the pending runnable first means only the latest call's timer can hide
			// the view.
			mHandler.removeCallbacks(mRunnable);
			mHandler.postDelayed(mRunnable, FLOAT_VIEW_DISPLAY_TIME);
		}

		/**
		 * Returns before touching the text when milliseconds is zero or negative, so a notice
		 * already on screen keeps its old timer.
		 */
		public void show(int textId, int milliseconds) {
			if (milliseconds <= 0) {
				return;
			}

			mTextView.setText(textId);
			if (!mIsVisible) {
				mWM.addView(toastView, mParams);
			}
			mIsVisible = true;

			mHandler.removeCallbacks(mRunnable);
			mHandler.postDelayed(mRunnable, milliseconds);
		}

		public void show(String text) {
			mTextView.setText(text);

			if (!mIsVisible) {
				mWM.addView(toastView, mParams);
			}

			mIsVisible = true;
			mHandler.removeCallbacks(mRunnable);
			mHandler.postDelayed(mRunnable, FLOAT_VIEW_DISPLAY_TIME);
		}

		public void show(String text, int milliseconds) {
			if (milliseconds <= 0) {
				return;
			}

			mTextView.setText(text);
			if (!mIsVisible) {
				mWM.addView(toastView, mParams);
			}
			mIsVisible = true;

			mHandler.removeCallbacks(mRunnable);
			mHandler.postDelayed(mRunnable, milliseconds);
		}
	}
}
