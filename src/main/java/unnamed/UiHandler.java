package unnamed;

import android.os.Handler;

import com.baidu.finance.product.v2.CrowdFundingProductDetailActivity;

/**
 * The project detail screen's main-thread handler; no message types are sent to it.
 */
public class UiHandler extends Handler {

    public UiHandler(CrowdFundingProductDetailActivity activity) {
    }
}
