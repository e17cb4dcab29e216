/*
 * Base activity for share screens. onCreate reads the Share passed as the "extra_share" intent
 * extra into share and builds a cancelable progress dialog whose dismissal finishes the activity.
 * finish() clears both static ShareCallbacks hooks and dismisses the dialog before finishing, and
 * subclasses call it when a share ends.
 */
package com.baidu.finance.share.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;

import com.baidu.finance.share.bean.Share;

import toast.ErrorLogger;
import toast.LoadingDialog;
import toast.ShareCallbacks;

public class ShareBaseActivity extends Activity {

    protected Share share;
    protected LoadingDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Zero resource ids turn off the enter animation, and finish() does the same for the exit.
        overridePendingTransition(0, 0);
        share = (Share) getIntent().getSerializableExtra("extra_share");

        progressDialog = new LoadingDialog(this);
        progressDialog.setMessage("正在分享...");
        progressDialog.setCancelable(true);
        // Cancelling the dialog with back dismisses it, so cancelling also ends the activity.
        progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                try {
                    finish();
                } catch (Exception ex) {
                    ErrorLogger.logException(ex);
                }
            }
        });
    }

    @Override
    public void finish() {
        // Clearing the static callbacks here means listeners set for this share are not left in
        // place for the next one.
        ShareCallbacks.shareCallback = null;
        ShareCallbacks.loadFailedCallback = null;
        dismissProgressDialog();
        super.finish();
        overridePendingTransition(0, 0);
    }

    protected void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
