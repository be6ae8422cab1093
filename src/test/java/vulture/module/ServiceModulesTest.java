/*
 * Builds a VultureModuleContainer the way the service does: the activity proxy, the audio module,
 * and an anonymous module registered under BUSINESS_MODULE. The tests then check how messages are
 * routed. A broadcast reaches every module but its sender. A module added later announces its
 * network to the rest. A message addressed to one tag reaches only that module. The proxy's
 * callback copies everything it hands on into toClients, and the fake business module records each
 * what in toBusiness, so both ends can be watched. tearDown destroys every module.
 */
package vulture.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.Message;
import android.utils.ResourceUtils;

import com.valvirex.module.call.CallMode;
import com.valvirex.sdk.activity.call.CallActivity;
import com.valvirex.sdk.intent.CallIntent;
import com.valvirex.sdk.intent.IntentActions;
import com.valvirex.sdk.module.ActivityProxyModule;
import com.valvirex.sdk.rest.model.ToNotificationBar;
import com.valvirex.sdk.rest.model.UserDevice;
import com.valvirex.shared.call.CallInfo;
import com.valvirex.shared.call.NetworkState;
import com.valvirex.shared.call.PeerType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNetworkInfo;

import vulture.module.audio.AudioModule;
import vulture.module.base.IAinemoModule;
import vulture.module.base.IModuleContainer;
import vulture.module.base.ModuleTag;
import vulture.module.network.NetworkModule;

/** The service's modules in their container, as NemoAppService adds them. */
@RunWith(RobolectricTestRunner.class)
public class ServiceModulesTest {

