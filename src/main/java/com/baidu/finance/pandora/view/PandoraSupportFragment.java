/*
 * Ties a presenter's lifecycle to BaseFragment's. The holder is built at construction from a
 * factory chosen by the fragment's runtime class and restored from the "presenter_state" bundle in
 * onCreate. It is then given resume, pause, hidden and destroy calls and saved back under the same
 * key.
 */
package com.baidu.finance.pandora.view;

import android.os.Bundle;

import com.baidu.finance.pandora.factory.PresenterFactoryCreator;

import gpt.Presenter;

/**
 * Base fragment class which handle lifecycle of {@link Presenter}
 */
public abstract class PandoraSupportFragment<P extends Presenter> extends BaseFragment  {

    private PresenterHolder<P> presenterHolder;//实现对 fragment的 lifecycle 封装
    public PandoraSupportFragment() {
        // getClass() is the runtime subclass, so the factory is looked up for the concrete
        // fragment.
        presenterHolder = new PresenterHolder<>(PresenterFactoryCreator.fromViewClass(getClass()));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            // Restoring runs before getPresenter below, so any restored state is already in the
            // holder when the view is attached.
            presenterHolder.onRestoreInstanceState(savedInstanceState.getBundle("presenter_state"));
        }

        P presenter = getPresenter();
        if (presenter != null) {
            presenter.attachView(this);//绑定view
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBundle("presenter_state", presenterHolder.onSaveInstanceState());
    }

    @Override
    public void onResume() {
        super.onResume();
        presenterHolder.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenterHolder.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // True tells the holder the fragment is going away for good; during a configuration change
        // false is passed instead.
        presenterHolder.onDestroy(!getActivity().isChangingConfigurations());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        presenterHolder.onHiddenChanged(hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    public P getPresenter() {
        return presenterHolder.getPresenter();
    }
}
