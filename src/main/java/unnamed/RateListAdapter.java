/*
 * Collects rate history rows page by page in its own list and redraws after each page. Each row
 * shows its release date and one of two values. The value is chosen when the row is drawn, by
 * asking the screen for its list type.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.finance.R;
import com.baidu.finance.model.ProductHistoryRate;
import com.baidu.finance.product.ProductRateList;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the rate history: the date and, by the screen's list type, the seven-day rate (0) or
 * the per-ten-thousand income.
 */
public class RateListAdapter extends BaseAdapter {

    private final ProductRateList activity;
    /**
     * Rows in display order. getCount, getItem and getView all index into this list, so a position
     * holds only until the next addItems.
     */
    private final List<ProductHistoryRate.HistoryRateInfo> rates = new ArrayList<ProductHistoryRate.HistoryRateInfo>();

    public RateListAdapter(ProductRateList activity) {
        this.activity = activity;
    }

    /**
     * The first page (offset 0) replaces the rows; later pages are appended.
     */
    public void addItems(int offset, List<ProductHistoryRate.HistoryRateInfo> page) {
        // An offset of 0 marks a fresh load, so old rows are dropped first. Any other offset, such
        // as 20, keeps the rows and appends the page after them.
        if (offset == 0) {
            rates.clear();
        }
        rates.addAll(page);
        // Without this call the list would go on drawing the old count and rows.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return rates.size();
    }

    @Override
    public ProductHistoryRate.HistoryRateInfo getItem(int position) {
        return rates.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused when the list offers one; the layout is inflated only for new
        // rows.
        View row = convertView != null ? convertView
                : View.inflate(activity, R.layout.history_rate_list_item, null);
        ProductHistoryRate.HistoryRateInfo rate = rates.get(position);
        ((TextView) row.findViewById(R.id.history_rate_date)).setText(rate.release_time);
        ((TextView) row.findViewById(R.id.history_rate_value)).setText(
                ProductRateList.getListType(activity) == 0 ? rate.yield_seven_days + "%" : rate.yield_ten_thousands);
        return row;
    }
}
