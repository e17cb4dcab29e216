/*
 * Binds a compact product card: an optional image, an optional top tag, the display name, a small
 * rate block with its description, and an optional button label. Each optional view is set to
 * VISIBLE or GONE on every bind, so a reused holder never keeps the visibility chosen for an
 * earlier model.
 */
package com.sylara.finance.adapters.templates.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.finance.R;
import com.sylara.finance.adapters.templates.core.BaseTemplateViewHolder;
import com.sylara.finance.adapters.templates.core.TemplateUtils;
import com.sylara.finance.adapters.templates.view.TemplateRateView;
import com.sylara.finance.app.model.TemplateModel;
import com.sylara.finance.pandora.glide.GlideRequestsFactory;
import com.sylara.finance.pandora.glide.GlideUtils;

import home.cards.FontManager;

public class Template17 extends BaseTemplateViewHolder {

    private ImageView mImageView;
    private TextView tagView;
    private TextView name;
    private TextView button;
    private TextView desc;
    private TemplateRateView rateView;

    public Template17(View itemView) {
        super(itemView);
        mImageView = itemView.findViewById(R.id.temp_image);
        tagView = itemView.findViewById(R.id.temp_asset_tag);
        name = itemView.findViewById(R.id.temp_name);
        button = itemView.findViewById(R.id.temp_button);
        desc = itemView.findViewById(R.id.temp_desc);
        rateView = itemView.findViewById(R.id.temp_rate);

    }

    @Override
    public boolean bindData(TemplateModel model, int position, int dataSize, Object ext) {
        // The image shows only when a URL is present and GlideUtils.isContextValid accepts the
        // context. In either failing case the view is hidden, so no earlier image shows.
        if (TextUtils.isEmpty(model.getImageUrl())) {
            mImageView.setVisibility(View.GONE);
        } else {
            if (GlideUtils.isContextValid(mContext)) {
                GlideRequestsFactory.with(mContext).load(model.getImageUrl()).into(mImageView);
                mImageView.setVisibility(View.VISIBLE);
            } else {
                mImageView.setVisibility(View.GONE);
            }
        }
        if (TextUtils.isEmpty(model.getAssetDescOnTop())) {
            tagView.setVisibility(View.GONE);
        } else {
            tagView.setText(model.getAssetDescOnTop());
            tagView.setVisibility(View.VISIBLE);
        }
        name.setText(model.getDisplayName());
        desc.setText(model.getRateOfReturnDesc());
        // Both integer arguments are 14 here, against 24 and 17 in Template14 and Template18, with
        // the same bold font for both parts.
        rateView.setTexts(
                TemplateUtils.convertSpannableString(model.getRichYield()),
                model.getRateOfReturnFrontPart(),
                model.getRateOfReturnBackPart(),
                TemplateUtils.getRateValue(model.getRateOfReturn()),
                14,
                14,
                FontManager.getBoldFontOther(),
                FontManager.getBoldFontOther()
        );
        // Empty or null text hides the button; otherwise the button shows that text.
        if (TextUtils.isEmpty(model.getAssetDescOnButton())) {
            button.setVisibility(View.GONE);
        } else {
            button.setText(model.getAssetDescOnButton());
            button.setVisibility(View.VISIBLE);
        }
        return true;
    }
}
