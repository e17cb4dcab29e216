/*
 * Shows a dialog whose body comes from a pluggable AwardAdapter. onCreate inflates the base
 * layout, asks the adapter to create a view holder and adds that holder's binding root into the
 * inner LinearLayout. Each onStart then has the adapter bind the holder and fills the title and
 * subtitle from the adapter's coupon. setAdapter must be called before the dialog is first shown,
 * because onCreate calls mAdapter.createHolder without a null check. show and dismiss catch
 * exceptions thrown by the window instead of letting them propagate.
 */
package com.baidu.finance.app.award;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylara.finance.app.model.AlertCSSListBean;
import com.sylara.finance.app.model.AlertResponseBean;

import gpt.R;
import home.cards.AlertTextBuilder;

import java.util.ArrayList;
import java.util.List;

public class AwardDialog extends Dialog {
    public AwardDialog(Context context) {
        super(context);
        setContext(context);

    }

    protected AwardDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        setContext(context);
    }

    public AwardDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContext(context);
    }


    private Context mContext;
    private AwardAdapter mAdapter;
    private TextView mTitleView;
    private TextView mSubTitleView;

    private void setContext(Context context) {
        mContext = context;
    }

    /**
     * Created once in onCreate and rebound on every onStart, so showing the same instance again
     * reuses the inflated body and only refreshes its data.
     */
    private BindingViewHolder mViewHolder;


    @Override
    protected void onStart() {
        super.onStart();
        // Skips all binding when either is missing, leaving the views as the layout declares them.
        if (mAdapter == null || mViewHolder == null) return;
        mAdapter.bindHolder(mViewHolder);
        AlertResponseBean.CouponBean coupon = mAdapter.getCoupon();

        // Without a coupon the adapter's own binding still applies, but the title and subtitle
        // keep their layout text.
        if (coupon == null) return;
        AlertCSSListBean titleCSSBean = coupon.getTitleCSS();

        // buildStyledText takes a list of style beans and the coupon has a single title style, so
        // it is wrapped in a one-element list; 0xFF293040 is an opaque ARGB colour value handed to
        // the builder.
        List<AlertCSSListBean> list = new ArrayList<>();
        list.add(titleCSSBean);
        SpannableStringBuilder stringBuilder = AlertTextBuilder.buildStyledText(coupon.getTitle(), list, 0xFF293040);

        mTitleView.setText(stringBuilder);
        mSubTitleView.setText(coupon.getSubTitle());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.award_base_dialog);
        ViewGroup root = findViewById(R.id.award_dialog_base_root);
        mTitleView = findViewById(R.id.award_base_dialog_title);
        mSubTitleView = findViewById(R.id.award_base_dialog_subtitle);
        LinearLayout viewRoot = findViewById(R.id.award_dialog_root);

        root.findViewById(R.id.award_dialog_ok).setOnClickListener(v -> dismiss());

        // The holder is created with the outer root as its parent, but its root view is attached
        // to the inner LinearLayout.
        mViewHolder = mAdapter.createHolder(root);
        viewRoot.addView(mViewHolder.getBinding().getRoot());
        // Only cancelling by an outside touch is switched off here; the OK button and other
        // dismiss paths still work.
        setCanceledOnTouchOutside(false);
    }

    public void setAdapter(AwardAdapter adapter) {
        mAdapter = adapter;

    }


    @Override
    public void show() {
        try {
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {

        }
    }


    /**
     * The public final methods delegate to the abstract hooks, so the dialog always creates and
     * binds holders through these two entry points.
     */
    public static abstract class AwardAdapter<VH extends BindingViewHolder> {

        protected abstract VH onCreateViewHolder(ViewGroup parent);

        protected abstract void onBindViewHolder(VH viewHolder);


        public final VH createHolder(ViewGroup parent) {
            return onCreateViewHolder(parent);
        }

        public final void bindHolder(VH viewHolder) {
            onBindViewHolder(viewHolder);
        }

        public abstract AlertResponseBean.CouponBean getCoupon();
    }


    /**
     * Wraps a data-binding object; the constructor rejects null, so getBinding never returns null.
     */
    public static abstract class BindingViewHolder<T extends ViewDataBinding> {
        private final T binding;

        public BindingViewHolder(T contentView) {
            if (contentView == null) {
                throw new IllegalArgumentException("contentView may not be null");
            }
            binding = contentView;
        }

        public T getBinding() {
            return binding;
        }

    }


}
