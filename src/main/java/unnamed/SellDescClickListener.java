/*
 * Opens the redeem description in the AuthAndBondProtocol screen. It passes a localized title and
 * a fixed page address as the "title" and "url" extras.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.baidu.finance.R;
import com.baidu.finance.auth.AuthAndBondProtocol;

/**
 * Opens the redeem description page.
 */
public class SellDescClickListener implements View.OnClickListener {

    private final Activity activity;

    public SellDescClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Works from any Activity, since it needs only a context to build the intent and start the
        // screen.
        Intent intent = new Intent(activity, AuthAndBondProtocol.class);
        intent.putExtra("title", activity.getString(R.string.sell_desc_title));
        // The page address is fixed in code, so moving the page means changing this line.
        intent.putExtra("url", "https://finance.example/content/resource/mobile/sell_desc.html");
        activity.startActivity(intent);
    }
}
