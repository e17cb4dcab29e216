/*
 * Opens the purchase description in the protocol page, passing its title from the string resources
 * and the page address as the "title" and "url" extras. The same page shows the card-binding
 * protocol for BondProtocolClickListener.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.baidu.finance.R;
import com.baidu.finance.auth.AuthAndBondProtocol;

/**
 * Opens the purchase description page.
 */
public class BuyDescClickListener implements View.OnClickListener {

    private final Activity activity;

    public BuyDescClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, AuthAndBondProtocol.class);
        intent.putExtra("title", activity.getString(R.string.buy_desc_title));
        intent.putExtra("url", "https://finance.example/content/resource/mobile/buy_desc.html");
        activity.startActivity(intent);
    }
}
