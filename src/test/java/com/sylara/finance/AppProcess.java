package com.sylara.finance;

import android.os.Process;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadows.ShadowProcess;

/**
 * Before Robolectric creates the application for a test, makes the JVM look like a fresh process
 * of the app, as Android does: the process gets an id (without one the app cannot tell its main
 * process by pid from its other processes), and the static state of the last test is cleared.
 */
public class AppProcess implements TestEnvironmentLifecyclePlugin {

    static final int PID = 4242;

    @Override
    public void onSetupApplicationState() {
        if (Process.myPid() <= 0) {
            ShadowProcess.setPid(PID);
        }
        try {
            FreshProcess.reset();
            AppServer.start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
