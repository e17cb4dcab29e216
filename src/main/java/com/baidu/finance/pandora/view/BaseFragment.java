/*
 * Base fragment that works out whether it is really visible to the user by combining lifecycle
 * callbacks, its hidden state, the user-visible hint and its parent's hidden state, and sends
 * every change through dispatchVisibility. That method records the state, may push it down to
 * visible BaseFragment children, runs onLazyInitView on the first visible transition and then
 * onSupportVisible or onSupportInvisible. Each lifecycle callback also emits a FragmentEvent for
 * bindUntilEvent and forwards a numeric type code to the host SupportActivity, which every host
 * must extend. EventBus messages with known codes are routed to overridable hooks.
 */
package com.baidu.finance.pandora.view;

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
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.baidu.finance.pandora.fragment.FragmentStackManager;
import com.baidu.finance.pandora.fragment.SupportActivity;
import com.baidu.finance.rxlifecycle.FragmentEvent;
import com.baidu.finance.rxlifecycle.LifecycleBinder;
import com.baidu.finance.rxlifecycle.UntilEventTransformer;

import gpt.ErrorLogger;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseFragment extends Fragment {
    /**
     * Set in onAttach; while it is still null, dispatchLifecycle sends nothing to the host.
     */
    protected SupportActivity supportActivity;

    /**
     * Kept from onCreate and handed to onLazyInitView on the first visible transition; null for a
     * freshly created fragment.
     */
    private Bundle savedState;

    private boolean isRoot;//是否是根Fragment
    private boolean isSharedElement;
    private int containerId;

    private boolean isVisible;//当前是否可见

    /**
     * When false, the next dispatchVisibility skips pushing the change to children and sets it
     * back to true, so the skip applies to a single call only.
     */
    private boolean needDispatch = true;//是否向子Fragment分发可见性

    /**
     * Set back to true in onDestroyView, so a recreated view gets onLazyInitView again.
     */
    private boolean isFirstVisit = true;//是否第一次进入

    //未resume时被设置为可见
    private boolean pendingVisible;
    //离开时不可见的标志
    private boolean invisibleWhenLeave;
    /**
     * True when there is no saved state; after a restore it holds the value written by
     * onSaveInstanceState, which is isHidden() at save time, and it chooses the transaction call
     * in commitRootTransaction.
     */
    private boolean stateSaveStatus = true;//保存的状态标志

    //未resume时也分发可见性变化
    public boolean forceVisibilityCallback = false;

    /**
     * Taken from the host in onAttach.
     */
    private FragmentStackManager fragmentation;//fragment管理类

    /**
     * Receives a FragmentEvent from each lifecycle callback; bindUntilEvent builds its transformer
     * from this subject.
     */
    private final rx.subjects.a<FragmentEvent> lifecycleSubject = rx.subjects.a.j();

    /**
     * Runs on the main thread and routes by the message's what code; a 1002 message passes obj
     * through String.valueOf, so a null obj arrives as the text "null", and unknown codes are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Message message) {
        if (message != null) {
            switch (message.what) {
                case 1001:
                    onFragmentReady();
                    break;
                case 1002:
                    onMessageReceived(message.arg1, String.valueOf(message.obj));
                    break;
                case 1007:
                    onNewBundle();
                    break;
                case 1009:
                    onEnterAnimationEnd();
                    break;
                case 1011:
                    onVisibleChanged(true);
                    break;
                case 1012:
                    onVisibleChanged(false);
                    break;
            }
        }
    }

    @Override
    public void startActivity(Intent intent) {//保证安全的start
        // Any exception from launching, such as no activity matching the intent, is logged and
        // swallowed, so the caller sees no error and nothing starts.
        try {
            super.startActivity(intent);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        try {
            super.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    public void onVisibleHook() {
    }

    protected void onEnterAnimationEnd() {
    }

    protected void onNewBundle() {
    }

    protected void onFragmentReady() {
    }

    protected void onVisibleChanged(boolean visible) {
    }

    protected void onMessageReceived(int code, String message) {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        FragmentActivity activity = getActivity();
        // The host must be a SupportActivity because the stack manager and lifecycle dispatch come
        // from it; any other host fails the attach.
        if (!(activity instanceof SupportActivity)) {
            throw new RuntimeException(activity.toString() + "must extends SupportActivity!");
        }

        supportActivity = (SupportActivity) activity;
        fragmentation = supportActivity.getFragmentation();

        dispatchLifecycle(5, null, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        lifecycleSubject.onNext(FragmentEvent.CREATE);

        Bundle bundle = getArguments();//如果设置就有参数
        if (bundle != null) {
            // Arguments set the root, shared-element and container values first.
            isRoot = bundle.getBoolean("fragmentation_arg_is_root", false);
            isSharedElement = bundle.getBoolean("fragmentation_arg_is_shared_element", false);
            containerId = bundle.getInt("fragmentation_arg_container");
        }

        if (savedInstanceState != null) {
            savedState = savedInstanceState;//，有状态存放
            stateSaveStatus = savedInstanceState.getBoolean("fragmentation_state_save_status");//如果已经存过状态

            // A visible hint recorded before onCreate wins over the saved invisibleWhenLeave
            // value.
            if (!pendingVisible) {
                invisibleWhenLeave = savedInstanceState.getBoolean("fragmentation_state_save_invisible_when_leave");
            }

            // Saved state fills these only when the arguments gave no container id, i.e. it is
            // still 0.
            if (containerId == 0) {
                isRoot = savedInstanceState.getBoolean("fragmentation_arg_is_root", false);
                isSharedElement = savedInstanceState.getBoolean("fragmentation_arg_is_shared_element", false);
                containerId = savedInstanceState.getInt("fragmentation_arg_container");
            }
        }

        // Subclasses can return false to skip the restore transaction.
        if (shouldAddFragment()) {//子类可重写
            commitRootTransaction(savedInstanceState);
        }

        dispatchLifecycle(6, savedInstanceState, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        //noinspection ConstantConditions
        View view = getView();
        prepareView(view);

        if (view != null) {
            // A clickable root consumes taps on its blank areas, so they do not fall through to
            // views stacked beneath it.
            view.setClickable(true);
        }

        //父可见且自身可见时才分发可见
        if (!invisibleWhenLeave && !isHidden() && (getUserVisibleHint() || pendingVisible)) {
            // The parent must be absent or not hidden. needDispatch is cleared so this dispatch
            // does not push down to children, which run the same check in their own callbacks.
            if ((getParentFragment() != null && !getParentFragment().isHidden()) || getParentFragment() == null) {
                needDispatch = false;
                //noinspection ConstantConditions
                dispatchVisibility(true);
            }
        }

        dispatchLifecycle(9, savedInstanceState, false);
    }

    @Override
    public void onResume() {
        super.onResume();

        lifecycleSubject.onNext(FragmentEvent.RESUME);

        // Only on returns after the first visible pass, when not already visible, not left
        // invisible at pause, not hidden, hinted visible and with no hidden parent; e.g. coming
        // back from another activity sends visible again.
        if (!isFirstVisit && !isVisible && !invisibleWhenLeave && !isHidden() && getUserVisibleHint()
                && (getParentFragment() == null || !getParentFragment().isHidden())) {
            needDispatch = false;
            //noinspection ConstantConditions
            dispatchVisibility(true);
        }

        dispatchLifecycle(11, null, false);
    }

    @Override
    public void onPause() {
        lifecycleSubject.onNext(FragmentEvent.PAUSE);
        super.onPause();
        // A fragment that was visible sends invisible without touching its children and clears
        // invisibleWhenLeave; otherwise the flag is set, so onResume will not send visible for a
        // fragment that was not showing when it paused.
        if (isVisible && !isHidden() && getUserVisibleHint()) {
            needDispatch = false;
            invisibleWhenLeave = false;
            //noinspection ConstantConditions
            dispatchVisibility(false);
        } else {
            invisibleWhenLeave = true;
        }

        dispatchLifecycle(12, null, false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Hidden changes before resume are ignored unless forceVisibilityCallback is set; in that
        // case the first visible pass comes from onActivityCreated or onResume instead.
        if (isResumed() || forceVisibilityCallback) {
            //noinspection ConstantConditions
            dispatchVisibility(!hidden);//分发可见性
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Before resume only a true hint is recorded, as pendingVisible. After resume, visibility
        // is dispatched only when the hint differs from isVisible, so repeated equal hints do
        // nothing.
        if (!isResumed() && !forceVisibilityCallback) {//未resume时记录可见
            if (isVisibleToUser) {
                invisibleWhenLeave = false;
                pendingVisible = true;
            }
        } else {
            if (!isVisible && isVisibleToUser) {
                //noinspection ConstantConditions
                dispatchVisibility(true);
            } else if (isVisible && !isVisibleToUser) {
                //noinspection ConstantConditions
                dispatchVisibility(false);
            }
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
        // Turns clicks on the host back on as this view goes away.
        supportActivity.setFragmentClickable(true);

        super.onDestroyView();

        // Resetting these makes the next view run onLazyInitView again and drops any hint recorded
        // for the old view.
        isFirstVisit = true;
        pendingVisible = false;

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

    protected void prepareView(View view) {
        onInitView(view);
    }

    protected void onInitView(View view) {
    }

    /**
     * Does nothing for a fresh fragment; on restore, the saved flag from isStateSaved picks which
     * of the two transaction calls is applied to this fragment.
     */
    private void commitRootTransaction(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            FragmentManager fm = getFragmentManager();
            FragmentTransaction ft = fm.a();
            if (isStateSaved()) {
                ft.b(this);
            } else {
                ft.c(this);
            }
            ft.c();
        }
    }

    boolean isStateSaved() {
        return stateSaveStatus;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the hidden state under the status key that onCreate reads back into
        // stateSaveStatus; e.g. a fragment hidden at save time restores with isStateSaved() true.
        outState.putBoolean("fragmentation_state_save_status", isHidden());
    }

    protected boolean shouldAddFragment() {//默认是true
        return true;
    }

    /**
     * Forwards a type code, this fragment and the bundle to the host; calls made before onAttach
     * are dropped because supportActivity is still null.
     */
    private void dispatchLifecycle(int type, Bundle savedInstanceState, boolean forceEnableFlag) {//分发分到activity里
        if (supportActivity != null) {
            supportActivity.dispatchFragmentLifecycle(type, this, savedInstanceState, forceEnableFlag);
        }
    }

    /**
     * Children get the same value only if they are BaseFragments, not hidden and hinted visible;
     * the recursion checks each child's own needDispatch.
     */
    private void dispatchVisibility(boolean visible) {
        isVisible = visible;//记录当前状态

        if (!needDispatch) {
            needDispatch = true;
        } else {

            // 分发到子Fragment
            FragmentManager childFragmentManager = getChildFragmentManager();
            if (childFragmentManager != null) {
                List<Fragment> childFragments = childFragmentManager.getFragments();
                if (childFragments != null) {
                    for (Fragment child : childFragments) {
                        if (child instanceof BaseFragment && !child.isHidden() && child.getUserVisibleHint()) {
                            ((BaseFragment) child).dispatchVisibility(visible);
                        }
                    }
                }
            }
        }

        if (visible) {
            // E.g. on the first visible call isFirstVisit flips to false, onLazyInitView runs once
            // with savedState and then onSupportVisible runs; later visible calls go straight to
            // onSupportVisible.
            if (isFirstVisit) {//第一次可见时懒加载
                isFirstVisit = false;

                onLazyInitView(savedState);

                dispatchLifecycle(2, null, false);
            }
            onSupportVisible();
            if (supportActivity != null) {
                supportActivity.setFragmentClickable(true);
            }
            // Only this visible dispatch passes true as forceEnableFlag.
            dispatchLifecycle(3, null, true);
        } else {
            onSupportInvisible();
            dispatchLifecycle(4, null, false);
        }
    }

    // 第一次可见时回调
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
    }

    // 可见的时候
    public void onSupportVisible() {
    }

    // 不可见的时候
    public void onSupportInvisible() {
        // Overrides must call super to keep emitting INVISIBLE, which bindUntilEvent(INVISIBLE)
        // depends on.
        lifecycleSubject.onNext(FragmentEvent.INVISIBLE);
    }

    public int getContainerId() {
        return containerId;
    }

    @NonNull
    @CheckResult
    public final <T> UntilEventTransformer<T> bindUntilEvent(@NonNull FragmentEvent event) {
        // Built on lifecycleSubject, so it only sees events this fragment's own callbacks emit,
        // e.g. INVISIBLE only through onSupportInvisible.
        return LifecycleBinder.bindUntilEvent(lifecycleSubject, event);
    }

    @Override
    @CallSuper
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // ATTACH is emitted here rather than in onAttach(Context), which reaches this overload
        // through its super call when the host is an activity.
        this.lifecycleSubject.onNext(FragmentEvent.ATTACH);
    }
}
