package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * The customer service number at the end of a text: a tap dials it. The number starts at the
 * given offset of the text (5 after "客服电话：").
 */
public class ServicePhoneClickSpanWithOffset extends ClickableSpan {
    private final Activity activity;
    private final String phone;

    public ServicePhoneClickSpanWithOffset(Activity activity, String text, int offset) {
        this.activity = activity;
        this.phone = text.substring(offset);
    }

    public ServicePhoneClickSpanWithOffset(Activity activity, String text) {
        this(activity, text, 5);
    }

    @Override
    public void onClick(View widget) {
        widget.setClickable(false);
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }
}
