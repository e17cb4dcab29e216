package unnamed;

import android.view.View;

import com.baidu.finance.auth.JSBondCardActivity;

/**
 * Asks for the SMS code for the card and phone typed.
 */
public class GetVerifyCodeClickListener implements View.OnClickListener {

    private final JSBondCardActivity activity;

    public GetVerifyCodeClickListener(JSBondCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        JSBondCardActivity.hideKeyboard(activity);
        JSBondCardActivity.requestSmsCode(activity);
    }
}
