package unnamed;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on the bank row of a screen, or on a bank in its picker dialog (dialog and position are
 * null and -1 for the row).
 */
public class BankItemClickListener implements View.OnClickListener, AdapterView.OnItemClickListener {

    public interface Host {
        void onBankItemClick(Dialog dialog, int position);
    }

    private final Host host;

    private Dialog dialog;

    public BankItemClickListener(Host host) {
        this.host = host;
    }

    public BankItemClickListener(Host host, Dialog dialog) {
        this.host = host;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        host.onBankItemClick(null, -1);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        host.onBankItemClick(dialog, position);
    }
}
