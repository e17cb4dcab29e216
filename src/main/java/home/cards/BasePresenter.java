/*
 * Base for presenters bound to one view, usually an Activity or support Fragment. The owner calls
 * initialize, forwards the lifecycle callbacks, and finally calls destroy, which notifies each
 * registered listener before onRelease. Subclasses override the on* hooks, which are all empty
 * here.
 */
package home.cards;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 提供控制器的基本方法
 */

public class BasePresenter<ViewT>  {
    public interface LifecycleListener {
        void onDestroy();
    }
    /**
     * The copy-on-write list lets a listener add further listeners while destroy iterates without
     * a ConcurrentModificationException; duplicates are kept and notified once per entry.
     */
    private CopyOnWriteArrayList<LifecycleListener> listeners = new CopyOnWriteArrayList<LifecycleListener>();
    /**
     * 添加生命周期监听器 (在控制器不需要时注意销毁，防止内存泄露)
     */
    public void addLifecycleListener(LifecycleListener listener) {
        listeners.add(listener);
    }

    // 持有activity或fragment的引用
    @Nullable private ViewT view;
    public void setView(ViewT view) {
        this.view = view;
    }
    @Nullable public ViewT getView() { return view; }

    /**
     * 初始化 Presenter
     */
    public void initialize(Bundle arguments) {
        onInitialize(arguments);
    }

    /**
     * 由initialize调用
     */
    public void onInitialize(Bundle arguments) {
    }

    /**
     * 由destroy调用，进行销毁动作
     */
    public void onRelease() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onStart() {
    }

    public void onStop() {
    }

    /**
     * 通知所有监听器后调用onRelease
     */
    public void destroy() {
        // Listeners are not cleared afterwards, so a second destroy notifies them again.
        for(LifecycleListener listener : listeners) { listener.onDestroy(); }
        onRelease();
    }

    /**
     * Null when no view is set or the view is neither type; for a Fragment it is also null while
     * the fragment is not attached.
     */
    protected Activity getActivity() {
        ViewT v = getView();
        if(v instanceof Activity) {
            return (Activity)v;
        }
        if(v instanceof Fragment) {
            return ((Fragment) v).getActivity();
        }
        return null;
    }

    /**
     * Fragment is checked first because a Fragment is not a Context; an Activity view falls
     * through to the Context branch.
     */
    protected Context getContext() {
        ViewT v = getView();
        if(v instanceof Fragment) {
            return ((Fragment) v).getActivity();
        }
        if(v instanceof Context) {
            return (Context) v;
        }
        return null;
    }
}
