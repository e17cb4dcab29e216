package unnamed;

import android.view.View;

import com.baidu.finance.product.v2.CrowdFundingProductDetailActivity;
import com.sylara.finance.app.component.login.LoginManager;

/**
 * A hot project needs a signed-in user to support it or book it: sign in, then load the detail
 * again, which then asks for the user's status in the project.
 */
public class LoginSupportClickListener implements View.OnClickListener {
    private final CrowdFundingProductDetailActivity activity;

    public LoginSupportClickListener(CrowdFundingProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        LoginManager.login(activity, new LoginManager.LoginCallback() {
            @Override
            public void onSuccess() {
                CrowdFundingProductDetailActivity.callLoadDetail(activity);
            }

            @Override
            public void onFail(int resultCode, String msg) {
            }
        });
    }
}
