/*
 * Binds a row with a coloured left stripe, a slogan and amount block on the left, and a rate block
 * with its description on the right inside a circle background. The stripe colour comes from the
 * model's colour list. The rate of return drives both the description's text colour and the
 * circle's background resource through TemplateUtils.
 */
package com.sylara.finance.adapters.templates.viewholder;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.finance.R;
import com.sylara.finance.adapters.templates.core.BaseTemplateViewHolder;
import com.sylara.finance.adapters.templates.core.TemplateUtils;
import com.sylara.finance.adapters.templates.view.TemplateDescriptionView;
import com.sylara.finance.adapters.templates.view.TemplateRateView;
import com.sylara.finance.app.model.TemplateModel;

import home.cards.AppLog;
import home.cards.CollectionUtils;
import home.cards.FontManager;

import java.util.List;

public class Template19 extends BaseTemplateViewHolder {
    private View leftLine;
    private TemplateDescriptionView leftDescView;
    private LinearLayout rightCircleLayout;
    private TemplateRateView rightRateView;
    private TextView rightDesc;

    public Template19(View itemView) {
        super(itemView);
        leftLine = itemView.findViewById(R.id.template_left_line);
        leftDescView = itemView.findViewById(R.id.template_left_desc);
        rightCircleLayout = itemView.findViewById(R.id.template_right_circle_layout);
        rightRateView = itemView.findViewById(R.id.template_right_rate);
        rightDesc = itemView.findViewById(R.id.template_right_desc);
    }

    @Override
    public boolean bindData(TemplateModel model, int position, int dataSize, Object ext) {
        // Two or more entries give a top-to-bottom gradient in list order, and exactly one gives a
        // solid colour. For example, a list of three colours yields a three-stop gradient with the
        // first colour at the top.
        List<String> specificColor = model.getSpecificColor();
        if (!CollectionUtils.isEmpty(specificColor)) {
            // Color.parseColor throws on text it can't parse. The exception is logged, and the
            // left line's background is cleared.
            try {
                if (specificColor.size() > 1) {
                    int[] colors = new int[specificColor.size()];
                    for (int i = 0; i < colors.length; i++) {
                        colors[i] = Color.parseColor(specificColor.get(i));
                    }
                    GradientDrawable drawable = new GradientDrawable(
                            GradientDrawable.Orientation.TOP_BOTTOM, colors);
                    leftLine.setBackground(drawable);
                } else {
                    leftLine.setBackgroundColor(Color.parseColor(specificColor.get(0)));
                }
            } catch (Exception e) {
                AppLog.logException(e);
                leftLine.setBackground(null);
            }
        } else {
            // The background is cleared when the list has no entries, so a reused holder drops the
            // previous stripe colour.
            leftLine.setBackground(null);
        }
        leftDescView.setTexts(
                model.getAssetSloganFrontPart(),
                model.getAssetSloganBackPart(),
                model.getInvestmentAmountFrontPart(),
                model.getInvestmentAmountBackPart(),
                null
        );
        // The rate view gets 17 and 10 in the integer slots, smaller than the 24 and 17 used by
        // the other product rows.
        rightRateView.setTexts(
                TemplateUtils.convertSpannableString(model.getRichYield()),
                model.getRateOfReturnFrontPart(),
                model.getRateOfReturnBackPart(),
                TemplateUtils.getRateValue(model.getRateOfReturn()),
                17,
                10,
                FontManager.getBoldFontOther(),
                FontManager.getBoldFontOther()
        );
        rightDesc.setText(model.getRateOfReturnDesc());
        // The result of getRateValue serves as the fourth rate-view argument above and as a colour
        // int here. The result of getCircleRateValue is used as a drawable resource id.
        rightDesc.setTextColor(TemplateUtils.getRateValue(model.getRateOfReturn()));
        rightCircleLayout.setBackgroundResource(
                TemplateUtils.getCircleRateValue(model.getRateOfReturn()));
        return true;
    }
}
