package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.baidu.finance.R;

/**
 * The hotline row of the more and settings screens: opens the dialer with the number the row
 * shows.
 */
public class UserServerClickListener implements View.OnClickListener {

    private final Activity activity;

    public UserServerClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        TextView number = (TextView) v.findViewById(R.id.user_server_num);
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number.getText())));
    }
}
