package com.baidu.finance.pandora.factory;

import gpt.Presenter;

import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Type Annotation to declare the {@link Presenter} which will be loaded by
 * the annotated view.
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
public @interface RequiresPresenter {
    Class<? extends Presenter> value();
}
