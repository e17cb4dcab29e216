/*
 * Builds the body once in onCreate through the content's createViewHolder, then rebinds that same
 * holder in every onStart, so the content and holder are shared across both callbacks. The frame's
 * title and subtitle come from the content's coupon, not from the holder.
 */
package home.cards;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.finance.R;
import com.sylara.finance.app.model.AlertCSSListBean;
import com.sylara.finance.app.model.AlertResponseBean;

import java.util.Collections;

/**
 * Coupon award dialog: the coupon's styled title and subtitle above a body that its DialogContent
 * creates and binds. Closing it tells the H5 page that asked for it, when there is one.
 */
public class CouponDialog extends BaseDialog {
    private final String h5CallbackName;
    private DialogContent content;
    private DialogHolder holder;
    private TextView titleView;
    private TextView subTitleView;

    public CouponDialog(Activity activity, int themeResId, String h5CallbackName) {
        super(activity, themeResId);
        this.h5CallbackName = h5CallbackName;
    }

    /**
     * Must be called before the first show, because onCreate builds the body from it.
     */
    public void setContent(DialogContent content) {
        this.content = content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before setContentView, otherwise the platform throws; here
        // it also comes before super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.award_base_dialog);
        titleView = findViewById(R.id.award_base_dialog_title);
        subTitleView = findViewById(R.id.award_base_dialog_subtitle);
        LinearLayout body = findViewById(R.id.award_dialog_root);
        // The OK button goes through this class's dismiss, so it also reports the result.
        findViewById(R.id.award_dialog_ok).setOnClickListener(v -> dismiss());
        holder = content.createViewHolder(body);
        body.addView(holder.itemView);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so showing the dialog again rebinds the body.
        content.bindViewHolder(holder);
        AlertResponseBean.CouponBean coupon = content.getCoupon();
        // Without a coupon, the title and subtitle keep the layout's own text.
        if (coupon == null) {
            return;
        }
        CharSequence title = AlertTextBuilder.buildStyledText(coupon.getTitle(),
                Collections.<AlertCSSListBean>singletonList(coupon.getTitleCSS()), 0xFF293040);
        // A null styled result falls back to the plain title string.
        titleView.setText(title != null ? title : coupon.getTitle());
        subTitleView.setText(coupon.getSubTitle());
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Every dismissal reports true, whether it comes from the OK button or from elsewhere.
        CouponRequest.sendCallbackResult(h5CallbackName, true);
    }

    /**
     * Subclasses create the body view, fill it, and name the coupon that supplies the title.
     */
    public static abstract class DialogContent {

        protected abstract DialogHolder createViewHolder(ViewGroup parent);

        protected abstract void bindViewHolder(DialogHolder holder);

        public abstract AlertResponseBean.CouponBean getCoupon();
    }

    public static class DialogHolder {
        public final View itemView;

        public DialogHolder(View itemView) {
            this.itemView = itemView;
        }
    }
}
