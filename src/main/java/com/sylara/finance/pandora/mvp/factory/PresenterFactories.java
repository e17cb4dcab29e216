package com.sylara.finance.pandora.mvp.factory;

import android.support.annotation.Nullable;

import home.cards.BasePresenter;

public final class PresenterFactories {

    private PresenterFactories() {
    }

    /**
     * Returns a factory for the presenter that the view class names in {@link RequiresPresenter},
     * or null when it names none. The presenter class needs a public no-argument constructor.
     */
    @Nullable
    public static <P extends BasePresenter> PresenterFactory<P> forViewClass(Class<?> viewClass) {
        RequiresPresenter annotation = viewClass.getAnnotation(RequiresPresenter.class);
        if (annotation == null) {
            return null;
        }
        @SuppressWarnings("unchecked")
        final Class<P> presenterClass = (Class<P>) annotation.value();
        return () -> {
            try {
                return presenterClass.newInstance();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        };
    }
}
