/*
 * Lists news items in a vlayout linear section through data binding; each row shows a title, a
 * date, tags and a recommend mark. The constructor stores the divider mode and loads the list.
 * bind fills one row from its NewsInfo and sets a click listener that reports a statistics event
 * and opens the item's detail URL. spmFlag is read only when a row is clicked, so it can be set
 * after construction.
 */
package com.finance.module.adapters;

import android.content.Context;
import home.cards.StatParams;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.extend.DataBoundListAdapter;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.sylara.finance.app.component.web.WebBrowser;
import com.sylara.finance.app.model.news.NewsInfo;
import com.sylara.finance.pandora.utils.str.StringUtil;
import com.sylara.finance.widget.NewsTagView;
import com.finance.module.adapters.databinding.AdapterNewsListItemBinding;

import home.cards.StatTracker;
import home.cards.AppLog;
import home.cards.StatEvent;
import home.cards.StatUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class NewsAdapter extends DataBoundListAdapter<NewsInfo, AdapterNewsListItemBinding> {
    public StatParams spmFlag;

    /**
     * Date-only pattern, so the time of day is dropped; Locale.US fixes the digit format
     * regardless of device locale.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    /**
     * Divider mode: 1 shows only the top line, 2 only the bottom line, and 3 the bottom line plus
     * a top line on the first row. Other values leave the lines as inflated, or as a reused
     * binding last had them.
     */
    private int lineType = 1;

    /**
     * type selects the divider mode; replace loads the initial list.
     */
    public NewsAdapter(List<NewsInfo> list, int type) {
        this.lineType = type;
        replace(list);
    }

    @Override
    public int getItemViewType(int position) {
        return 22;
    }

    @Override
    protected AdapterNewsListItemBinding createBinding(ViewGroup parent) {
        return DataBindingUtil.inflate(LayoutInflater.from(parent.getContext())
                , R.layout.adapter_news_list_item, parent, false);
    }

    @Override
    protected void bind(AdapterNewsListItemBinding binding, final NewsInfo item, final int position) {
        if (item != null) {
            if (lineType == 1) {
                binding.newsItemTopLine.setVisibility(View.VISIBLE);
                binding.newsItemBottomLine.setVisibility(View.GONE);
            } else if (lineType == 2) {
                binding.newsItemTopLine.setVisibility(View.GONE);
                binding.newsItemBottomLine.setVisibility(View.VISIBLE);
            } else if (lineType == 3) {
                binding.newsItemTopLine.setVisibility(View.GONE);
                binding.newsItemBottomLine.setVisibility(View.VISIBLE);
                // Mode 3 hides the top line first on every bind because bindings are reused: a row
                // first bound at position 0 and later at another position gets its top line hidden
                // again.
                if (position == 0)
                    binding.newsItemTopLine.setVisibility(View.VISIBLE);
            }
            Context context = binding.getRoot().getContext();
            // Tag views are cleared first because bindings are reused; otherwise tags from a
            // previous item would pile up.
            binding.newsTagLinear.removeAllViews();
            try {
                if (!StringUtil.isEmpty(item.getTags())) {
                    // Tags arrive as comma-separated pairs joined by a colon. For example
                    // "a:b,c:d" gives two tag views, (a,b) and (c,d). Entries with fewer than two
                    // parts or an empty part are skipped, and parts after the second are ignored.
                    String[] tags = item.getTags().split(",");
                    if (tags != null && tags.length > 0) {
                        for (String tag : tags) {
                            String[] tagsTitle = tag.split(":");
                            if (tagsTitle != null && tagsTitle.length > 1) {
                                if (!StringUtil.isEmpty(tagsTitle[0])
                                        && !StringUtil.isEmpty(tagsTitle[1]))
                                    binding.newsTagLinear.addView(new NewsTagView(context, tagsTitle[0], tagsTitle[1]));
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure while building tags is logged and leaves the row with no tags rather
                // than a partial set.
                AppLog.logException(e);
                binding.newsTagLinear.removeAllViews();
            }
            // Only an isTop() value of 1 shows the recommend tag.
            binding.newsRecommendTag.setVisibility(item.isTop() == 1 ? View.VISIBLE : View.GONE);
            binding.newsTitle.setText(item.getTitle());
            // A crawl time of 0 clears the date text so a reused row does not show the previous
            // item's date; other values are treated as epoch milliseconds.
            if (item.getCrawltime() != 0) {
                try {
                    binding.newsTime.setText(simpleDateFormat.format(new Date(item.getCrawltime())));
                } catch (Exception e) {
                    AppLog.logException(e);
                }
            } else {
                binding.newsTime.setText("");
            }
            binding.getRoot().setOnClickListener(v -> {
                // Uses the position captured at bind time. The id built from spmFlag and that
                // position is forwarded to WebBrowser with the flag key, which is empty when
                // spmFlag is null.
                String spm = StatUtil.createId(spmFlag, position);
                StatTracker.track(v.getContext(), new StatEvent.Builder()
                        .setSpm(spm)
                        .setUrl(item.getNewsdetailurl())
                        .setTag(spmFlag != null ? spmFlag.key : "")
                        .setTag(spmFlag != null ? spmFlag.key : "")
                        .build());

                WebBrowser.start(v.getContext(), item.getNewsdetailurl(), spm, spmFlag != null ? spmFlag.key : "");
            });
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }
}
