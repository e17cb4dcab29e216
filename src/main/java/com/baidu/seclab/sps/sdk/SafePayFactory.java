/*
 * Implements SafePay as a process-wide singleton that starts a scan on a background thread and
 * tracks which notifiers have been told it started and finished. The first scan call resets all
 * state, registers the given notifier and any from NotifierRegistry, initialises KeyProvider and
 * launches a ScanTask; while started stays true, later calls only add notifiers. The static
 * accessors take the factory as an argument so helpers such as ScanTask and FactoryScanHandler can
 * read and change its private state. notifiedMap and completedMap let onStart and onCompleted fire
 * at most once per notifier until reset.
 */
package com.baidu.seclab.sps.sdk;

import android.app.Activity;
import android.content.Context;

import com.baidu.seclab.sps.sdk.runner.ScanRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

import unnamed.AppInfo;
import unnamed.DeviceInfo;
import unnamed.FactoryScanHandler;
import unnamed.ScanTask;

public final class SafePayFactory implements SafePay {
    public ScanRunner runner;
    private boolean forceNotify;
    private ResultMonitor monitor;
    private List pendingNotifiers;
    private HashMap notifierIds;
    private List tasks;
    private Map notifiedMap;
    private Map completedMap;
    private ExecutorService executor;
    private int maxThreads;
    private ScanHandler handler;
    private boolean scanInProgress;
    private boolean cancelled;
    private boolean started;
    private int defaultThreads;
    private int total;
    private int counter;
    private static SafePayFactory instance;
    
    static
    {
        // Created eagerly, so getSafePay always returns this same object.
        SafePayFactory.instance = new SafePayFactory();
    }
    
    private SafePayFactory() {
        this.runner = new ScanRunner();
        this.maxThreads = 4;
        this.monitor = new ResultMonitor();
        this.defaultThreads = 4;
        this.pendingNotifiers = new ArrayList();
        this.notifierIds = new HashMap();
        this.tasks = new ArrayList();
        this.notifiedMap = new HashMap();
        this.completedMap = new HashMap();
        this.handler = new FactoryScanHandler(this);
    }
    
    public static SafePay getSafePay(final Context context) {
        if (context != null) {
            // An Activity is stored as is, any other Context is replaced by its application
            // context, and a null context keeps whatever was stored before.
            if (context instanceof Activity) {
                AppContextHolder.context = context;
            }
            else {
                AppContextHolder.context = context.getApplicationContext();
            }
        }
        // This runs on every call, even with a null argument, using the stored context.
        NotifierRegistry.getInstance(AppContextHolder.context).prepare();
        return SafePayFactory.instance;
    }
    
    /**
     * The list is recreated if null, so callers never receive null.
     */
    public static List getOrCreateTasks(final SafePayFactory factory) {
        if (factory.tasks == null) {
            factory.tasks = new ArrayList();
        }
        return factory.tasks;
    }
    
    public static void putNotifierId(final SafePayFactory factory, final int id, final Object key) {
        factory.notifierIds.put(key, id);
    }
    
    public static void dispatchCompleted(final SafePayFactory factory, final ScanNotifier notifier) {
        factory.notifyCompleted(notifier);
    }
    
    public static void addTask(final SafePayFactory factory, final Runnable task) {
        if (factory.tasks == null) {
            factory.tasks = new ArrayList();
        }
        factory.tasks.add(task);
    }
    
    /**
     * Adds up the ids stored by putNotifierId; ids 1 and 3 give 4. Ids are keyed by object, so a
     * repeated key replaces its old id instead of adding to it.
     */
    public static int sumNotifierIds(final SafePayFactory factory) {
        int sum = 0;
        for (final Map.Entry entry : (Set<Map.Entry>) factory.notifierIds.entrySet()) {
            sum += ((Integer) entry.getValue()).intValue();
        }
        return sum;
    }
    
