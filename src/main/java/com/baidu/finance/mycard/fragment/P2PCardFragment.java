/*
 * Displays the one card bound to the P2P account, with a change button and a FAQ link that open
 * web pages when the loaded model supplies their URLs. The presenter loads on each visibility and
 * on retry, then calls bindCardModel, showError or the loading methods. bindCardModel stores the
 * model in cardModel. The click handlers read cardModel at tap time, so they always act on the
 * latest model.
 */
package com.baidu.finance.mycard.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.finance.R;
import com.baidu.finance.common.webview.WebBrowser;
import com.baidu.finance.model.mycard.CardInfoModel;
import com.baidu.finance.model.p2pcard.P2PCardModel;
import com.baidu.finance.mycard.util.CardNumberFormatter;
import com.baidu.finance.pandora.factory.RequiresPresenter;
import com.baidu.finance.pandora.view.PandoraSupportFragment;
import com.baidu.finance.widget.BankCardTextView;
import com.baidu.finance.widget.loadingview.FinanceLoadingView;

import gpt.ErrorLogger;
import gpt.Analytics;
import gpt.P2PCardPresenter;

import java.util.List;

@RequiresPresenter(value = P2PCardPresenter.class)
public class P2PCardFragment extends PandoraSupportFragment<P2PCardPresenter> {

    private Context context;
    private View rootView;
    private TextView bankNameView;
    private BankCardTextView cardNumberView;
    private TextView changeButton;
    private TextView problemsView;
    private FinanceLoadingView loadingView;
    private P2PCardModel cardModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.mycard_p2pcard_fragment_layout, null);
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept from onAttach for the analytics calls in the visibility callbacks, which skip
        // tracking while it is still null.
        this.context = context;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    private void initViews() {
        ErrorLogger.log((Object) ("======================initView=================" + this));
        bankNameView = (TextView) rootView.findViewById(R.id.p2pcard_bankname);
        cardNumberView = (BankCardTextView) rootView.findViewById(R.id.p2pcard_number);
        cardNumberView.setTextColor(0xff121C32);
        cardNumberView.setCoverColor(0xff121C32);

        changeButton = (TextView) rootView.findViewById(R.id.p2p_change_button);
        // cardModel is checked at tap time, so a tap before the first bindCardModel, or with an
        // empty replace URL, does nothing and is not tracked.
        changeButton.setOnClickListener(view -> {
            if (cardModel != null && !TextUtils.isEmpty(cardModel.getReplaceCardUrl())) {
                WebBrowser.start(getContext(), cardModel.getReplaceCardUrl());
                Analytics.trackEvent(getActivity(),"A_P2pcard_Change");
            }
        });
        problemsView = (TextView) rootView.findViewById(R.id.p2pcard_problems);
        // Like the change button, the FAQ link does nothing until a model with a non-empty FAQ URL
        // has been bound.
        problemsView.setOnClickListener(view -> {
            if (cardModel != null && !TextUtils.isEmpty(cardModel.getFaqUrl())) {
                new WebBrowser.Builder(cardModel.getFaqUrl()).start(getActivity());
            }
        });

        loadingView = (FinanceLoadingView) rootView.findViewById(R.id.loadingview);
        loadingView.setOnClickRetryListener(() -> {
            getPresenter().loadData();
        });
        // Stays visible until bindCardModel hides it or switches to the empty hint, or until the
        // presenter calls showError.
        showLoading();
    }
    /**
     * The hint codes 0, 1 and 2 set by showContent, showError and showEmptyState pass to
     * FinanceLoadingView unchanged.
     */
    public void showContent() {
        loadingView.setHintViewType(0);
    }

    public void showError() {
        loadingView.setHintViewType(1);
    }

    private void showEmptyState() {
        loadingView.setHintViewType(2);
    }

    /**
     * model must be non-null, since getBankCardList is called on it without a check. cardModel is
     * assigned before the card check, so the click handlers see this model even when the empty
     * hint is shown.
     */
    public void bindCardModel(P2PCardModel model) {
        cardModel = model;
        List<CardInfoModel> cards = model.getBankCardList();
        // Only the first card is displayed. A null list, an empty list or a null first entry shows
        // the empty hint and leaves the earlier texts in place.
        if (cards != null && cards.size() > 0 && cards.get(0) != null) {
            CardInfoModel card = cards.get(0);
            // Bank name and card type name are joined with no separator; CardNumberFormatter
            // splits the display number into the front and tail texts of the card view.
            bankNameView.setText(card.getBankName() + card.getCardTypeName());
            cardNumberView.setFrontText(CardNumberFormatter.formatFront(card.getDisplayBankCardNo()));
            cardNumberView.setBackText(CardNumberFormatter.formatTail(card.getDisplayBankCardNo()));
            // Re-evaluated on each bind: the change button is enabled only with a replace URL, and
            // the FAQ link is hidden without a FAQ URL.
            changeButton.setEnabled(!TextUtils.isEmpty(model.getReplaceCardUrl()));
            problemsView.setVisibility(TextUtils.isEmpty(model.getFaqUrl()) ? View.GONE : View.VISIBLE);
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
    public void onSupportVisible() {
        super.onSupportVisible();
        // Data reloads each time the fragment becomes visible; the timed page event started here
        // is ended under the same key in onSupportInvisible.
        getPresenter().loadData();
        if(context != null) {
            Analytics.trackEventStart(context, "A_P2pcard_PV", new String[0]);
        }
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        if(context != null) {
            Analytics.trackEventEnd(context, "A_P2pcard_PV");
        }
    }
}
