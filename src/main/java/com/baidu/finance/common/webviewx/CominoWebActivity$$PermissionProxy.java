/*
 * Routes permission outcomes for request code 2 to the activity: a denial calls
 * requestWriteSettingsFailed and a grant calls requestWriteSettingsSuccess, while every other code
 * is ignored.
 */
package com.baidu.finance.common.webviewx;

import com.zhy.m.permission.PermissionProxy;

public class CominoWebActivity$$PermissionProxy implements PermissionProxy<CominoWebActivity> {
    @Override
    public void denied(CominoWebActivity target, int requestCode) {
        switch (requestCode) {
            case 2: target.requestWriteSettingsFailed(); break;

            default:
        }
    }

    @Override
    public void grant(CominoWebActivity target, int requestCode) {
        switch (requestCode) {
            case 2: target.requestWriteSettingsSuccess(); break;

            default:
        }
    }
}
