package com.sylara.finance.pandora.mvp.factory;

import home.cards.BasePresenter;

import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Type Annotation to declare the {@link BasePresenter} which will be loaded by
 * the annotated view.
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
public @interface RequiresPresenter {
    Class<? extends BasePresenter> value();
}
