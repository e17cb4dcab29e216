/*
 * Shows the user's bank cards in a vertical RecyclerView and asks BankCardPresenter to load them.
 * A load is requested on resume, when the page becomes visible, on retry from the loading view,
 * and on EventBus messages 1004 and 1005. Results are applied through setLoadingState and
 * setCardLists. The first setCardLists call can smooth-scroll to the adapter's highlighted item.
 * When the view is destroyed, the adapter's latest highlight expiry time is saved for the
 * logged-in user.
 */
package com.sylara.finance.mycard.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.finance.R;
import com.baidu.sapi2.utils.enums.Domain;
import com.sylara.finance.app.common.ResourceUrls;
import com.sylara.finance.app.component.login.LoginManager;
import com.sylara.finance.app.model.mycard.BankCardInfoModel;
import com.sylara.finance.pandora.mvp.factory.RequiresPresenter;
import com.sylara.finance.pandora.mvp.view.PandoraSupportFragment;
import com.sylara.finance.widget.loadingview.FinanceLoadingView;

import home.cards.StatTracker;
import home.cards.ChatLauncher;
import home.cards.BankCardAdapter;
import home.cards.BankCardPresenter;
import home.cards.CommonConfig;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

@RequiresPresenter(BankCardPresenter.class)
public class BankCardFragment extends PandoraSupportFragment<BankCardPresenter> {
    private BankCardAdapter adapter;
    private RecyclerView recyclerView;
    private View rootView;
    private FinanceLoadingView loadingView;
    /**
     * One-shot flag. setCardLists clears it before checking for a highlighted item, so only the
     * first delivery of data can ever auto-scroll.
     */
    private boolean needScroll = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.mycard_bankcard_fragment_layout, null);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registering here pairs with the unregister in onDestroyView, so onEvent only runs while
        // this fragment's view exists.
        EventBus.getDefault().register(this);
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads on every resume. onPreInvisible also requests a load, so the presenter can be
        // asked by both paths.
        loadCardList();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        EventBus.getDefault().unregister(this);
        // Saved only when the adapter reports a positive time, under a key prefixed with the
        // user's id so each user keeps a separate value. Zero or a negative time leaves the stored
        // value as it was.
        if (adapter != null && adapter.getMaxRedHotExpireTime() > 0) {
            CommonConfig.getInstance().putLong(LoginManager.prefixWithUid("BANKCARD_LIST_RED_BUBBLE_TIME"), adapter.getMaxRedHotExpireTime());
        }
    }

    @Override
    public void onPreInvisible() {
        super.onPreInvisible();

        // Reloads and starts page-view timing. onSupportInvisible ends timing under the same page
        // name, so the two names must stay identical.
        loadCardList();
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

    private void initView() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.card_recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new BankCardAdapter(getActivity());
        // The add-card row in the adapter routes its click to onAddCardClick.
        adapter.setAddClickListener(this::onAddCardClick);
        recyclerView.setAdapter(adapter);
        loadingView = (FinanceLoadingView) rootView.findViewById(R.id.loadingview);
        // Retry from the error view goes straight to the presenter load.
        loadingView.setOnClickRetryListener(this::loadCardList);
        // The view starts in the loading state and stays there until setLoadingState or
        // hideLoading changes it.
        showLoading();
    }


    /**
     * 绑定银行卡点击事件
     */
    private void onAddCardClick() {
        StatTracker.trackEvent(getActivity(), "A_CardList_AddCard");
        // Only the online and QA domains open a bind-card page, each with its own URL. Any other
        // domain records the click and does nothing else.
        if (LoginManager.domain == Domain.DOMAIN_ONLINE) {
            ChatLauncher.launch(getContext(), ResourceUrls.bindCardUrl);
        } else if (LoginManager.domain == Domain.DOMAIN_QA) {
            ChatLauncher.launch(getContext(), ResourceUrls.bindCardAltUrl);
        }
    }

    private void loadCardList() {
        getPresenter().loadBankCards();
    }

    private void showContentState() {
        if (loadingView != null) {
            loadingView.showState(0);
        }
    }

    private void showErrorState() {
        if (loadingView != null) {
            loadingView.showState(1);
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

    /**
     * Maps the caller's code to a view state: 1 shows content, 2 shows the error view, and any
     * other value leaves the loading view unchanged.
     */
    public void setLoadingState(int state) {
        switch (state) {
            case 1:
                showContentState();
                break;

            case 2:
                showErrorState();
                break;

            default:
                break;
        }
    }

    public void setCardLists(List<BankCardInfoModel> creditCardList,
            List<BankCardInfoModel> debitCardList, List<BankCardInfoModel> balanceCardList) {
        if (adapter != null) {
            // The adapter gets all three lists at once and is fully redrawn with
            // notifyDataSetChanged.
            adapter.setData(creditCardList, debitCardList, balanceCardList);
            adapter.notifyDataSetChanged();

            if (needScroll) {
                // Cleared before the checks below, so even with no highlighted item or no context,
                // later calls will not scroll.
                needScroll = false;

                // A highlighted position of -1 means there is no highlighted item, so nothing
                // scrolls.
                if (getContext() != null && adapter.getRedHotPosition() != -1) {
                    // scroll the highlighted item to the top of the list
                    if (recyclerView.getLayoutManager() != null) {
                        // SNAP_TO_START makes the scroll stop with the target row at the top of
                        // the list, not at whichever edge is nearer. For example, target 5 becomes
                        // the first visible row when enough rows follow it.
                        LinearSmoothScroller scroller = new LinearSmoothScroller(getContext()) {
                            @Override
                            protected int getVerticalSnapPreference() {
                                return SNAP_TO_START;
                            }
                        };
                        scroller.setTargetPosition(adapter.getRedHotPosition());

                        recyclerView.getLayoutManager().startSmoothScroll(scroller);
                    } else {
                        // Without a layout manager, the RecyclerView's own smooth scroll is used
                        // and no snap preference is set.
                        recyclerView.smoothScrollToPosition(adapter.getRedHotPosition());
                    }
                }
            }
        }
    }

    @Override
    public void onEvent(Message msg) {
        super.onEvent(msg);
        // Messages 1004 and 1005 both trigger a reload. Every other code is handled only by the
        // superclass call above.
        switch (msg.what) {
            case 1004:
            case 1005:
                loadCardList();
                break;

        }
    }
}
