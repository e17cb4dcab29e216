/*
 * Shows the banks whose cards can serve as the safe card, as a half-screen sheet. makeContentView
 * builds a three-column grid and shows a default sentence, then requests the bank list. When the
 * list arrives it hides the loading view, rewrites the sentence with the real count and fills the
 * grid. An error or a null response closes the screen, and the request's subscriber is kept so
 * onDestroy can release it.
 */
package com.baidu.finance.mycard.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.baidu.finance.R;
import com.baidu.finance.api.ApiFactory;
import com.baidu.finance.model.safecard.BankList;

import gpt.BankListAdapter;
import gpt.MainThreadScheduler;

import java.util.List;

import rx.j;
import rx.schedulers.Schedulers;

/**
 * 查看支持银行卡
 */

public class SafeCardBankListActivity extends HalfScreenBaseActivity {

    /**
     * Holds the subscriber of the pending list request so onDestroy can unsubscribe it; it is set
     * to null afterwards.
     */
    private j<BankList> mBankListSubscriber;

    public static void start(Activity activity) {
        // A null caller is ignored instead of throwing.
        if (activity != null) {
            Intent intent = new Intent(activity, SafeCardBankListActivity.class);
            activity.startActivity(intent);
        }
    }

    @Override
    protected View makeContentView() {
        setTitle("查看支持银行卡");
        // Replaces the close icon set by the base class with a back arrow.
        setBackIcon(R.drawable.halfscreen_actionbar_back);
        final View root = getLayoutInflater().inflate(R.layout.safe_card_bank_list, null);
        final TextView titleView = (TextView) root.findViewById(R.id.safe_card_bank_list_title);
        // Default text shown until the list arrives; onBankListLoaded overwrites it with the real
        // count.
        titleView.setText("示例金融手机端目前支持28家银行的Ⅰ类储蓄卡，可设置为安全卡(部分银行存在临时调整，以实际设置为准)");
        final RecyclerView recyclerView = (RecyclerView) root.findViewById(R.id.safe_card_bank_recyclerview);
        recyclerView.setHasFixedSize(true);
        final GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(layoutManager);

        // Issued during onCreate, so the loading view from the base class stays up until
        // onBankListLoaded hides it.
        ApiFactory
                .INSTANCE
                .getBaseApiService()
                .queryBankList()
                .b(Schedulers.io())
                .a(MainThreadScheduler.mainThread())
                .b(mBankListSubscriber = new j<BankList>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        finish();
                    }

                    @Override
                    public void onNext(BankList bankList) {
                        onBankListLoaded(bankList);
                    }

                    private void onBankListLoaded(BankList bankList) {
                        if (bankList != null) {
                            showLikeLoadingPage(false);
                            final List<BankList.DataBean> data = bankList.getData();
                            // If data is null the loading view is already hidden, which leaves the
                            // default sentence and an empty grid.
                            if (data != null) {
                                // Example: a list of 30 entries produces "…支持30家银行…".
                                titleView.setText(String.format("%s手机端目前支持%d家银行的Ⅰ类储蓄卡，可设置为安全卡(部分银行存在临时调整，以实际设置为准)", "示例金融", data.size()));
                                final BankListAdapter adapter = new BankListAdapter(SafeCardBankListActivity.this, data);
                                recyclerView.setAdapter(adapter);
                            }
                        } else {
                            finish();
                        }
                    }
                });
        return root;
    }

    @Override
    public void onDestroy() {
        // Releases the list subscription before the base class tears down; clearing the field
        // makes a second pass do nothing.
        if (mBankListSubscriber != null) {
            mBankListSubscriber.unsubscribe();
            mBankListSubscriber = null;
        }
        super.onDestroy();
    }
}
