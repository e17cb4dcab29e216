package com.sylara.finance.pandora.mvp.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;

import java.util.List;

/**
 * Host activity of BaseFragment. While its fragments are not clickable, touches are swallowed
 * before they reach any view.
 */
public class SupportActivity extends FragmentActivity {
    private final Fragmentation fragmentation = new Fragmentation(this);
    private boolean fragmentClickable = true;

    public Fragmentation getFragmentation() {
        return fragmentation;
    }

    /**
     * Adds the fragments to the container, showing the one at showPosition.
     */
    public void loadMultipleRootFragment(int containerId, int showPosition, Fragment... fragments) {
        fragmentation.loadMultipleRootFragment(containerId, showPosition, fragments);
    }

    /**
     * Shows the fragment in its container and hides the others there.
     */
    public void showFragment(int containerId, Fragment fragment) {
        fragmentation.showFragment(containerId, fragment);
    }

    /**
     * The fragment added last to this activity, or null while it has none.
     */
    public Fragment getTopFragment() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        return fragments.isEmpty() ? null : fragments.get(fragments.size() - 1);
    }

    public void setFragmentClickable(boolean clickable) {
        fragmentClickable = clickable;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return !fragmentClickable || super.dispatchTouchEvent(ev);
    }

    /**
     * Receives each lifecycle step of a hosted BaseFragment as a code (2 lazy init, 3 visible,
     * 4 invisible, 5 attach, 6 create, 8 view created, 9 activity created, 10 start, 11 resume,
     * 12 pause, 13 stop, 14 view destroyed, 15 destroy, 16 detach). Subclasses override it to
     * follow their fragments.
     */
    public void dispatchFragmentLifecycle(int code, Fragment fragment, Bundle savedState, boolean visible) {
    }
}
