/*
 * Base support fragment that requires a SupportActivity host and reports each lifecycle callback
 * in two ways: as a FragmentEvent on a BehaviorSubject, and as a numeric code through the host's
 * dispatchFragmentLifecycle. It also tracks whether it is visible to the user. That visibility
 * comes from three inputs (the hidden flag, the user-visible hint and the resumed state), and
 * every change goes through setSupportVisible. setSupportVisible runs onLazyInitView once per
 * created view and passes the new state on to shown, hinted child BaseFragments. Flags set in
 * onCreate, setUserVisibleHint, onActivityCreated and onPause carry visibility from one callback
 * to the next, so their order matters. EventBus Message events on the main thread are routed by
 * their what code to overridable hooks.
 */
package com.sylara.finance.pandora.mvp.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.CallSuper;
import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.baidu.xray.agent.instrument.Instrumented;
import com.sylara.finance.pandora.mvp.fragment.Fragmentation;
import com.sylara.finance.pandora.mvp.fragment.SupportActivity;
import com.sylara.finance.pandora.rxlifecycle.FragmentEvent;
import com.sylara.finance.pandora.rxlifecycle.LifecycleTransformer;
import com.sylara.finance.pandora.rxlifecycle.RxLifecycleUtils;

import home.cards.AppLog;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.subjects.BehaviorSubject;

@Instrumented
public class BaseFragment extends Fragment {
    /**
     * Replays the most recent lifecycle event to each new subscriber, so a transformer obtained
     * from bindUntilEvent after a callback still sees the current stage.
     */
    private final BehaviorSubject<FragmentEvent> lifecycleSubject = BehaviorSubject.create();
    protected SupportActivity activity;
    /**
     * When true, hidden changes and visible hints are applied even while the fragment is not
     * resumed.
     */
    public boolean userVisibleOverride = false;
    private Fragmentation fragmentation;
    /**
     * （self &parent）view不可见时 (hidden isResume userVisible)
     */
    private boolean invisibleWhenLeave;
    /**
     * Set when a true visible hint arrives before resume; onActivityCreated then treats the
     * fragment as visible, and onDestroyView clears it.
     */
    private boolean visibleHintPending;
    /**
     * Last state passed to setSupportVisible; onPause, onResume and setUserVisibleHint read it to
     * avoid repeating the same transition.
     */
    private boolean visible;
    private Bundle savedState;
    private boolean isRoot;
    private int containerId;

    /**
     * After a restore, holds the hidden flag that onSaveInstanceState stored; isSupportHidden
     * returns it.
     */
    private boolean saveStatus = true;
    private boolean isSharedElement;
    /**
     * When false, the next setSupportVisible call skips pushing the state into children and sets
     * this back to true.
     */
    private boolean pendingVisibleInit = true;
    /**
     * True until the first visible transition of the current view; onDestroyView sets it back.
     */
    private boolean needsLazyInit = true;
    protected boolean lazyLoad = true;

