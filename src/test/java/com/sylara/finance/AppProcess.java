package com.sylara.finance;

import android.os.Process;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadows.ShadowProcess;

/**
 * Gives the app's process an id before Robolectric creates the application, as Android does:
 * without one the app cannot tell its main process (by pid) from its other processes.
 */
public class AppProcess implements TestEnvironmentLifecyclePlugin {

    static final int PID = 4242;

    @Override
    public void onSetupApplicationState() {
        if (Process.myPid() <= 0) {
            ShadowProcess.setPid(PID);
        }
    }
}
