/*
 * Gives plugin screens an Activity-like base that does no window work itself. Once
 * setActivityProxy hands it a BaseWalletProxyActivity, view, start, result, finish and service
 * calls are forwarded to that proxy. Lifecycle and input callbacks here only log or return false,
 * and cancleRequest and positiveBtnOnClick are empty, so subclasses override them. onCreateDialog
 * maps dialog ids to concrete dialogs, and onPrepareDialog then sets text, buttons and cancel
 * behavior for some of them; several buttons end in the positiveBtnOnClick hook. Permission
 * results are pushed down the proxy's fragment tree. setActivityProxy must run before any
 * forwarding method, because the proxy reference starts as null.
 */
package com.baidu.wallet.core.plugins.pluginfake;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.baidu.apollon.utils.GlobalUtils;
import com.baidu.apollon.utils.ResUtils;
import com.baidu.wallet.base.widget.BdActionBar;
import com.baidu.wallet.base.widget.LoadingDialog;
import com.baidu.wallet.base.widget.dialog.PromptDialog;
import com.baidu.wallet.base.widget.dialog.PromptImageDialog;
import com.baidu.wallet.base.widget.dialog.PromptTipDialog;
import com.baidu.wallet.base.widget.dialog.listener.DelegateOnCancleListener;
import com.baidu.wallet.core.BaseFragment;
import com.baidu.wallet.core.NoProguard;
import com.baidu.wallet.core.plugins.pluginproxy.BaseWalletProxyActivity;
import com.baidu.wallet.core.utils.LogUtil;
import com.baidu.wallet.core.utils.WalletGlobalUtils;
import com.baidu.wallet.paysdk.PayCallBackManager;
import com.baidu.wallet.paysdk.ui.widget.IdentifyCodeGetFailDialog;

import java.util.List;

/**
 * 临时壳子
 */
public class PluginFakeActivity extends PluginFakeBase implements NoProguard {

    /**
     * 1 进度loading
     */
    public static final int DIALOG_WAIT_S0 = 0;
    /**
     * 2 进度loading,可取消
     */
    public static final int DIALOG_WAIT_S1 = -1;
    /**
     * 3 进度loading,可取消
     */
    public static final int DIALOG_WAIT_S2 = -2;
    /**
     * 4 imageDialog
     */
    public static final int DIALOG_IMAGE_TIP = 2;
    /**
     * 5 一句话对话框，单按钮
     */
    public static final int DIALOG_PROMPT = 3;
    /**
     * 6 退出支付
     */
    public static final int DIALOG_EXIT_CLIENT = 4;
    /**
     * 7 系统无网络提示
     */
    public static final int DIALOG_NO_NETWORK = 11;

    /**
     * Built as a PromptDialog that shows mDialogMsg and has one confirm button, which only
     * dismisses it.
     */
    public static final int DIALOG_TIP_CLOSE = 12;

    /**
     * 9 关于手机的提示信息
     */
    public static final int DIALOG_TIP_MOBILE = 13;

    /**
     * No case in either dialog method names this id, so it gets a default PromptDialog with no
     * preparation here.
     */
    public static final int DIALOG_TIP_COMPLETE = 15;

    /**
     * 10 用户锁定的提示信息
     */
    public static final int DIALOG_ACCOUNT_LOCKED = 17;

    /**
     * Also falls to the default PromptDialog and gets no setup in onPrepareDialog.
     */
    public static final int DIALOG_PWDPAY_CONFIM = 18;

    /**
     * 获取验证码失败的提示
     */
    public static final int DIALOG_ITP_SMS = 23;


    /**
     * Always the base class name; log lines add the runtime subclass name separately.
     */
    private static final String logTag = PluginFakeActivity.class.getSimpleName();
    /**
     * Read in onPrepareDialog for DIALOG_PROMPT and DIALOG_TIP_CLOSE, so set it before showing
     * either of those dialogs.
     */
    public String mDialogMsg = "";

    /**
     * Null until setActivityProxy runs; every forwarding method dereferences it without a check.
     */
    private BaseWalletProxyActivity proxyActivity = null;

    /**
     * @see PluginFakeBase#PluginFakeBase(Activity)
     */
    public PluginFakeActivity() {
        // No proxy exists at construction, so null is passed up and the real proxy arrives later
        // through setActivityProxy.
        super(null);
    }

    /**
     * @see Activity#runOnUiThread(Runnable)
     */
    public final void runOnUiThread(Runnable action) {
        // Runs the action on the proxy's UI thread; before setActivityProxy this throws a
        // NullPointerException.
        proxyActivity.runOnUiThread(action);
    }

