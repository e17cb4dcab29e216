/*
 * Connects the platform job engine to the service's work loop. onStartJob stores the job
 * parameters and starts processing. dequeueWork takes the next JobWorkItem and wraps it as a
 * GenericWorkItem, and complete marks that item done. onStopJob drops the parameters. mLock guards
 * mParams, which these callbacks share across threads: once it is null, dequeueWork returns null
 * and complete does nothing.
 */
package android.support.v4.app;

import android.app.job.JobParameters;
import android.app.job.JobServiceEngine;
import android.app.job.JobWorkItem;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.RequiresApi;

import home.cards.AppLog;

/**
 * The job engine of {@link FNJobIntentService} from Android O on: like the support library's, but
 * a work item that the system no longer knows, when dequeued or completed, is logged instead of
 * crashing the service.
 */
@RequiresApi(26)
final class FNJobServiceEngineImpl extends JobServiceEngine implements JobIntentService.CompatJobEngine {

    private final JobIntentService mService;
    private final Object mLock = new Object();
    /**
     * Set by onStartJob and cleared by onStopJob; read under mLock.
     */
    private JobParameters mParams;

    final class WrapperWorkItem implements JobIntentService.GenericWorkItem {
        private final JobWorkItem mJobWork;

        WrapperWorkItem(JobWorkItem jobWork) {
            mJobWork = jobWork;
        }

        @Override
        public Intent getIntent() {
            return mJobWork.getIntent();
        }

        @Override
        public void complete() {
            // Holding the lock keeps completion from running while onStopJob clears the
            // parameters.
            synchronized (mLock) {
                if (mParams != null) {
                    try {
                        mParams.completeWork(mJobWork);
                    } catch (Exception e) {
                        AppLog.logException(e);
                    }
                }
            }
        }
    }

    FNJobServiceEngineImpl(JobIntentService service) {
        super(service);
        mService = service;
    }

    @Override
    public IBinder compatGetBinder() {
        return getBinder();
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        // The parameters are stored before the processor starts, because its first dequeueWork
        // reads them. Returning true tells the platform the job is still running.
        mParams = params;
        mService.ensureProcessorRunningLocked(false);
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Current work is stopped before the parameters are cleared. Any dequeue after this
        // returns null, so the loop ends. The result goes back to the platform, which uses it to
        // decide whether to reschedule the job.
        boolean result = mService.doStopCurrentWork();
        synchronized (mLock) {
            mParams = null;
        }
        return result;
    }

    @Override
    public JobIntentService.GenericWorkItem dequeueWork() {
        JobWorkItem work;
        synchronized (mLock) {
            if (mParams == null) {
                return null;
            }
            try {
                work = mParams.dequeueWork();
            } catch (Exception e) {
                AppLog.logException(e);
                // The processor reads a null here as an empty queue and stops.
                return null;
            }
        }
        if (work != null) {
            // Uses the service's class loader so that Parcelable extras of app classes can be
            // unmarshalled.
            work.getIntent().setExtrasClassLoader(mService.getClassLoader());
            return new WrapperWorkItem(work);
        }
        return null;
    }
}
