package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.baidu.finance.ui.more.AboutPage;

/**
 * The about row of the more and settings screens: opens the about page.
 */
public class AboutClickListener implements View.OnClickListener {

    private final Activity activity;

    public AboutClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, AboutPage.class));
    }
}
