/*
 * Tracks wired headset, Bluetooth SCO and A2DP connection state from system broadcasts and reports
 * changes to a single HeadsetStateListener. setBluetoothOn records the wanted SCO routing, and
 * every later SCO broadcast reapplies it to AudioManager. The cached flags change only while the
 * receiver is registered, so registerReceiver must run before the flags mean anything, paired with
 * unregisterReceiver. Profile connection queries bypass the cache and ask the Bluetooth adapter
 * directly.
 */
package vulture.module.headset;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.log.L;
import android.media.AudioManager;

public class HeadsetManager {

    private static final String TAG = "HeadsetManager";

    private Context context;
    private static HeadsetManager instance;

    /**
     * Lazily creates one shared instance; the context of the first call is kept and later contexts
     * are ignored.
     */
    public static HeadsetManager getInstance(Context context) {
        if (instance == null) {
            instance = new HeadsetManager(context);
        }
        return instance;
    }

    private AudioManager audioManager;
    private BluetoothAdapter bluetoothAdapter;

    private boolean wiredPlugged = false;
    private boolean bluetoothScoOn = false;
    private boolean a2dpConnected = false;

    /**
     * Wanted SCO routing from the last setBluetoothOn call; every SCO state broadcast passes it to
     * setBluetoothScoOn.
     */
    private boolean targetBluetoothOn = false;

    private HeadsetStateListener listener;

    private HeadsetManager(Context context) {
        this.context = context;
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        if (bluetoothAdapter == null) {

            try {
                // If this lookup throws, the adapter stays null, and both profile queries then
                // return false.
                bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            } catch (RuntimeException e) {
                L.w(TAG,
                        "BluetoothManager.getInstance: get default bluetooth adapter faild, message is "
                                + e.getMessage());
            }

        }

    }

    public void setListener(HeadsetStateListener listener) {
        this.listener = listener;
    }

    public void setBluetoothOn(boolean on) {

        L.i(TAG, "setBluetoothOn on: " + on + ", mIsBluetoothConnected: " + bluetoothScoOn +
                ", isBluetoothScoOn = " + audioManager.isBluetoothScoOn());

        targetBluetoothOn = on;
        // Compares the wish first with the cached flag and then with AudioManager. For example, on
        // = true while the cache says true but AudioManager reports SCO off: the first branch is
        // skipped, startBluetoothSco runs, and setBluetoothScoOn(true) follows.
        if (on != bluetoothScoOn) {
            if (on) {
                audioManager.startBluetoothSco();
            } else {
                audioManager.setBluetoothScoOn(false);
                audioManager.stopBluetoothSco();
            }
        } else if (on != audioManager.isBluetoothScoOn()){
            if (!audioManager.isBluetoothScoOn()) {
                audioManager.startBluetoothSco();
            }
            audioManager.setBluetoothScoOn(on);
        }
    }

    /**
     * ACTION_HEADSET_PLUG is a sticky broadcast, so registering normally delivers the current
     * wired state at once.
     */
    public void registerReceiver() {
        IntentFilter headsetFilter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
        headsetFilter.addAction(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED);
        headsetFilter.addAction(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED);
        context.registerReceiver(headsetReceiver, headsetFilter);
    }

    public void unregisterReceiver() {
        try {
            // Exceptions such as unregistering a receiver that was never registered are logged and
            // swallowed.
            context.unregisterReceiver(headsetReceiver);
        } catch (Exception e) {
            L.w(TAG,
                    "BluetoothManager.unregister: unregister receiver faild, message is "
                            + e.getMessage());
        }
    }

    public boolean isWiredPlugged() {
        return wiredPlugged;
    }

    public boolean isHeadsetConnected() {
        // Asks the adapter live instead of using the cached flags.
        if (bluetoothAdapter == null) {
            return false;
        }
        return bluetoothAdapter.getProfileConnectionState(BluetoothHeadset.HEADSET) == BluetoothProfile.STATE_CONNECTED;
    }

    public boolean isA2dpConnected() {
        if (bluetoothAdapter == null) {
            return false;
        }
        return bluetoothAdapter.getProfileConnectionState(BluetoothProfile.A2DP) == BluetoothProfile.STATE_CONNECTED;
    }

    private BroadcastReceiver headsetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            L.i(TAG, "Headset action:" + action);
            if (action.equals(Intent.ACTION_HEADSET_PLUG)) {
                int state = intent.getIntExtra("state", 0);
                String name = intent.getStringExtra("name");
                L.i(TAG, "wired headset state:" + state + ", name:" + name);
                // Only state 1 counts as plugged; the listener gets type 0 with the raw state
                // value.
                if (state == 1) {
                    wiredPlugged = true;
                } else {
                    wiredPlugged = false;
                }
                if (listener != null) {
                    listener.onStateChanged(0, state);
                }
            } else if (action.equals(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED)) {
                int state = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, -1);
                L.i(TAG, "bluetooth state: " + state + ", mTargetBluetoothOn: " + targetBluetoothOn);

                // Reapplied on every SCO update, including intermediate states, so routing follows
                // the last setBluetoothOn call.
                audioManager.setBluetoothScoOn(targetBluetoothOn);

                if (state == AudioManager.SCO_AUDIO_STATE_CONNECTED) {
                    bluetoothScoOn = true;
                } else if (state == AudioManager.SCO_AUDIO_STATE_DISCONNECTED) {
                    bluetoothScoOn = false;
                }
                // The cache changes only on CONNECTED or DISCONNECTED. The listener gets type 1
                // with the SCO constant, and only while A2DP is not connected.
                if (listener != null && !a2dpConnected &&
                        (state == AudioManager.SCO_AUDIO_STATE_CONNECTED
                                || state == AudioManager.SCO_AUDIO_STATE_DISCONNECTED)) {

                    listener.onStateChanged(1, state);
                }
            } else if (action.equals(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED)) {
                int state = intent.getIntExtra(BluetoothA2dp.EXTRA_STATE, -1);
                L.i(TAG, "bluetooth a2dp state: " + state);
                if (state == BluetoothA2dp.STATE_CONNECTED) {
                    a2dpConnected = true;
                } else if (state == BluetoothA2dp.STATE_DISCONNECTED) {
                    a2dpConnected = false;
                }
                // Reports type 1 with the A2DP constant only while SCO is not on, so the two
                // Bluetooth paths do not both notify.
                if (listener != null && !bluetoothScoOn &&
                        (state == BluetoothA2dp.STATE_CONNECTED
                                || state == BluetoothA2dp.STATE_DISCONNECTED)) {
                    listener.onStateChanged(1, state);
                }
            }
        }
    };

    /**
     * type is 0 for wired events and 1 for Bluetooth events; state is the raw value from the
     * broadcast.
     */
    public interface HeadsetStateListener {

        public void onStateChanged(int type, int state);

    }
}
