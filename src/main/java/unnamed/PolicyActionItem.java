package unnamed;

import android.app.Dialog;

/**
 * What "confirm" of the online policy confirmation does: the user has read the policy, and the
 * dialog closes.
 */
public class PolicyActionItem {

    public void onConfirm(Dialog dialog) {
        dialog.dismiss();
    }
}
