/*
 * Shows the user's balance with a withdraw entry, a balance-detail entry and an optional notice
 * banner. onCreate binds the views, shows the "--" placeholder and requests the notice once.
 * onResume reloads the balance each time the screen comes back to the foreground. Both requests
 * finish later and write into the balanceText and noticeView fields, so onCreate must bind them
 * before either request starts. withDraw and balanceDetail take a View to match the click-handler
 * signature, and each opens a fixed URL in the in-app browser.
 */
package com.sylara.finance.personal.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.baidu.finance.R;
import com.baidu.xray.agent.instrument.Instrumented;
import com.baidu.xray.agent.instrument.XrayTraceInstrument;
import com.sylara.finance.app.common.DomainConfig;
import com.sylara.finance.app.common.ResourceUrls;
import com.sylara.finance.app.component.http.ApiFactory;
import com.sylara.finance.app.component.http.callback.BaseCallback;
import com.sylara.finance.app.component.http.callback.ResultException;
import com.sylara.finance.app.component.login.LoginManager;
import com.sylara.finance.app.component.web.WebBrowser;
import com.sylara.finance.app.model.UserBalance;
import com.sylara.finance.app.model.base.DialogModuleBase;
import com.sylara.finance.app.model.mine.MineNotice;
import com.sylara.finance.base.BaseActivity;
import com.sylara.finance.pandora.rxlifecycle.ActivityEvent;
import com.sylara.finance.pandora.utils.str.StringUtil;
import com.sylara.finance.routerex.annotation.Router;
import com.sylara.finance.widget.MineNoticeView;
import com.sylara.finance.widget.titlebar.TitleBar;

import home.cards.CollectionUtils;
import home.cards.FontManager;

import retrofit2.Response;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 提现页面
 */