    // Completes the notifier right away when notification is forced, otherwise starts it once
    public static void notifyStarted(final SafePayFactory factory, final ScanNotifier notifier) {
        if (notifier != null) {
            final boolean notifierCancelled = notifier.isCancelled();
            // When notification is forced, or a scan is running and this notifier has cancelled,
            // completion is tried instead. notifyCompleted only fires for notifiers already
            // started, so a notifier that never started gets neither callback.
            if (factory.forceNotify || (factory.scanInProgress && notifierCancelled)) {
                factory.notifyCompleted(notifier);
            }
            else if (!factory.isNotified(notifier)) {
                notifier.onStart();
                factory.notifiedMap.put(notifier, true);
            }
        }
    }
    
    public static int getTotal(final SafePayFactory factory) {
        return factory.total;
    }
    
    private void notifyCompleted(final ScanNotifier notifier) {
        if (notifier != null) {
            boolean completed = false;
            final boolean notified = this.isNotified(notifier);
            if (notifier != null && this.completedMap.containsKey(notifier)) {
                completed = ((Boolean) this.completedMap.get(notifier)).booleanValue();
            }
            // onCompleted needs a prior onStart and fires once; a notifier that has started but
            // not yet completed gets it, and completedMap then blocks repeats.
            if (notified && !completed) {
                notifier.onCompleted();
                this.completedMap.put(notifier, true);
            }
        }
    }
    
    public static List getTasks(final SafePayFactory factory) {
        return factory.tasks;
    }
    
    private boolean isNotified(final ScanNotifier notifier) {
        return notifier != null && this.notifiedMap.containsKey(notifier) && ((Boolean) this.notifiedMap.get(notifier)).booleanValue();
    }
    
    public static int nextCounter(final SafePayFactory factory) {
        // Returns the value before incrementing, so the first call after reset gives 0.
        return factory.counter++;
    }
    
    public static ResultMonitor getMonitor(final SafePayFactory factory) {
        return factory.monitor;
    }
    
    /**
     * Called by scan only while no scan has started, so notifiers of a running scan are not
     * dropped. Clearing started lets the next scan call launch again, and notifierIds is replaced
     * with a new map rather than cleared.
     */
    private void reset() {
        if (this.tasks != null) {
            this.tasks.clear();
        }
        this.runner.setCompleted(false);
        this.runner.setProgress(0);
        this.runner.setStarted(false);
        this.runner.setCancelled(false);
        this.monitor.clear();
        this.clearPending();
        this.counter = 0;
        if (this.notifiedMap != null) {
            this.notifiedMap.clear();
        }
        if (this.completedMap != null) {
            this.completedMap.clear();
        }
        this.notifierIds = new HashMap();
        this.total = 0;
        this.started = false;
    }
    
    public static int getCounter(final SafePayFactory factory) {
        return factory.counter;
    }
    
