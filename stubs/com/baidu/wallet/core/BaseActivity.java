// Stand-in for the Baidu wallet SDK's base screen: tracks open wallet screens so a flow can close them, and makes its prompt dialogs.
package com.baidu.wallet.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.baidu.apollon.utils.GlobalUtils;
import com.baidu.apollon.utils.ResUtils;
import com.baidu.wallet.base.widget.BdActionBar;

import com.baidu.wallet.base.widget.dialog.PromptDialog;

import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends FragmentActivity {

    private static final List<BaseActivity> OPEN_SCREENS = new ArrayList<BaseActivity>();

    protected BaseActivity mAct;
    protected int mFlag;
    public String mDialogMsg = "";
    protected final StatUtil mStatUtil = new StatUtil();

    /** Closes every open wallet screen. */
    public static void exitEbpay() {
        for (BaseActivity screen : snapshot()) {
            screen.finish();
        }
    }

    /** Closes the open wallet screens whose flags hold all the given bits. */
    public static void clearTasksWithFlag(int flag) {
        for (BaseActivity screen : snapshot()) {
            if ((screen.mFlag & flag) == flag) {
                screen.finish();
            }
        }
    }

    private static List<BaseActivity> snapshot() {
        synchronized (OPEN_SCREENS) {
            return new ArrayList<BaseActivity>(OPEN_SCREENS);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAct = this;
        synchronized (OPEN_SCREENS) {
            OPEN_SCREENS.add(this);
        }
    }

    @Override
    public void onDestroy() {
        synchronized (OPEN_SCREENS) {
            OPEN_SCREENS.remove(this);
        }
        super.onDestroy();
    }

    public Activity getActivity() {
        return this;
    }

    public void startActivityWithoutAnim(Intent intent) {
        startActivity(intent);
        overridePendingTransition(0, 0);
    }

    public void startActivityForResultWithoutAnim(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
        overridePendingTransition(0, 0);
    }

    public void finishWithoutAnim() {
        finish();
        overridePendingTransition(0, 0);
    }

    public BdActionBar getBdActionBar() {
        return (BdActionBar) findViewById(ResUtils.id(this, "bdactionbar"));
    }

    /** Titles the bar with the named string; its back zone closes the screen. */
    public void initActionBar(String titleName) {
        BdActionBar bar = getBdActionBar();
        if (bar != null) {
            bar.setTitle(ResUtils.string(this, titleName));
            bar.setLeftZoneOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GlobalUtils.hideKeyboard(BaseActivity.this);
                    finish();
                }
            });
        }
    }

    @Override
    public Dialog onCreateDialog(int id) {
        return new PromptDialog(this);
    }

    @Override
    public void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);
    }

    /** The wallet's statistics: records and sends nothing here. */
    public static class StatUtil {

        public void onEvent(String eventId) {
        }

        public void onEventWithValue(String eventId, String value) {
        }

        public void onEventEnd(String eventId, int result) {
        }
    }
}
