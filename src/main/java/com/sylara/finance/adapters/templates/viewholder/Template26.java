/*
 * Binds a card that shows either an image banner or a text-only row, chosen by whether the model
 * has an image URL. When the data source is a UserCouponBean, its non-empty jump URL and button
 * text are copied onto the model first. The rest of bindData therefore uses the coupon values, and
 * so does recordEvent, which reads the jump URL from the model. In both layouts, the list size and
 * the item's position choose a look for a lone item, a first item, a last item or a middle item.
 * recordEvent tracks its own event when templateMode is 1005 and otherwise defers to the base
 * class.
 */
package com.sylara.finance.adapters.templates.viewholder;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.finance.R;
import com.sylara.finance.adapters.templates.core.BaseTemplateViewHolder;
import com.sylara.finance.app.model.TemplateModel;
import com.sylara.finance.app.model.UserCouponBean;
import com.sylara.finance.pandora.glide.GlideRequestsFactory;

import home.cards.StatEvent;
import home.cards.StatTracker;
import home.cards.StatUtil;
import home.cards.DensityUtils;

public class Template26 extends BaseTemplateViewHolder {
    /*整个区域有图模版布局*/
    private RelativeLayout templateTopLayout;
    // 按位置显示的图片
    private ImageView templateImageTop;
    /**
     * Together with templateImageTop, these give four image views, one per list position.
     * templateImageTop is for the first of several items, templateImage1 for a lone item,
     * templateImageBottom for the last of several, and templateImage for all others. The image
     * branch of bindData makes exactly one of them visible.
     */
    private ImageView templateImage1;
    private ImageView templateImageBottom;
    private ImageView templateImage;
    //文案
    private RelativeLayout templateTopRightLayout;
    private TextView templateButtonText;
    /**
     * Captured from the layout in the constructor. It is restored whenever the model gives no
     * button text colour, because a colour set for an earlier item would otherwise stay on the
     * recycled view.
     */
    private ColorStateList defaultButtonTextColor;
//整个区域无图模版布局
    private RelativeLayout templateRelate;
    /*查看详情*/
    private LinearLayout adapterTitleGo;
    private TextView adapterTitleGoText;
    /*主肩标题*/
    private TextView templateTopText;
    /*描述*/
    private TextView templateBottomDesc;

    /*底部分隔线*/
    private View templateBottomLine;
    
    public Template26(View itemView) {
        super(itemView);
        templateTopLayout = (RelativeLayout) itemView
                .findViewById(R.id.template_top_layout);
        templateImageTop= (ImageView) itemView.findViewById(R.id.template_image_top);
        templateImage1= (ImageView) itemView.findViewById(R.id.template_image_1);
        templateImageBottom= (ImageView) itemView.findViewById(R.id.template_image_bottom);
        templateImage = (ImageView) itemView.findViewById(R.id.template_image);
        templateTopRightLayout = (RelativeLayout) itemView.findViewById(R.id.template_top_right_layout);
        templateButtonText = (TextView) itemView.findViewById(R.id.template_button_text);
        defaultButtonTextColor = templateButtonText.getTextColors();
        templateRelate = (RelativeLayout) itemView .findViewById(R.id.template_relate);
        templateTopText = (TextView) itemView .findViewById(R.id.template_top_text);
        templateBottomDesc = (TextView) itemView .findViewById(R.id.template_bottom_desc);
        adapterTitleGo = (LinearLayout) itemView .findViewById(R.id.adapter_title_go);
        adapterTitleGoText = (TextView) itemView .findViewById(R.id.adapter_title_go_text);
        templateBottomLine = itemView.findViewById(R.id.template_bottom_line);
    }