    private static String buildInfoJson() {
        final JSONObject jsonObject = new JSONObject();
        try {
            // Keys come from KeyProvider; if a collect call throws, the entries put before the
            // failure are still returned, and with none the result is "{}".
            jsonObject.put(KeyProvider.getKey(AppContextHolder.context, "15"), DeviceInfo.collect(AppContextHolder.context));
            jsonObject.put(KeyProvider.getKey(AppContextHolder.context, "14"), AppInfo.collect(AppContextHolder.context));
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return jsonObject.toString();
    }
    
    public static List getPendingNotifiers(final SafePayFactory factory) {
        return factory.pendingNotifiers;
    }
    
    public static void resetFactory(final SafePayFactory factory) {
        factory.reset();
    }
    
    public static boolean getScanInProgress(final SafePayFactory factory) {
        return factory.scanInProgress;
    }
    
    public static ScanHandler getHandler(final SafePayFactory factory) {
        return factory.handler;
    }
    
    public static boolean getCancelled(final SafePayFactory factory) {
        return factory.cancelled;
    }
    
    // Runs the queued tasks on a pool of two threads
    public static void runTasks(final SafePayFactory factory) {
        // Entries that are not Runnable are skipped. shutdown after queueing lets the tasks finish
        // while refusing new ones, and this method returns without waiting for them.
        if (factory.tasks != null && !factory.tasks.isEmpty()) {
            factory.executor = Executors.newFixedThreadPool(2);
            for (final Object task : factory.tasks) {
                if (task instanceof Runnable) {
                    factory.executor.execute((Runnable) task);
                }
            }
            factory.executor.shutdown();
        }
    }
    
    public static String getInfoJson(final SafePayFactory factory) {
        return buildInfoJson();
    }
    
    @Override
    public final void cancel() {
        // Only flags the runner; the cancelled field changed by setCancelled is separate.
        this.runner.setCancelled(true);
    }
    
    @Override
    public final void setCancelled(final boolean cancelled) {
        this.cancelled = cancelled;
    }
    
    @Override
    public final boolean scan(final int threads) {
        return this.scan(null, threads);
    }
    
    @Override
    public final boolean scan(final ScanNotifier scanNotifier) {
        return this.scan(scanNotifier, this.defaultThreads);
    }
    
    @Override
    public final synchronized boolean scan(final ScanNotifier scanNotifier, final int threads) {
        boolean result = true;
        // Returns false, with no state changed, until KeyProvider is ready for the stored context.
        if (!KeyProvider.isReady(AppContextHolder.context)) {
            result = false;
        }
        else {
            final ScanNotifier registeredNotifier = NotifierRegistry.getInstance(AppContextHolder.context).getNotifier();
            // While a scan is running, a new notifier joins it instead of starting another, so a
            // second call returns true and queues its notifier.
            if (this.started) {
                this.addNotifier(scanNotifier);
                if (registeredNotifier != null) {
                    this.addNotifier(registeredNotifier);
                }
            }
            else {
                this.reset();
                this.addNotifier(scanNotifier);
                if (registeredNotifier != null) {
                    this.addNotifier(registeredNotifier);
                }
                // The last argument works out to level times 110; for example, ScanConfig.level 2
                // gives 220.
                KeyProvider.initialize(AppContextHolder.context, AppContextHolder.context.getFilesDir().getAbsolutePath(), true, ScanConfig.level * 100 + ScanConfig.level * 10);
                // started is set before the thread starts, under this synchronized method, so the
                // next call sees it and does not launch a second scan.
                this.started = true;
                new Thread(new ScanTask(this, threads)).start();
            }
        }
        return result;
    }
    
    @Override
    public final void setMaxThreads(final int maxThreads) {
        this.maxThreads = maxThreads;
    }
    
    @Override
    public final void addNotifier(final ScanNotifier scanNotifier) {
        if (scanNotifier != null) {
            if (this.pendingNotifiers == null) {
                this.pendingNotifiers = new ArrayList();
            }
            // Duplicates by equals are ignored, so a notifier passed to several scans is queued
            // once.
            if (-1 == this.pendingNotifiers.indexOf(scanNotifier)) {
                this.pendingNotifiers.add(scanNotifier);
            }
        }
    }
    
    @Override
    public final void setForceNotify(final boolean forceNotify) {
        this.forceNotify = forceNotify;
    }
    
    @Override
    public final boolean isForceNotify() {
        return this.forceNotify;
    }
    
    public final int addTotal(final int amount) {
        // Returns the new running total.
        return this.total += amount;
    }
    
    public final void setScanInProgress(final boolean scanInProgress) {
        this.scanInProgress = scanInProgress;
    }
    
    @Override
    public final boolean isScanInProgress() {
        return this.scanInProgress;
    }
    
    public final int getMaxThreads() {
        return this.maxThreads;
    }
    
    public final void clearPending() {
        if (this.pendingNotifiers != null) {
            this.pendingNotifiers.clear();
        }
    }
}
