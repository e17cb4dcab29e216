/*
 * Clickable span that opens the dialer with a stored customer service number. The content argument
 * is accepted but not kept.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * The customer service number in a tip: a tap dials it.
 */
public class ServicePhoneSpan extends ClickableSpan {

    private final Activity activity;
    private final String phone;

    public ServicePhoneSpan(Activity activity, String content, String phone) {
        this.activity = activity;
        this.phone = phone;
    }

    @Override
    public void onClick(View widget) {
        // Dashes are removed before the tel: URI is built, so "400-100-2000" dials as
        // "4001002000". ACTION_DIAL only fills in the dialer and does not place the call.
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone.replace("-", ""))));
    }
}
