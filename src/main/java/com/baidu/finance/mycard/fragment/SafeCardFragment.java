/*
 * Shows the user's safe card and the progress of any request to replace it, driven by a presenter
 * that loads on each visibility and on retry. The presenter passes a SafeCardModel to
 * onDataLoaded, which binds the first card and then the replace info. The replace status sets the
 * state stamp, the button label, whether the button is enabled and what a tap does. Status
 * messages from the model become a styled, partly clickable description. When a replace result is
 * unread, a flag set during binding makes onDataLoaded ask the presenter once to mark it read.
 */
package com.baidu.finance.mycard.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.finance.R;
import com.baidu.finance.common.webview.WebBrowser;
import com.baidu.finance.model.mycard.CardInfoModel;
import com.baidu.finance.model.safecard.SafeCardModel;
import com.baidu.finance.mycard.activity.SafeCardDataSupplementActivity;
import com.baidu.finance.mycard.util.CardNumberFormatter;
import com.baidu.finance.mycard.view.LoadingDialog;
import com.baidu.finance.pandora.factory.RequiresPresenter;
import com.baidu.finance.pandora.view.PandoraSupportFragment;
import com.baidu.finance.utils.PhoneDialer;
import com.baidu.finance.utils.net.NetworkUtil;
import com.baidu.finance.utils.str.StringUtils;
import com.baidu.finance.widget.BankCardTextView;
import com.baidu.finance.widget.RoundStampTextView;
import com.baidu.finance.widget.loadingview.FinanceLoadingView;

import gpt.ErrorLogger;
import gpt.Analytics;
import gpt.SafeCardPresenter;
import gpt.ToastUtils;

import java.util.Collections;
import java.util.List;

@RequiresPresenter(value = SafeCardPresenter.class)
public class SafeCardFragment extends PandoraSupportFragment<SafeCardPresenter> implements View.OnClickListener{

