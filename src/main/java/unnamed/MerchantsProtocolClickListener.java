/*
 * Opens the protocol page screen with a localized title and a fixed page address as extras, so any
 * activity can show the quick-pay agreement when clicked.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.baidu.finance.R;
import com.baidu.finance.auth.AuthAndBondProtocol;

/**
 * Opens the bank's quick-pay protocol.
 */
public class MerchantsProtocolClickListener implements View.OnClickListener {

    private final Activity activity;

    public MerchantsProtocolClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, AuthAndBondProtocol.class);
        // The title is read from resources at click time, so it follows the activity's current
        // language.
        intent.putExtra("title", activity.getString(R.string.merchants_bank_protocol_title));
        intent.putExtra("url", "https://finance.example/content/resource/mobile/merchants_bank_protocol.html");
        activity.startActivity(intent);
    }
}
