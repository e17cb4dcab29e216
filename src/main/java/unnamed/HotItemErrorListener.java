package unnamed;

import android.app.Dialog;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.finance.ui.home.FinanceHomePage;

/**
 * A failed hot product request of {@link FinanceHomePage}: with no product shown yet, the retry
 * view replaces the page.
 */
public class HotItemErrorListener implements Response.ErrorListener {

    private final FinanceHomePage activity;

    public HotItemErrorListener(FinanceHomePage activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Dialog loading = FinanceHomePage.getLoadingDialog(activity);
        if (loading != null) {
            loading.dismiss();
        }
        if (FinanceHomePage.hotItem == null) {
            FinanceHomePage.getEntityLayout(activity).setVisibility(View.GONE);
            FinanceHomePage.getExceptionLayout(activity).setVisibility(View.VISIBLE);
        }
    }
}
