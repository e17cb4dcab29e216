/*
 * Tests FNJobIntentService under Robolectric, with a fake job callback standing in for the system
 * side of a running job. The first test schedules work through startWork and checks that a pending
 * job with id 7 exists. It then starts the job by hand with two queued items, waits until both are
 * completed and expects them handled in queue order. The second test makes dequeueWork throw, as
 * when the system has dropped the job. It expects onStartJob still to return true, the service to
 * dequeue null and no work to be handled.
 */
package android.support.v4.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.job.IJobCallback;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobWorkItem;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FNJobIntentServiceTest {

    /**
     * The list is static and synchronized because Worker adds to it on the service's work thread
     * while the test thread reads it. Each test clears it first.
     */
    static final List<String> handled = Collections.synchronizedList(new ArrayList<String>());

    public static class Worker extends FNJobIntentService {
        @Override
        protected void onHandleWork(Intent intent) {
            handled.add(intent.getAction());
        }
    }

    /** The system's side of a running job: hands out the queued work, or fails to. */
    static class Callback extends IJobCallback.Stub {
        final ArrayDeque<JobWorkItem> queue = new ArrayDeque<>();
        final List<Integer> completed = Collections.synchronizedList(new ArrayList<Integer>());
        /**
         * When set, dequeueWork throws, as the system does for a job it no longer knows.
         */
        boolean failDequeue;

        @Override
        public synchronized JobWorkItem dequeueWork(int jobId) {
            if (failDequeue) {
                throw new SecurityException("job no longer known");
            }
            // poll returns null once the queue is empty, which tells the service there is no more
            // work.
            return queue.poll();
        }

        @Override
        public boolean completeWork(int jobId, int workId) {
            completed.add(workId);
            return true;
        }

        @Override public void acknowledgeGetTransferredDownloadBytesMessage(int a, int b, long c) { }
        @Override public void acknowledgeGetTransferredUploadBytesMessage(int a, int b, long c) { }
        @Override public void acknowledgeStartMessage(int a, boolean b) { }
        @Override public void acknowledgeStopMessage(int a, boolean b) { }
        @Override public void jobFinished(int a, boolean b) { }
        @Override public void updateEstimatedNetworkBytes(int a, JobWorkItem b, long c, long d) { }
        @Override public void updateTransferredNetworkBytes(int a, JobWorkItem b, long c, long d) { }
        @Override public void setNotification(int a, int b, android.app.Notification c, int d) { }
    }

    private static JobParameters params(Callback callback, int jobId) {
        // Only the callback and the job id matter to these tests; the other arguments are left
        // null, zero or false.
        return new JobParameters(callback, null, jobId, null, null, null, 0, false, false, false,
                null, null, null);
    }

    /**
     * Retries the assertion until it passes or five seconds have passed, then rethrows the last
     * failure. The retry is needed because the work runs on another thread.
     */
    private static void waitFor(Runnable check) {
        long end = SystemClock.uptimeMillis() + 5000;
        while (true) {
            try {
                check.run();
                return;
            } catch (AssertionError e) {
                if (SystemClock.uptimeMillis() > end) {
                    throw e;
                }
                Thread.yield();
            }
        }
    }

    @Test
    public void startWorkSchedulesTheJobAndTheServiceRunsItsWork() {
        Context context = RuntimeEnvironment.getApplication();
        handled.clear();
        // This only checks that startWork registered job 7; the work below is run by starting the
        // job by hand, not by the scheduler.
        FNJobIntentService.Companion.startWork(context, Worker.class, 7, new Intent("first"));
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        assertNotNull(scheduler.getPendingJob(7));

        Worker service = Robolectric.buildService(Worker.class).create().get();
        final Callback callback = new Callback();
        callback.queue.add(new JobWorkItem(new Intent("first")));
        callback.queue.add(new JobWorkItem(new Intent("second")));
        ((FNJobServiceEngineImpl) service.mJobImpl).onStartJob(params(callback, 7));

        waitFor(new Runnable() {
            @Override
            public void run() {
                assertEquals(2, callback.completed.size());
            }
        });
        // The order matters: the first queued item must be handled first.
        assertEquals(java.util.Arrays.asList("first", "second"), handled);
    }

    @Test
    public void aJobThatTheSystemNoLongerKnowsEndsWithoutCrashing() throws Exception {
        handled.clear();
        Worker service = Robolectric.buildService(Worker.class).create().get();
        Callback callback = new Callback();
        callback.failDequeue = true;
        callback.queue.add(new JobWorkItem(new Intent("lost")));

        // onStartJob still reports true, and the failing dequeue shows up as null work rather than
        // an exception.
        assertTrue(((FNJobServiceEngineImpl) service.mJobImpl).onStartJob(params(callback, 8)));
        assertEquals(null, service.dequeueWork());
        assertTrue(handled.isEmpty());
    }
}
