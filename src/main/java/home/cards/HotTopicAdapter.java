/*
 * Binds hot topic entries into data-binding rows of a linear vlayout section. Each item's display
 * value picks one of two looks: a bold selling line, or a circle showing a profit rate whose
 * colours follow the sign of the numeric rate. Topic name and recommendation fall back to "--"
 * when absent, and two text fields are fitted to a 59dp width after binding. Tapping a row that
 * has a detail URL logs a tracking event and opens that URL in the in-app browser.
 */
package home.cards;

import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.baidu.finance.R;
import com.sylara.finance.app.component.web.WebBrowser;
import com.sylara.finance.app.model.HotTopicModel;
import com.sylara.finance.base.DataBindingAdapter;
import com.sylara.finance.pandora.utils.str.StringUtil;
import com.sylara.finance.utils.FormatUtils;

import java.util.List;

public class HotTopicAdapter extends DataBindingAdapter<HotTopicItemBinding,
        HotTopicModel.HotTopicBean> {

    /**
     * Added to the adapter position when building the tracking id, so logged positions continue a
     * numbering that starts before this adapter's rows.
     */
    private int positionOffset;

    /**
     * The list goes to the base class through setItems before the offset is stored.
     */
    public HotTopicAdapter(List<HotTopicModel.HotTopicBean> data, int positionOffset) {
        super();
        setItems(data);
        this.positionOffset = positionOffset;
    }

    @Override
    public LayoutHelper initLayoutHelper() {
        LinearLayoutHelper helper = new LinearLayoutHelper();
        helper.setBgColor(0xfff7f8fa);
        return helper;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports this one fixed view type.
        return 27;
    }

    @Override
    protected HotTopicItemBinding onCreateBinding(ViewGroup parent) {
        return DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                R.layout.adapter_hot_topic, parent, false);
    }

    @Override
    protected void bindItem(HotTopicItemBinding binding, HotTopicModel.HotTopicBean
            item, int position) {
        // Only values 1 and 2 are handled; any other value leaves the visibility of both layouts
        // as the reused binding already had it.
        int showStyle = item.getdisplay();

        if (showStyle == 1) {
            binding.profitCircle.setVisibility(View.GONE);
            binding.sellingLayout.setVisibility(View.VISIBLE);
            if (item.getSellingDesc() != null) {
                binding.sellingText.setText(item.getSellingDesc());
                binding.sellingText.getPaint().setFakeBoldText(true);
            } else {
                binding.sellingText.setText("--");
            }
        } else if (showStyle == 2) {
            binding.profitCircle.setVisibility(View.VISIBLE);
            binding.sellingLayout.setVisibility(View.GONE);
            // The null check is on the numeric value, while the text shown is the formatted string
            // passed through FormatUtils.orDash.
            if (item.getProfitRateValue() != null) {
                binding.profitRateText.setText(FormatUtils.orDash(item.getProfitRateFmt()));
                binding.profitRateText.setTypeface(FontManager.getBoldFont());
                // green down, gray flat, red up
                if (item.getProfitRateValue() == 0) {
                    binding.profitRateText.setTextColor(0xff868e9e);
                    binding.profitCircle.setBackgroundResource(R.drawable.dotted_circle_gray);
                    if (item.getProfitRateTypeDesc() != null) {
                        binding.profitRateTypeText.setTextColor(0xff868e9e);
                    }
                } else if (item.getProfitRateValue() < 0) {
                    binding.profitRateText.setTextColor(0xff1dbf60);
                    binding.profitCircle.setBackgroundResource(R.drawable.dotted_circle_green);
                    if (item.getProfitRateTypeDesc() != null) {
                        binding.profitRateTypeText.setTextColor(0xff1dbf60);
                    }
                } else {
                    binding.profitRateText.setTextColor(0xffff5e4d);
                    binding.profitCircle.setBackgroundResource(R.drawable.dotted_circle_red);
                    if (item.getProfitRateTypeDesc() != null) {
                        binding.profitRateTypeText.setTextColor(0xffff5e4d);
                    }
                }
            } else {
                // A missing value gets the same gray look as a zero rate, with "--" as its text.
                binding.profitRateText.setText("--");
                binding.profitRateText.setTextColor(0xff868e9e);
                binding.profitCircle.setBackgroundResource(R.drawable.dotted_circle_gray);
                if (item.getProfitRateTypeDesc() != null) {
                    binding.profitRateTypeText.setTextColor(0xff868e9e);
                }
            }

            if (item.getProfitRateTypeDesc() != null) {
                binding.profitRateTypeText.setText(item.getProfitRateTypeDesc());
            } else {
                // When the type label is missing, the colour branches above skipped it, so its
                // gray is set here with the "--" text.
                binding.profitRateTypeText.setText("--");
                binding.profitRateTypeText.setTextColor(0xff868e9e);
            }
        }

        if (item.getTopicName() != null) {
            binding.topicNameText.setText(item.getTopicName());
            binding.topicNameText.getPaint().setFakeBoldText(true);
        } else {
            binding.topicNameText.setText("--");
        }
        if (item.getRecommendReason() != null) {
            binding.recommendText.setText(item.getRecommendReason());
        } else {
            binding.recommendText.setText("--");
        }

        // The click captures this bind's item and position.
        binding.getRoot().setOnClickListener((v) -> onItemClick(item, position, v));
        // Fitting runs after the texts are set, so it sizes the final strings; for display style 1
        // the profit views keep whatever text they already hold.
        if (binding.profitRateText != null) {
            TextViewUtils.fitTextSize(binding.profitRateText, DensityUtils.dp2px(binding.getRoot().getContext(), 59), binding.profitRateText.getText()
                    .toString());
        }

        if (binding.profitRateTypeText != null) {
            TextViewUtils.fitTextSize(binding.profitRateTypeText, DensityUtils.dp2px(binding.getRoot().getContext(), 59), binding.profitRateTypeText.getText()
                    .toString());
        }
    }

    private void onItemClick(final HotTopicModel.HotTopicBean item, final int position, final View itemView) {
        // click item go to hot topic url
        if (!StringUtil.isEmpty(item.getDetailUrl())) {
            // The logged position is shifted, e.g. position 2 with positionOffset 3 is logged as
            // 5; prespm carries spmFlag.extra and, like the other spmFlag fields, falls back to an
            // empty string.
            String spm = StatUtil.createId(spmFlag, position + positionOffset);
            StatTracker.track(itemView.getContext(), new StatEvent.Builder()
                    .setSpm(spm)
                    .setPrespm(spmFlag != null ? spmFlag.extra : "")
                    .setUrl(item.getDetailUrl())
                    .setAction(spmFlag != null ? spmFlag.key : "")
                    .setTag(spmFlag != null ? spmFlag.key : "")
                    .build());
            WebBrowser.start(itemView.getContext(), item.getDetailUrl(), spm,
                    spmFlag != null ? spmFlag.key : "");
        }
    }


}
