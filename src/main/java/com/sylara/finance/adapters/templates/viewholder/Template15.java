/*
 * Shows a set of models as one banner. bindArrayData collects each model's image URL in list order
 * and installs a click listener. The listener maps the clicked position back to the same list,
 * logs a stat event and opens that model's detail page.
 */
package com.sylara.finance.adapters.templates.viewholder;

import android.text.TextUtils;
import android.view.View;

import com.baidu.finance.R;
import com.sylara.finance.adapters.templates.core.BaseTemplateViewHolder;
import com.sylara.finance.adapters.views.BannerView;
import com.sylara.finance.app.component.web.WebBrowser;
import com.sylara.finance.app.model.TemplateModel;

import home.cards.StatEvent;
import home.cards.StatTracker;
import home.cards.StatUtil;

import java.util.List;

/**
 * Banner广告
 */
public class Template15 extends BaseTemplateViewHolder {

    private BannerView mBannerView;

    public Template15(View itemView) {
        super(itemView);
        mBannerView = itemView.findViewById(R.id.banner_view);
    }

    @Override
    public boolean bindArrayData(List<TemplateModel> data) {
        setIsRecyclable(false);
        // Index i of this array matches index i of data, which lets the click handler look up the
        // model by position; an empty list gives an empty array.
        String[] imgUrls = new String[data.size()];
        for (int i = 0, size = data.size(); i < size; i++) {
            imgUrls[i] = data.get(i).getImageUrl();
        }
        mBannerView.setData(imgUrls);
        mBannerView.setBannerClickListener((v, position) -> {
            TemplateModel template = data.get(position);
            if (template != null) {
                String spm = StatUtil.createId(spmFlag, position);
                StatTracker.track(v.getContext(), new StatEvent.Builder()
                        .setSpm(spm)
                        .setUrl(template.getJumpUrl())
                        .setAction(spmFlag != null ? spmFlag.key : "")
                        .setTag(template.getMtjEventId())
                        .setExtInfo(TextUtils.isEmpty(template.getDpAppendInfo()) ? "" : template.getDpAppendInfo())
                        .build());
                // The event records the jump URL, while the browser is opened with the detail URL
                // and the same spm id.
                WebBrowser.start(v.getContext(),
                        template.getDetailUrl(), spm, template.getMtjEventId());
            }
        });
        return false;
    }
}
