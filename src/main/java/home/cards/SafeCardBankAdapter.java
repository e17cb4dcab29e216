/*
 * Shows a list of banks with their names and logos, using a separate top layout for the first
 * three positions. The list is held as given and both holder types are bound the same way from it.
 * Taps on a row only run the trace hooks and cause no other action.
 */
package home.cards;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.finance.R;
import com.baidu.xray.agent.instrument.Instrumented;
import com.baidu.xray.agent.instrument.XrayTraceInstrument;
import com.sylara.finance.app.model.safecard.BankList;
import com.sylara.finance.pandora.glide.GlideRequestsFactory;

import java.util.List;

public class SafeCardBankAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<BankList.DataBean> bankList;

    private Context context;

    public SafeCardBankAdapter(Context context, List<BankList.DataBean> bankList) {
        this.bankList = bankList;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == 2) {
            // Type 2 is the top-row layout; every other type uses the ordinary row layout.
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.safe_card_bank_list_top_item, null);
            return new TopBankViewHolder(view);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.safe_card_bank_list_item, null);
            return new BankViewHolder(view);
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Both branches set the name and load the logo URL; they differ only in holder class and
        // so in layout.
        if (holder instanceof BankViewHolder) {
            ((BankViewHolder) holder).nameText.setText(bankList.get(position).getBankName());
            GlideRequestsFactory.with(context)
                    .load(bankList.get(position).getBankLogoUrl())
                    .into(((BankViewHolder) holder).iconView);
        } else if (holder instanceof TopBankViewHolder) {
            ((TopBankViewHolder) holder).nameText.setText(bankList.get(position).getBankName());
            GlideRequestsFactory.with(context)
                    .load(bankList.get(position).getBankLogoUrl())
                    .into(((TopBankViewHolder) holder).iconView);
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return bankList == null ? 0 : bankList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0 to 2 are top rows; for example, five banks give types 2,2,2,1,1.
        if (position < 3) {
            return 2;
        }
        return 1;
    }


    @Instrumented
    public static class BankViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView nameText;

        ImageView iconView;

        /**
         * The holder is its own click listener, so every row is clickable.
         */
        BankViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            nameText = itemView.findViewById(R.id.bank_name);
            iconView = itemView.findViewById(R.id.bank_icon);
        }

        @Override
        public void onClick(View v) {
            // The click only reports entry and exit to the trace instrumentation.
            XrayTraceInstrument.enterViewOnClick(this, v);
            XrayTraceInstrument.exitViewOnClick();
        }
    }

    @Instrumented
    public static class TopBankViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView nameText;

        ImageView iconView;

        TopBankViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            nameText = itemView.findViewById(R.id.bank_name);
            iconView = itemView.findViewById(R.id.bank_icon);
        }

        @Override
        public void onClick(View v) {
            XrayTraceInstrument.enterViewOnClick(this, v);
            XrayTraceInstrument.exitViewOnClick();
        }
    }
}