@Instrumented
@Router
public class RewardActivity extends BaseActivity {
    /**
     * Built once when the class loads, from the wallet domain. The query and fragment go to the
     * browser exactly as written here.
     */
    private static final String withdrawUrl = "https://" + DomainConfig.walletDomain + "/usercenter/static/station/entry/life/?ru=caifuFinance%3a%2f%2f%7b%22method%22%3a%22backAuth%22%7d#fund-action?type=withdraw";
    private static final String balanceDetailUrl = "https://" + DomainConfig.mPayDomain + "/wap/0/wallet/0/balance/0#/fund-list";
    private MineNoticeView noticeView;
    private TextView balanceText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        XrayTraceInstrument.enterActivityLifecycleMethod(this, "onCreate");
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window out of screenshots and screen recordings, so the balance
        // shown here cannot be captured that way.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_reward_withdraw);
        balanceText = (TextView) findViewById(R.id.balance_money);
        balanceText.setTypeface(FontManager.getBoldFont());
        // Placeholder until loadBalance succeeds. Every failure path in loadBalance writes the
        // same text, so a failed load looks the same as one that has not finished.
        balanceText.setText("--");
        TitleBar titleBar = (TitleBar) findViewById(R.id.reward_titlebar);
        titleBar.setLeftImgClickListener(this::onLeftClick);
        noticeView = (MineNoticeView) findViewById(R.id.reward_notice_view);
        loadNotice();
        XrayTraceInstrument.exitActivityLifecycleMethod(this, "onCreate");
    }

    private void onLeftClick(View v) {
        this.finish();
    }

    @Override
    protected void onStart() {
        XrayTraceInstrument.enterActivityLifecycleMethod(this, "onStart");
        // Runs on every start, before the base class's onStart, and records this screen's position
        // code with the dialog module.
        DialogModuleBase.setCurrentPosition(2048);
        super.onStart();
        XrayTraceInstrument.exitActivityLifecycleMethod(this, "onStart");
    }

    @Override
    protected void onResume() {
        XrayTraceInstrument.enterActivityLifecycleMethod(this, "onResume");
        super.onResume();
        // The balance reloads on every resume, not only on create, so coming back from the
        // withdraw or detail web page fetches a fresh amount.
        loadBalance();
        XrayTraceInstrument.exitActivityLifecycleMethod(this, "onResume");
    }

    /**
     * The request runs on the io scheduler and is delivered on the main thread. The true flag
     * delays an error until pending items are delivered. bindUntilEvent(DESTROY) ends the
     * subscription when the activity is destroyed, so a late reply never reaches its views.
     */
    private void loadNotice() {
        ApiFactory.INSTANCE.getBaseApiService().getNotice("LICAI-APP", "8")
                .compose(this.<MineNotice>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread(), true)
                .subscribe(new Observer<MineNotice>() {
                    @Override
                    public void onCompleted() {
                    }

                    // Errors are dropped on purpose: the banner keeps whatever visibility the
                    // layout gives it.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(MineNotice data) {
                        showNotice(data);
                    }

                    public void showNotice(final MineNotice data) {
                        // Only the first entry is used. Nothing is shown when the response is
                        // null, its list is empty, or its first entry is not valid.
                        if (data == null
                                || CollectionUtils.isEmpty(data.getData())
                                || !data.getData().get(0).isValid()) {
                            return;
                        }
                        final MineNotice.MineNoticeData noticeData = data.getData().get(0);
                        // The click handler holds on to this entry, so a tap opens the detail of
                        // the notice shown in the banner.
                        RewardActivity.this.noticeView.setNotice(noticeData.getTitle(),
                                (View v) -> {
                                    openNoticeDetail(noticeData, v);
                                });
                        RewardActivity.this.noticeView.setVisibility(View.VISIBLE);

                    }

                    private void openNoticeDetail(MineNotice.MineNoticeData noticeData, View v) {
                        String url;
                        // outUrl wins when it is non-empty. If it is null or "", the entry's
                        // detailUrl is opened instead.
                        if (!TextUtils.isEmpty(noticeData.getOutUrl())) {
                            url = noticeData.getOutUrl();
                        } else {
                            url = noticeData.getDetailUrl();
                        }
                        WebBrowser.start(RewardActivity.this, url, "消息详情");
                    }
                });
    }

    private void loadBalance() {
        // If the user is not logged in, no request is made, and the text stays at "--" or at the
        // last amount shown.
        if (!LoginManager.isLoggedIn()) {
            return;
        }
        ApiFactory.INSTANCE.getBaseApiService()
                .getUserBalance(ResourceUrls.userBfbAmountUrl)
                .enqueue(new BaseCallback<UserBalance>() {
                    @Override
                    public void onSuccess(Response<UserBalance> response) {
                        UserBalance body = response.body();
                        // Example: data "12345" parses to 12345, which goes to
                        // StringUtil.formatAmount with false. Data "12.3" makes Long.parseLong
                        // throw, the catch swallows the exception, and the code falls through to
                        // "--".
                        if (body != null && !TextUtils.isEmpty(body.data)) {
                            String balanceStr = body.data;
                            try {
                                long balance = Long.parseLong(balanceStr);
                                RewardActivity.this.balanceText.setText(
                                        StringUtil.formatAmount(Long.valueOf(balance), false));
                                // The return skips the fallback below only after a successful
                                // parse.
                                return;
                            } catch (Exception e) {

                            }
                        }
                        // Reached when the body is null, its data is empty, or parsing failed.
                        RewardActivity.this.balanceText.setText("--");
                    }

                    @Override
                    public void onError(ResultException error) {
                        // A failed request replaces any amount shown earlier with the placeholder.
                        RewardActivity.this.balanceText.setText("--");
                    }
                });

    }

    /**
     * Click handler that opens the withdraw page titled "提现". It is not called from this class's
     * code.
     */
    public void withDraw(View v) {
        WebBrowser.start(RewardActivity.this, withdrawUrl, "提现");
    }

    public void balanceDetail(View v) {
        WebBrowser.start(RewardActivity.this, balanceDetailUrl, "余额明细");
    }

    /**
     * Only wraps the default focus handling in trace hooks.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        XrayTraceInstrument.enterOnWindowFocusChanged(this, hasFocus);
        super.onWindowFocusChanged(hasFocus);
        XrayTraceInstrument.exitOnWindowFocusChanged(this);
    }
}
