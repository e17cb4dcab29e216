/*
 * Single-choice list of existing cards, where the presenter's view acts both as the Context and as
 * the selection listener. The chosen row is kept in selectedPosition and mirrored into each
 * model's isDefault, with "1" for selected, "2" for deselected and "3" for a disabled card.
 * Binding can itself select a row: while nothing is chosen, the first bound item whose isDefault
 * is "1" becomes the selection and the listener is told. A tap calls selectCard and then
 * notifyDataSetChanged so every row redraws its state.
 */
package home.cards;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.finance.R;
import com.sylara.finance.app.model.safecard.SafeCardChooseCardModel;
import com.sylara.finance.mycard.util.CardFormatUtils;
import com.sylara.finance.pandora.glide.GlideRequestsFactory;

import java.util.List;
import java.util.Locale;

public class SafeCardChooseAdapter extends RecyclerView.Adapter {
    private List<SafeCardChooseCardModel.DataBean> dataList;

    private Context context;

    private int selectedPosition = -1;

    private OnCardSelectedListener selectListener;

    private SafeCardChoosePresenter presenter;

    /**
     * The presenter must already have a view, since it supplies the context and receives
     * onCardSelected.
     */
    public SafeCardChooseAdapter(SafeCardChoosePresenter safeCardChoosePresenter) {
        this.context = safeCardChoosePresenter.getView();
        this.presenter = safeCardChoosePresenter;
        selectListener = safeCardChoosePresenter.getView();
    }

    /**
     * The list is kept by reference, and selectCard later rewrites isDefault on its items.
     * Resetting the selection lets an item marked "1" be chosen again on the next bind.
     */
    public void setData(List<SafeCardChooseCardModel.DataBean> dataList) {
        this.dataList = dataList;
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ChooseCardViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createChooseViewHolder(parent, viewType);
    }

    public ChooseCardViewHolder createChooseViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).
                inflate(R.layout.safe_card_choose_exsist_card_layout, parent, false);
        return new ChooseCardViewHolder(view);
    }

    /**
     * Out-of-range positions and null entries are skipped; only items with itemType 0 are filled
     * in.
     */
    public void bindViewHolder(ChooseCardViewHolder holder, int position) {
        if (dataList != null && dataList.size() > position) {
            SafeCardChooseCardModel.DataBean dataBean = dataList.get(position);
            if (null == dataBean) {
                return;
            }
            if (dataBean.getItemType() == 0) {
                String logoUrl = dataBean.getBankLogoUrl();
                if (!TextUtils.isEmpty(logoUrl)) {
                    String url = logoUrl;
                    GlideRequestsFactory.with(this.context)
                    .load(url)
                    .into(holder.logoView);
                }
                String bankName = dataBean.getBankName();
                String cardType = dataBean.getCardType();

                // The card type, when present, is appended directly to the bank name with no
                // separator.
                holder.bankNameText.setText(bankName + (TextUtils.isEmpty(cardType) ? "" : cardType));
                // For example, trailing digits 1234 are shown as "(1234)".
                holder.cardCodeText.setText(String.format(Locale.US, "(%s)", CardFormatUtils.trailingFour(dataBean.getDisplayAccountNo())));
                // Colours, alpha, tip and click listener are reset every time because holders are
                // recycled and a disabled row may have changed them.
                holder.cardCodeText.setTextColor(0xFF293040);
                holder.bankNameText.setTextColor(0xFF293040);
                holder.logoView.setAlpha(1f);
                holder.tipText.setVisibility(View.GONE);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is captured at bind time; notifyDataSetChanged after each
                        // tap rebinds rows, so the captured value is refreshed.
                        onItemClick(position,v);
                    }
                });
                //未选中
                holder.selectStateIcon.setImageResource(R.drawable.safe_card_choose_card_unselected);
                holder.selectStateIcon.setVisibility(View.VISIBLE);
                // A row is selected when it is the current selection, or when it is marked default
                // and nothing has been chosen yet. The disabled branch is reached only for rows
                // that are not selected.
                if (("1".equals(dataBean.getIsDefault()) && selectedPosition == -1) || position == selectedPosition) {
                    //选中
                    holder.selectStateIcon.setImageResource(R.drawable.safe_card_choose_card_icon);
                    holder.selectStateIcon.setVisibility(View.VISIBLE);
                    // selectCard returns early when this row is already selected, so repeated
                    // binds do not notify the listener again.
                    selectCard(position);

                } else if ("3".equals(dataBean.getIsDefault())) {
                    //禁用
                    holder.selectStateIcon.setImageResource(R.drawable.safe_card_disable_icon);
                    holder.selectStateIcon.setVisibility(View.VISIBLE);
                    holder.logoView.setAlpha(0.3f);
                    holder.bankNameText.setTextColor(0xFF8890A0);
                    holder.cardCodeText.setTextColor(0xFF8890A0);
                    holder.tipText.setVisibility(View.VISIBLE);
                    // Removing the listener makes a disabled card impossible to select by tapping.
                    holder.itemView.setOnClickListener(null);
                }
            }
        }
    }

    private void onItemClick(int position,View v) {
        selectCard(position);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * Example: with row 2 selected, a tap on row 4 sets row 2's isDefault to "2", row 4's to "1",
     * stores 4 and calls onCardSelected(4). Tapping the selected row again, or a position outside
     * the list, changes nothing.
     */
    private void selectCard(int position) {
        if (selectedPosition != position) {
            if (dataList != null && dataList.size() > position && position > -1){
                if (dataList.size() > selectedPosition && selectedPosition > -1) {
                    dataList.get(selectedPosition).setIsDefault("2");
                }
                selectedPosition = position;
                if (selectedPosition != -1) {
                    dataList.get(position).setIsDefault("1");
                    selectListener.onCardSelected(selectedPosition);
                }
            }
        }
    }

    public static class ChooseCardViewHolder extends RecyclerView.ViewHolder {
        ImageView logoView;
        TextView  bankNameText;
        ImageView selectStateIcon;
        View      divider;
        View      itemView;
        TextView  cardCodeText;
        TextView  tipText;

        public ChooseCardViewHolder(View view) {
            super(view);
            itemView = view;
            logoView = view.findViewById(R.id.choose_exsist_icon);
            bankNameText = view.findViewById(R.id.safe_card_choose_desc);
            selectStateIcon = view.findViewById(R.id.safe_card_select_state);
            cardCodeText = view.findViewById(R.id.safe_card_choose_card_code);
            divider = view.findViewById(R.id.safe_card_choose_line);
            tipText = view.findViewById(R.id.safe_card_choose_card_tip);
        }
    }

    public interface OnCardSelectedListener{
        void onCardSelected(int position);
    }
}
