/*
 * Shows the first card of a P2PCardModel's bank card list: bank name plus card type, and the
 * display number split into front and back parts. A change button and a problems link open URLs
 * taken from that model. P2PCardPresenter is asked to load when the page becomes visible and on
 * retry, and bindCardModel applies the result, hiding the loading view or showing the empty state.
 * The click handlers read the stored model, so before the first bind both clicks do nothing.
 */
package com.sylara.finance.mycard.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.finance.R;
import com.sylara.finance.app.component.web.WebBrowser;
import com.sylara.finance.app.model.mycard.CardInfoModel;
import com.sylara.finance.app.model.p2pcard.P2PCardModel;
import com.sylara.finance.mycard.util.CardFormatUtils;
import com.sylara.finance.pandora.mvp.factory.RequiresPresenter;
import com.sylara.finance.pandora.mvp.view.PandoraSupportFragment;
import com.sylara.finance.widget.BankCardTextView;
import com.sylara.finance.widget.loadingview.FinanceLoadingView;

import home.cards.StatTracker;
import home.cards.P2PCardPresenter;
import home.cards.AppLog;

import java.util.List;

@RequiresPresenter(P2PCardPresenter.class)
public class P2PCardFragment extends PandoraSupportFragment<P2PCardPresenter> {

    private View rootView;

    /**
     * Context kept from onAttach and used for page statistics. The statistics calls are skipped
     * while it is null.
     */
    private Context context;

    /**
     * The last model passed to bindCardModel, or null until the first bind. Both click handlers
     * read their URLs from it.
     */
    private P2PCardModel model;

    /** UI **/
    private TextView bankNameView;

    private BankCardTextView cardNumberView;

    private TextView changeButton;

    private TextView problemsView;

    private FinanceLoadingView loadingView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.mycard_p2pcard_fragment_layout, null);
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

        initView();
    }

    private void initView() {
        AppLog.debug("======================initView=================" + this);
        bankNameView = (TextView) rootView.findViewById(R.id.p2pcard_bankname);

        cardNumberView = (BankCardTextView) rootView.findViewById(R.id.p2pcard_number);
        cardNumberView.setTextColor(0xFF121C32);

        changeButton = (TextView) rootView.findViewById(R.id.p2p_change_button);
        changeButton.setOnClickListener(this::onChangeCardClick);

        problemsView = (TextView) rootView.findViewById(R.id.p2pcard_problems);
        problemsView.setOnClickListener(this::onFaqClick);

        loadingView = (FinanceLoadingView) rootView.findViewById(R.id.loadingview);
        // Retry from the error view asks the presenter to load again.
        loadingView.setOnClickRetryListener(this::reloadData);

        // The view starts in the loading state and stays there until bindCardModel or a show
        // method changes it.
        showLoading();
    }

    /**
     * 修改银行卡点击事件
     */
    private void onChangeCardClick(View view) {
        // Needs a bound model with a non-empty replace URL. Otherwise the click is ignored and no
        // event is tracked.
        if (model != null && !TextUtils.isEmpty(model.getReplaceCardUrl())) {
            WebBrowser.start(getContext(), model.getReplaceCardUrl());
            StatTracker.trackEvent(getActivity(), "A_P2pcard_Change");
        }

    }

    /**
     * 卡有问题点击事件
     */
    private void onFaqClick(View view) {
        // Same guard as the change button: no model or an empty FAQ URL means the tap does
        // nothing.
        if (model != null && !TextUtils.isEmpty(model.getFaqUrl())) {
            new WebBrowser.Builder(model.getFaqUrl()).start(getActivity());
        }
    }

    private void reloadData() {
        getPresenter().loadP2PCards();
    }

    public void showContent() {
        if (loadingView != null) {
            loadingView.showState(0);
        }
    }

    public void showError() {
        if (loadingView != null) {
            loadingView.showState(1);
        }
    }

    private void showEmpty() {
        if (loadingView != null) {
            loadingView.showState(2);
        }
    }

    public void bindCardModel(P2PCardModel cardModel) {
        // Stored before the list check, so the click handlers use this model's URLs even when it
        // has no cards.
        model = cardModel;
        List<CardInfoModel> cardInfoList = cardModel.getBankCardList();
        // Only the first entry is shown. A null list, an empty list or a null first entry shows
        // the empty state instead.
        if (cardInfoList != null && cardInfoList.size() > 0 && cardInfoList.get(0) != null) {
            CardInfoModel cardInfo = cardInfoList.get(0);
            try {
                bankNameView.setText(cardInfo.getBankName() + cardInfo.getCardTypeName());
                // The same display number feeds both halves of the two-part card view: leadingFour
                // gives the front part and trailingFour the back part.
                cardNumberView.setFrontText(
                        CardFormatUtils.leadingFour(cardInfo.getDisplayBankCardNo()));
                cardNumberView.setBackText(
                        CardFormatUtils.trailingFour(cardInfo.getDisplayBankCardNo()));
                // The button is enabled only when a replace URL exists, and the problems link is
                // hidden when there is no FAQ URL.
                changeButton.setEnabled(! TextUtils.isEmpty(cardModel.getReplaceCardUrl()));
                problemsView.setVisibility(TextUtils.isEmpty(cardModel.getFaqUrl()) ? View.GONE : View.VISIBLE);
            } catch (Exception e) {
                // Any error while filling the views is logged, and the loading view is still
                // hidden below.
                AppLog.logException(e);
            }
            hideLoading();
        } else {
            showEmpty();
        }
    }

    public void showLoading() {
        if (loadingView != null) {
            loadingView.showLoading();
        }
    }

    public void hideLoading() {
        if (loadingView != null) {
            loadingView.hide();
        }
    }

    @Override
    public void onPreInvisible() {
        super.onPreInvisible();

        // Reloads each time this fires and starts page-view timing. onSupportInvisible ends timing
        // under the same name.
        getPresenter().loadP2PCards();
        if (context != null) {
            StatTracker.onPageStart(context, "A_P2pcard_PV");
        }
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();

        if (context != null) {
            StatTracker.onPageEnd(context, "A_P2pcard_PV");
        }
    }
}
