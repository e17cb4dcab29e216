/*
 * Opens the protocol page on the card-binding protocol. It passes the title from the string
 * resources and the page address as the "title" and "url" extras. The activity it is given only
 * supplies the context and starts the page.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.baidu.finance.R;
import com.baidu.finance.auth.AuthAndBondProtocol;

/**
 * Opens the card-binding protocol.
 */
public class BondProtocolClickListener implements View.OnClickListener {

    private final Activity activity;

    public BondProtocolClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, AuthAndBondProtocol.class);
        intent.putExtra("title", activity.getString(R.string.bond_card_protocol_title));
        intent.putExtra("url", "https://finance.example/content/resource/mobile/bond_card_protocol.html");
        activity.startActivity(intent);
    }
}
