/*
 * Finishes the terms activity it holds when the view is tapped; it keeps no other state.
 */
package unnamed;

import android.view.View;

import com.baidu.finance.auth.AuthAndBondProtocol;

/**
 * Leaves the terms page.
 */
public class LeftButtonListener implements View.OnClickListener {

    private final AuthAndBondProtocol protocol;

    public LeftButtonListener(AuthAndBondProtocol protocol) {
        this.protocol = protocol;
    }

    @Override
    public void onClick(View v) {
        protocol.finish();
    }
}