    /**
     * @see PluginFakeBase#setPluginProxy(Activity)
     */
    public void setActivityProxy(BaseWalletProxyActivity proxyAct) {
        // Stores the proxy both in the base class, through setPluginProxy, and locally in
        // proxyActivity, which the forwarding methods here use.
        super.setPluginProxy(proxyAct);
        proxyActivity = proxyAct;
    }

    /**
     * @see Activity#onCreate(Bundle)
     */
    public void onCreate(Bundle savedInstanceState) {

    }

    /**
     * @see Activity#onResume()
     */
    public void onResume() {

        // The lifecycle callbacks here only log the runtime class name, and onCreate does not even
        // log; subclasses override them to add behavior.
        LogUtil.d(logTag, "onResume. class = " + this.getClass().getSimpleName());
    }

    /**
     * @see Activity#onStart()
     */
    public void onStart() {

        LogUtil.d(logTag, "onStart. class = " + this.getClass().getSimpleName());
    }

    /**
     * @see Activity#onStop()
     */
    public void onStop() {

        LogUtil.d(logTag, "onStop. class = " + this.getClass().getSimpleName());
    }

    /**
     * @see Activity#onPause()
     */
    public void onPause() {

        LogUtil.d(logTag, "onPause. class = " + this.getClass().getSimpleName());
    }

    /**
     * @see Activity#onDestroy()
     */
    public void onDestroy() {
        LogUtil.d(logTag, "onDestroy. class = " + this.getClass().getSimpleName());
    }

    /**
     * @see Activity#onSaveInstanceState(Bundle)
     */
    public void onSaveInstanceState(Bundle outState) {

        LogUtil.d(logTag, "onSaveInstanceState. class = " + this.getClass().getSimpleName());
    }

    /**
     * @see Activity#onRestoreInstanceState(Bundle)
     */
    public void onRestoreInstanceState(Bundle savedInstanceState) {

        LogUtil.d(logTag, "onRestoreInstanceState. class = " + this.getClass().getSimpleName());
    }

    /**
     * @see Activity#onActivityResult(int, int, Intent)
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Also receives request code 0 when the no-network dialog's settings button opens system
        // settings.
        LogUtil.d(logTag, "onActivityResult. class = " + this.getClass().getSimpleName());
    }

    /**
     * @see Activity#onCreateDialog(int)
     */
    public Dialog onCreateDialog(int id) {

        // Any id, known or not, yields a dialog, so this method never returns null.
        LogUtil.d(logTag, "onCreateDialog. id = " + id);
        Dialog d = null;
        // All three wait ids share LoadingDialog and differ only in the cancel behavior set in
        // onPrepareDialog. Ids with no case, such as DIALOG_PROMPT or DIALOG_EXIT_CLIENT, fall to
        // PromptDialog.
        switch (id) {
            case DIALOG_WAIT_S0:
            case DIALOG_WAIT_S1:
            case DIALOG_WAIT_S2:
                // Each dialog is built on the proxy, which serves as its Context.
                d = new LoadingDialog(proxyActivity);
                break;
            case DIALOG_IMAGE_TIP:
                d = new PromptImageDialog(proxyActivity);
                break;
            case DIALOG_TIP_MOBILE:
                d = new PromptTipDialog(proxyActivity);
                break;
            case DIALOG_ITP_SMS:
                d = new IdentifyCodeGetFailDialog(proxyActivity);
                break;
            default:
                d = new PromptDialog(proxyActivity);
                break;

        }
        return d;
    }

