/*
 * Checks that the debug overlay service, once created and started, puts two views into the window
 * manager, and that its static hiden() call makes both invisible once the main looper's clock has
 * run forward. The views come from the shadow window manager's list before hiding, so the
 * assertions look at the same View objects the service added.
 */
package com.baidu.finance.common.debug;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class DebugFloattingServiceTest {

    @Test
    public void hidingTheStartedOverlayHidesTheLogAndTheButton() {
        // The service is created and then started with flags 0 and start id 1 before the window
        // manager is read, so the overlay views are already present when the list is taken.
        Robolectric.buildService(DebugFloattingService.class).create().startCommand(0, 1);
        WindowManager windowManager = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        List<View> overlay = ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews();
        assertEquals(2, overlay.size());
        DebugFloattingService.hiden();
        // Moving the main looper clock forward 500 ms runs any work hiden() posted or delayed;
        // visibility is read only after that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.INVISIBLE, overlay.get(0).getVisibility());
        assertEquals(View.INVISIBLE, overlay.get(1).getVisibility());
    }
}
