/*
 * Shows the user's bank cards in a list backed by CardPresenter. Each resume, and each EventBus
 * message whose what is 1004 or 1005, calls requestCards on the presenter. The public callbacks
 * take the result: requestCardsDataSuccess rebuilds the adapter's rows, and requestCardsDataFail
 * switches the loading view to an error state. The views built in initViews are used by every
 * later step, and EventBus registration lasts from onViewCreated to onDestroyView.
 */
package com.baidu.finance.mycard.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.baidu.finance.R;
import com.baidu.finance.widget.ThickLineView;
import com.baidu.sapi2.utils.enums.Domain;
import com.sylara.finance.app.component.login.LoginManager;
import com.sylara.finance.app.component.web.WebBrowser;
import com.sylara.finance.app.model.mycard.BankCardInfoModel;
import com.sylara.finance.mycard.CardDetailActivity;
import com.sylara.finance.pandora.mvp.factory.RequiresPresenter;
import com.sylara.finance.pandora.mvp.view.PandoraSupportFragment;
import com.sylara.finance.widget.loadingview.FinanceLoadingView;
import com.sylara.finance.widget.refreshbase.widget.PullToRefreshListView;

import org.greenrobot.eventbus.EventBus;

import gpt.CardListAdapter;
import gpt.CardPresenter;
import home.cards.StatTracker;

import java.util.ArrayList;
import java.util.List;

@RequiresPresenter(CardPresenter.class)
public class CardFragment extends PandoraSupportFragment<CardPresenter> {

    private CardListAdapter cardAdapter;
    private View rootView;
    private ListView listView;
    private PullToRefreshListView refreshListView;
    private FinanceLoadingView loadingView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.mycard_card_fragment_layout, null);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Paired with the unregister in onDestroyView so each view holds one registration;
        // EventBus throws if the same subscriber registers twice.
        EventBus.getDefault().register(this);
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the list after returning from another screen.
        loadData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // getActivity can be null when the fragment is detached; start and end use the same page
        // name so they pair up.
        if (getActivity() != null) {
            StatTracker.onPageStart(getActivity(), "A_CardList");
        }
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        if (getActivity() != null) {
            StatTracker.onPageEnd(getActivity(), "A_CardList");
        }
    }

    private void initViews() {

        refreshListView = (PullToRefreshListView) rootView.findViewById(R.id.card_listview);
        // Pull-to-refresh is off, so reloads come only from resume, the retry button and events.
        refreshListView.setPullRefreshEnabled(false);
        listView = refreshListView.getRefreshableView();
        // A transparent selector and zero divider height leave the look of each row to the
        // adapter.
        listView.setSelector(new ColorDrawable(0x00000000));
        listView.setDividerHeight(0);
        cardAdapter = new CardListAdapter(this.getActivity());
        cardAdapter.setOnAddCardClickListener(v -> onAddCardClick());
        // Header and footer rows have null items, which the instanceof check in onCardItemClick
        // skips.
        listView.addHeaderView(new ThickLineView(this.getActivity(), 10));
        listView.addFooterView(new ThickLineView(this.getActivity(), 60));
        listView.setAdapter(cardAdapter);
        listView.setOnItemClickListener(this::onCardItemClick);
        loadingView = (FinanceLoadingView) rootView.findViewById(R.id.loadingview);
        loadingView.setOnClickRetryListener(() -> loadData());
        // The spinner shows until hideLoadingView or an error state replaces it.
        loadingView.showLoading();

    }

    private void onAddCardClick() {
        StatTracker.trackEvent(getActivity(), "A_CardList_AddCard");
        // Any domain other than online or QA does nothing on tap.
        if (LoginManager.domain == Domain.DOMAIN_ONLINE) {
            WebBrowser.start(getActivity(),
                    "https://www.baifubao.com/wap/0/wallet/0/cardadd/0?sp_no=YOUR_ONLINE_SP_NO&titlebar=0&u=caifuFinance%3a%2f%2f%7bmethod%3a%22backAuth%22%7d");
        } else if (LoginManager.domain == Domain.DOMAIN_QA) {
            WebBrowser.start(getActivity(),
                    "https://www.baifubao.com/wap/0/wallet/0/cardadd/0?sp_no=YOUR_QA_SP_NO&titlebar=0&u=caifuFinance%3a%2f%2f%7bmethod%3a%22backAuth%22%7d");
        }
    }

    private void onCardItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions include the header, so the item is read through the parent view rather than
        // the adapter.
        if (parent.getItemAtPosition(position) instanceof BankCardInfoModel) {
            BankCardInfoModel bankCardInfo = (BankCardInfoModel) parent.getItemAtPosition(position);
            /* 只有正常的卡可以查看详情 */
            if (bankCardInfo.getType() == 0) {
                CardDetailActivity.launch(getActivity(), bankCardInfo);
            }
        }
    }

    final void loadData() {
        getPresenter().requestCards();
    }

    /**
     * Builds the rows in this order: supported cards as type 0, then one type 1 entry, then, if
     * any unsupported cards exist, a type 3 marker followed by those cards as type 2. Two
     * supported cards and one unsupported card give the types 0, 0, 1, 3, 2.
     */
    private void showCards(List<BankCardInfoModel> supportBanklist, List<BankCardInfoModel> unsupportBankList) {
            List<BankCardInfoModel> bankCardInfoModelList = new ArrayList<>();
        /* 加成功的 */
        if (null != supportBanklist) {
            for (BankCardInfoModel bankCardInfo : supportBanklist) {
                if (bankCardInfo != null) {
                    // setType changes the caller's models in place; null entries are skipped.
                    bankCardInfo.setType(0);
                    bankCardInfoModelList.add(bankCardInfo);
                }
            }
        }
        // The type 1 row is added even when both lists are null or empty, so the list always has
        // at least one row.
        BankCardInfoModel defaultCard = new BankCardInfoModel();
        defaultCard.setType(1);
        bankCardInfoModelList.add(defaultCard);
        /* 加不支持的 */
        if (null != unsupportBankList && 0 != unsupportBankList.size()) {
            BankCardInfoModel unsupportTip = new BankCardInfoModel();
            unsupportTip.setType(3);
            bankCardInfoModelList.add(unsupportTip);
            for (BankCardInfoModel bankCardInfo : unsupportBankList) {
                if (null != bankCardInfo) {
                    bankCardInfo.setType(2);
                    bankCardInfoModelList.add(bankCardInfo);
                }
            }
        }

        cardAdapter.setData(bankCardInfoModelList);
    }

    private void showNetworkError() {
        loadingView.showState(0);
    }

    private void showServerError() {
        loadingView.showState(1);
    }

    public void hideLoadingView() {
        loadingView.hide();
    }

    /**
     * Code 1 maps to loading state 0 and code 2 to state 1; any other code leaves the loading view
     * as it is.
     */
    public void requestCardsDataFail(int errorCode) {
        switch (errorCode) {
            case 1:
                showNetworkError();
                break;
            case 2:
                showServerError();
                break;
            default:
                break;
        }
    }

    public void requestCardsDataSuccess(List<BankCardInfoModel> supportBanklist, List<BankCardInfoModel> unsupportBankList) {
        showCards(supportBanklist, unsupportBankList);
    }

    @Override
    public void onEvent(Message event) {
        super.onEvent(event);
        switch (event.what) {
            case 1004:
            case 1005:
                loadData();
                break;
            default:
                break;
        }
    }
}
