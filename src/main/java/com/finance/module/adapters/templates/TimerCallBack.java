/*
 * Callback that TimerHandler invokes whenever it handles any message.
 */
package com.finance.module.adapters.templates;

public interface TimerCallBack {

    public void notifyAdapter();

}
