package com.sylara.finance.pandora.mvp.factory;

import home.cards.BasePresenter;

/**
 * Creates the presenter of one view.
 */
public interface PresenterFactory<P extends BasePresenter> {
    P createPresenter();
}
