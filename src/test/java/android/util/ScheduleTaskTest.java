/*
 * Checks that a ScheduleTask created with 1 and 3 reruns a job that reposts itself, once per
 * simulated second on the main looper, and that it stops after the third run. The job puts each
 * run's count into a queue, and the test reads the runs from that queue.
 */
package android.util;

import static org.junit.Assert.assertEquals;

import android.os.Looper;

import java.time.Duration;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class ScheduleTaskTest {

    @Test
    public void repeatedJobRunsAgainAfterItsTimeoutUpToItsMaxRetry() throws Exception {
        BlockingQueue<Integer> runs = new LinkedBlockingQueue<>();
        AtomicInteger count = new AtomicInteger();
        ScheduleTask task = new ScheduleTask(1, 3);
        // The job reposts itself with true on every run, so only the task's own limit can end the
        // runs.
        task.setJob(t -> {
            runs.add(count.incrementAndGet());
            ScheduleTask.postTask(t, true);
        });
        assertEquals(1, (int) runs.take());
        // the clock moves on a timeout at a time; the third run is the last
        for (int run = 2; run <= 4; run++) {
            Integer next = null;
            // Each wait moves the clock one second at a time, up to 20 times, and polls for 100 ms
            // after each step. For run 4 all 20 tries find nothing, so next stays null.
            for (int i = 0; i < 20 && next == null; i++) {
                Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                next = runs.poll(100, TimeUnit.MILLISECONDS);
            }
            assertEquals(run <= 3 ? Integer.valueOf(run) : null, next);
        }
    }
}
