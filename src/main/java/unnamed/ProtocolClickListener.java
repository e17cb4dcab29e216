/*
 * Starts the protocol web screen, passing a fixed title and the account protocol page's address as
 * the "title" and "url" extras.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.baidu.finance.auth.AuthAndBondProtocol;

/**
 * Opens the account-opening protocol.
 */
public class ProtocolClickListener implements View.OnClickListener {

    private final Activity activity;

    public ProtocolClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, AuthAndBondProtocol.class);
        // The title is a literal here, unlike the purchase protocol listener, which reads its
        // title from resources.
        intent.putExtra("title", "开户协议");
        intent.putExtra("url", "https://finance.example/content/resource/mobile/guangda_account_protocol.html");
        activity.startActivity(intent);
    }
}
