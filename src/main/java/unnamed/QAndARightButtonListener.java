package unnamed;

import android.view.View;

import com.baidu.finance.ui.more.QAndAActivity;

/**
 * The reload button that a failed answer page offers: shows the page again and reloads it.
 */
public class QAndARightButtonListener implements View.OnClickListener {

    private final QAndAActivity activity;

    public QAndARightButtonListener(QAndAActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        v.setVisibility(View.GONE);
        QAndAActivity.getErrorTipText(activity).setVisibility(View.GONE);
        QAndAActivity.getWebView(activity).setVisibility(View.VISIBLE);
        QAndAActivity.getWebView(activity).loadUrl(QAndAActivity.getUrl(activity));
    }
}
