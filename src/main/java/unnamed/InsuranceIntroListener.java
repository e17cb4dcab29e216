/*
 * Puts the loaded insurance introduction text into its view and shows it.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.android.volley.Response;
import com.baidu.finance.product.ProductDetailActivity;

/**
 * The insurance introduction text fills its view.
 */
public class InsuranceIntroListener implements Response.Listener<String> {

    private final TextView introView;

    public InsuranceIntroListener(ProductDetailActivity activity, TextView introView) {
        this.introView = introView;
    }

    @Override
    public void onResponse(String intro) {
        introView.setText(intro);
        // The view is made visible here because the failure listener sets it to GONE.
        introView.setVisibility(View.VISIBLE);
    }
}
