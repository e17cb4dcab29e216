/*
 * Adapter over its own copy of the user's bound cards. setItems replaces the copy and notifies the
 * list. getView shows the bank icon through GlideImageLoader, the bank name and the displayed card
 * number.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.finance.R;
import com.baidu.finance.model.MyBankCardsQueryResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the user's bound cards: bank and masked number.
 */
public class CardListAdapter extends BaseAdapter {

    private final Activity activity;
    /**
     * Owned by the adapter; entries are copied in by setItems, so the caller's list can change
     * without changing the rows.
     */
    private final List<MyBankCardsQueryResult.BankCardInfo> cards = new ArrayList<MyBankCardsQueryResult.BankCardInfo>();

    public CardListAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setItems(List<MyBankCardsQueryResult.BankCardInfo> items) {
        cards.clear();
        cards.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return cards.size();
    }

    @Override
    public MyBankCardsQueryResult.BankCardInfo getItem(int position) {
        return cards.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses convertView when given. The icon, name and number are all set again below, so a
        // reused row shows only the current card.
        View row = convertView != null ? convertView : View.inflate(activity, R.layout.bankcard_list_item, null);
        MyBankCardsQueryResult.BankCardInfo card = cards.get(position);
        // The icon is looked up by the card's bank code, and the default bank icon resource is
        // passed alongside it.
        GlideImageLoader.displayImage((ImageView) row.findViewById(R.id.bank_icon),
                BankResourceHelper.getBankIcon(card.bank_code), R.drawable.default_bank_icon);
        ((TextView) row.findViewById(R.id.bank_name)).setText(card.bank_name);
        ((TextView) row.findViewById(R.id.bank_card_lastnum)).setText(card.display_bank_card_no);
        return row;
    }
}
