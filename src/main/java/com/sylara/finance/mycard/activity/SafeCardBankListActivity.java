/*
 * Half-screen sheet that lists the banks supported for the safe card in a three-column grid.
 * createContentView sets a default caption, requests the bank list on an io thread and handles the
 * result on the main thread. A non-null result hides the loading view and, when it carries data,
 * rewrites the caption with the real bank count and fills the grid. An error or a null result
 * closes the sheet, and onDestroy unsubscribes so a late result does not reach a destroyed screen.
 */
package com.sylara.finance.mycard.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.baidu.finance.R;
import com.sylara.finance.app.component.http.ApiFactory;
import com.sylara.finance.app.model.safecard.BankList;

import home.cards.SafeCardBankAdapter;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SafeCardBankListActivity extends HalfScreenBaseActivity {

    private Subscription bankListSubscription;

    /**
     * A null activity is ignored.
     */
    public static void open(Activity activity) {
        if (activity != null) {
            Intent intent = new Intent(activity, SafeCardBankListActivity.class);
            activity.startActivity(intent);
        }
    }

    @Override
    protected View createContentView() {
        setTitle("查看支持银行卡");
        setLeftImageRes(R.drawable.halfscreen_actionbar_back);
        View view = getLayoutInflater().inflate(R.layout.safe_card_bank_list, null);
        final TextView bankListTitle = (TextView) view.findViewById(R.id.safe_card_bank_list_title);
        // Shown until the list arrives; its bank count is fixed text.
        bankListTitle.setText("示例应用手机端目前支持28家银行的Ⅰ类储蓄卡，可设置为安全卡(部分银行存在临时调整，以实际设置为准)");
        final RecyclerView bankRecycler = (RecyclerView) view.findViewById(R.id.safe_card_bank_recyclerview);
        bankRecycler.setHasFixedSize(true);
        bankRecycler.setLayoutManager(new GridLayoutManager(this, 3));

        bankListSubscription = ApiFactory.INSTANCE.getBaseApiService().queryBankList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        finish();
                    }

                    @Override
                    public void onNext(Object o) {
                        onBankListLoaded((BankList) o);
                    }

                    public void onBankListLoaded(BankList bankList) {
                        if (bankList != null) {
                            // Loading is hidden for any non-null response. A response without data
                            // keeps the default caption and an empty grid.
                            setLoadingVisible(false);
                            List<BankList.DataBean> data = bankList.getData();
                            if (data != null) {
                                // The count comes from the list size; for example, 30 entries give
                                // a caption that names 30 banks.
                                bankListTitle.setText(String.format("%s手机端目前支持%d家银行的Ⅰ类储蓄卡，可设置为安全卡(部分银行存在临时调整，以实际设置为准)",
                                        "示例应用", data.size()));
                                SafeCardBankAdapter adapter = new SafeCardBankAdapter(SafeCardBankListActivity.this, data);
                                bankRecycler.setAdapter(adapter);
                            }

                        } else {
                            finish();
                        }
                    }

                });
        return view;
    }

    @Override
    public void onDestroy() {
        // Stops a request that is still in flight, so its callbacks cannot call finish or touch
        // views after destruction.
        if (bankListSubscription != null) {
            bankListSubscription.unsubscribe();
        }
        super.onDestroy();
    }

}
