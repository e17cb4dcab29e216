package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * The customer service line at the foot of the record screens: a tap dials the number that
 * follows the label, and the text is not underlined.
 */
public class ClickableSpanNoLine extends ClickableSpan {

    private final Activity activity;
    private final String text;

    public ClickableSpanNoLine(Activity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void onClick(View widget) {
        String number = text.replaceAll("[^0-9-]", "");
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false);
    }
}