    private Application app;
    private VultureModuleContainer container;
    /** what the activity proxy hands on to the clients */
    private final BlockingQueue<Message> toClients = new LinkedBlockingQueue<>();
    /** what reaches the module standing in the business module's place */
    private final List<Integer> toBusiness = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ResourceUtils.init(app);
        // The ActivityManager shadow reports one running task with CallActivity on top. Code that
        // asks for the foreground activity therefore sees the call screen, and the incoming-call
        // check below expects callFromBg false under this setup.
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(app, CallActivity.class);
        Shadows.shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(top));
        container = new VultureModuleContainer();
        // The callback keeps a copy made by Message.obtain(m). The test thread then reads the
        // fields as they were when handed on, even if the original is reused afterwards.
        container.addModule(new ActivityProxyModule(m -> toClients.add(Message.obtain(m)), app));
        container.addModule(new AudioModule(app));
        // Takes the business module's tag, so messages addressed to BUSINESS_MODULE land here and
        // broadcasts sent from it skip it. setContainer and destroy do nothing.
        container.addModule(new IAinemoModule() {
            public ModuleTag getModuleTag() {
                return ModuleTag.BUSINESS_MODULE;
            }

            public void onMessage(ModuleTag from, Message m) {
                // This can run on another module's thread, which is why toBusiness is a
                // synchronized list.
                toBusiness.add(m.what);
            }

            public void setContainer(IModuleContainer c) {
            }

            public void destroy() {
            }
        });
    }

    @After
    public void tearDown() {
        container.destroyModules();
    }

    @Test
    public void messagesReachTheNamedModuleAndBroadcastsAllButTheSender() throws Exception {
        Message broadcast = Message.obtain();
        broadcast.what = 4086;
        // Sent as if from BUSINESS_MODULE. The fake business module is therefore skipped and
        // toBusiness stays empty, while the activity proxy passes the message on to the clients
        // with its what unchanged.
        container.broadcastMessage(ModuleTag.BUSINESS_MODULE, broadcast);
        assertEquals(4086, toClients.poll(30, TimeUnit.SECONDS).what);
        assertTrue(toBusiness.isEmpty());

        // the network module tells everyone else of the network it finds
        Shadows.shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The shadow reports Wi-Fi before the module is built. The first message polled after
        // addModule must already carry that state, with no further broadcast needed.
        NetworkModule network = new NetworkModule(app);
        container.addModule(network);
        Message told = toClients.poll(30, TimeUnit.SECONDS);
        // 2000 is the message whose obj is the NetworkState. getLastState must equal the state
        // that was broadcast.
        assertEquals(2000, told.what);
        assertTrue(((NetworkState) told.obj).isActive());
        assertEquals(NetworkState.NetworkType.WIFI, ((NetworkState) told.obj).getType());
        assertEquals(told.obj, network.getLastState());
        // the broadcast reaches the modules one after the other on the network module's thread
        for (int i = 0; i < 3000 && !toBusiness.contains(2000); i++) {
            // 3000 rounds of 10 ms give the broadcast about thirty seconds to reach the fake
            // business module after the proxy has seen it.
            Thread.sleep(10);
        }
        assertTrue(toBusiness.contains(2000));

        // an incoming call for the activity proxy opens the call screen and is not handed on
        Message incoming = Message.obtain();
        // Addressed from CALL_MODULE to the activity proxy alone. The call info and the index ride
        // in the message's data, and the screen's extras are checked against them.
        incoming.what = 3002;
        incoming.getData().putSerializable("callInfo",
                new CallInfo("3001@HARD", "Lobby", PeerType.PeerType_Peer, CallMode.CallMode_AudioVideo));
        incoming.getData().putInt("callIndex", 7);
        container.sendMessage(ModuleTag.CALL_MODULE, ModuleTag.ACTIVITY_PROXY_MODULE, incoming);
        // No wait comes between sendMessage and this check, so the proxy must start the activity
        // before sendMessage returns.
        Intent screen = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(CallActivity.class.getName(), screen.getComponent().getClassName());
        assertEquals(IntentActions.Call.INCOMING, screen.getAction());
        assertEquals(7, CallIntent.getCallIndex(screen));
        assertEquals("3001@HARD", CallIntent.getRemoteUriString(screen));
        UserDevice device = CallIntent.getDevice(screen);
        // The id 3001 is the part of the remote uri 3001@HARD before '@'. No contact is attached
        // to the intent.
        assertEquals(3001L, device.getId());
        assertNull(CallIntent.getContact(screen));
        assertFalse(screen.getBooleanExtra("callFromBg", true));
        // A forwarded copy would show up within this 200 ms poll; getting null proves none was
        // sent.
        assertNull(toClients.poll(200, TimeUnit.MILLISECONDS));
    }

    @Test
    public void micAndSpeakerThroughTheAudioModule() {
        // The audio module is looked up in the container by its tag instead of being kept from
        // setUp.
        AudioModule audio = (AudioModule) container.findModule(ModuleTag.AUDIO_MODULE);
        audio.setMicMute(true);
        assertTrue(audio.isMuteInput());
        // switchMicMute answers with the new state: muted true becomes false, and isMuteInput
        // agrees.
        assertFalse(audio.switchMicMute());
        assertFalse(audio.isMuteInput());
        // The speaker starts unmuted here, so two switches answer true and then false.
        assertTrue(audio.switchSpeakerMute());
        assertFalse(audio.switchSpeakerMute());
        audio.switchSpeakerOnMode(true);
        // The speaker-on mode goes through to the AudioManager shadow, whose speakerphone flag
        // follows each call.
        assertTrue(((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).isSpeakerphoneOn());
        audio.switchSpeakerOnMode(false);
        assertFalse(((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).isSpeakerphoneOn());
    }

    @Test
    public void notificationMessageBuildsASystemNotification() {
        Message notice = Message.obtain();
        notice.what = 4007;
        // obj holds a list with one ToNotificationBar. Exactly one system notification is
        // expected, and its text is the entry's second argument.
        notice.obj = Collections.singletonList(new ToNotificationBar("friend", "Bob asks to be your friend"));
        container.sendMessage(ModuleTag.BUSINESS_MODULE, ModuleTag.ACTIVITY_PROXY_MODULE, notice);
        // Runs any work the proxy queued on the main looper, so the notification exists before the
        // NotificationManager shadow is read.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        List<Notification> shown = Shadows.shadowOf(
                (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("Bob asks to be your friend", shown.get(0).extras.getString(Notification.EXTRA_TEXT));
    }
}
