/*
 * Shows the user's bank cards and P2P-linked cards in one RecyclerView list, with a loading view
 * over it until data arrives. The presenter given by RequiresPresenter does the loading. It is
 * asked to load on resume, each time the fragment becomes visible, on retry, and on two EventBus
 * message codes. It calls back into showCards, dispatchState and the loading methods. showCards
 * flattens both input lists into one typed list, and the adapter picks each row's look from those
 * type values.
 */
package com.baidu.finance.mycard.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.finance.R;
import com.baidu.finance.common.webview.WebBrowser;
import com.baidu.finance.model.mycard.BankCardInfoModel;
import com.baidu.finance.pandora.factory.RequiresPresenter;
import com.baidu.finance.pandora.view.PandoraSupportFragment;
import com.baidu.finance.widget.loadingview.FinanceLoadingView;
import com.baidu.sapi2.utils.enums.Domain;

import gpt.AppInfo;
import gpt.Analytics;
import gpt.BankCardAdapter;
import gpt.BankCardPresenter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

@RequiresPresenter(value = BankCardPresenter.class)
public class BankCardFragment extends PandoraSupportFragment<BankCardPresenter> {

    private View rootView;
    private BankCardAdapter adapter;
    private FinanceLoadingView loadingView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent and kept in rootView, because initViews looks up every child
        // view through rootView.
        rootView = inflater.inflate(R.layout.mycard_bankcard_fragment_layout, null);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Paired with unregister in onDestroyView, so each created view registers on the default
        // bus once; registering the same subscriber twice without unregistering makes EventBus
        // throw.
        EventBus.getDefault().register(this);
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads each time the fragment resumes, so the list reflects changes made while another
        // screen was in front.
        requestData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        requestData();
        if (getActivity() != null) {
            // Starts a timed page event that onSupportInvisible ends under the same key; both
            // calls are skipped while the fragment has no activity.
            Analytics.trackEventStart(getActivity(), "A_CardList", new String[0]);
        }
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        if (getActivity() != null) {
            Analytics.trackEventEnd(getActivity(), "A_CardList");
        }
    }

    private void initViews() {
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.card_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new BankCardAdapter(getActivity());
        // A tap on add-card is tracked and then opens the bind-card web page, with the URL chosen
        // by AppInfo.domain; for any domain other than online or QA, nothing opens.
        adapter.setOnAddCardListener(() -> {
            Analytics.trackEvent(getActivity(), "A_CardList_AddCard");
            if (AppInfo.domain == Domain.DOMAIN_ONLINE) {
                new WebBrowser.Builder("https://wallet.example/static/wap/bindcard/?sp_no=YOUR_SP_NO&titlebar=0&ru=caifuFinance%3a%2f%2f%7bmethod%3a%22backAuth%22%7d")
                    .start(getActivity());
            } else if (AppInfo.domain == Domain.DOMAIN_QA) {
                new WebBrowser.Builder("https://wallet.example/static/wap/bindcard/?sp_no=YOUR_QA_SP_NO&titlebar=0&ru=caifuFinance%3a%2f%2f%7bmethod%3a%22backAuth%22%7d")
                    .start(getActivity());
            }
        });
        recyclerView.setAdapter(adapter);
        loadingView = (FinanceLoadingView) rootView.findViewById(R.id.loadingview);
        loadingView.setOnClickRetryListener(() -> {
            requestData();
        });
        // The loading view starts visible and stays until the presenter calls hideLoading or
        // dispatchState.
        showLoading();
    }

    private void requestData() {
        getPresenter().loadData();
    }

    private void showEmptyState() {
        loadingView.setHintViewType(0);
    }

    private void showErrorState() {
        loadingView.setHintViewType(1);
    }

    public void showLoading() {
        loadingView.showLoadingView();
    }

    public void hideLoading() {
        loadingView.hideLoadingView();
    }

    /**
     * Maps presenter state codes to hint views: 1 calls showEmptyState (hint type 0) and 2 calls
     * showErrorState (hint type 1); any other code leaves the loading view as it is.
     */
    public void dispatchState(int state) {
        switch (state) {
            case 1:
                showEmptyState();
                break;
            case 2:
                showErrorState();
                break;
            default:
                break;
        }
    }
    /**
     * Builds the adapter's list in a fixed order: bank cards as type 0, one type-1 row, then a
     * type-3 row and P2P cards as type 2. For example, two bank cards and one P2P card give types
     * 0, 0, 1, 3, 2.
     */
    public void showCards(List<BankCardInfoModel> bankCardInfos, List<BankCardInfoModel> p2pCardInfos) {
        List<BankCardInfoModel> allCards = new ArrayList<>();
        if (bankCardInfos != null) {
            for (BankCardInfoModel bankCard : bankCardInfos) {
                if (bankCard != null) {
                    bankCard.setType(0);
                    allCards.add(bankCard);
                }
            }
        }
        // The type-1 row is always added, even with no bank cards, so the adapter never gets an
        // empty list; with both inputs null it receives only this row.
        BankCardInfoModel head = new BankCardInfoModel();
        head.setType(1);
        allCards.add(head);

        // The type-3 row and the type-2 rows appear only when the P2P list is non-empty; null
        // entries in either list are skipped.
        if (p2pCardInfos != null && p2pCardInfos.size() != 0) {

            BankCardInfoModel p2pHead = new BankCardInfoModel();
            p2pHead.setType(3);
            allCards.add(p2pHead);

            for (BankCardInfoModel p2pCard : p2pCardInfos) {
                if (p2pCard != null) {
                    p2pCard.setType(2);
                    allCards.add(p2pCard);
                }
            }
        }
        adapter.setCards(allCards);
    }

    @Override
    public void onEvent(Message msg) {
        super.onEvent(msg);
        // Message codes 1004 and 1005 trigger a reload; every other code is only handed to the
        // superclass.
        switch (msg.what) {
            case 1004:
            case 1005:
                requestData();
                break;
            default:
                break;
        }
    }
}
