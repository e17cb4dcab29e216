package com.sylara.finance.pandora.mvp.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/**
 * Fragment manager of one SupportActivity; each BaseFragment takes the one of its host.
 */
public class Fragmentation {
    private final SupportActivity activity;

    Fragmentation(SupportActivity activity) {
        this.activity = activity;
    }

    /**
     * Adds the fragments as roots of the container and shows only the one at showPosition. Each
     * gets the root and container arguments that BaseFragment reads.
     */
    void loadMultipleRootFragment(int containerId, int showPosition, Fragment... fragments) {
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            Fragment fragment = fragments[i];
            Bundle args = fragment.getArguments();
            if (args == null) {
                args = new Bundle();
                fragment.setArguments(args);
            }
            args.putBoolean("fragmentation_arg_is_root", true);
            args.putInt("fragmentation_arg_container", containerId);
            transaction.add(containerId, fragment, fragment.getClass().getName());
            if (i != showPosition) {
                transaction.hide(fragment);
            }
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * Shows the fragment and hides the others shown in the same container.
     */
    void showFragment(int containerId, Fragment fragment) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction().show(fragment);
        for (Fragment other : fragmentManager.getFragments()) {
            if (other != fragment && other.getId() == containerId && !other.isHidden()) {
                transaction.hide(other);
            }
        }
        transaction.commitAllowingStateLoss();
    }
}
