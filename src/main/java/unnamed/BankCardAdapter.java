/*
 * Backs a list of the user's payment cards. setCards replaces the whole list and the chosen card
 * number, then asks the list to redraw. getView shows each card's bank name and display number,
 * and adds a check mark to the card whose account number equals the chosen one. A row view handed
 * back for reuse is refilled rather than inflated again.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.finance.R;
import com.baidu.finance.model.SelfChannelBankCardInfoQuery;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's cards to pay with; the one chosen before is marked.
 */
public class BankCardAdapter extends BaseAdapter {
    private final Context context;
    /**
     * The adapter keeps its own copy of the cards, so later changes to the list passed to setCards
     * show only after setCards runs again; a null list leaves the adapter empty.
     */
    private final List<SelfChannelBankCardInfoQuery.BankCardInfo> cards = new ArrayList<SelfChannelBankCardInfoQuery.BankCardInfo>();
    private String chosenCardNo;

    public BankCardAdapter(Context context) {
        this.context = context;
    }

    public void setCards(List<SelfChannelBankCardInfoQuery.BankCardInfo> list, String chosenCardNo) {
        cards.clear();
        if (list != null) {
            cards.addAll(list);
        }
        this.chosenCardNo = chosenCardNo;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return cards.size();
    }

    @Override
    public SelfChannelBankCardInfoQuery.BankCardInfo getItem(int position) {
        return cards.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.cf_bank_card_item, parent, false);
        }
        SelfChannelBankCardInfoQuery.BankCardInfo card = cards.get(position);
        ((TextView) convertView.findViewById(R.id.bank_card_name)).setText(card.bank_name);
        // A null or empty chosen number marks no card. Matching uses the full account_no, while
        // the row shows display_account_no.
        boolean chosen = !TextUtils.isEmpty(chosenCardNo) && chosenCardNo.equals(card.account_no);
        ((TextView) convertView.findViewById(R.id.bank_card_no)).setText(card.display_account_no + (chosen ? " ✓" : ""));
        return convertView;
    }
}
