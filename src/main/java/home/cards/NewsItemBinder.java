/*
 * Binds news rows of view type 1. It sets the divider visibility from the line mode, rebuilds tag
 * views from a comma-separated "key:value" string, and shows or hides the recommend marker. It
 * also fills the title and a yyyy-MM-dd date built from the crawl time.
 */
package home.cards;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.finance.R;
import com.sylara.finance.app.model.news.NewsInfo;
import com.sylara.finance.pandora.utils.str.StringUtil;
import com.sylara.finance.widget.NewsTagView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class NewsItemBinder implements ItemBinder<ListItem> {

    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    /**
     * Mode 2 shows the bottom line on every row and the top line only on the first row. Any other
     * mode shows the top line on every row and hides the bottom line.
     */
    private int lineMode = 0;

    public NewsItemBinder(int lineMode) {
        this.lineMode = lineMode;
    }

    @Override
    public boolean isForViewType(ListItem item, int position) {
        return item.viewType == 1;
    }

    @Override
    public void bindItem(ItemViewHolder holder, ListItem item, int position) {
        if (item == null) {
            return;
        }

        if (lineMode == 2) {
            holder.getView(R.id.news_item_bottom_line).setVisibility(View.VISIBLE);
            if (position == 0) {
                holder.getView(R.id.news_item_top_line).setVisibility(View.VISIBLE);
            } else {
                holder.getView(R.id.news_item_top_line).setVisibility(View.INVISIBLE);
            }
        } else {
            holder.getView(R.id.news_item_bottom_line).setVisibility(View.INVISIBLE);
            holder.getView(R.id.news_item_top_line).setVisibility(View.VISIBLE);
        }

        Context context = holder.getContext();
        NewsInfo info = (NewsInfo) item.data;

        if (info == null) {
            return;
        }

        // 填充文章标签
        LinearLayout tagLayout = (LinearLayout) holder.getView(R.id.news_tag_linear);
        // Row views are reused, so tags from a previously bound item are cleared first.
        tagLayout.removeAllViews();
        try {
            if (!StringUtil.isEmpty(info.getTags())) {
                // For "a:1,b:2" two tag views are added. "c" and "d:" split into one part and are
                // skipped, and ":e" is skipped because its key is empty.
                String[] tags = info.getTags().split(",");

                if (tags != null && tags.length > 0) {
                    for (String tag : tags) {
                        String[] keyValue = tag.split(":");
                        if (keyValue != null && keyValue.length > 1) {
                            if (!StringUtil.isEmpty(keyValue[0]) && !StringUtil.isEmpty(keyValue[1])) {
                                tagLayout.addView(new NewsTagView(context, keyValue[0], keyValue[1]));
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure while building tags clears the tags already added.
            AppLog.logException(e);
            tagLayout.removeAllViews();
        }

        // 填充文章推荐标签
        holder.getView(R.id.news_recommend_tag).setVisibility(info.isTop() == 1 ? View.VISIBLE : View.GONE);

        TextView newsTitle = (TextView) holder.getView(R.id.news_title);
        newsTitle.setText(info.getTitle());
        TextView newsDate = (TextView) holder.getView(R.id.news_time);
        // Crawl time is taken as milliseconds since the epoch; 0 shows an empty date.
        if (info.getCrawltime() != 0) {
            try {
                newsDate.setText(dateFormat.format(new Date(info.getCrawltime())));
            } catch (Exception e) {
                AppLog.logException(e);
            }
        } else {
            newsDate.setText("");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.news_list_item;
    }
}
