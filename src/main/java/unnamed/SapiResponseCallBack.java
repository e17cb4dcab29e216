package unnamed;

import com.baidu.finance.ui.personal.PersonalFragment;
import com.baidu.sapi2.shell.callback.SapiCallBack;
import com.baidu.sapi2.shell.response.SapiResponse;

/**
 * The passport's answer to the portrait request of {@link PersonalFragment}. Its answer carries no
 * picture the page reads (the page loads the portrait by address), so the portrait stays as it is.
 */
public class SapiResponseCallBack implements SapiCallBack<SapiResponse> {

    public SapiResponseCallBack(PersonalFragment fragment) {
    }

    @Override
    public void onSuccess(SapiResponse response) {
    }

    @Override
    public void onNetworkFailed() {
    }

    @Override
    public void onSystemError(int errorCode) {
    }
}
