/*
 * Shared executor for the logging tasks: 4 core threads, up to 8, extra idle threads ending after
 * 1000 ms, and a bounded queue of 256 tasks. getInstance() lazily creates the one pool, and
 * runTask() submits work to it and logs exceptions from execute(). Its threads are
 * HandlingThreads, whose uncaught exceptions are logged instead of going to the default handler.
 */
package home.cards;

import android.support.annotation.NonNull;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class StatThreadPool extends ThreadPoolExecutor {

    /**
     * The queue fills first: past 4 busy threads, tasks wait in the queue, and threads 5 to 8
     * start only once all 256 slots are taken.
     */
    private static final int CORE_POOL_SIZE = 4;
    private static final int MAXIMUM_POOL_SIZE = CORE_POOL_SIZE * 2;
    private static final long KEEP_ALIVE_TIME = 1000L;
    private static final TimeUnit keepAliveUnit = TimeUnit.MILLISECONDS;
    private static final BlockingQueue<Runnable> workQueue =
            new ArrayBlockingQueue<>(256);
    private static final ThreadFactory threadFactory = new ThreadFactory() {

        @Override
        public Thread newThread(@NonNull Runnable r) {
            return new HandlingThread(r);
        }
    };
    /**
     * Puts a rejected task back on the shared queue. offer() returns false when the queue is full,
     * and the task is then dropped with a log line.
     */
    private static final RejectedExecutionHandler rejectedHandler = new RejectedExecutionHandler() {
        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
            try {
                if (!workQueue.offer(r)) {
                    AppLog.errorMessage("workQueue full, task dropped: " + r);
                }
            } catch (Exception e) {
                AppLog.errorMessage("workQueue error" + e);
            }
        }
    };

    private static StatThreadPool instance = null;

    public StatThreadPool() {
        super(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, KEEP_ALIVE_TIME,
                keepAliveUnit, workQueue, threadFactory, rejectedHandler);
    }

    /**
     * synchronized so that concurrent first calls create only one pool.
     */
    public static synchronized StatThreadPool getInstance() {
        if (instance == null) {
            instance = new StatThreadPool();
        }
        return instance;
    }

    /**
     * Exceptions from execute() are logged and not passed to the caller, so callers can't tell
     * that a task was dropped.
     */
    public void runTask(Runnable command) {
        try {
            instance.execute(command);
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    private static class HandlingThread extends Thread {

        public HandlingThread(Runnable runnable) {
            super(runnable);
            // The handler applies to this thread only. A worker whose task throws still ends, and
            // the pool starts a new worker when one is needed.
            setUncaughtExceptionHandler(new UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread t, Throwable e) {
                    AppLog.logException(e);
                }
            });
        }
    }
}
