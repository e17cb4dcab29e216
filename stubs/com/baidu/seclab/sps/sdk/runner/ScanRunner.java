// Stand-in for the Baidu payment-security scan SDK: the state of a scan run.
package com.baidu.seclab.sps.sdk.runner;

public class ScanRunner {

    private volatile boolean completed;
    private volatile boolean started;
    private volatile boolean cancelled;
    private volatile int progress;

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public void setStarted(boolean started) {
        this.started = started;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