    @Override
    public boolean bindData(TemplateModel templateModel, int position,
                            int itemsSize, Object dataSource) {

        // Writes onto the shared model rather than a copy, and only non-empty coupon values
        // overwrite the model's fields.
        if(dataSource instanceof  UserCouponBean){
            UserCouponBean couponBean = (UserCouponBean) dataSource;
            if (!TextUtils.isEmpty(couponBean.getData().getJumpUrl())) {
                templateModel.setJumpUrl(couponBean.getData().getJumpUrl());
            }
            if (!TextUtils.isEmpty(couponBean.getData().getAssetDescOnButton())) {
                templateModel.setAssetDescOnButton(couponBean.getData().getAssetDescOnButton());
                templateButtonText.setText(Html.fromHtml(templateModel.getAssetDescOnButton()));
            }
        }

        itemView.getContext();
        // A non-empty image URL selects the image layout and hides the text-only layout. The else
        // branch does the reverse.
        if (!TextUtils.isEmpty(templateModel.getImageUrl())) {
            templateTopLayout.setVisibility(View.VISIBLE);
            templateRelate.setVisibility(View.GONE);
            // The order of the tests matters. A single item at position 0 is matched first, so it
            // never reaches the last-item test. For itemsSize 3, position 0 uses templateImageTop,
            // position 2 uses templateImageBottom and position 1 uses templateImage.
            if (itemsSize == 1 && position == 0) {
                templateImage1.setVisibility(View.VISIBLE);
                templateImageTop.setVisibility(View.GONE);
                templateImageBottom.setVisibility(View.GONE);
                templateImage.setVisibility(View.GONE);
                // The same default banner drawable is shown while the image loads and if the load
                // fails.
                GlideRequestsFactory.with(mContext).load(templateModel.getImageUrl())
                        .placeholder(R.drawable.banner_default_16_single)
                        .error(R.drawable.banner_default_16_single)
                        .into(templateImage1);
            } else if (itemsSize > 1 && position == 0) {
                templateImageTop.setVisibility(View.VISIBLE);
                templateImage1.setVisibility(View.GONE);
                templateImageBottom.setVisibility(View.GONE);
                templateImage.setVisibility(View.GONE);
                GlideRequestsFactory.with(mContext).load(templateModel.getImageUrl())
                        .placeholder(R.drawable.banner_default_16_single)
                        .error(R.drawable.banner_default_16_single)
                        .into(templateImageTop);
            } else if (position + 1 == itemsSize && itemsSize > 1) {
                templateImageBottom.setVisibility(View.VISIBLE);
                templateImageTop.setVisibility(View.GONE);
                templateImage1.setVisibility(View.GONE);
                templateImage.setVisibility(View.GONE);
                GlideRequestsFactory.with(mContext).load(templateModel.getImageUrl())
                        .placeholder(R.drawable.banner_default_16_single)
                        .error(R.drawable.banner_default_16_single)
                        .into(templateImageBottom);
            } else {
                templateImage.setVisibility(View.VISIBLE);
                templateImageTop.setVisibility(View.GONE);
                templateImage1.setVisibility(View.GONE);
                templateImageBottom.setVisibility(View.GONE);
                GlideRequestsFactory.with(mContext).load(templateModel.getImageUrl())
                        .placeholder(R.drawable.banner_default_16_single)
                        .error(R.drawable.banner_default_16_single)
                        .into(templateImage);
            }
            // The button overlay on the image appears only when there is button text, which is
            // parsed as HTML.
            if (!TextUtils.isEmpty(templateModel.getAssetDescOnButton())) {
                templateTopRightLayout.setVisibility(View.VISIBLE);
                templateButtonText.setText(Html.fromHtml(templateModel.getAssetDescOnButton()));

                // The text colour is changed only when the model provides one. Otherwise the view
                // gets its default colour back.
                if (!TextUtils.isEmpty(templateModel.getAssetDescColorOnButton())) {
                    templateButtonText.setTextColor(Color.parseColor(templateModel.getAssetDescColorOnButton()));
                } else {
                    templateButtonText.setTextColor(defaultButtonTextColor);
                }
                // mutate() gives this view its own copy of the background drawable. The colour
                // change then does not spread to other views that share the drawable's state. The
                // colour is changed only when the model supplies one.
                GradientDrawable shape = templateTopRightLayout.getBackground() != null
                        ? (GradientDrawable) templateTopRightLayout.getBackground().mutate() : null;
                if (shape != null) {
                    if(!TextUtils.isEmpty(templateModel.getAssetBgColorOnButton())){
                        shape.setColor(Color.parseColor(templateModel.getAssetBgColorOnButton()));
                    }
                }
            } else {
                templateTopRightLayout.setVisibility(View.GONE);
            }
        } else {
            // Hides every image view as well as their container before the text-only layout is
            // shown.
            templateTopLayout.setVisibility(View.GONE);
            templateImage.setVisibility(View.GONE);
            templateImageTop.setVisibility(View.GONE);
            templateImage1.setVisibility(View.GONE);
            templateImageBottom.setVisibility(View.GONE);
            templateRelate.setVisibility(View.VISIBLE);

            // The title and subtitle are each parsed as HTML and are hidden when empty.
            if (!TextUtils.isEmpty(templateModel.getMainTitle())) {
                templateTopText.setVisibility(View.VISIBLE);
                templateTopText.setText(Html.fromHtml(templateModel.getMainTitle()));
            } else {
                templateTopText.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(templateModel.getSubTitle())) {
                templateBottomDesc.setVisibility(View.VISIBLE);
                templateBottomDesc.setText(Html.fromHtml(templateModel.getSubTitle()));
            } else {
                templateBottomDesc.setVisibility(View.GONE);
            }


            // The "view details" link reuses the button text and is hidden when that text is
            // empty.
            if (!TextUtils.isEmpty(templateModel.getAssetDescOnButton())) {
                adapterTitleGo.setVisibility(View.VISIBLE);
                adapterTitleGoText.setText(Html.fromHtml(templateModel.getAssetDescOnButton()));
            } else {
                adapterTitleGo.setVisibility(View.GONE);
            }
            // The same position rules as the image branch choose a background, a bottom line and
            // padding. A lone item gets the shadow background with 9dp of padding at top and
            // bottom. The first of several gets 15dp of top padding and a visible line. The last
            // of several gets 11dp of bottom padding and no line. Middle items get no padding.
            if (itemsSize == 1 && position == 0) {
                templateBottomLine.setVisibility(View.GONE);
                templateRelate.setBackgroundResource(R.drawable.template_shadow_bg);
                int padding = DensityUtils.dp2px(templateRelate.getContext(), 9.0F);
                templateRelate.setPadding(0, padding, 0, padding);
            } else if (itemsSize > 1 && position == 0) {
                templateBottomLine.setVisibility(View.VISIBLE);
                templateRelate.setBackgroundResource(R.drawable.adapter_column_tab_item_top_bg);
                int padding = DensityUtils.dp2px(templateRelate.getContext(), 15.0F);
                templateRelate.setPadding(0, padding, 0, 0);
            } else if (position + 1 == itemsSize && itemsSize > 1) {
                templateBottomLine.setVisibility(View.GONE);
                templateRelate.setBackgroundResource(R.drawable.adapter_column_tab_item_bottom_bg);
                int padding = DensityUtils.dp2px(templateRelate.getContext(), 11.0F);
                templateRelate.setPadding(0, 0, 0, padding);
            } else {
                templateBottomLine.setVisibility(View.VISIBLE);
                templateRelate.setBackgroundResource(R.drawable.adapter_column_tab_item_middle_bg);
                templateRelate.setPadding(0, 0, 0, 0);
            }
        }

        return true;
    }

    /**
     * For templateMode 1005, builds the spm id from spmFlag and the position, then tracks an
     * event. The event carries the model's jump URL, the spmFlag key (or "" when spmFlag is null),
     * the event id and the extra info (or "" when that is empty). It returns the same spm id.
     * Other modes use the base implementation.
     */
    @Override
    public String recordEvent(BaseTemplateViewHolder viewHolder, int position, TemplateModel templateModel){
        if (templateMode == 1005) {
            String currentSpm = StatUtil.createId(spmFlag, position);
            StatTracker.track(mContext,
                    new StatEvent.Builder().setSpm(currentSpm).setUrl(templateModel.getJumpUrl()).setAction(spmFlag != null ? spmFlag.key : "").
                            setTag(templateModel.getMtjEventId()).setExtInfo(TextUtils.isEmpty(templateModel.getDpAppendInfo()) ? "" : templateModel.getDpAppendInfo()).build());
            return currentSpm;
        } else {
            return super.recordEvent(viewHolder, position, templateModel);
        }
    }
}
