/*
 * Subclasses JobIntentService so that enqueuing, engine selection and dequeuing pass through its
 * own code. API 26 and above use the FNJobServiceEngineImpl job engine, while older devices use
 * CompatWorkEnqueuer, which starts the service directly. Enqueuers are cached per component in the
 * shared static map sClassWorkEnqueuer. Exceptions thrown while dequeuing are logged and never
 * propagate. The compat path hands the device between two wake locks as the service sends
 * serviceStartReceived, serviceProcessingStarted and serviceProcessingFinished.
 */
package android.support.v4.app

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.PowerManager
import android.support.annotation.RestrictTo

import home.cards.AppLog

@RestrictTo(RestrictTo.Scope.LIBRARY)
abstract class FNJobIntentService : JobIntentService() {
    companion object {
        fun startWork(context: Context, cls: Class<*>, jobId: Int, work: Intent) {
            startWork(context, ComponentName(context, cls), jobId, work)
        }

        fun startWork(context: Context, component: ComponentName, jobId: Int, work: Intent) {
            // Holding JobIntentService.sLock serializes enqueuer lookup and enqueuing with every
            // other caller using that lock. This calls the library's static getWorkEnqueuer with
            // hasJobId true, so the API 26+ path has an id.
            synchronized(JobIntentService.sLock) {
                JobIntentService.getWorkEnqueuer(context, component, true, jobId).apply {
                    ensureJobId(jobId)
                    enqueueWork(work)
                }
            }
        }
    }

    // Swallows exceptions thrown while dequeuing work instead of crashing the service
    internal override fun dequeueWork(): JobIntentService.GenericWorkItem? {
        // A failed dequeue looks to the service like an empty queue (null) instead of crashing it.
        return try {
            super.dequeueWork()
        } catch (e: Exception) {
            AppLog.logException(e)
            null
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Exactly one of mJobImpl and mCompatWorkEnqueuer is left non-null, which picks the active
        // work path.
        if (Build.VERSION.SDK_INT >= 26) {
            mJobImpl = FNJobServiceEngineImpl(this)
            mCompatWorkEnqueuer = null
        } else {
            mJobImpl = null
            // hasJobId false and jobId 0 are acceptable only here, below API 26, because
            // getWorkEnqueuer throws without an id on 26+.
            mCompatWorkEnqueuer = getWorkEnqueuer(this, ComponentName(this, javaClass), false, 0)
        }
    }

    /**
     * A cache hit returns first, so a later call with a different jobId still gets the enqueuer
     * created by the first call for that component.
     */
    internal fun getWorkEnqueuer(context: Context, cn: ComponentName, hasJobId: Boolean, jobId: Int): JobIntentService.WorkEnqueuer {
        return sClassWorkEnqueuer[cn] ?: (
                if (Build.VERSION.SDK_INT >= 26) {
                    if (!hasJobId) {
                        throw IllegalArgumentException("Can't be here without a job id")
                    }
                    JobWorkEnqueuer(context, cn, jobId)
                } else {
                    CompatWorkEnqueuer(context, cn)
                }).apply {
            sClassWorkEnqueuer[cn] = this
        }
    }

    internal class CompatWorkEnqueuer(context: Context, cn: ComponentName)
        : JobIntentService.WorkEnqueuer(context, cn) {
        /**
         * The two flags are read and written only under this enqueuer's monitor.
         */
        var mLaunchingService: Boolean = false
        var mServiceProcessing: Boolean = false
        private val mContext: Context = context.applicationContext
        private var mLaunchWakeLock: PowerManager.WakeLock? = null
        private var mRunWakeLock: PowerManager.WakeLock? = null

        /**
         * If creating the locks fails, they stay null, every ?. call becomes a no-op, and work
         * runs without keeping the device awake.
         */
        init {
            try {
                (context.getSystemService(Context.POWER_SERVICE) as PowerManager).let {
                    mLaunchWakeLock = it.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "${cn.className}:launch")
                    // Because the locks are not reference counted, one release frees any number of
                    // acquires, so repeated enqueues need no matching releases.
                    mLaunchWakeLock?.setReferenceCounted(false)
                    mRunWakeLock = it.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "${cn.className}:run")
                    mRunWakeLock?.setReferenceCounted(false)
                }
            } catch (e: Exception) {
                AppLog.logException(e)
            }
        }

        internal override fun enqueueWork(work: Intent) {
            // Copying the intent leaves the caller's intent untouched while making the copy
            // explicit for this component.
            val intent = Intent(work)
            intent.component = mComponentName
            // startService returns null when the service cannot be found, and then no flag or lock
            // changes.
            if (mContext.startService(intent) != null) {
                synchronized(this) {
                    if (!mLaunchingService) {
                        mLaunchingService = true
                        // While the service is processing, the run lock already keeps the device
                        // awake. The launch lock only bridges the gap until processing starts,
                        // capped at 60,000 ms.
                        if (!mServiceProcessing) {
                            mLaunchWakeLock?.acquire(60 * 1000L)
                        }
                    }
                }
            }
        }

        override fun serviceStartReceived() {
            synchronized(this) {
                mLaunchingService = false
            }
        }

        override fun serviceProcessingStarted() {
            synchronized(this) {
                // We hold the wake lock as long as the service is processing commands.
                try {
                    // The run lock is acquired before the launch lock is released, so the device
                    // is never left without a held lock.
                    if (!mServiceProcessing) {
                        mServiceProcessing = true
                        // Keep the device awake, but only for at most 10 minutes at a time
                        mRunWakeLock?.acquire(10 * 60 * 1000L)
                        mLaunchWakeLock?.release()
                    }
                } catch (e: Exception) {
                    AppLog.logException(e)
                }
            }
        }

        override fun serviceProcessingFinished() {
            synchronized(this) {
                try {
                    // A finish without a matching start is ignored. The run lock is released only
                    // after the launch lock may have been re-acquired.
                    if (mServiceProcessing) {
                        if (mLaunchingService) {
                            // Work was enqueued since the last serviceStartReceived(); keep the device awake briefly.
                            mLaunchWakeLock?.acquire(60 * 1000L)
                        }
                        mServiceProcessing = false
                        mRunWakeLock?.release()
                    }
                } catch (e: Exception) {
                    AppLog.logException(e)
                }
            }
        }
    }
}
