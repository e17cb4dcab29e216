/*
 * BaseFragment paired with a presenter held in a PresenterHolder. It forwards resume, pause,
 * destroy and hidden changes to the holder, and stores the presenter's state under its own key in
 * the fragment's saved state.
 */
package com.sylara.finance.pandora.mvp.view;

import android.os.Bundle;

import com.baidu.xray.agent.instrument.Instrumented;
import com.sylara.finance.pandora.mvp.factory.PresenterFactories;

import home.cards.BasePresenter;

@Instrumented
public abstract class PandoraSupportFragment<P extends BasePresenter> extends BaseFragment {
    private PresenterHolder<P> presenterHelper =
            new PresenterHolder<P>(PresenterFactories.forViewClass(getClass()));

    /**
     * Get the current presenter instance.
     */
    public P getPresenter() {
        return presenterHelper.getPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Presenter state is restored before getPresenter is first called here; a non-null
        // presenter then receives this fragment as its view.
        if (savedInstanceState != null) {
            presenterHelper.onRestoreInstanceState(savedInstanceState.getBundle("presenter_state"));
        }
        if (getPresenter() != null) {
            getPresenter().setView(this);
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBundle("presenter_state", presenterHelper.onSaveInstanceState());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The holder is called after super, so BaseFragment's visibility handling runs first.
        presenterHelper.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenterHelper.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The flag is false during a configuration change.
        presenterHelper.onDestroy(!getActivity().isChangingConfigurations());
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        presenterHelper.onHiddenChanged(hidden);
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }
}
