/*
 * Half-screen sheet for choosing a new safe card. createContentView builds a list whose adapter
 * receives the presenter, disables the confirm area and asks the presenter to load cards, which
 * come back through showCards. The adapter reports a choice through onCardSelected, which stores
 * the index and enables confirm for any index other than -1. Confirming checks the network and
 * passes the stored index to the presenter's selectCard. The right text in the title bar opens the
 * list of supported banks.
 */
package com.sylara.finance.mycard.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.finance.R;
import com.sylara.finance.app.model.safecard.SafeCardChooseCardModel;
import com.sylara.finance.pandora.mvp.factory.RequiresPresenter;
import com.sylara.finance.pandora.utils.net.NetworkUtil;

import home.cards.SafeCardChooseAdapter;
import home.cards.SafeCardChoosePresenter;
import home.cards.ToastUtils;

import java.util.List;

@RequiresPresenter(SafeCardChoosePresenter.class)
public class SafeCardChooseCardActivity extends HalfScreenBaseActivity<SafeCardChoosePresenter> implements SafeCardChooseAdapter.OnCardSelectedListener {

    private RecyclerView cardRecycler;
    private SafeCardChooseAdapter adapter;

    public static void open(Context context) {
        Intent intent = new Intent(context, SafeCardChooseCardActivity.class);
        context.startActivity(intent);
    }

    /**
     * -1 means no card is chosen; confirm stays disabled while this value holds.
     */
    private int selectedIndex = -1;
    private View confirmButton;
    private View confirmLayout;


    @Override
    protected View createContentView() {
        ViewGroup contentView = (ViewGroup) getLayoutInflater().inflate(R.layout.safecard_choose_layout, null, false);
        cardRecycler = (RecyclerView) contentView.findViewById(R.id.safe_card_choose_recycler);
        adapter = new SafeCardChooseAdapter(getPresenter());
        cardRecycler.setLayoutManager(new LinearLayoutManager(this));
        cardRecycler.setAdapter(adapter);
        confirmButton = contentView.findViewById(R.id.safe_card_choose_confirm);
        confirmLayout = contentView.findViewById(R.id.safe_card_choose_confirm_layout);
        // Disabled until a card is selected.
        setConfirmEnabled(false);

        // The click listener is on the confirm layout, not on confirmButton, so the layout's
        // enabled state controls whether the click is delivered.
        confirmLayout.setOnClickListener(v -> {
            onConfirmClick(v);
        });

        setTitle("更换安全卡");
        setRightText("支持银行卡", v -> {
            onSupportBankClick(v);
        });
        // Called after the adapter is attached, so showCards always has an adapter to fill.
        getPresenter().loadCards();
        return contentView;
    }

    private void onConfirmClick(View v) {
        // When offline, the tap shows a toast and the presenter is not called.
        if (!NetworkUtil.isNetworkConnected(this)) {
            ToastUtils.show("网络不给力，请检查您的网络");
            return;
        }
        if (getPresenter() != null) {
            getPresenter().selectCard(selectedIndex);
        }
    }

    private void onSupportBankClick(View v) {
        SafeCardBankListActivity.open(this);
    }

    public void showCards(List<SafeCardChooseCardModel.DataBean> list) {
        adapter.setData(list);
    }

    @Override
    public void onCardSelected(int index) {
        selectedIndex = index;
        if (-1 != index) {
            setConfirmEnabled(true);
        } else {
            setConfirmEnabled(false);
        }
    }

    private void setConfirmEnabled(boolean enabled) {
        if (enabled) {
            confirmLayout.setEnabled(true);
        } else {
            confirmLayout.setEnabled(false);
        }
    }
}
