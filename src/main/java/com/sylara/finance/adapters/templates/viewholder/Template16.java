/*
 * Binds a card-style banner row that opens a web page when tapped, with an optional title, quote
 * icon, subtitle and arrow over the image. bindData picks its placeholder and arrow margin from
 * how many items share the list, then takes one of two image paths. When the model carries a
 * banner list, the first banner supplies the image and click target, and the image gets a fixed
 * size and margins; otherwise the model's own image URL is loaded. The banner list is kept in a
 * field that both bindData and recordEvent overwrite, and recordEvent chooses among three ways of
 * logging.
 */
package com.sylara.finance.adapters.templates.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.finance.R;
import com.sylara.finance.adapters.templates.core.BaseTemplateViewHolder;
import com.sylara.finance.app.component.web.WebBrowser;
import com.sylara.finance.app.model.ColumnBannerBean;
import com.sylara.finance.app.model.TemplateModel;
import com.sylara.finance.pandora.glide.GlideRequestsFactory;

import home.cards.DensityUtils;
import home.cards.StatEvent;
import home.cards.StatTracker;
import home.cards.StatUtil;

import java.util.List;

/**
 * 跳转链接banner模板, 卡片样式
 */
public class Template16 extends BaseTemplateViewHolder {

    private View mLayout;
    private ImageView mQuoteImageView;
    private TextView mTitleTextView;
    private TextView mSubTitleTextView;
    private ImageView mImageView;
    private ImageView mArrowImageView;
    /**
     * Holds the last banner list seen by bindData or recordEvent; the click listener reads it when
     * tapped, not when bound.
     */
    private List<ColumnBannerBean> banner;

    public Template16(View itemView) {
        super(itemView);
        mLayout = itemView.findViewById(R.id.card_layout);
        mImageView = itemView.findViewById(R.id.card_imageview);
        mQuoteImageView = itemView.findViewById(R.id.iv_quote);
        mTitleTextView = itemView.findViewById(R.id.tv_title);
        mSubTitleTextView = itemView.findViewById(R.id.tv_subtitle);
        mArrowImageView = itemView.findViewById(R.id.iv_arrow);
    }

    @Override
    public boolean bindData(TemplateModel model, int position, int dataSize, Object ext) {
        setIsRecyclable(false);
        Context context = itemView.getContext();
        int defaultImage;
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mArrowImageView.getLayoutParams();
        // With several items the arrow sits 10 dp from the right edge and the multi placeholder is
        // used; a lone item gets 20 dp and the single placeholder.
        if (dataSize > 1) {
            defaultImage = R.drawable.banner_default_16_multi;
            params.rightMargin = DensityUtils.dp2px(context, 10);
        } else {
            params.rightMargin = DensityUtils.dp2px(context, 20);
            defaultImage = R.drawable.banner_default_16_single;
        }
        if (model.getBanners() != null) {
            banner = model.getBanners();
            // The image is 85 dp tall and spans the parent width. Every item has 20 dp side
            // margins, and all but the last add 15 dp below, so with dataSize 3 positions 0 and 1
            // get the bottom gap and position 2 does not.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    DensityUtils.dp2px(itemView.getContext(), 85));
            RelativeLayout.LayoutParams imageLayoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            if (position == dataSize - 1) {
                layoutParams.setMargins(DensityUtils.dp2px(itemView.getContext(), 20), 0,
                        DensityUtils.dp2px(itemView.getContext(), 20), 0);
            } else {
                layoutParams.setMargins(DensityUtils.dp2px(itemView.getContext(), 20), 0,
                        DensityUtils.dp2px(itemView.getContext(), 20),
                        DensityUtils.dp2px(itemView.getContext(), 15));
            }
            mImageView.setLayoutParams(layoutParams);
            mLayout.setLayoutParams(imageLayoutParams);
            mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // This path always uses the single placeholder, whatever dataSize chose above. The
            // list must hold at least one banner, since only index 0 is read here and in the click
            // listener.
            GlideRequestsFactory.
                    with(context)
                    .load(banner.get(0).getImageUrl())
                    .placeholder(R.drawable.banner_default_16_single)
                    .error(R.drawable.banner_default_16_single)
                    .into(mImageView);
            mImageView.setOnClickListener(v -> WebBrowser.start(itemView.getContext(),
                    banner.get(0).getDetailUrl()));
        } else {
            GlideRequestsFactory.
                    with(context)
                    .load(model.getImageUrl())
                    .placeholder(defaultImage)
                    .error(defaultImage)
                    .into(mImageView);
        }
        // The quote icon is shown and hidden together with the title.
        if (TextUtils.isEmpty(model.getMainTitle())) {
            mTitleTextView.setVisibility(View.GONE);
            mQuoteImageView.setVisibility(View.GONE);
        } else {
            mTitleTextView.setText(model.getMainTitle());
            mTitleTextView.setVisibility(View.VISIBLE);
            mQuoteImageView.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(model.getSubTitle())) {
            mSubTitleTextView.setVisibility(View.GONE);
        } else {
            mSubTitleTextView.setText(model.getSubTitle());
            mSubTitleTextView.setVisibility(View.VISIBLE);
        }
        // The arrow stays visible if either the title or the subtitle has text.
        mArrowImageView.setVisibility(TextUtils.isEmpty(model.getMainTitle())
                && TextUtils.isEmpty(model.getSubTitle()) ? View.GONE :
                View.VISIBLE);
        return true;
    }

    @Override
    public String recordEvent(BaseTemplateViewHolder vh, int dataIndex, TemplateModel template) {
        // Banner models take the tag and extra info from the first banner but the URL from the
        // template itself. Mode 1005 takes all three from the template, and any other case falls
        // back to the base class.
        if (template.getBanners() != null) {
            banner = template.getBanners();
            String spm = StatUtil.createId(spmFlag, dataIndex);
            StatTracker.track(mContext, new StatEvent.Builder()
                    .setSpm(spm)
                    .setUrl(template.getJumpUrl())
                    .setAction(spmFlag != null ? spmFlag.key : "")
                    .setTag(banner.get(0).getMtjEventId())
                    .setExtInfo(TextUtils.isEmpty(banner.get(0).getDpAppendInfo()) ? "" : banner.get(0).getDpAppendInfo())
                    .build());
            return spm;
        } else if (templateMode == 1005) {
            String spm = StatUtil.createId(spmFlag, dataIndex);
            StatTracker.track(mContext, new StatEvent.Builder()
                    .setSpm(spm)
                    .setUrl(template.getJumpUrl())
                    .setAction(spmFlag != null ? spmFlag.key : "")
                    .setTag(template.getMtjEventId())
                    .setExtInfo(TextUtils.isEmpty(template.getDpAppendInfo()) ? "" : template.getDpAppendInfo())
                    .build());
            return spm;
        } else {
            return super.recordEvent(vh, dataIndex, template);
        }

    }
}
