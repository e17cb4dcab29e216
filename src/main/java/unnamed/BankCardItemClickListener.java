/*
 * Passes a tap on a row of a bank card picker to the host screen, together with the dialog the
 * list sits in.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on a card in a screen's bank card picker dialog.
 */
public class BankCardItemClickListener implements AdapterView.OnItemClickListener {

    public interface Host {
        void onBankCardItemClick(Dialog dialog, int position);
    }

    private final Host host;

    private final Dialog dialog;

    public BankCardItemClickListener(Host host, Dialog dialog) {
        this.host = host;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // This listener neither dismisses the dialog nor reads the item; the host gets the
        // position and does both.
        host.onBankCardItemClick(dialog, position);
    }
}
