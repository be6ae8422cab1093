/*
 * Drives a second user in a JVM of its own and reports its progress to the test that started it.
 * The class has two roles. The JUnit test run executes inside the child JVM, taking the server
 * address from peer.server. Instances made by start launch that JVM and read its output. Only
 * lines starting with peer: are queued, and the reader thread adds peer: exited when the output
 * ends, so expect stops instead of waiting out its timeout.
 */
package com.valvirex.sdk.otf;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.management.ManagementFactory;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The second user of the start example: a host app of its own, in a JVM of its own (the engine
 * is one per process), reaching the same servers. It logs in as Bob, answers the call it gets,
 * waits for its end, hangs up and logs out, printing each step as a "peer:" line. Run only by
 * {@link #start}, not by the test run itself.
 */
@RunWith(RobolectricTestRunner.class)
public class PeerUser {

    @Test
    public void run() throws Exception {
        // The server address comes from the -D option the parent put on the command line.
        try (Host host = new Host(System.getProperty("peer.server"))) {
            NemoSDK sdk = NemoSDK.getInstance();
            // The incoming-call listener is set before login.
            sdk.setNemoReceivedCallListener(host.listener(NemoReceivedCallListener.class));
            sdk.loginExternalAccount("Bob", "bob-1", host.listener(ConnectNemoCallback.class));
            Object[] user = host.await("onUserInfoFetched");
            host.await("onSuccess");
            // The parent splits this line on ", uri " and ", number ", so its format must stay as
            // it is.
            System.out.println("peer: logged in, uri " + user[0] + "@SOFT, number " + user[1]);

            Object[] call = host.await("onReceivedCall");
            System.out.println("peer: call from " + call[0] + " (" + call[1] + "), answered");
            // The third argument of onReceivedCall is the call index to answer.
            sdk.answerCall((Integer) call[2], true);
            host.await("onCallStateChange", NemoSDKListener.CallState.CONNECTED);
            System.out.println("peer: connected");
            Object[] end = host.await("onCallStateChange", NemoSDKListener.CallState.DISCONNECTED);
            sdk.hangup();
            System.out.println("peer: call ended (" + end[1] + "), hung up");
            sdk.logout();
            System.out.println("peer: logged out");
        }
    }

    private final Process process;
    private final BlockingQueue<String> lines = new LinkedBlockingQueue<>();

    /**
     * JUnit needs a public no-argument constructor to run the test; such an instance has no
     * process, so stop is only for instances made by start.
     */
    public PeerUser() {
        process = null;
    }

    /** Starts the peer's JVM, a copy of this one's, for the servers at serverAddress. */
    private PeerUser(String serverAddress) throws IOException {
        List<String> command = new ArrayList<>();
        // Uses the same java binary, JVM options and class path as this JVM, so the child runs
        // with the same setup; JUnitCore then runs only this class.
        command.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
        command.addAll(ManagementFactory.getRuntimeMXBean().getInputArguments());
        command.add("-Dpeer.server=" + serverAddress);
        command.add("-cp");
        command.add(System.getProperty("java.class.path"));
        command.add("org.junit.runner.JUnitCore");
        command.add(PeerUser.class.getName());
        // stderr is merged into stdout, so one reader drains both and the child never blocks on a
        // full pipe.
        process = new ProcessBuilder(command).redirectErrorStream(true).start();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                for (String line = in.readLine(); line != null; line = in.readLine()) {
                    if (line.startsWith("peer:")) {
                        lines.add(line);
                    }
                }
            } catch (IOException ignored) {
                // the peer is gone
            }
            lines.add("peer: exited");
        }, "peer output");
        // Daemon, so the reader does not keep the parent JVM alive.
        reader.setDaemon(true);
        reader.start();
    }

    static PeerUser start(String serverAddress) throws IOException {
        return new PeerUser(serverAddress);
    }

    /** Prints the peer's lines up to the first that starts with prefix, and returns that one. */
    String expect(String prefix) throws InterruptedException {
        // Each poll waits up to 180 s, and lines before the match are printed and dropped. A
        // timed-out poll (null) or the exited marker ends the wait with an AssertionError.
        for (String line = lines.poll(180, TimeUnit.SECONDS); line != null; line = lines.poll(180, TimeUnit.SECONDS)) {
            System.out.println(line);
            if (line.startsWith(prefix)) {
                return line;
            }
            if (line.equals("peer: exited")) {
                break;
            }
        }
        throw new AssertionError("no \"" + prefix + "\" from the peer");
    }

    void stop() {
        // Ends the child JVM; the caller does this in finally.
        process.destroy();
    }
}
