package com.sylara.finance;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;

/**
 * The application that Robolectric makes for each test in place of FinanceApplication (it looks
 * for "Test" + the manifest's class name). A callback of the last test that still runs on a worker
 * thread may ask EventBus for its default at any time, and once one exists, FinanceApplication's
 * installDefaultEventBus throws. So the default is cleared and the app created while this holds
 * the lock that EventBus takes to make its default: such a callback waits for the app's own.
 */
public class TestFinanceApplication extends FinanceApplication {

    @Override
    public void onCreate() {
        synchronized (EventBus.class) {
            try {
                Field instance = EventBus.class.getDeclaredField("defaultInstance");
                instance.setAccessible(true);
                instance.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            super.onCreate();
        }
    }
}
