package unnamed;

import android.view.View;

import com.baidu.finance.ui.more.PushInfoDetail;

/**
 * The push detail's back button: steps back in its page when it can, else closes the detail.
 */
public class PushDetailBackClickListener implements View.OnClickListener {

    private final PushInfoDetail detail;

    public PushDetailBackClickListener(PushInfoDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onClick(View v) {
        if (PushInfoDetail.invokeGetWebView(detail) != null && PushInfoDetail.invokeGetWebView(detail).canGoBack()) {
            PushInfoDetail.invokeGetWebView(detail).goBack();
        } else {
            detail.finish();
        }
    }
}
