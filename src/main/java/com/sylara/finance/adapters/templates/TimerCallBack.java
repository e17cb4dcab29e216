/*
 * Callback that a TimerHandler invokes so its owner can refresh an adapter.
 */
package com.sylara.finance.adapters.templates;

public interface TimerCallBack {
    void notifyAdapter();
}
