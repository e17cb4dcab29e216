/*
 * Lets the user pick a new safe card in a half-screen sheet. The presenter loads the cards, and
 * setCards hands them to the adapter. The adapter reports taps through onCardSelected, and the
 * confirm area sends the chosen index back to the presenter. Confirm stays disabled while
 * selectedIndex is -1, and each confirm first checks the network. The right action-bar text opens
 * SafeCardBankListActivity.
 */
package com.baidu.finance.mycard.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.finance.R;
import com.baidu.finance.model.safecard.SafeCardChooseCardModel;
import com.baidu.finance.pandora.factory.RequiresPresenter;
import com.baidu.finance.utils.net.NetworkUtil;

import gpt.SafeCardChooseAdapter;
import gpt.SafeCardChoosePresenter;
import gpt.ToastUtils;

import java.util.List;

@RequiresPresenter(SafeCardChoosePresenter.class)
public class SafeCardChooseCardActivity extends HalfScreenBaseActivity<SafeCardChoosePresenter>
        implements SafeCardChooseAdapter.OnCardSelectedListener {

    private RecyclerView recyclerView;
    private SafeCardChooseAdapter adapter;
    private View confirmLayout;
    private View confirmButton;
    /**
     * -1 means no card is chosen; otherwise it holds the adapter position last reported.
     */
    private int selectedIndex = -1;

    public static void start(Context context){
        context.startActivity(new Intent(context,SafeCardChooseCardActivity.class));
    }

    @Override
    protected View makeContentView() {
        ViewGroup root = (ViewGroup) getLayoutInflater().inflate(R.layout.safecard_choose_layout, null, false);
        recyclerView = (RecyclerView) root.findViewById(R.id.safe_card_choose_recycler);
        adapter = new SafeCardChooseAdapter(getPresenter());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        confirmButton = root.findViewById(R.id.safe_card_choose_confirm);
        confirmLayout = root.findViewById(R.id.safe_card_choose_confirm_layout);

        // Starts disabled; a disabled view does not deliver clicks, so the listener below fires
        // only after a selection.
        setConfirmEnabled(false);

        confirmLayout.setOnClickListener(view -> {
            if (!NetworkUtil.isNetworkConnected(this)) {
                ToastUtils.showNetworkError();
                return;
            }
            if (getPresenter() != null) {
                // Passes the current index, for example 2 after the third row was tapped.
                getPresenter().onConfirm(selectedIndex);
            }
        });

        setTitle("更换安全卡");
        setRightText("支持银行卡",view -> SafeCardBankListActivity.start(this));
        // Started last, after the adapter and listeners exist.
        getPresenter().loadCardList();
        return root;
    }

    public void setCards(List<SafeCardChooseCardModel.DataBean> list){
        // Replaces the adapter's rows with the given list.
        adapter.setData(list);
    }

    @Override
    public void onCardSelected(int position) {
        selectedIndex = position;
        // Example: position 0 enables confirm, and a later -1 disables it again.
        if(-1 != position){
            setConfirmEnabled(true);
        } else {
            setConfirmEnabled(false);
        }
    }

    private void setConfirmEnabled(boolean enable){
        if(enable){
            confirmLayout.setEnabled(true);
        } else {
            confirmLayout.setEnabled(false);
        }
    }
}