    /**
     * 事件处理 目前只支持主线程事件处理
     *
     * @param message 消息体
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Message message) {
        if (message == null) {
            return;
        }
        // Each listed what code maps to one overridable hook and any other code is dropped. In the
        // int/string case obj is turned into text with String.valueOf, so a null obj arrives as
        // the string "null".
        switch (message.what) {
            case 1018:
                onObjectEvent(message.obj);
                break;
            case 1001:
                onRefresh();
                break;
            case 1011:
                onVisibilityChanged(true);
                break;
            case 1012:
                onVisibilityChanged(false);
                break;
            case 1007:
                onReload();
                break;
            case 1009:
                onExitView();
                break;
            case 1019:
                onEnterView();
                break;
            case 1002:
                onIntStringEvent(message.arg1, String.valueOf(message.obj));
                break;
            default:
                break;
        }
    }
    protected void onObjectEvent(Object object) {
    }
    protected void onEnterView() {
    }
    protected void onExitView() {
    }
    protected void onReload() {
    }
    protected void onRefresh() {
    }
    protected void onVisibilityChanged(boolean visible) {
    }
    @Override
    public void startActivity(Intent intent) {
        // Any exception from launching, such as no matching activity, is logged and swallowed, so
        // the caller gets no signal that nothing started.
        try {
            super.startActivity(intent);
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }
    protected void onIntStringEvent(int arg, String str) {
    }
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Same catch-and-log handling as startActivity.
        try {
            super.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }
    @CallSuper
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        lifecycleSubject.onNext(FragmentEvent.ATTACH);
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a SupportActivity, and any other host fails with a RuntimeException.
        // The host reference and fragmentation stored here are what dispatchLifecycle and
        // setSupportVisible later use.
        Activity activity = getActivity();
        if (activity instanceof SupportActivity) {
            this.activity = (SupportActivity) activity;
            fragmentation = this.activity.getFragmentation();
            dispatchLifecycle(5, null, false);
        } else {
            throw new RuntimeException(activity.toString() + "must extends SupportActivity!");
        }
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleSubject.onNext(FragmentEvent.CREATE);
        Bundle bundle = getArguments();
        // Arguments are read first. The same keys in the saved state are only used when no
        // container id came from the arguments, that is when containerId is still 0.
        if (bundle != null) {
            isRoot = bundle.getBoolean("fragmentation_arg_is_root", false);
            isSharedElement = bundle.getBoolean("fragmentation_arg_is_shared_element", false);
            containerId = bundle.getInt("fragmentation_arg_container");
        }
        if (savedInstanceState != null) {
            savedState = savedInstanceState;
            saveStatus = savedInstanceState.getBoolean("fragmentation_state_save_status");
            // A visible hint received before onCreate takes priority over the restored leave flag.
            if (!visibleHintPending) {
                invisibleWhenLeave = savedInstanceState.getBoolean("fragmentation_state_save_invisible_when_leave");
            }
            if (containerId == 0) {
                isRoot = savedInstanceState.getBoolean("fragmentation_arg_is_root", false);
                isSharedElement = savedInstanceState.getBoolean("fragmentation_arg_is_shared_element", false);
                containerId = savedInstanceState.getInt("fragmentation_arg_container");
            }
        }
        // Re-applies the saved hidden state by committing a hide or show on this fragment;
        // subclasses can return false from shouldRestoreState to skip it.
        if (shouldRestoreState())
            showHideFragment(savedInstanceState);
        dispatchLifecycle(6, savedInstanceState, false);
    }
    protected boolean shouldRestoreState() {
        return true;
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view = getView();
        // initView runs before the visibility check, so onInitView has set up the view before any
        // lazy init.
        initView(view);
        if (view != null) {
            // A clickable root consumes touches on its empty areas, so they do not fall through to
            // views stacked beneath this fragment.
            view.setClickable(true);
        }
        // This is the first show. It needs the fragment not hidden, not marked invisible on leave,
        // a visible or pending hint, and a parent that is absent or shown. Clearing
        // pendingVisibleInit keeps setSupportVisible from pushing the state into children, which
        // run the same check in their own onActivityCreated.
        if (!invisibleWhenLeave && !isHidden()) {
            if (getUserVisibleHint() || visibleHintPending) {
                if (getParentFragment() != null && getParentFragment().isHidden()) {
                } else {
                    pendingVisibleInit = false;
                    setSupportVisible(true);
                }
            }
        }
        dispatchLifecycle(9, savedInstanceState, false);
    }
    @Override
    public void onResume() {
        super.onResume();
        lifecycleSubject.onNext(FragmentEvent.RESUME);
        // This only re-shows after lazy init has run, because the first show belongs to
        // onActivityCreated, and only a fragment that was visible when it left, under a shown
        // parent.
        if (!needsLazyInit && !visible && !invisibleWhenLeave && !isHidden()
                && (getParentFragment() == null || !getParentFragment().isHidden())) {
            if (getUserVisibleHint()) {
                pendingVisibleInit = false;
                setSupportVisible(true);
            }
        }
        dispatchLifecycle(11, null, false);
    }
    @Override
    public void onPause() {
        // PAUSE is emitted before super, so streams bound to it end before the platform pause work
        // runs.
        lifecycleSubject.onNext(FragmentEvent.PAUSE);
        super.onPause();
        // A fragment that is visible at pause is hidden and remembered as visible on leave.
        // Otherwise invisibleWhenLeave is set, so onResume will not show it.
        if (visible && !isHidden() && getUserVisibleHint()) {
            pendingVisibleInit = false;
            invisibleWhenLeave = false;
            setSupportVisible(false);
        } else {
            invisibleWhenLeave = true;
        }
        dispatchLifecycle(12, null, false);
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Outside the resumed state, hidden changes are ignored unless userVisibleOverride is set;
        // onResume later picks up the current state.
        if (isResumed() || userVisibleOverride) {
            setSupportVisible(!hidden);
        }
    }
    /**
     * @param isVisibleToUser true:对用户可见,如ViewPager中,Fragment切换
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isResumed() || userVisibleOverride) {
            //若是Resumed状态,对用户不可见->可见,就调用用户可见方法
            if (!visible && isVisibleToUser) {
                setSupportVisible(true);
                //若是Resumed状态,对用户可见->不可见,就调用用户不可见方法
            } else if (visible && !isVisibleToUser) {
                setSupportVisible(false);
            }
        } else if (isVisibleToUser) {
            invisibleWhenLeave = false;
            visibleHintPending = true;
        }

    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lifecycleSubject.onNext(FragmentEvent.CREATE_VIEW);
        dispatchLifecycle(8, savedInstanceState, false);
    }
    @Override
    public void onStart() {
        super.onStart();
        lifecycleSubject.onNext(FragmentEvent.START);
        dispatchLifecycle(10, null, false);
    }
    @Override
    public void onStop() {
        lifecycleSubject.onNext(FragmentEvent.STOP);
        super.onStop();
        dispatchLifecycle(13, null, false);
    }
    @Override
    public void onDestroyView() {
        lifecycleSubject.onNext(FragmentEvent.DESTROY_VIEW);
        // Turns the host's fragment clicks back on as this view is torn down.
        activity.setFragmentClickable(true);
        super.onDestroyView();
        // A recreated view gets onLazyInitView again on its next visible transition, and an old
        // visible hint cannot trigger the first show of the new view.
        needsLazyInit = true;
        visibleHintPending = false;
        dispatchLifecycle(14, null, false);
    }
    @Override
    public void onDestroy() {
        lifecycleSubject.onNext(FragmentEvent.DESTROY);
        super.onDestroy();
        dispatchLifecycle(15, null, false);
    }
    @Override
    public void onDetach() {
        lifecycleSubject.onNext(FragmentEvent.DETACH);
        super.onDetach();
        dispatchLifecycle(16, null, false);
    }
    /**
     * 初始化 Fragment
     *
     * @param view current fragment view
     */
    protected void initView(View view) {
        onInitView(view);
    }
    protected void onInitView(View view) {
    }

