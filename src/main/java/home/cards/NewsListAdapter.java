/*
 * Binds news items into rows on a grey background. Each row shows a title, tag chips parsed from a
 * string, a recommend marker and a date, and tapping it logs a statistics event and opens the
 * item's detail page. displayMode chooses which divider lines each row shows.
 */
package home.cards;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.baidu.finance.R;
import com.sylara.finance.app.component.web.WebBrowser;
import com.sylara.finance.app.model.news.NewsInfo;
import com.sylara.finance.base.DataBindingAdapter;
import com.sylara.finance.pandora.utils.str.StringUtil;
import com.sylara.finance.widget.NewsTagView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class NewsListAdapter extends DataBindingAdapter {

    /**
     * Formats crawltime as year-month-day.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    private int displayMode = 2;

    public NewsListAdapter(List<NewsInfo> newsInfoList, int displayMode) {
        this.displayMode = displayMode;
        this.setItems(newsInfoList);
    }

    @Override
    public int getItemViewType(int position) {
        return 22;
    }

    @Override
    public LayoutHelper initLayoutHelper() {
        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
        linearLayoutHelper.setBgColor(0xFFF7F8FA);
        return linearLayoutHelper;
    }

    @Override
    protected NewsItemBinding onCreateBinding(ViewGroup parent) {
        return DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                R.layout.adapter_news_list_item, parent, false);
    }

    @Override
    protected void bindItem(ViewDataBinding binding, Object o, int position) {
        // Casts the generic binding and item, so the list given to the constructor must hold
        // NewsInfo and the layout must inflate a NewsItemBinding.
        bindItem((NewsItemBinding) binding, (NewsInfo) o, position);
    }

    protected void bindItem(NewsItemBinding binding, NewsInfo newsInfo, int position) {
        if (newsInfo == null) {
            return;
        }


        // Mode 2 shows only the top line, mode 1 only the bottom line, and mode 3 the bottom line
        // plus the top line on the first row. Any other value leaves the lines as the recycled row
        // had them.
        if (displayMode == 2) {
            binding.topLine.setVisibility(View.VISIBLE);
            binding.bottomLine.setVisibility(View.GONE);
        } else if (displayMode == 1) {
            binding.topLine.setVisibility(View.GONE);
            binding.bottomLine.setVisibility(View.VISIBLE);
        } else if (displayMode == 3) {
            binding.topLine.setVisibility(View.GONE);
            binding.bottomLine.setVisibility(View.VISIBLE);
            if (position == 0) {
                binding.topLine.setVisibility(View.VISIBLE);
            }
        }

        Context context = binding.getRoot().getContext();

        // Cleared first because rows are recycled and would otherwise keep the previous item's
        // tags.
        binding.tagLinear.removeAllViews();
        try {
            if (!StringUtil.isEmpty(newsInfo.getTags())) {
                // Tags are read as comma-separated name:value pairs, so "a:x,b:y" gives two tag
                // views. A part with no colon or with an empty half is skipped, and anything after
                // a second colon is ignored.
                String[] tags = newsInfo.getTags().split(",");
                if (tags != null && tags.length > 0) {
                    for (String tag : tags) {
                        String[] temps = tag.split(":");
                        if ((temps != null) && (temps.length > 1)) {
                            if (!StringUtil.isEmpty(temps[0]) && !StringUtil.isEmpty(temps[1])) {
                                NewsTagView newTagView = new NewsTagView(context, temps[0], temps[1]);
                                binding.tagLinear.addView(newTagView);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            AppLog.logException(e);
            // On any parse or view error, removes tags already added, so the row shows none
            // instead of a partial set.
            binding.tagLinear.removeAllViews();
        }

        // Only the value 1 shows the recommend marker.
        if (newsInfo.isTop() == 1) {
            binding.recommendTag.setVisibility(View.VISIBLE);
        } else {
            binding.recommendTag.setVisibility(View.GONE);
        }

        binding.title.setText(newsInfo.getTitle());
        // crawltime is treated as epoch milliseconds; 0 clears the date so a recycled row does not
        // keep stale text.
        if (newsInfo.getCrawltime() != 0) {
            try {
                binding.time.setText(dateFormat.format(new Date(newsInfo.getCrawltime())));
            } catch (Exception e) {
                AppLog.logException(e);
            }
        } else {
            binding.time.setText("");
        }
        // The position is captured at bind time, and the statistics id uses it.
        binding.getRoot().setOnClickListener(view -> onItemClicked(position, newsInfo, view));
    }

    /**
     * Builds the statistics id from the inherited spmFlag and the row position; when spmFlag is
     * null, the key-based fields fall back to an empty string.
     */
    private void onItemClicked(int position, NewsInfo item, View view) {
        final String spm = StatUtil.createId(spmFlag, position);
        StatTracker.track(view.getContext(), new StatEvent.Builder()
                .setSpm(spm)
                .setUrl(item.getNewsdetailurl())
                .setAction(spmFlag != null ? spmFlag.key : "")
                .setAction(spmFlag != null ? spmFlag.key : "")
                .build());
        WebBrowser.start(view.getContext(), item.getNewsdetailurl(), spm, spmFlag != null ? spmFlag.key : "");
    }
}
