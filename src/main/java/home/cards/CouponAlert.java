/*
 * Dialog item for a coupon award popup. matchesKey and shouldShow always return false, while
 * isEnabledForUser follows the module's alert-show flag. createDialog picks a content adapter by
 * the module's type and wraps it in a CouponDialog that carries the module's H5 callback name.
 */
package home.cards;

import android.app.Activity;

import com.baidu.finance.R;
import com.sylara.finance.app.model.AlertResponseBean;

public class CouponAlert extends DialogItem<AlertResponseBean.CouponBean> {

    @Override
    public boolean matchesKey(String key) {
        return false;
    }

    @Override
    public boolean shouldShow() {
        return false;
    }

    @Override
    public boolean isEnabledForUser() {
        return getModule() != null && getModule().isAlertShow();
    }

    @Override
    public Dismissible createDialog(Activity activity) {

        if (getModule() == null) {
            return null;
        }
        CouponDialog.DialogContent content = null;
        // Types 1, 2 and 3 map to three content classes. Any other type leaves content null, so no
        // dialog is built and null is returned.
        if (getModule().getType() == 1) {
            content = new CouponAwardItem(getModule());
        } else if (getModule().getType() == 2) {
            content = new AwardType2Adapter(getModule());
        } else if (getModule().getType() == 3) {
            content = new AwardType3Adapter(getModule());
        }
        if (content == null) {
            return null;
        }
        CouponDialog dialog = new CouponDialog(activity, R.style.common_dialog, getModule().getToH5CallbackFunction());
        dialog.setContent(content);
        return dialog;
    }
}
