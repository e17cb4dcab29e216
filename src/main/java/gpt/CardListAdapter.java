/*
 * Adapter that draws each card row in card_list_item according to its type. setData replaces the
 * whole list, and getView picks texts, colour and click handling from the row's type. Only the
 * "add a card" row is made clickable, and it uses the listener set from outside.
 */
package gpt;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.finance.R;
import com.sylara.finance.app.model.mycard.BankCardInfoModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the legacy card list: a supported card (type 0), the "add a card" row (type 1), the
 * unsupported cards (type 2) under their heading (type 3).
 */
public class CardListAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Owned copy of the rows; setData empties it and refills it from the given list, and does not
     * keep that list.
     */
    private final List<BankCardInfoModel> cards = new ArrayList<>();
    private View.OnClickListener onAddCardClickListener;

    public CardListAdapter(Context context) {
        this.context = context;
    }

    public void setOnAddCardClickListener(View.OnClickListener listener) {
        this.onAddCardClickListener = listener;
    }

    public void setData(List<BankCardInfoModel> data) {
        cards.clear();
        cards.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return cards.size();
    }

    @Override
    public Object getItem(int position) {
        return cards.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so a reused view may still carry the state of a different row type.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.card_list_item, parent, false);
        BankCardInfoModel card = cards.get(position);
        TextView name = (TextView) view.findViewById(R.id.card_item_name);
        TextView number = (TextView) view.findViewById(R.id.card_item_no);
        // The click listener, clickable flag and text colour are reset first; without this, a
        // recycled "add a card" row or gray unsupported row would pass its listener or colour to a
        // card row.
        view.setOnClickListener(null);
        view.setClickable(false);
        name.setTextColor(Color.BLACK);
        // Type 1 is the add row and type 3 is the heading, both with an empty number. Every other
        // type, including 0 and 2, shows the bank name and masked number, and only type 2 is drawn
        // gray.
        switch (card.getType()) {
            case 1:
                name.setText("+ 添加银行卡");
                number.setText("");
                // A non-null listener also makes the row clickable again after the reset above.
                view.setOnClickListener(onAddCardClickListener);
                break;
            case 3:
                name.setText("以下银行卡暂不支持");
                number.setText("");
                break;
            default:
                name.setText(card.getBank_name());
                number.setText(card.getDisplay_bank_card_no());
                if (card.getType() == 2) {
                    name.setTextColor(Color.GRAY);
                }
                break;
        }
        return view;
    }
}