    private void showHideFragment(Bundle state) {
        if (state != null) {
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            // isSupportHidden returns the isHidden value stored by onSaveInstanceState; if that
            // key was missing, getBoolean gave false and the fragment is shown.
            if (isSupportHidden()) {
                ft.hide(this);
            } else {
                ft.show(this);
            }
            ft.commit();
        }
    }
    boolean isSupportHidden() {
        return saveStatus;
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back into saveStatus by onCreate.
        outState.putBoolean("fragmentation_state_save_status", isHidden());
    }
    private void dispatchLifecycle(int result, Bundle args, boolean extra) {
        // Before onAttach stores the host, lifecycle codes are dropped.
        if (activity == null) {
            return;
        }
        activity.dispatchFragmentLifecycle(result, this, args, extra);
    }

    /**
     * Updates the visibility state and passes it on to visible child fragments.
     */
    private void setSupportVisible(final boolean isVisible) {
        visible = isVisible;
        // Example: onActivityCreated clears pendingVisibleInit, so its call only sets it back to
        // true and leaves children alone. A later hide from onHiddenChanged finds it true and
        // hides every shown child BaseFragment whose hint is true.
        if (!pendingVisibleInit) {
            pendingVisibleInit = true;
        } else {
            FragmentManager fragmentManager = getChildFragmentManager();
            if (fragmentManager != null) {
                List<Fragment> fragments = fragmentManager.getFragments();
                if (fragments != null) {
                    for (Fragment child : fragments) {
                        if (child instanceof BaseFragment && !child.isHidden() && child
                                .getUserVisibleHint()) {
                            ((BaseFragment) child).setSupportVisible(isVisible);
                        }
                    }
                }
            }
        }
        if (isVisible) {
            // onLazyInitView runs once per view lifetime and receives the saved state kept by
            // onCreate, which is null on a fresh start.
            if (needsLazyInit) {
                needsLazyInit = false;
                onLazyInitView(savedState);
                dispatchLifecycle(2, null, false);
            }
            onPreInvisible();
            if (activity != null) {
                activity.setFragmentClickable(true);
            }
            // Only the visible code is dispatched with extra set to true.
            dispatchLifecycle(3, null, true);
        } else {
            onSupportInvisible();
            dispatchLifecycle(4, null, false);
        }
    }

    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
    }
    public void onSupportVisible() {
    }
    public void onPreInvisible() {
    }
    /**
     * A subclass that overrides this without calling super stops the INVISIBLE event from reaching
     * bound streams.
     */
    public void onSupportInvisible() {
        lifecycleSubject.onNext(FragmentEvent.INVISIBLE);
    }
    public int getContainerId() {
        return containerId;
    }
    /**
     * 绑定当前Fragment生命周期
     */
    @CheckResult
    @NonNull
    public final <T> LifecycleTransformer<T> bindUntilEvent(@NonNull FragmentEvent event) {
        // The returned transformer ends a stream when lifecycleSubject emits the given event.
        return RxLifecycleUtils.bindUntilEvent(lifecycleSubject,
                event);
    }
    /**
     * 是否懒加载true-开启:默认是
     */
    public void setLazyLoad(boolean lazyLoad) {
        this.lazyLoad = lazyLoad;
    }
}
