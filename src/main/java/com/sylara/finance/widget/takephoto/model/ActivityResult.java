/*
 * Pairs a result Intent with the request code it answers; the no-argument constructor leaves
 * intent null and requestCode 0.
 */
package com.sylara.finance.widget.takephoto.model;

import android.content.Intent;

public class ActivityResult {

    private Intent intent;
    private int requestCode;

    public ActivityResult() {
    }

    public ActivityResult(Intent intent, int requestCode) {
        this.intent = intent;
        this.requestCode = requestCode;
    }

    public Intent getIntent() {
        return intent;
    }

    public int getRequestCode() {
        return requestCode;
    }
}
