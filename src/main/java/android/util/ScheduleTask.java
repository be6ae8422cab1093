package android.util;

import android.os.Handler;
import android.os.Message;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ScheduleTask implements Handler.Callback {
    private static ThreadedHandler handler;

    static {
        // One shared handler thread runs every task's messages and delayed jobs in order; the
        // messages go to handleMessage, which reads only the message and the static state.
        handler = ThreadedHandler.create("ScheduleTask", 10, new ScheduleTask());
    }

    private int timeout = 0;

    private int maxRetry = 0;

    private int count = 0;

    /**
     * Copy-on-write lets the restart loop iterate while tasks are added or removed from other
     * threads.
     */
    private static List<ScheduleTask> tasks = new CopyOnWriteArrayList<>();

    /**
     * Written by handleNetWorkChanged on the caller's thread and read on the handler thread
     * without synchronization.
     */
    private static boolean networkInactive = false;

    public static final int REPEAT = 0;

    private static final int SCHECULE_REPEAT_WHAT = 1;

    private static final int SCHECULE_RESTART_TASK_WHAT = 2;

    private static final String JOB_REPEAT = "job_repeat";

    private Job myJob;

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            /**
             * schedule message handle
             */
            case SCHECULE_REPEAT_WHAT:
                boolean repeat = msg.getData().getBoolean(JOB_REPEAT);
                ScheduleTask task = (ScheduleTask) msg.obj;
                if (task != null) {
                    if (repeat) {
                        if (task.shouldRepeat()) {
                            task.postJob();
                        }
                    } else {
                        //remove the job as it is a one time job
                        tasks.remove(task);
                        task.myJob = null;
                    }
                }
                break;
            case SCHECULE_RESTART_TASK_WHAT:
                // Skips the restart if the network went down again before this message was
                // handled.
                if (networkInactive) {
                    break;
                }
                for (ScheduleTask st : tasks) {
                    if (st != null && st.myJob != null) {
                        st.count++;
                        // The job runs directly on the handler thread, not after the timeout
                        // delay.
                        st.myJob.doJob(st);
                    }
                }

                break;
            default:
                break;
        }
        return true;

    }

    /** The shared handler's callback: no job, and not in the task list. */
    private ScheduleTask() {
    }

    /**
     * create a schedule task with default timeout and retry
     *
     * @param timeout --- seconds
     * @param maxretry --- how many times the job should be executed,
     *                 if 0 is set, will never stop
     */
    public ScheduleTask(int timeout, int maxretry) {
        // Timeout is given in seconds and stored in milliseconds, e.g. 5 becomes 5000.
        this.timeout = timeout * 1000;
        maxRetry = maxretry;
        // Every task registers itself at construction and leaves the list only through a one-shot
        // postTask.
        tasks.add(this);
    }

    public void setJob(Job job) {
        this.myJob = job;
        if (job != null) {
            count++;
            // Setting a job runs it at once on the calling thread and counts that run toward
            // maxRetry.
            job.doJob(this);
        }
    }

    public static void postTask(ScheduleTask task, boolean repeat) {
        Message msg = Message.obtain();
        msg.what = SCHECULE_REPEAT_WHAT;
        msg.obj = task;
        msg.getData().putBoolean(JOB_REPEAT, repeat);
        handler.sendMessage(msg);
    }

    public static void handleNetWorkChanged(boolean isActive) {
        if (!isActive) {
            networkInactive = true;
        } else {
            if (!networkInactive) {
                //network is not inactive, we dont care about it
                return;
            }
            networkInactive = false;
            Message msg = Message.obtain();
            msg.what = SCHECULE_RESTART_TASK_WHAT;
            handler.sendMessage(msg);
        }
    }

    public interface Job {
        void doJob(ScheduleTask task);
    }

    Runnable job = new Runnable() {

        @Override
        public void run() {
            if (myJob != null) {
                myJob.doJob(ScheduleTask.this);
            }
        }
    };

    private void postJob() {
        // Dropping any pending run first keeps at most one delayed run queued per task.
        handler.removeCallbacks(job);
        if (this.myJob != null) {
            count++;
            handler.postDelayed(job, timeout);
        }
    }

    private boolean shouldRepeat() {
        if (networkInactive) {
            return false;
        }
        if (0 == maxRetry) {
            return true;
        } else {
            // count includes the first run from setJob, so maxRetry 3 allows three runs in total.
            return count < maxRetry;
        }
    }
}
