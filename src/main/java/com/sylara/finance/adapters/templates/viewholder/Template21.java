/*
 * Binds a model onto a banner-style card with a background image, a color strip, title, subtitle,
 * rate and two description blocks. The image field either names one of two bundled backgrounds or
 * is a URL that Glide loads over a default drawable. The color list becomes a vertical gradient or
 * a solid color. Any color that fails to parse hides the strip instead of failing the bind.
 */
package com.sylara.finance.adapters.templates.viewholder;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylara.finance.adapters.templates.core.BaseTemplateViewHolder;
import com.sylara.finance.adapters.templates.core.TemplateUtils;
import com.sylara.finance.adapters.templates.view.TemplateDescriptionView;
import com.sylara.finance.adapters.templates.view.TemplateRateView;
import com.sylara.finance.app.model.TemplateModel;
import com.sylara.finance.pandora.glide.GlideRequestsFactory;
import com.sylara.finance.pandora.glide.GlideUtils;
import com.dalvolor.update.R;

import home.cards.AppLog;
import home.cards.CollectionUtils;
import home.cards.FontManager;

import java.util.List;

public class Template21 extends BaseTemplateViewHolder {
    // ui
    private ImageView mImageView;
    /**
     * Gets either a gradient or a solid background color from the model's color list, and is
     * hidden when that list is empty or invalid.
     */
    private View mColorView;
    private TextView mTitleTextView;
    private TextView mSubTitleTextView;
    private TemplateRateView mRateView;
    private TextView mDescTextView;
    private TemplateDescriptionView mRightDescView;

    public Template21(View view) {
        super(view);
        // Resolved through the imported R class, while the other views use the fully qualified R
        // class written out in each lookup.
        mImageView = (ImageView) view.findViewById(R.id.image);
        mColorView = view.findViewById(com.baidu.finance.R.id.v_color);
        mTitleTextView = (TextView) view.findViewById(com.baidu.finance.R.id.tv_title);
        mSubTitleTextView = (TextView) view.findViewById(com.baidu.finance.R.id.tv_subtitle);
        mRateView = (TemplateRateView) view.findViewById(com.baidu.finance.R.id.rate);
        mDescTextView = (TextView) view.findViewById(com.baidu.finance.R.id.tv_desc);
        mRightDescView = (TemplateDescriptionView) view.findViewById(com.baidu.finance.R.id.right_desc);
    }

    @Override
    public boolean bindData(final TemplateModel model, final int position, final int objectSize, Object object) {
        // set image url
        if (TextUtils.isEmpty(model.getImageUrl())) {
            // With no image value the view is hidden. No Glide request is cleared on this path.
            mImageView.setVisibility(View.GONE);
        } else {
            if (GlideUtils.isContextValid(mContext)) {
                // Cancels any earlier Glide request still targeting this ImageView. Otherwise a
                // slow load from a previous bind could finish later and overwrite the bundled
                // drawable set below.
                GlideRequestsFactory.with(mContext).clear(mImageView);
            }
            // Two fixed keywords select a bundled background stretched with FIT_XY. Any other
            // value is treated as an image URL.
            switch (model.getImageUrl()) {
                case "TemplateUCommonBg":
                    mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    mImageView.setImageResource(com.baidu.finance.R.drawable.template_finance_bg);
                    break;
                case "TemplateUFundBg":
                    mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    mImageView.setImageResource(com.baidu.finance.R.drawable.template_finance_bg);
                    break;
                default:
                    mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

                    // The default background is set before the request, so it stays visible while
                    // loading and also when the context check below fails and no load starts.
                    mImageView.setImageResource(com.baidu.finance.R.drawable.template21_default_bg);
                    if (GlideUtils.isContextValid(mContext)) {
                        GlideRequestsFactory.with(mContext)
                                .load(model.getImageUrl())
                                .placeholder(com.baidu.finance.R.drawable.template21_default_bg)
                                .into(mImageView);
                    }
                    break;
            }
            // Reached by every non-empty image value, so the view is shown again even if an
            // earlier bind hid it.
            mImageView.setVisibility(View.VISIBLE);
        }
        // set color
        List<String> specificColors = model.getSpecificColor();
        if (!CollectionUtils.isEmpty(specificColors)) {
            try {
                // Two or more entries make a top-to-bottom gradient. For example, ["#FF0000",
                // "#0000FF"] fades from red at the top to blue at the bottom, while a single entry
                // paints one solid color.
                if (specificColors.size() > 1) {
                    int[] colors = new int[specificColors.size()];
                    for (int i = 0; i < colors.length; i++) {
                        // Color.parseColor throws IllegalArgumentException on an unknown string.
                        // That lands in the catch below, so a single bad entry hides the whole
                        // strip.
                        colors[i] = Color.parseColor(specificColors.get(i));
                    }
                    GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
                    mColorView.setBackground(gradientDrawable);
                } else {
                    mColorView.setBackgroundColor(Color.parseColor(specificColors.get(0)));
                }
                // Only reached when every entry parsed. The strip is reshown here because an
                // earlier bind may have hidden it.
                mColorView.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                // parse color throw exception, hide color view
                mColorView.setVisibility(View.GONE);
                AppLog.logException(e);
            }
        } else {
            mColorView.setVisibility(View.GONE);
        }
        // set title
        mTitleTextView.setText(model.getMainTitle());
        // set subtitle
        mSubTitleTextView.setText(model.getSubTitle());
        // set rate
        mRateView.setTexts(TemplateUtils.convertSpannableString(model.getRichYield()), model.getRateOfReturnFrontPart(),
                model.getRateOfReturnBackPart(), TemplateUtils.getRateValue(model.getRateOfReturn()), 28, 17,
                FontManager.getBoldFontOther(), FontManager.getBoldFontOther());
        // set desc
        mDescTextView.setText(model.getRateOfReturnDesc());
        // set right desc
        mRightDescView.setTexts(model.getInvestmentPeriodFrontPart(), model.getInvestmentPeriodBackPart(),
                model.getInvestmentAmountFrontPart(), model.getInvestmentAmountBackPart(), FontManager.getBoldFont());
        // Returns true on every path, including when the color strip ends up hidden.
        return true;
    }
}
