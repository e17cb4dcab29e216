/*
 * Hides the insurance introduction view when its request fails.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.finance.product.ProductDetailActivity;

/**
 * Without the introduction its view is hidden.
 */
public class InsuranceIntroErrorListener implements Response.ErrorListener {

    private final TextView introView;

    public InsuranceIntroErrorListener(ProductDetailActivity activity, TextView introView) {
        this.introView = introView;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // GONE also gives up the view's space in the layout, so the page closes up around the
        // missing text.
        introView.setVisibility(View.GONE);
    }
}