    /**
     * @see Activity#onPrepareDialog(int, Dialog)
     */
    public void onPrepareDialog(int id, Dialog dialog) {

        LogUtil.d(logTag, "onPrepareDialog. id = " + id);
        // The casts below rely on the types chosen in onCreateDialog; a subclass that returns
        // another dialog type for one of these ids gets a ClassCastException. DIALOG_TIP_MOBILE
        // and DIALOG_ITP_SMS have no case and keep their construction-time state.
        switch (id) {
            case DIALOG_IMAGE_TIP:
                break;
            case DIALOG_WAIT_S0:
                LoadingDialog loadingDialog = (LoadingDialog) dialog;
                // Not cancelable, so the back key cannot close it.
                loadingDialog.setCancelable(false);
                break;
            case DIALOG_WAIT_S1:
                // 可取消,取消时执行的任务
                final LoadingDialog loadingDialog1 = (LoadingDialog) dialog;
                loadingDialog1.setCancelable(true);
                // DelegateOnCancleListener wraps the listener together with the dialog it belongs
                // to.
                loadingDialog1.setOnCancelListener(new DelegateOnCancleListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Cancelling S1 is treated as pressing back on the proxy.
                        proxyActivity.onBackPressed();
                    }
                }, loadingDialog1));
                break;
            case DIALOG_WAIT_S2:
                // 可取消,取消时执行的任务
                final LoadingDialog loadingDialog2 = (LoadingDialog) dialog;
                loadingDialog2.setCancelable(true);
                loadingDialog2.setOnCancelListener(new DelegateOnCancleListener(new DialogInterface.OnCancelListener() {

                            @Override
                            public void onCancel(DialogInterface dialog) {
                                // Cancelling S2 calls the cancleRequest hook instead, and does not
                                // call onBackPressed.
                                cancleRequest();
                            }
                        },
                        loadingDialog2));
                break;
            case DIALOG_PROMPT:
                PromptDialog promptDlg = (PromptDialog) dialog;
                promptDlg.setMessage(mDialogMsg);
                promptDlg.setCanceledOnTouchOutside(false);
                promptDlg.setPositiveBtn(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Dismisses first, so the dialog is already gone when the hook runs.
                        WalletGlobalUtils.safeDismissDialog(proxyActivity,
                                DIALOG_PROMPT);
                        positiveBtnOnClick();
                    }
                });
                promptDlg.hideNegativeButton();
                break;
            case DIALOG_EXIT_CLIENT:
                PromptDialog promptDlg1 = (PromptDialog) dialog;
                promptDlg1.setCanceledOnTouchOutside(false);
                // The message and both button labels come from string resources, so mDialogMsg is
                // ignored here.
                promptDlg1
                        .setMessage(ResUtils.getString(proxyActivity, "ebpay_confirm_abandon_pay"));
                promptDlg1.setNegativeBtn(ResUtils.string(proxyActivity, "ebpay_cancel"),
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {

                                // Cancel only dismisses.
                                WalletGlobalUtils
                                        .safeDismissDialog(proxyActivity,
                                                DIALOG_EXIT_CLIENT);

                            }
                        });
                promptDlg1.setPositiveBtn(ResUtils.string(proxyActivity, "ebpay_abandon_pay"),
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                WalletGlobalUtils
                                        .safeDismissDialog(proxyActivity,
                                                DIALOG_EXIT_CLIENT);
                                // Abandoning reports a client cancel to PayCallBackManager,
                                // passing this screen and a tag naming the call site.
                                PayCallBackManager.callBackClientCancel(PluginFakeActivity.this,
                                        logTag + ".onPrepareDialog().1");
                            }
                        });
                break;
            case DIALOG_NO_NETWORK:
                PromptDialog promptDlg5 = (PromptDialog) dialog;
                // Uses a fixed resource message, not mDialogMsg.
                promptDlg5.setMessage(ResUtils.string(proxyActivity, "ebpay_no_network"));
                promptDlg5.setCanceledOnTouchOutside(false);
                promptDlg5.setNegativeBtn(ResUtils.string(proxyActivity, "ebpay_cancel"),
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                WalletGlobalUtils
                                        .safeDismissDialog(proxyActivity,
                                                DIALOG_NO_NETWORK);
                                // Both buttons of this dialog end in positiveBtnOnClick, so the
                                // hook runs whether or not the user opens settings.
                                positiveBtnOnClick();
                            }
                        });
                promptDlg5.setPositiveBtn(ResUtils.string(proxyActivity, "ebpay_setting"),
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                WalletGlobalUtils
                                        .safeDismissDialog(proxyActivity,
                                                DIALOG_NO_NETWORK);

                                // Settings opens through the proxy with request code 0; if
                                // starting it throws, the error is logged and the hook still runs.
                                try {
                                    startActivityForResult(
                                            new Intent(android.provider.Settings.ACTION_SETTINGS),
                                            0);
                                } catch (Exception e) {
                                    LogUtil.e(logTag, "onPrepareDialog. DIALOG_NO_NETWORK. onClick",
                                            e);
                                }
                                positiveBtnOnClick();
                            }
                        });
                break;


            case DIALOG_TIP_CLOSE:
                PromptDialog promptDlg6 = (PromptDialog) dialog;
                promptDlg6.setMessage(mDialogMsg);
                promptDlg6.setCanceledOnTouchOutside(false);
                promptDlg6.setPositiveBtn(ResUtils.string(proxyActivity, "ebpay_confirm"),
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // Confirm only dismisses; unlike DIALOG_PROMPT, it does not call
                                // positiveBtnOnClick.
                                WalletGlobalUtils.safeDismissDialog(proxyActivity,
                                        DIALOG_TIP_CLOSE);
                            }
                        });
                promptDlg6.hideNegativeButton();
                break;


            default:
                break;
        }
    }

    /**
     * @see Activity#onBackPressed()
     */
    public boolean onBackPressed() {
        // The base version returns false without acting; subclasses override it.
        return false;
    }


    /**
     * 可取消的加载对话框被取消时的回调
     */
    protected void cancleRequest() {

    }

    /**
     * 点击确定按钮的回调
     */
    protected void positiveBtnOnClick() {

    }

    /**
     * @see Activity#startActivity(Intent)
     */
    @Override
    public void startActivity(Intent intent) {

        LogUtil.d(logTag, "onCreate. class = " + this.getClass().getSimpleName());
        // Forwarded to the proxy, as are startService, startActivityForResult and the other start
        // and result calls below.
        proxyActivity.startActivity(intent);
    }

    /**
     * @see Context#startService(Intent)
     */
    @Override
    public ComponentName startService(Intent service) {

        LogUtil.d(logTag, "onCreate. class = " + this.getClass().getSimpleName());
        return proxyActivity.startService(service);
    }

    /**
     * @see Activity#startActivityForResult(Intent, int)
     */
    public void startActivityForResult(Intent intent, int requestCode) {

        LogUtil.d(logTag, "onCreate. class = " + this.getClass().getSimpleName());
        proxyActivity.startActivityForResult(intent, requestCode);
    }


    /**
     * Same as startActivityForResult, but calls the proxy's startActivityForResultWithoutAnim.
     */
    public void startActivityForResultWithoutAnim(Intent intent, int requestCode) {

        LogUtil.d(logTag, "onCreate. class = " + this.getClass().getSimpleName());
        proxyActivity.startActivityForResultWithoutAnim(intent, requestCode);
    }

    /**
     * @see Activity#setResult(int)
     */
    public void setResult(int resultCode) {

        proxyActivity.setResult(resultCode);
    }

    /**
     * @see Activity#setResult(int, Intent)
     */
    public void setResult(int resultCode, Intent data) {

        proxyActivity.setResult(resultCode, data);
    }

    /**
     * @see Activity#addContentView(View, LayoutParams)
     */
    public void addContentView(View view, ViewGroup.LayoutParams params) {

        proxyActivity.addContentView(view, params);
    }

    /**
     * @see Activity#setContentView(int)
     */
    public void setContentView(int layoutResID) {

        proxyActivity.setContentView(layoutResID);
    }

    /**
     * @see Activity#setContentView(View)
     */
    public void setContentView(View view) {

        proxyActivity.setContentView(view);
    }

    /**
     * @see Activity#setContentView(View, LayoutParams)
     */
    public void setContentView(View view, ViewGroup.LayoutParams params) {

        proxyActivity.setContentView(view, params);
    }

    /**
     * 获取代理中的Activity对象
     */
    public BaseWalletProxyActivity getActivity() {
        // Plugin overrides this to return its own host, and onRequestPermissionsResult goes
        // through this method, so an override changes where permission results are looked up.
        return proxyActivity;
    }

    /*********
     * @see Context#bindService(Intent, android.content.ServiceConnection, int)
     */
    @Override
    public boolean bindService(Intent service, ServiceConnection conn,
                               int flags) {
        return proxyActivity.bindService(service, conn, flags);
    }

    /**
     * @see Activity#dismissDialog(int)
     */
    public final void dismissDialog(int id) {

        proxyActivity.dismissDialog(id);
    }

    /**
     * @see Activity#dispatchKeyEvent(KeyEvent)
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        // This and the other dispatch and key hooks return false without acting unless a subclass
        // overrides them.
        return false;
    }

    /**
     * @see Activity#dispatchTouchEvent(MotionEvent)
     */
    public boolean dispatchTouchEvent(MotionEvent event) {
        return false;
    }

    /**
     * @see Activity#dispatchTrackballEvent(MotionEvent)
     */
    public boolean dispatchTrackballEvent(MotionEvent event) {
        return false;
    }

    /**
     * @see Activity#findViewById(int)
     */
    public View findViewById(int id) {
        // Searches the proxy's views, so views set through the setContentView methods above are
        // found here.
        return proxyActivity.findViewById(id);
    }

    /**
     * @see Activity#finish()
     */
    public void finish() {
        proxyActivity.finish();
    }

    public void finishWithoutAnim() {
        proxyActivity.finishWithoutAnim();
    }

    /**
     * @see Activity#onKeyDown(int, KeyEvent)
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * @see Activity#onKeyUp(int, KeyEvent)
     */
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * Looks up the view by the resource name bdactionbar, and the title argument is a string
     * resource name, not display text. Without that view nothing happens. The left zone hides the
     * keyboard and finishes the proxy.
     */
    public void initActionBar(String title) {
        BdActionBar bar = (BdActionBar) findViewById(ResUtils.id(proxyActivity,
                "bdactionbar"));
        if (bar != null) {
            bar.setTitle(ResUtils.string(proxyActivity, title));
            bar.setLeftZoneOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Hides the keyboard on the activity returned by the proxy's getActivity
                    // before finishing.
                    GlobalUtils.hideKeyboard(proxyActivity.getActivity());
                    proxyActivity.finish();
                }
            });
        }
    }

    /**
     * 初始化没有back的actionbar
     */
    public void initActionBarWithoutBack(String title) {
        // Same lookup as initActionBar, but hides the left zone instead of wiring it.
        BdActionBar bar = (BdActionBar) findViewById(ResUtils.id(proxyActivity,
                "bdactionbar"));
        if (bar != null) {
            bar.setTitle(ResUtils.string(proxyActivity, title));
            bar.hideLeftZone();
        }
    }

    /**
     * 初始化首页的actionbar
     */
    public void initHomeActionBar(String title) {
        // Sets up the bar exactly as initActionBar does.
        BdActionBar bar = (BdActionBar) findViewById(ResUtils.id(proxyActivity,
                "bdactionbar"));
        if (bar != null) {
            bar.setTitle(ResUtils.string(proxyActivity, title));
            bar.setLeftZoneOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    GlobalUtils.hideKeyboard(proxyActivity.getActivity());
                    proxyActivity.finish();
                }
            });
        }
    }

    public String getPluginName() {
        return proxyActivity.getPluginName();
    }

    @Override
    public Context getApplicationContext() {
        // Returns the proxy's application context, not anything held by this object.
        return proxyActivity.getApplicationContext();
    }

    /**
     * A null view is ignored; otherwise the soft keyboard request is posted on the view to run
     * after 100 ms instead of at once.
     */
    protected void showKeyboard(final View view) {
        LogUtil.logd("showKeyboard");
        if (view != null) {
            view.postDelayed(new Runnable() {

                @Override
                public void run() {
                    InputMethodManager keyboard = (InputMethodManager) proxyActivity
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    keyboard.showSoftInput(view, 0);
                }
            }, 100);
        }
    }

    /**
     * Reaches the fragments through getActivity, so in Plugin it uses the host set by setActivity,
     * not the proxy. Each top-level fragment goes to dispatchFragmentPermissions. Any throwable,
     * including one from a null fragment list, is caught and only its message logged, so later
     * fragments may go unnotified.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        LogUtil.d(logTag, "onActivityResult. class = " + this.getClass().getSimpleName());
        try {
            BaseWalletProxyActivity activity = this.getActivity();
            if (activity != null) {
                // Uses the support-library FragmentManager, so fragments held by a platform
                // FragmentManager are not reached.
                FragmentManager fm = activity.getSupportFragmentManager();
                if (fm != null) {
                    List<Fragment> lists = fm.getFragments();
                    LogUtil.d(logTag, "has fragments:" + lists.size());
                    for (Fragment f : lists) {
                        this.dispatchFragmentPermissions(f, requestCode, permissions, grantResults);
                    }
                }
            }
        } catch (Throwable e) {
            if (e != null) {
                LogUtil.d(PluginFakeActivity.logTag, e.getMessage());
            }
        }
    }

    /**
     * Notifies a BaseFragment, then recurses through its child fragments depth-first. A fragment
     * of any other type is skipped along with its whole subtree. For example, if BaseFragment A
     * holds plain Fragment B, which holds BaseFragment C, only A is notified.
     */
    private void dispatchFragmentPermissions(Fragment f, int requestCode, String[] permissions, int[] grantResults) {
        if (f != null && f instanceof BaseFragment) {
            ((BaseFragment) f).onRequestPermissionsResult(requestCode, permissions, grantResults);
            List<Fragment> allChild = f.getChildFragmentManager().getFragments();
            if (allChild != null) {
                for (Fragment childFragment : allChild) {
                    if (childFragment != null) {
                        this.dispatchFragmentPermissions(childFragment, requestCode, permissions, grantResults);
                    }
                }
            }
        }
    }
}