    private Context context;
    /**
     * Static, so every instance shares it: it holds the last card bound by any instance, even
     * after that fragment is gone, and stays null until a bind that has a card.
     */
    public static CardInfoModel currentCard;
    private View rootView;
    private TextView bankNameView;
    private BankCardTextView cardNumberView;
    private FinanceLoadingView loadingView;
    private RelativeLayout changeStateLayout;
    private TextView changeStateTitle;
    private TextView changeStateDesc;
    private RoundStampTextView changeStateStamp;
    private TextView changeButton;
    private LoadingDialog progressDialog;
    /**
     * Id from the last model that carried replace info; a later model without replace info leaves
     * it unchanged.
     */
    private String replaceId;
    /**
     * Set by bindReplaceInfo or markNeedRefresh and cleared by onDataLoaded right after it calls
     * markStatusRead.
     */
    private boolean needRefresh = false;
    boolean viewReady = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.mycard_safecard_fragment_layout, null);
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    private void initViews() {
        ErrorLogger.log((Object) ("======================initView=================" + this));
        bankNameView = (TextView) rootView.findViewById(R.id.safecard_bankname);
        cardNumberView = (BankCardTextView) rootView.findViewById(R.id.safecard_number);
        cardNumberView.setTextColor(0xff121C32);
        cardNumberView.setCoverColor(0xff121C32);

        changeButton = (TextView) rootView.findViewById(R.id.safe_change_button);
        // Initial handler only; bindReplaceInfo replaces it with a status-aware listener whenever
        // a model carries replace info.
        changeButton.setOnClickListener(view -> {
            getPresenter().applyReplaceCard();
            Analytics.trackEvent(getActivity(), "A_Safecard_Change");
        });

        changeStateLayout = (RelativeLayout) rootView.findViewById(R.id.safe_change_state);
        changeStateTitle = (TextView) rootView.findViewById(R.id.change_state_title);
        changeStateDesc = (TextView) rootView.findViewById(R.id.change_state_desc);
        changeStateStamp = (RoundStampTextView) rootView.findViewById(R.id.change_state_roundstamp);
        changeStateStamp.setIsRed(true);
        changeStateStamp.setPosition(1);

        TextView problemsView = (TextView) rootView.findViewById(R.id.safecard_problems);
        problemsView.setOnClickListener(this);

        loadingView = (FinanceLoadingView) rootView.findViewById(R.id.loadingview);
        loadingView.setOnClickRetryListener(() -> {
            getPresenter().loadData();
        });
        showLoading();

        // Built with the context saved in onAttach, which the fragment lifecycle runs before
        // onViewCreated.
        progressDialog = new LoadingDialog(context);
        progressDialog.setMessage("正在加载...");

        viewReady = true;
    }

    public void showProgressDialog() {
        // Exceptions from show here, and from dismiss below, are swallowed, so a call made after
        // the window is gone has no effect.
        try {
            progressDialog.show();
        } catch (Exception e) {
        }
    }

    public void dismissProgressDialog() {
        try {
            progressDialog.dismiss();
        } catch (Exception e) {
        }
    }

    public void showContent() {
        loadingView.setHintViewType(0);
    }

    public void showError() {
        loadingView.setHintViewType(1);
    }

    private void showEmptyState() {
        loadingView.setHintViewType(2);
    }

    public String getReplaceId() {
        return replaceId;
    }

    /**
     * Null models are ignored. bindCard runs first, so a needRefresh set during this bind triggers
     * markStatusRead in the same call. The flag is then cleared so the next load does not send it
     * again.
     */
    public void onDataLoaded(SafeCardModel model) {
        if (model != null) {
            bindCard(model);
            if (needRefresh) {
                getPresenter().markStatusRead();
                needRefresh = false;
            }
        }
    }

    /**
     * model must be non-null. replaceId is updated before the card check, so it changes even when
     * no card is shown.
     */
    public void bindCard(SafeCardModel model) {

        if (model.getSafeCardReplaceInfo() != null) {
            replaceId = model.getSafeCardReplaceInfo().getId();
        }

        List<CardInfoModel> cards = model.getBankCardList();
        // Only the first card is used. A null list, an empty list or a null first entry shows the
        // empty hint and skips the replace info entirely.
        if (cards != null && cards.size() > 0 && cards.get(0) != null) {
            CardInfoModel card = cards.get(0);
            currentCard = card;
            bankNameView.setText(card.getBankName() + card.getCardTypeName());
            cardNumberView.setFrontText(CardNumberFormatter.formatFront(card.getDisplayBankCardNo()));
            cardNumberView.setBackText(CardNumberFormatter.formatTail(card.getDisplayBankCardNo()));
            // An exception thrown out of bindReplaceInfo is swallowed here, so hideLoading is
            // still reached.
            try {
                bindReplaceInfo(model);
            } catch (Exception e) {
            }
            hideLoading();
        } else {
            showEmptyState();
        }
    }

    public void showLoading() {
        loadingView.showLoadingView();
    }

    public void hideLoading() {
        loadingView.hideLoadingView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.safecard_problems:
                new WebBrowser.Builder("https://finance.example/fm/h5/#safecard").start(getActivity());
                break;
            default:
        }
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        getPresenter().loadData();
        if(context != null) {
            Analytics.trackEventStart(context, "A_Safecard_PV", new String[0]);
        }
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        if(context != null) {
            Analytics.trackEventEnd(context, "A_Safecard_PV");
        }
    }

    public void markNeedRefresh() {
        needRefresh = true;
    }

    private void bindReplaceInfo(SafeCardModel model) {
        // Without replace info the state panel is hidden, and the button keeps whatever label,
        // enabled state and listener it had before.
        if (model == null || model.getSafeCardReplaceInfo() == null) {
            changeStateLayout.setVisibility(View.GONE);
            return;
        }
        SafeCardModel.SafeCardReplaceInfoBean replaceInfo = model.getSafeCardReplaceInfo();
        try {
            // Re-enabled on every bind because status 2 disables it, and a later status must undo
            // that.
            changeButton.setEnabled(true);
            final SafeCardModel.SafeCardReplaceInfoBean replace = replaceInfo;
            final int status = replace.getStatus();
            // Status chooses the stamp text and button label. For example, 2 shows the panel and
            // disables the button, and 0 hides the panel. Any value outside 0 to 4 changes
            // neither, so the panel and label stay as the previous bind left them.
            switch (status) {
                case 0:
                    changeStateLayout.setVisibility(View.GONE);
                    changeButton.setText("申请更换安全卡");
                    break;
                case 1:
                    changeStateLayout.setVisibility(View.VISIBLE);
                    changeStateStamp.setText("未提交");
                    changeButton.setText("继续申请更换安全卡");
                    break;
                case 2:
                    changeStateLayout.setVisibility(View.VISIBLE);
                    changeStateStamp.setText("材料\n审核中");
                    changeButton.setText("申请更换安全卡");
                    changeButton.setEnabled(false);
                    break;
                case 3:
                    changeStateLayout.setVisibility(View.VISIBLE);
                    changeStateStamp.setText("审核通过");
                    changeButton.setText("申请更换安全卡");
                    break;
                case 4:
                    changeStateLayout.setVisibility(View.VISIBLE);
                    changeStateStamp.setText("审核\n不通过");
                    changeButton.setText("重新申请更换安全卡");
                    break;
                default:
                    break;
            }


            StringBuilder cardStr = new StringBuilder();
            // The title is the fixed prefix plus the new bank name, followed by the formatted tail
            // of the new account number in parentheses when a display number exists.
            cardStr.append("更换安全卡为").append(replace.getNewBankName());
            if (!TextUtils.isEmpty(replace.getDisplayNewAccountNo())) {
                cardStr.append('(').append(CardNumberFormatter.formatTail(replace.getDisplayNewAccountNo())).append(')');
            }
            changeStateTitle.setText(cardStr);
            // Captures this bind's status and replace bean. Statuses 0, 3 and 4 start a new
            // application through the presenter, and status 1 opens the supplement screen when the
            // replace id is non-empty; any other status only tracks the tap. With no activity or
            // no network connection, the no-network toast shows instead.
            changeButton.setOnClickListener(view -> {
                if (getActivity() != null && NetworkUtil.isNetworkConnected(getActivity())) {
                    Analytics.trackEvent(getActivity(), "A_Safecard_Change");
                    if (status == 0 || 4 == status || 3 == status) {
                        getPresenter().applyReplaceCard();
                    } else if (1 == status){
                        if (!StringUtils.isEmpty(replace.getId())) {
                            SafeCardDataSupplementActivity.start(getActivity(), replace.getId());
                        }
                    }
                } else {
                    ToastUtils.showNoNetwork();
                }
            });
            List<SafeCardModel.SafeCardReplaceInfoBean.StatusMessageBean> messages = replace.getStatusMessage();
            // With no messages the method returns here, so the description keeps its previous text
            // and needRefresh is not touched.
            if (messages == null || messages.size() == 0) {
                return;
            }
            // Sorts the model's list in place by numeric sortNum, so "10" follows "2". A null or
            // non-numeric sortNum throws, and the outer catch then hides the state panel.
            Collections.sort(messages, (m1, m2) -> {
                int sort1 = Integer.valueOf(m1.getSortNum());
                int sort2 = Integer.valueOf(m2.getSortNum());
                return Integer.valueOf(sort1).compareTo(Integer.valueOf(sort2));
            });
            SpannableStringBuilder changeStateDescBuilder = new SpannableStringBuilder();
            for (final SafeCardModel.SafeCardReplaceInfoBean.StatusMessageBean message : messages) {
                SpannableString span = new SpannableString(message.getText());
                // The font value is halved with integer division and applied in dip: "28" gives
                // 14dip, and "29" also gives 14dip.
                span.setSpan(new AbsoluteSizeSpan(Integer.valueOf(message.getFont()) / 2, true),
                        0,
                        message.getText().length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Type "1" only recolours the text; Color.parseColor throws on a malformed colour,
                // which ends in the outer catch.
                if ("1".equals(message.getType())) {             //font-color
                    span.setSpan(new ForegroundColorSpan(Color.parseColor(message.getColor())),
                            0,
                            message.getText().length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else if ("3".equals(message.getType()) || "2".equals(message.getType())) {
                    final int linkColor = Color.parseColor(message.getColor());
                    span.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            if ("3".equals(message.getType())) {
                                new WebBrowser.Builder(message.getUrl()).start(getActivity());
                            }
                            if ("2".equals(message.getType())) {
                                PhoneDialer.call(getActivity(), message.getText());
                            }
                        }
                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(linkColor);
                            ds.setUnderlineText(false);
                        }
                    }, 0, message.getText().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                changeStateDescBuilder.append(span);
                // Segments run together on one line unless isNewLine is "1".
                if ("1".equals(message.getIsNewLine())) {          //new line
                    changeStateDescBuilder.append("\n");
                }
            }
            changeStateDesc.setText(changeStateDescBuilder);
            // LinkMovementMethod lets taps on the ClickableSpans reach their onClick.
            changeStateDesc.setMovementMethod(LinkMovementMethod.getInstance());
            // An unread ("0") result with status 4 or higher sets needRefresh. For example, status
            // 4 with read status "0" makes onDataLoaded call markStatusRead once, right after this
            // bind.
            if ("0".equals(replace.getUserReadStatus()) && status >= 4) {
                needRefresh = true;
            }
        } catch (Exception e) {
            // Any exception while building the panel hides it, but settings applied before the
            // failure, such as the button label and listener, remain.
            changeStateLayout.setVisibility(View.GONE);
        }
   }
}
