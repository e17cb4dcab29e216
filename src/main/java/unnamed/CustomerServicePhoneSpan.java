package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * The customer service number in a tip: a tap opens the dialer with the number the text holds.
 */
public class CustomerServicePhoneSpan extends ClickableSpan {

    private final Context context;

    private final String text;

    public CustomerServicePhoneSpan(Context context, String text) {
        this.context = context;
        this.text = text;
    }

    @Override
    public void onClick(View widget) {
        String number = text.replaceAll("[^0-9-]", "");
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
