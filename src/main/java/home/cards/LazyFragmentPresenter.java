/*
 * Fragment presenter with two empty hooks, one for visibility changes and one for a deferred load,
 * for subclasses to override.
 */
package home.cards;

import android.support.v4.app.Fragment;

public class LazyFragmentPresenter<T extends Fragment> extends BasePresenter<T>{

    public void onUserVisibleChanged(boolean isVisibleToUser) {
    }

    public void onLazyLoad() {
    }
}
