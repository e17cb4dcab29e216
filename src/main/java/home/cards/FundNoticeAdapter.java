/*
 * Shows fund notices as one marquee row with a current/total page counter. setNotices stores the
 * list, copies it into an inner ArrayAdapter that the MarqueeView pulls its line views from, and
 * notifies the list. bindHolder attaches that shared inner adapter and resets the counter. It
 * starts flipping only when there is more than one notice and rewires the page listener so the
 * counter follows the marquee. Recycling stops the flipping. Tapping a notice line opens its
 * detail URL in the in-app browser and logs a tracking event.
 */
package home.cards;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.baidu.finance.R;
import com.sylara.finance.app.component.web.WebBrowser;
import com.sylara.finance.app.model.fund.Fund;
import com.sylara.finance.base.MarginDelegateAdapter;
import com.sylara.finance.widget.MarqueeView;

import java.util.List;
import java.util.Locale;

/**
 * 基金通知
 */
public class FundNoticeAdapter extends MarginDelegateAdapter<RecyclerView.ViewHolder> {

    /**
     * The same list that feeds noticeAdapter; it is kept to size the page counter and to
     * bound-check page callbacks.
     */
    private List<Fund.Data.Notice> notices;
    /**
     * One ArrayAdapter shared by every bound holder, so a change to the notices reaches the
     * marquee through this object.
     */
    private MarqueeAdapter noticeAdapter;

    public FundNoticeAdapter(Context context){
        noticeAdapter = new MarqueeAdapter(context);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder is the only source of holders here.
        bindHolder((NoticeMarqueeHolder) holder, position);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        // Routes to the typed overload so flipping stops when the row is recycled.
        onViewRecycled((NoticeMarqueeHolder) holder);
    }

    @Override
    public LayoutHelper initLayoutHelper() {
        LinearLayoutHelper helper = new LinearLayoutHelper();
        helper.setBgColor(0xfff7f8fa);
        return helper;
    }

    @Override
    public int getItemViewType(int position) {
        return 79;
    }

    @NonNull
    public NoticeMarqueeHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_invest_notice, parent, false);
        return new NoticeMarqueeHolder(rootView);
    }

    @SuppressWarnings("RedundantCast")
    public void bindHolder(@NonNull NoticeMarqueeHolder holder, final int position) {
        holder.marqueeView.setAdapter(noticeAdapter);
        // A null or empty list shows "0" over "/0"; otherwise the counter starts at page 1, so
        // three notices show "1" and "/3".
        if(CollectionUtils.isEmpty(notices)){
            holder.currentPage.setText("0");
            holder.pageCount.setText("/0");
        }else{
            holder.currentPage.setText("1");
            holder.pageCount.setText(String.format(Locale.CHINA,  "/%d", notices.size()));
        }
        // The count comes from the inner adapter: with a single notice, flipping is stopped so the
        // one line stays still.
        if (noticeAdapter.getCount() > 1) {
            holder.marqueeView.startMarquee();
        } else {
            holder.marqueeView.stopFlipping();
        }
        // Set on every bind so the listener captures the current holder; currentPage is
        // zero-based, so page 0 shows "1".
        holder.marqueeView.setMarqueeViewListener(currentPage -> updatePageText(holder, currentPage));
    }

    @SuppressLint("SetTextI18n")
    private void updatePageText(NoticeMarqueeHolder holder, int currentPage) {
        if (!CollectionUtils.isEmpty(notices)) {
            // Indexes outside 0..size-1 are ignored and leave the counter text unchanged.
            if (currentPage >= 0 && currentPage < notices.size()) {
                holder.currentPage.setText(String.valueOf(currentPage + 1));
            }
        }
    }

    public void onViewRecycled(@NonNull NoticeMarqueeHolder holder) {
        super.onViewRecycled(holder);
        holder.marqueeView.stopFlipping();
    }

    @Override
    public int getItemCount() {
        // One row while there is at least one notice and none otherwise, so the card disappears
        // for a null or empty list.
        return CollectionUtils.isEmpty(notices) ? 0 : 1;
    }

    static class NoticeMarqueeHolder extends RecyclerView.ViewHolder {
        MarqueeView marqueeView;
        TextView currentPage, pageCount;

        NoticeMarqueeHolder(View itemView) {
            super(itemView);
            marqueeView = itemView.findViewById(R.id.marquee_view);
            currentPage = itemView.findViewById(R.id.tv_current_page);
            pageCount = itemView.findViewById(R.id.tv_page_count);
        }
    }

    /**
     * Item source for the MarqueeView; getView builds its own TextView instead of inflating a
     * resource, which is why -1 is passed as the layout.
     */
    private class MarqueeAdapter extends ArrayAdapter<Fund.Data.Notice> {
        MarqueeAdapter(@NonNull Context context) {
            super(context, -1);
        }

        @SuppressLint("ViewHolder")
        @Override
        public @NonNull
        View getView(int position, @Nullable View convertView, @NonNull ViewGroup rootView) {
            // Builds a new single-line TextView on each call, ignoring convertView, and ellipsizes
            // long titles at the end.
            TextView view = new TextView(rootView.getContext());
            view.setTextColor(rootView.getContext().getResources().getColor(R.color.color_121c32));
            view.setTextSize(13);
            view.setMaxLines(1);
            view.setEllipsize(TextUtils.TruncateAt.END);
            final Fund.Data.Notice notice = getItem(position);
            // A null notice yields an empty line with no click handler.
            if (notice != null) {
                view.setText(notice.getTitle());
                view.setOnClickListener(nowView -> openNoticeDetail(notice, nowView));
            }
            return view;
        }

        private void openNoticeDetail(Fund.Data.Notice notice, View nowView) {
            WebBrowser.start(nowView.getContext(), notice.getDetailUrl());
            StatTracker.trackEvent(nowView.getContext(), "A_Invest_Notice");
        }
    }

    public void setNotices(List<Fund.Data.Notice> notices) {
        this.notices = notices;
        // Clearing before addAll makes the marquee adapter hold exactly the new list; a null list
        // leaves it empty.
        noticeAdapter.clear();
        if (notices != null) {
            noticeAdapter.addAll(notices);
        }
        this.notifyDataSetChanged();
    }
}
