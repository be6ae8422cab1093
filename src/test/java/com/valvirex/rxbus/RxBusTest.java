/*
 * Checks RxBus delivery rules. A sticky message is replayed to a later subscriber of its id, and
 * only the latest one per id is kept. A plain post made before anyone subscribes is not kept. A
 * sticky post that races a queued replay arrives once, and concurrent posts are all delivered. The
 * first two tests build the bus on the trampoline scheduler, so delivery is synchronous on the
 * posting thread. The third uses a single-thread scheduler and polls for the count.
 */
package com.valvirex.rxbus;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RxBusTest {

    @Test
    public void lateSubscriberGetsTheLastStickyMessageOfItsIdsThenLiveOnes() {
        RxBus bus = new RxBus.Builder().setScheduler(Schedulers.trampoline()).build();
        bus.postSticky(CallMessage.create(3078, 0));
        bus.postSticky(CallMessage.create(3078, 1));
        bus.postSticky(CallMessage.create(4160, 7));
        // No subscriber exists yet and this post is not sticky, so the later subscriber never
        // receives it.
        bus.post(CallMessage.create(3080));

        List<CallMessage> got = new ArrayList<>();
        bus.subscribe(new Integer[]{3078, 3080}, got::add);
        List<CallMessage> observed = new ArrayList<>();
        bus.observeSticky(4160).subscribe(observed::add);
        bus.post(CallMessage.create(3080, 2));

        // Two entries arrive in order. First is the replayed sticky 3078, whose arg1 is 1 because
        // it replaced the earlier 0. Second is the live 3080 with arg1 2.
        assertEquals(2, got.size());
        assertEquals(3078, got.get(0).getWhat());
        assertEquals(1, got.get(0).getArg1());
        assertEquals(2, got.get(1).getArg1());
        assertEquals(1, observed.size());
        assertEquals(7, observed.get(0).getFirstArg());
    }

    @Test
    public void stickyMessagePostedWhileTheReplayIsQueuedArrivesOnce() {
        RxBus bus = new RxBus.Builder().setScheduler(Schedulers.trampoline()).build();
        TestScheduler looper = new TestScheduler();
        List<CallMessage> got = new ArrayList<>();
        // Delivery for this subscriber goes through looper, a TestScheduler, so nothing reaches
        // got until triggerActions runs the queued work.
        bus.subscribe(new Integer[]{3000}, got::add, looper);
        // The post comes after the subscription but before the looper runs, so the message could
        // arrive both as a replay and as a live delivery. It must be counted only once.
        bus.postSticky(CallMessage.create(3000, "10001"));
        looper.triggerActions();

        assertEquals(1, got.size());
    }

    @Test
    public void messagesPostedFromManyThreadsAllArrive() throws Exception {
        RxBus bus = new RxBus.Builder().setScheduler(Schedulers.single()).build();
        java.util.concurrent.atomic.AtomicInteger got = new java.util.concurrent.atomic.AtomicInteger();
        bus.subscribe(new Integer[]{3004}, m -> got.incrementAndGet());
        Thread[] posters = new Thread[4];
        for (int t = 0; t < posters.length; t++) {
            posters[t] = new Thread(() -> {
                for (int i = 0; i < 5000; i++) {
                    bus.post(CallMessage.create(3004, i));
                }
            });
            posters[t].start();
        }
        for (Thread t : posters) {
            t.join();
        }
        // The single scheduler still delivers after the posters have joined. The loop waits at
        // most 100 × 20 ms for 4 threads × 5000 posts = 20000 deliveries.
        for (int i = 0; i < 100 && got.get() < 20000; i++) {
            Thread.sleep(20);
        }
        assertEquals(20000, got.get());
    }
}
