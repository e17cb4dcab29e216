/*
 * FrameLayout that owns a presenter through a PresenterHolder whose factory is chosen for the
 * runtime view class. The presenter's state is saved and restored inside the view's own saved
 * state. Attaching to a window calls the holder's onResume, and detaching calls its onDestroy with
 * a flag that is false while the activity is changing configuration. Both window steps are skipped
 * in edit mode.
 */
package com.sylara.finance.pandora.mvp.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.sylara.finance.pandora.mvp.factory.PresenterFactories;
import com.sylara.finance.pandora.mvp.factory.PresenterFactory;

import home.cards.BasePresenter;

public class PandoraLayout<P extends BasePresenter> extends FrameLayout {
    /**
     * getClass() here returns the runtime subclass, so each subclass gets a factory looked up for
     * its own type.
     */
    private PresenterHolder<P> presenterHelper =
            new PresenterHolder<P>(PresenterFactories.forViewClass(getClass()));

    public PandoraLayout(Context context) {
        super(context);
    }

    public PandoraLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PandoraLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Get the presenter factory for this view.
     */
    public PresenterFactory<P> getPresenterFactory() {
        return presenterHelper.getPresenterFactory();
    }
    /**
     * Set the presenter factory for this view.
     */
    public void setPresenterFactory(PresenterFactory<P> presenterFactory) {
        presenterHelper.setPresenterFactory(presenterFactory);
    }
    /**
     * Get the current presenter instance.
     */
    public P getPresenter() {
        return presenterHelper.getPresenter();
    }
    /**
     * Get the view's activity.
     */
    public Activity getActivity() {
        Context context = getContext();
        // Unwraps ContextWrapper layers, such as themed contexts, until an Activity is found; a
        // context chain with no activity throws IllegalStateException.
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }

        if (!(context instanceof Activity)) {
            throw new IllegalStateException("Expected an activity context, got " + context.getClass
                                                    ().getSimpleName());
        }
        return ((Activity) context);
    }
    /*
     * The presenter state is saved and restored together with the view state.
     */

    protected Parcelable onSaveInstanceState() {
        // Stores the presenter bundle and the FrameLayout state under separate keys so
        // onRestoreInstanceState can split them apart again.
        Bundle bundle = new Bundle();
        bundle.putBundle("presenter_state", presenterHelper.onSaveInstanceState());
        bundle.putParcelable("parent_state", super.onSaveInstanceState());
        return bundle;
    }
    protected void onRestoreInstanceState(Parcelable state) {
        // The cast assumes the state was produced by onSaveInstanceState above.
        Bundle bundle = (Bundle) state;
        super.onRestoreInstanceState(bundle.getParcelable("parent_state"));
        presenterHelper.onRestoreInstanceState(bundle.getBundle("presenter_state"));
    }

    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!isInEditMode()) {
            presenterHelper.onResume();
        }
    }
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (!isInEditMode()) {
            // Passes true unless the activity is being recreated for a configuration change;
            // getActivity throws if the view has no activity context.
            presenterHelper.onDestroy(!getActivity().isChangingConfigurations());
        }
    }

}
