/*
 * Starts a PushStandIn websocket server that accepts only the key alice and points
 * PrivateCloudUtils at its address. A PushModule then runs beside an anonymous BUSINESS_MODULE,
 * which queues each message it gets as {what, arg1, arg2, obj}. A test opens the connection by
 * sending 4000 with the websocket URI, then reads what the push module tells the business side
 * through next. tearDown destroys the modules before stopping the server.
 */
package vulture.module.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Message;
import android.utils.PrivateCloudUtils;
import android.utils.ResourceUtils;

import java.net.URI;
import java.util.Arrays;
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

import stubs.PushStandIn;
import vulture.module.VultureModuleContainer;
import vulture.module.base.IAinemoModule;
import vulture.module.base.IModuleContainer;
import vulture.module.base.ModuleTag;

@RunWith(RobolectricTestRunner.class)
public class PushModuleTest {

    private PushStandIn server;
    private VultureModuleContainer container;
    private PushModule push;
    /** what the business module would be told: {what, arg1, arg2, obj} */
    private final BlockingQueue<Object[]> told = new LinkedBlockingQueue<>();

    @Before
    public void setUp() throws Exception {
        // The predicate decides which security keys the server accepts; only alice passes here.
        server = new PushStandIn(Arrays.asList("alice")::contains);
        server.start();
        Context context = RuntimeEnvironment.getApplication();
        ResourceUtils.init(context);
        PrivateCloudUtils.init(context);
        // The address is set before PushModule is created and before any connection is started.
        PrivateCloudUtils.setPrivateCloudAddress(server.getAddress());
        // The ConnectivityManager shadow gives the module a connected Wi-Fi network.
        Shadows.shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        container = new VultureModuleContainer();
        push = new PushModule(context);
        container.addModule(push);
        container.addModule(new IAinemoModule() {
            public ModuleTag getModuleTag() {
                return ModuleTag.BUSINESS_MODULE;
            }

            public void onMessage(ModuleTag from, Message m) {
                // The fields are copied out at once instead of keeping the Message itself.
                told.add(new Object[]{m.what, m.arg1, m.arg2, m.obj});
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
        server.stop();
    }

    /**
     * Skips other messages and returns the first with that what, failing if none arrives within
     * ten seconds in all.
     */
    private Object[] next(int what) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        Object[] m;
        while ((m = told.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS)) != null) {
            if ((int) m[0] == what) {
                return m;
            }
        }
        throw new AssertionError("no message " + what);
    }

    private void start(String key) {
        Message msg = Message.obtain();
        msg.what = 4000;
        // The host and port come from the local server. The securityKey query is the key the
        // server's predicate checks.
        msg.obj = URI.create("wss://" + server.getAddress() + "/en/websocket/message?securityKey=" + key);
        container.sendMessage(ModuleTag.BUSINESS_MODULE, ModuleTag.PUSH_MODULE, msg);
    }

    @Test
    public void connectsWithThePushUriAndTellsTheOtherModules() throws Exception {
        start("alice");
        // The connection checks wait for 1000, so the socket is open by the time they run.
        next(1000);
        assertTrue(push.isWebSocketConnected());
        // Exactly one session under alice shows the module opened a single connection.
        assertEquals(1, server.sessionCount("alice"));
        server.push("alice", 3, "{\"subType\":15}");
        // The pushed body must reach the business module unchanged, as obj of a 1003 message.
        assertEquals("{\"subType\":15}", next(1003)[3]);
    }

    @Test
    public void kickOutIsToldWithItsPrompt() throws Exception {
        start("alice");
        next(1000);
        // The server closes alice's sessions with code 4006 and a reason. The module must report
        // this as 1006, with the close code in arg2 and a string resource id in arg1.
        server.closeSessions("alice", 4006, "login elsewhere");
        Object[] kicked = next(1006);
        assertEquals(4006, kicked[2]);
        assertEquals("Your account was signed in on another device",
                RuntimeEnvironment.getApplication().getString((int) kicked[1]));
        // After the server closes the session, the module must report no connection.
        assertEquals(false, push.isWebSocketConnected());
    }
}
