/*
 * Shows a user's bank cards as one flat RecyclerView list in which every row, including spacers,
 * section headers, an empty placeholder and the add-card footer, is a BankCardInfoModel whose type
 * number also serves as the view type. setData rebuilds the rows through buildItems, which fixes
 * their order. While building, checkRedHot records the largest red-dot expiry and the position of
 * the first card whose red-dot expiry is newer than the stored threshold. onCreateViewHolder and
 * onBindViewHolder both dispatch on the same type number. Tapping a card hides its tip, remembers
 * it in shownRedHotKeys so rebinding keeps it hidden, then opens the card's URL or its detail
 * screen.
 */
package home.cards;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.finance.R;
import com.sylara.finance.app.common.PageUrls;
import com.sylara.finance.app.component.login.LoginManager;
import com.sylara.finance.app.component.web.WebBrowser;
import com.sylara.finance.app.model.mycard.BankCardInfoModel;
import com.sylara.finance.mycard.CardDetailActivity;
import com.sylara.finance.mycard.util.CardFormatUtils;
import com.sylara.finance.mycard.util.ImagePathUtils;
import com.sylara.finance.pandora.glide.GlideRequestsFactory;
import com.sylara.finance.widget.BankCardTextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BankCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<BankCardInfoModel> items = new ArrayList<>();
    private AddClickListener addClickListener;
    /**
     * Read from dimension resources in the constructor; stays 0 when the context is null, and
     * bindCardView then leaves the view's own size and spacing alone.
     */
    private float cardNumberTextSize;
    private float cardNumberItemSpace;

    /**
     * Largest red-dot expiry among the cards passed through checkRedHot; setData does not reset
     * it, so it keeps the largest value since construction.
     */
    private long maxRedHotExpireTime;
    /**
     * Per-user threshold read once at construction; a card's red dot counts only when its expiry
     * is greater than this value.
     */
    private long redHotTime;
    /**
     * Adapter position of the first card whose red dot qualifies, or -1 when none does.
     */
    private int redHotPosition = -1;

    /**
     * Keys are the display card number, "_" and the expiry; for example, number N with expiry 1700
     * gives "N_1700". They live only as long as this adapter.
     */
    private Set<String> shownRedHotKeys = new HashSet<>();

    public BankCardAdapter(Context context) {
        this.context = context;
        if (context != null) {
            cardNumberTextSize = context.getResources().getDimensionPixelSize(R.dimen.dimen_22dp);
            cardNumberItemSpace = context.getResources().getDimensionPixelSize(R.dimen.dimen_4dp);
        }
        // The key is prefixed with the user id, so each user has a separate threshold; the default
        // of 0 lets any positive expiry qualify.
        redHotTime = CommonConfig.getInstance().getLong(LoginManager.prefixWithUid("BANKCARD_LIST_RED_BUBBLE_TIME"), 0L);
    }

    /**
     * The first list fills the deposit section, the second the AI section and the third the
     * unsupported section. redHotPosition is reset first so checkRedHot can choose the first
     * qualifying card again.
     */
    public void setData(List<BankCardInfoModel> p2p_card_list, List<BankCardInfoModel> ai_card_list, List<BankCardInfoModel> unsupport_bank_card_list) {
        items.clear();
        redHotPosition = -1;
        // checkRedHot stores indexes into the built list; items was cleared first, so those
        // indexes are the same as adapter positions.
        items.addAll(buildItems(p2p_card_list, ai_card_list, unsupport_bank_card_list));
        this.notifyDataSetChanged();
    }

    /**
     * Rows in order: top spacer 7, deposit header 2, the deposit cards or placeholder 6, optional
     * AI header 3 with its cards, optional spacer 9 plus header 4 with unsupported cards, add row
     * 5, bottom spacer 8. For example, two deposit cards, no AI cards and one unsupported card
     * give 7,2,0,0,9,4,1,5,8, which is nine rows.
     */
    private List<BankCardInfoModel> buildItems(List<BankCardInfoModel> p2p_card_list, List<BankCardInfoModel> ai_card_list, List<BankCardInfoModel> unsupport_bank_card_list) {
        List<BankCardInfoModel> result = new ArrayList<>();

        BankCardInfoModel preSpace = new BankCardInfoModel();
        preSpace.setType(7);
        result.add(preSpace);

        // The deposit header is added in both branches, so it is always present; an empty or null
        // list only swaps the cards for the placeholder row.
        if (CollectionUtils.isEmpty(p2p_card_list)) {
            BankCardInfoModel header1 = new BankCardInfoModel();
            header1.setType(2);
            result.add(header1);

            BankCardInfoModel empty1 = new BankCardInfoModel();
            empty1.setType(6);
            result.add(empty1);
        } else {
            BankCardInfoModel header1 = new BankCardInfoModel();
            header1.setType(2);
            result.add(header1);

            for (BankCardInfoModel bankCardInfoModel : p2p_card_list) {
                if (bankCardInfoModel != null) {
                    // setType changes the caller's own model objects; null entries are skipped and
                    // take no row.
                    bankCardInfoModel.setType(0);
                    result.add(bankCardInfoModel);
                    // Called right after the add, so result.size() - 1 is this card's index.
                    checkRedHot(result, bankCardInfoModel);
                }
            }
        }

        if (!CollectionUtils.isEmpty(ai_card_list)) {
            BankCardInfoModel header2 = new BankCardInfoModel();
            header2.setType(3);
            result.add(header2);
            for (BankCardInfoModel bankCardInfoModel : ai_card_list) {
                if (bankCardInfoModel != null) {
                    bankCardInfoModel.setType(0);
                    result.add(bankCardInfoModel);
                    checkRedHot(result, bankCardInfoModel);
                }
            }
        }

        if (!CollectionUtils.isEmpty(unsupport_bank_card_list)) {
            BankCardInfoModel header3 = new BankCardInfoModel();
            header3.setType(9);
            result.add(header3);

            BankCardInfoModel header4 = new BankCardInfoModel();
            header4.setType(4);
            result.add(header4);

            for (BankCardInfoModel bankCardInfoModel : unsupport_bank_card_list) {
                if (bankCardInfoModel != null) {
                    // Type 1 marks a card that is drawn faded and without a tap action.
                    bankCardInfoModel.setType(1);
                    result.add(bankCardInfoModel);
                    checkRedHot(result, bankCardInfoModel);
                }
            }
        }

        // The add row and the 54dp bottom spacer always close the list, whatever the inputs.
        BankCardInfoModel add = new BankCardInfoModel();
        add.setType(5);
        result.add(add);

        BankCardInfoModel space = new BankCardInfoModel();
        space.setType(8);
        result.add(space);

        return result;
    }

    /**
     * Example: threshold 100 and cards with expiries 50, 150 and 200, all with red-dot text.
     * maxRedHotExpireTime ends at 200, and redHotPosition points at the 150 card because only the
     * first qualifying card is kept.
     */
    private void checkRedHot(List<BankCardInfoModel> result, BankCardInfoModel bankCardInfoModel) {
        if (bankCardInfoModel.getRedHotExpireTime() > maxRedHotExpireTime) {
            maxRedHotExpireTime = bankCardInfoModel.getRedHotExpireTime();
        }
        if (redHotPosition == -1 && !TextUtils.isEmpty(bankCardInfoModel.getShow_red_hot()) && bankCardInfoModel.getRedHotExpireTime() > redHotTime) {
            redHotPosition = result.size() - 1;
        }
    }

    @Override
    public int getItemCount() {
        return this.items == null ? 0 : this.items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // All three header types share one layout; bindHeader decides which icon and add button
        // show.
        if (viewType == 4 || viewType == 2 || viewType == 3) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.mycard_unsupport_hint_layout, parent, false);
            holder = new HeaderViewHolder(itemView);
        } else if (viewType == 0 || viewType == 1) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.mycard_bankcard_item_layout, parent, false);
            holder = new CardViewHolder(itemView);
        } else if (viewType == 5) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.mycard_bankcard_item_add_layout, parent, false);
            holder = new AddCardViewHolder(itemView);
        } else if (viewType == 6) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.mycard_bankcard_item_deposit_empty_layout, parent, false);
            holder = new EmptyViewHolder(itemView);
        } else if (viewType == 7) {
            // Types 7, 8 and 9 are bare spacer views 9dp, 54dp and 15dp high. Any unknown type,
            // including -1 for a null model, gets an empty View that is never bound.
            View itemView = new View(context);
            itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 9f)));
            itemView.requestLayout();
            holder = new EmptyViewHolder(itemView);
        } else if (viewType == 8) {
            View itemView = new View(context);
            itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 54f)));
            itemView.requestLayout();
            holder = new EmptyViewHolder(itemView);
        } else if (viewType == 9) {
            View itemView = new View(context);
            itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 15f)));
            itemView.requestLayout();
            holder = new EmptyViewHolder(itemView);
        } else {
            View itemView = new View(context);
            holder = new EmptyViewHolder(itemView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only header, card and add rows are bound; spacer and placeholder rows need no data.
        int type = this.getItemViewType(position);
        BankCardInfoModel itemData = items.get(position);
        if (type == 4 || type == 3 || type == 2) {
            bindHeader((HeaderViewHolder) holder, itemData);
        } else if (type == 0) {
            bindCardView((CardViewHolder) holder, itemData, true);
        } else if (type == 1) {
            bindCardView((CardViewHolder) holder, itemData, false);
        } else if (type == 5) {
            bindLinkView((AddCardViewHolder) holder);
        }
    }

    @Override
    public int getItemViewType(int position) {
        BankCardInfoModel itemData = items.get(position);
        return itemData == null ? -1 : itemData.getType();
    }

    private void bindHeader(HeaderViewHolder holder, BankCardInfoModel data) {
        if (holder == null || data == null || context == null) {
            return;
        }
        // Only the deposit header shows the add button, and its tap goes through onAddCardClick to
        // the registered listener.
        switch (data.getType()) {
            case 2:
                holder.headerText.setText(context.getString(R.string.mycard_card_deposit_header));
                holder.iconView.setVisibility(View.VISIBLE);
                holder.iconView.setImageResource(R.drawable.mycard_bankcard_list_deposit);
                holder.addCardLayout.setVisibility(View.VISIBLE);
                holder.addCardLayout.setOnClickListener(view -> {
                    onAddCardClick(view);
                });
                break;
            case 3:
                holder.headerText.setText(context.getString(R.string.mycard_card_ai_header));
                holder.iconView.setVisibility(View.VISIBLE);
                holder.iconView.setImageResource(R.drawable.mycard_bankcard_list_ai);
                holder.addCardLayout.setVisibility(View.GONE);
                break;
            case 4:
                holder.headerText.setText(context.getString(R.string.mycard_card_unsupport_header));
                holder.iconView.setVisibility(View.GONE);
                holder.addCardLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing until setAddClickListener has been called.
     */
    private void onAddCardClick(View view) {
        if (addClickListener != null) {
            addClickListener.onAddClick();
        }
    }

    private void bindCardView(CardViewHolder holder, BankCardInfoModel data, boolean usable) {
        if (holder == null || data == null) {
            return;
        }

        holder.nameText.setText(data.getBank_name());
        // Usable cards use an opaque colour; unusable ones use the same colour at alpha 0x80,
        // about half transparent.
        holder.nameText.setTextColor(usable ? 0xff060c1a : 0x80060c1a);
        // The icon bank code wins when present, otherwise bank_code is used; both image lookups
        // below use this code.
        String bankCode = TextUtils.isEmpty(data.getIcon_bank_code()) ? data.getBank_code() : data.getIcon_bank_code();
        // Card type "0" shows the description and amount area; any other type hides them and shows
        // the large secondary image at half alpha.
        if (!TextUtils.isEmpty(data.getBank_card_type()) && "0".equals(data.getBank_card_type())) {
            if (TextUtils.isEmpty(data.getEbank_card_desc())) {
                holder.descText.setVisibility(View.GONE);
            } else {
                holder.descText.setText(data.getEbank_card_desc());
                holder.descText.setVisibility(View.VISIBLE);
            }
            holder.amountLayout.setVisibility(View.VISIBLE);
            // An empty amount switches the label to its no-amount text and hides the amount value.
            if (TextUtils.isEmpty(data.getEbank_card_amount())) {
                holder.amountLabelText.setText(R.string.mycard_card_amount_no);
                holder.amountText.setVisibility(View.GONE);
            } else {
                holder.amountLabelText.setText(R.string.mycard_card_amount_has);
                holder.amountText.setVisibility(View.VISIBLE);
                holder.amountText.setText(data.getEbank_card_amount());
            }
            holder.amountLabelText.setTextColor(0x80394259);
            holder.amountLabelText.setTypeface(Typeface.DEFAULT_BOLD);
            holder.amountText.setTextColor(0x80394259);
            holder.amountText.setTypeface(FontManager.getBoldFontOther());
            holder.bigIconView.setVisibility(View.GONE);
        } else {
            holder.descText.setVisibility(View.GONE);
            holder.amountLayout.setVisibility(View.GONE);
            holder.bigIconView.setVisibility(View.VISIBLE);
            GlideRequestsFactory.with(context)
                    .load(ImagePathUtils.getSecondaryImagePath(bankCode))
                    .into(holder.bigIconView);
            holder.bigIconView.setAlpha(0.5f);
        }

        holder.cardNumberView.setFrontText(CardFormatUtils.leadingFour(data.getDisplay_bank_card_no()));
        // The trailing four digits are hidden only when the flag is exactly "1".
        holder.cardNumberView.setBackText(CardFormatUtils.trailingFour(data.getDisplay_bank_card_no()), isFlagSet(data.getIs_hide_card_end_no()));
        holder.cardNumberView.setTextColor(usable ? 0xff121c32 : 0x80121c32);
        // A value of 0 means the resources were unavailable, so the view keeps its defaults.
        if (cardNumberItemSpace > 0) {
            holder.cardNumberView.setTextItemSpace(cardNumberItemSpace);
        }
        if (cardNumberTextSize > 0) {
            holder.cardNumberView.setTextSize(cardNumberTextSize);
        }

        GlideRequestsFactory.with(context)
                .load(ImagePathUtils.getPrimaryImagePath(bankCode))
                .placeholder(R.drawable.bank_card_default)
                .into(holder.iconView);
        if (!usable) {
            holder.iconView.setAlpha(0.5f);
        }

        // Only usable cards get a tap action.
        if (usable) {
            holder.cardLayout.setOnClickListener(view -> {
                onCardClick(holder, data, view);
            });
        }


        // Same test as checkRedHot plus the key check, so a tip dismissed by a tap stays hidden
        // when the row is rebound after scrolling.
        if (!TextUtils.isEmpty(data.getShow_red_hot()) && data.getRedHotExpireTime() > redHotTime && !shownRedHotKeys.contains(data.getDisplay_bank_card_no() + "_" + data.getRedHotExpireTime())) {
            holder.tipText.setVisibility(View.VISIBLE);
            holder.tipText.setText(data.getShow_red_hot());
        } else {
            holder.tipText.setVisibility(View.GONE);
        }
    }

    /**
     * The tip is hidden at once and its key recorded before navigating; a non-empty URL takes
     * precedence over the detail screen.
     */
    private void onCardClick(CardViewHolder holder, BankCardInfoModel data, View view) {
        if (holder.tipText.getVisibility() == View.VISIBLE) {
            holder.tipText.setVisibility(View.GONE);
            shownRedHotKeys.add(data.getDisplay_bank_card_no() + "_" + data.getRedHotExpireTime());
        }
        if (!TextUtils.isEmpty(data.getUrl())) {
            new WebBrowser.Builder(data.getUrl()).start(context);
        } else {
            CardDetailActivity.launch(context, data);
        }
    }

    /**
     * True only for the exact string "1"; null and empty give false.
     */
    private boolean isFlagSet(String str) {
        return (!TextUtils.isEmpty(str) && "1".equals(str));
    }

    private void bindLinkView(AddCardViewHolder holder) {
        if (holder == null) {
            return;
        }
        // Only the characters from index 8 to the end become the clickable, blue, non-underlined
        // link that opens the quota page.
        SpannableString spannableString = new SpannableString("示例金融网支持的银行卡及限额说明");
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                new WebBrowser.Builder(PageUrls.quotaUrl).start(context);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(0xff4e93d9);
                ds.setUnderlineText(false);
            }
        }, 8, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.linkText.setText(spannableString);
        // LinkMovementMethod is what lets the ClickableSpan receive taps; without it the text only
        // looks like a link.
        holder.linkText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void setAddClickListener(AddClickListener addClickListener) {
        this.addClickListener = addClickListener;
    }

    private class AddCardViewHolder extends RecyclerView.ViewHolder {
        TextView linkText;

        AddCardViewHolder(View itemView) {
            super(itemView);
            linkText = itemView.findViewById(R.id.my_card_link);
        }
    }

    private class EmptyViewHolder extends RecyclerView.ViewHolder {
        EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    //卡片头部
    private class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView headerText;
        RelativeLayout addCardLayout;
        ImageView iconView;

        HeaderViewHolder(View itemView) {
            super(itemView);
            headerText = itemView.findViewById(R.id.card_header);
            iconView = itemView.findViewById(R.id.card_icon);
            addCardLayout = itemView.findViewById(R.id.card_addcard);
        }
    }

    //具体卡片
    private class CardViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout cardLayout;
        ImageView bigIconView;
        ImageView iconView;
        TextView nameText;
        TextView descText;
        BankCardTextView cardNumberView;
        LinearLayout amountLayout;
        TextView amountLabelText;
        TextView amountText;
        TextView tipText;

        CardViewHolder(View itemView) {
            super(itemView);
            cardLayout = itemView.findViewById(R.id.card_layout);
            bigIconView = itemView.findViewById(R.id.card_icon_big);
            iconView = itemView.findViewById(R.id.card_icon);
            nameText = itemView.findViewById(R.id.card_name);
            descText = itemView.findViewById(R.id.card_desc);
            cardNumberView = itemView.findViewById(R.id.card_number);
            amountLayout = itemView.findViewById(R.id.card_amount_layout);
            amountLabelText = itemView.findViewById(R.id.card_amount_text);
            amountText = itemView.findViewById(R.id.card_amount);
            tipText = itemView.findViewById(R.id.card_tip);
        }
    }

    /**
     * 添加
     */
    public interface AddClickListener {
        void onAddClick();
    }


    /**
     * Meaningful after setData; the caller can compare it with the stored threshold.
     */
    public long getMaxRedHotExpireTime() {
        return maxRedHotExpireTime;
    }

    /**
     * Returns -1 when no card's red dot qualifies.
     */
    public int getRedHotPosition() {
        return redHotPosition;
    }
}
