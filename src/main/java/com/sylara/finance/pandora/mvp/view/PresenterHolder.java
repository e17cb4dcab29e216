package com.sylara.finance.pandora.mvp.view;

import android.os.Bundle;

import com.sylara.finance.pandora.mvp.factory.PresenterFactory;
import com.sylara.finance.pandora.mvp.factory.PresenterStorage;

import home.cards.BasePresenter;
import home.cards.LazyFragmentPresenter;

/**
 * Creates the presenter of a view on first request and passes the view's lifecycle on to it. The
 * presenter is kept in PresenterStorage under an id that the saved state carries, so a view
 * recreated after a configuration change gets the same presenter back.
 */
public class PresenterHolder<P extends BasePresenter> {
    private PresenterFactory<P> presenterFactory;
    private P presenter;
    private Bundle savedState;

    public PresenterHolder(PresenterFactory<P> presenterFactory) {
        this.presenterFactory = presenterFactory;
    }

    public PresenterFactory<P> getPresenterFactory() {
        return presenterFactory;
    }

    public void setPresenterFactory(PresenterFactory<P> presenterFactory) {
        this.presenterFactory = presenterFactory;
    }

    /**
     * Null when the view has no presenter factory.
     */
    public P getPresenter() {
        if (presenter == null && presenterFactory != null) {
            if (savedState != null) {
                presenter = PresenterStorage.INSTANCE.getPresenter(savedState.getString("presenter_id"));
            }
            if (presenter == null) {
                presenter = presenterFactory.createPresenter();
                PresenterStorage.INSTANCE.add(presenter);
            }
            savedState = null;
        }
        return presenter;
    }

    public Bundle onSaveInstanceState() {
        Bundle bundle = new Bundle();
        if (presenter != null) {
            bundle.putString("presenter_id", PresenterStorage.INSTANCE.getId(presenter));
        }
        return bundle;
    }

    public void onRestoreInstanceState(Bundle savedState) {
        if (presenter == null) {
            this.savedState = savedState;
        }
    }

    public void onStart() {
        if (presenter != null) {
            presenter.onStart();
        }
    }

    public void onResume() {
        if (presenter != null) {
            presenter.onResume();
        }
    }

    public void onPause() {
        if (presenter != null) {
            presenter.onPause();
        }
    }

    public void onStop() {
        if (presenter != null) {
            presenter.onStop();
        }
    }

    public void onHiddenChanged(boolean hidden) {
        if (presenter instanceof LazyFragmentPresenter) {
            ((LazyFragmentPresenter) presenter).onUserVisibleChanged(!hidden);
        }
    }

    /**
     * @param isFinal false while the view is only recreated for a configuration change: the
     *                presenter then stays in the storage for the new view
     */
    public void onDestroy(boolean isFinal) {
        if (presenter != null && isFinal) {
            presenter.destroy();
            presenter = null;
        }
    }
}
