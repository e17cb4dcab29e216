/*
 * Shows a one-row footer with a brand logo in a vlayout delegate list. The constructors can
 * override the row background and the top and bottom padding, and -1 means "keep the default".
 * initLayoutHelper applies the colour, createHolder inflates the row and applies the padding, and
 * bindHolder chooses the logo from the skin's footer settings. The RecyclerView callbacks only
 * forward to createHolder and bindHolder.
 */
package home.cards;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.baidu.finance.R;
import com.sylara.finance.app.model.SkinsBean;
import com.sylara.finance.base.MarginDelegateAdapter;
import com.sylara.finance.pandora.glide.GlideRequestsFactory;
import com.sylara.finance.pandora.glide.ImageTarget;

/**
 * 底部品牌 LOGO
 */
public class BrandFooterAdapter extends MarginDelegateAdapter {

    /**
     * -1 means no colour was given; any other value replaces the fixed grey in initLayoutHelper.
     */
    private int bgColor = -1;

    /**
     * Padding is in dp; a negative value keeps the inflated layout's own padding for that edge.
     */
    private int paddingTop = -1;
    private int paddingBottom = -1;

    /**
     * bindHolder reads the footer section of this skin; when the skin or its footer section is
     * null, the bundled logo resource is shown.
     */
    public SkinsBean skin;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((BrandFooterViewHolder) holder, position);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public BrandFooterAdapter(SkinsBean skin) {
        this.skin = skin;
    }

    public BrandFooterAdapter(SkinsBean skin, int paddingTop, int paddingBottom) {
        this.skin = skin;
        this.paddingTop = paddingTop;
        this.paddingBottom = paddingBottom;
    }

    public BrandFooterAdapter(SkinsBean skin, int bgColor, int paddingTop, int paddingBottom) {
        this.skin = skin;
        this.bgColor = bgColor;
        this.paddingTop = paddingTop;
        this.paddingBottom = paddingBottom;
    }

    @Override
    public LayoutHelper initLayoutHelper() {
        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
        // The fixed grey is set first so the row always has a background, and it is replaced only
        // when a colour was passed in.
        linearLayoutHelper.setBgColor(0xFFF7F8FA);
        if (bgColor != -1) {
            linearLayoutHelper.setBgColor(bgColor);
        }
        return linearLayoutHelper;
    }

    @NonNull
    public BrandFooterViewHolder createHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_mine_brand,
                parent, false);
        // Padding is changed only when at least one edge was given. Example: paddingTop 12 and
        // paddingBottom -1 give a top of 12dp converted to pixels, while the bottom keeps the
        // layout's value.
        if (this.paddingTop >= 0 || this.paddingBottom >= 0) {
            int top = this.paddingTop >= 0 ? DensityUtils.dp2px(root.getContext(), this.paddingTop) : root.getPaddingTop();
            int bottom = this.paddingBottom >= 0 ? DensityUtils.dp2px(root.getContext(), this.paddingBottom) : root.getPaddingBottom();
            root.setPadding(root.getPaddingLeft(), top, root.getPaddingRight(), bottom);
        }
        return new BrandFooterAdapter.BrandFooterViewHolder(root);
    }

    public void bindHolder(BrandFooterViewHolder brandFooterViewHolder, int position) {
        if (skin != null && skin.getFootSkin() != null) {
            // Footer type 2 hides both images, so the row shows only its background and padding;
            // any other type shows the logo view and hides the second image.
            if (skin.getFootSkin().getFooterType() != 2) {
                brandFooterViewHolder.logoView.setVisibility(View.VISIBLE);
                brandFooterViewHolder.baiyingView.setVisibility(View.GONE);
                // A logo URL is loaded as a bitmap, with the bundled logo as both placeholder and
                // error image; an empty URL sets the bundled logo directly.
                if (!TextUtils.isEmpty(skin.getFootSkin().getFootLogoUrl())) {
                    GlideRequestsFactory.with(brandFooterViewHolder.itemView.getContext())
                            .asBitmap()
                            .load(skin.getFootSkin().getFootLogoUrl())
                            .placeholder(R.drawable.finance_logo)
                            .error(R.drawable.finance_logo)
                            .into(new ImageTarget(brandFooterViewHolder.logoView));
                } else {
                    brandFooterViewHolder.logoView.setImageResource(R.drawable.finance_logo);
                }
            } else {
                brandFooterViewHolder.baiyingView.setVisibility(View.GONE);
                brandFooterViewHolder.logoView.setVisibility(View.GONE);
            }
        } else {
            brandFooterViewHolder.logoView.setVisibility(View.VISIBLE);
            brandFooterViewHolder.baiyingView.setVisibility(View.GONE);
            brandFooterViewHolder.logoView.setImageResource(R.drawable.finance_logo);
        }
    }

    @Override
    public int getItemCount() {
        // The adapter always has exactly one row, whatever the data.
        return 1;
    }

    @Override
    public int getItemViewType(int i) {
        return 40;
    }

    public class BrandFooterViewHolder extends RecyclerView.ViewHolder {
        private ImageView logoView;
        private ImageView baiyingView;

        public BrandFooterViewHolder(View itemView) {
            super(itemView);
            logoView = (ImageView) itemView.findViewById(R.id.finance_img);
            baiyingView = (ImageView) itemView.findViewById(R.id.baiying_img);
        }
    }
}
