/*
 * Shows a single-choice dialog over a list of names, with one row checked in advance. A tap closes
 * the dialog first and then passes the tapped position to the caller's listener, so the listener
 * does not have to dismiss it. Positions follow the order of the names given.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.List;

/**
 * Picks one bank out of a list of names; the listener gets the position picked.
 */
public class BankPicker {

    private final Activity activity;
    private final DialogInterface.OnClickListener listener;

    public BankPicker(Activity activity, DialogInterface.OnClickListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void show(List<String> names, int selected) {
        new AlertDialog.Builder(activity)
                .setSingleChoiceItems(names.toArray(new CharSequence[0]), selected, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        listener.onClick(dialog, which);
                    }
                })
                .show();
    }
}
