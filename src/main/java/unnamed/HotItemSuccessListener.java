package unnamed;

import android.app.Dialog;
import android.view.View;

import com.android.volley.Response;
import com.baidu.finance.model.HotItem;
import com.baidu.finance.ui.home.FinanceHomePage;

/**
 * The hot product answer of {@link FinanceHomePage}: kept for the next start, its first product
 * shown with its rates and offered for sharing.
 */
public class HotItemSuccessListener implements Response.Listener<HotItem> {

    private final FinanceHomePage activity;

    public HotItemSuccessListener(FinanceHomePage activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(HotItem response) {
        Dialog loading = FinanceHomePage.getLoadingDialog(activity);
        if (loading != null) {
            loading.dismiss();
        }
        if (response == null || response.ret != 0 || response.ret_info == null || response.ret_info.isEmpty()) {
            return;
        }
        CacheManager.write(response);
        HotItem.Item item = response.ret_info.get(0);
        FinanceHomePage.hotItem = item;
        FinanceHomePage.getProductTitleView(activity).setText(item.item_name);
        FinanceHomePage.getPropertyDescriptionView(activity).setText(item.summary);
        FinanceHomePage.setShareText(activity, item.item_name + "：" + item.summary);
        FinanceHomePage.getExceptionLayout(activity).setVisibility(View.GONE);
        FinanceHomePage.getEntityLayout(activity).setVisibility(View.VISIBLE);
        // rates that came first are shown now that their product is known
        if (FinanceHomePage.getRateQuery(activity) != null) {
            activity.onRateSuccess(FinanceHomePage.getRateQuery(activity), 0);
        }
    }
}
