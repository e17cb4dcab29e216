/*
 * Builds the personal-center screen: a title bar that fades in as the page scrolls, a portrait
 * header, and a list of account-security and profile rows appended to one LinearLayout in a fixed
 * order. The rows are created once in onCreate and filled in asynchronously. Every onResume
 * requests the risk-rate record, which supplies the display name, safety score, insurance,
 * real-name, risk and VIP state. It also requests the account service's user info, which supplies
 * the bound phone and email. Fields written by those callbacks (riskStatus, riskType, mobile,
 * email, userInfoLoaded) decide what later taps on the rows do. A portrait picked through the
 * bottom menu dialog is sent as bytes to an upload service, and a broadcast receiver refetches the
 * portrait when a broadcast reports a successful upload.
 */
package com.baidu.finance.personal.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import com.baidu.finance.R;
import com.baidu.finance.api.ApiCallback;
import com.baidu.finance.api.ApiFactory;
import com.baidu.finance.api.ResultException;
import com.baidu.finance.base.BaseActivity;
import com.baidu.finance.common.login.LoginManager;
import com.baidu.finance.common.login.PotraitUploadService;
import com.baidu.finance.common.login.RxPortrait;
import com.baidu.finance.common.webview.WebBrowser;
import com.baidu.finance.model.RiskRate;
import com.baidu.finance.personal.view.PersonalAccountSafeScoreItem;
import com.baidu.finance.personal.view.PersonalCenterItem;
import com.baidu.finance.personal.view.PersonalCenterItemCategory;
import com.baidu.finance.personal.view.PersonalScrollView;
import com.baidu.finance.routerex.annotation.Router;
import com.baidu.finance.utils.net.NetworkUtil;
import com.baidu.finance.widget.CircleImageView;
import com.baidu.finance.widget.titlebar.TitleBar;
import com.baidu.finance.xmodel.VipBean;
import com.baidu.sapi2.SapiAccount;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.callback.GetUserInfoCallback;
import com.baidu.sapi2.result.GetUserInfoResult;
import com.baidu.sapi2.utils.enums.BindWidgetAction;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;

import gpt.PageJumper;
import gpt.UrlConstants;
import gpt.Analytics;
import gpt.PreferenceStore;
import gpt.AccountActions;
import gpt.PhotoPicker;
import gpt.DensityUtils;
import gpt.ToastUtils;
import gpt.ConfirmDialog;
import gpt.DrawableResource;
import gpt.ImageTarget;
import gpt.ExceptionLogger;

import retrofit2.Response;

import rx.j;

@Router
public class PersonCenterActivity extends BaseActivity {
    /**
     * Created in onCreate for this activity. pickPhoto starts a pick, and the outcome comes back
     * through onActivityResult, where handleResult turns it into bytes.
     */
    private PhotoPicker photoPicker;
    private PersonalCenterItem phoneItem;
    private PersonalCenterItem emailItem;
    private PersonalCenterItem realNameItem;
    /**
     * Every add* method appends to this container, so the call order in initItems is the on-screen
     * row order.
     */
    private LinearLayout contentLayout;
    private TextView nameView;
    private CircleImageView portraitView;
    private ImageView vipView;
    private PersonalCenterItem riskItem;
    private PersonalCenterItem insuranceItem;
    /**
     * Becomes 0 only after a risk-rate response with ret "0". It starts at 1 and goes back to 1
     * when the request fails. The risk row opens a page only while it is 0.
     */
    private int riskStatus = 1;
    /**
     * Copied from the last successful risk-rate response. Empty or null means no assessment yet,
     * which sends the risk row to the test page instead of the result page.
     */
    private String riskType;
    /**
     * Taken from stored preferences when the account-safety row is created, and overwritten when a
     * response carries all three account-check values.
     */
    private String accountCheckUrl;
    /**
     * True between onAttachedToWindow and onDetachedFromWindow. The VIP icon is loaded from its
     * URL only while this is true; otherwise the local tag drawable is used.
     */
    private boolean attached = false;
    /**
     * Becomes true on the first non-null user-info result and is not set back anywhere here. Until
     * then, taps on the phone and email rows stop after recording their analytics event.
     */
    boolean userInfoLoaded = false;
    /**
     * Starts empty so the isEmpty checks treat "not loaded" and "not bound" alike. The user-info
     * result may replace it with null, which TextUtils.isEmpty also counts as empty.
     */
    private String mobile = "";
    private String email = "";
    /**
     * Non-null only while a registration is live, so each registration is unregistered once.
     */
    private PotraitReceiver receiver;
    private PersonalAccountSafeScoreItem accountSafeItem;
    private PersonalScrollView scrollView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_center);
        photoPicker = new PhotoPicker(this);
        TitleBar title = (TitleBar) findViewById(R.id.personal_title_bar);
        title.setTitle("个人中心");
        // The page opens at scroll offset 0, and the scroll listener would also give text alpha 0
        // for t = 0, so the title text starts fully transparent.
        title.setTitleTextColorAlpha(0);
        title.setBackgroundColor(Color.parseColor("#fafbfc"));
        title.setLeftImgVisibility(View.VISIBLE);
        title.setLeftImageResource(R.drawable.titlebar_back);
        title.setLeftImgClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        scrollView = (PersonalScrollView) findViewById(R.id.personal_scrollview);
        scrollView.setOnScrollListener(new PersonalScrollView.OnScrollListener() {
            @Override
            public void onScroll(int l, int t, int oldl, int oldt) {
                // Example: with a title height of 100 px and t = 40, alpha = 0.6, so the text
                // alpha is (int)(255 × 0.4) = 102 on the light background. Once t reaches 100,
                // alpha is 0 or below, and the bar switches to white with fully opaque text.
                int max = title.getTitleHeight();
                float alpha = (float) (max - t) / (float) max;
                if (alpha > 0) {
                    title.setTitleTextColorAlpha((int) (255 * (1 - alpha)));
                    title.setBackgroundColor(Color.parseColor("#fafbfc"));
                } else {
                    title.setBackgroundColor(Color.WHITE);
                    title.setTitleTextColorAlpha(255);
                }
            }
        });
        contentLayout = (LinearLayout) findViewById(R.id.person_center_content);
        // This must run before any load. Callbacks started here and in onResume write into
        // portraitView, nameView and the row fields it creates, and they dereference those fields
        // without a null check.
        initItems();
        loadPortrait();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with onPageStart in onResume under the same page name, so each visible stretch of
        // the screen is reported as one page view.
        Analytics.onPageEnd(this, "A_PersionalCenter");
    }
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Both requests run again on every resume, so values changed on a page opened from a row
        // are read again when the user comes back.
        loadRiskRate();
        loadUserInfo();
        Analytics.onPageStart(this, "A_PersionalCenter", new String[0]);
        // The receiver is replaced on each resume and released only in onDestroy, not in onPause.
        // A broadcast that arrives while another page covers this one is therefore still handled.
        registerPortraitReceiver();
    }

    private void registerPortraitReceiver() {
        // onResume runs again after each return to this screen; drop the previous registration first
        unregisterPortraitReceiver();
        receiver = new PotraitReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("upload_potrait_broadcast");
        registerReceiver(receiver, intentFilter);
    }

    private void unregisterPortraitReceiver() {
        if (receiver != null) {
            // Clearing the field prevents unregistering the same receiver a second time, for
            // example in onDestroy after an earlier removal. Android throws
            // IllegalArgumentException for a receiver that is not registered.
            unregisterReceiver(receiver);
            receiver = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Releases whichever receiver the last onResume registered before the activity goes away.
        unregisterPortraitReceiver();
        super.onDestroy();
    }

    private void initItems() {
        // The header views come first because the later rows and loaders use them. Then two
        // category headers each introduce their rows, and a trailing spacer closes the list.
        initPortraitViews();
        addCategory("账号安全");
        addAccountSafeItem();
        addInsuranceItem();
        addPaymentPasswordItem();
        addLoginPasswordItem();
        addRealNameItem();
        addCategory("其他信息");
        addUsernameItem();
        addPhoneItem();
        addEmailItem();
        addRiskAssessmentItem();
        addSpacer();
    }








    public void addCategory(String title){
        PersonalCenterItemCategory category = new PersonalCenterItemCategory(this);
        category.setCategoryText(title);
        contentLayout.addView(category);
    }

    public void addAccountSafeItem(){
        accountSafeItem = new PersonalAccountSafeScoreItem(this);

        // Until a risk-rate response stores real values, the row shows the defaults "85" and "4".
        // Values that loadRiskRate persists are read back here the next time this screen is
        // created.
        String accountCheckScore = PreferenceStore.getInstance().getString("ACCOUNT_CHECK_SCORE", "85");
        String accountCheckStar = PreferenceStore.getInstance().getString("ACCOUNT_CHECK_STAR", "4");
        String accountCheckStr = PreferenceStore.getInstance().getString("ACCOUNT_CHECK_URL", "");
        if(!TextUtils.isEmpty(accountCheckStr)){
            accountCheckUrl = accountCheckStr;
        }
        accountSafeItem.setScoreText(accountCheckScore);
        accountSafeItem.setScoreStars(accountCheckStar);
        accountSafeItem.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When logged out, login starts with empty callbacks, so after a successful login
                // the user has to tap the row again to open the check.
                if(LoginManager.isLogin()){
                    AccountActions.openAccountSafeCheck();
                }else {
                    LoginManager.login(PersonCenterActivity.this,new LoginManager.LoginCallback() {
                        @Override
                        public void onSuccess() {
                        }

                        @Override
                        public void onFail(int code, String msg) {
                        }
                    });
                }


            }
        });

        contentLayout.addView(accountSafeItem);
    }
    public void initPortraitViews() {
        portraitView = (CircleImageView) findViewById(R.id.personal_portrait);
        portraitView.setImageResource(R.drawable.mine_unlogin_portrait);
        // The portrait opens the photo menu whether or not the user is logged in.
        portraitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPortraitDialog();
            }
        });
        nameView = (TextView) findViewById(R.id.personal_name);
        vipView = (ImageView) findViewById(R.id.personal_vip);
    }

    /**
     * 支付密码
     */
    private void addPaymentPasswordItem() {
        PersonalCenterItem personalCenterItem = new PersonalCenterItem(this);
        // The methods return the item, which allows the chained calls. The tap is recorded as an
        // analytics event before the payment-password page opens.
        personalCenterItem.setTitle("支付密码").setDesc("保障账户支付安全").showArrow().setHint("修改").setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onEvent(PersonCenterActivity.this, "A_PersionalCenter_PayPassword");
                PageJumper.openPage((Context) PersonCenterActivity.this, "60003", (String) null);

            }
        });
        contentLayout.addView(personalCenterItem);
    }

    /**
     * 登录密码
     */
    private void addLoginPasswordItem() {
        PersonalCenterItem personalCenterItem = new PersonalCenterItem(this);
        personalCenterItem.setTitle("登录密码").setDesc("保障账户登录安全").showArrow().setHint("修改").setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onEvent(PersonCenterActivity.this, "A_PersionalCenter_LoginPassword");
                // Records the tap, then hands off to the shared login-password change action; this
                // screen does not wait for a result.
                AccountActions.modifyLoginPassword();
            }
        });
        contentLayout.addView(personalCenterItem);
    }

    private void addPhoneItem() {
        phoneItem = new PersonalCenterItem(this);
        phoneItem.setTitle("绑定手机").showArrow().setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onEvent(PersonCenterActivity.this, "A_PersionalCenter_Phone");
                if (!userInfoLoaded) {
                    return;
                }
                // An empty or null mobile means nothing is bound, so the bind flow starts
                // directly. Otherwise the change/unbind menu opens, and any exception from
                // building it is swallowed.
                if (TextUtils.isEmpty(mobile)) {
                    AccountActions.startBindWidget(BindWidgetAction.BIND_MOBILE);
                } else {
                    try {
                        showPhoneBindDialog();
                    } catch (Exception e) {
                    }
                }
            }
        });
        contentLayout.addView(phoneItem);
    }

    private void addEmailItem() {
        emailItem = new PersonalCenterItem(this);
        emailItem.setTitle("绑定邮箱").showArrow().setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onEvent(PersonCenterActivity.this, "A_PersionalCenter_MailBox");
                if (!userInfoLoaded) {
                    return;
                }
                // Mirrors the phone row. No bound email starts the bind flow; a bound one opens
                // the change/unbind menu.
                if (TextUtils.isEmpty(email)) {
                    AccountActions.startBindWidget(BindWidgetAction.BIND_EMAIL);
                } else {
                    showEmailBindDialog();
                }
            }
        });
        contentLayout.addView(emailItem);
    }

    private void addRealNameItem() {
        realNameItem = new PersonalCenterItem(this);
        // The hint and image state of this row are set later by updateIdcardStatus from the
        // risk-rate response.
        realNameItem.setTitle("实名认证").setDesc("完成实名更安全").showArrow().setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onEvent(PersonCenterActivity.this, "A_PersionalCenter_RealName");
                new WebBrowser.Builder(UrlConstants.REAL_NAME_AUTH_URL).start(PersonCenterActivity.this);
            }
        });
        contentLayout.addView(realNameItem);
    }

    private void addInsuranceItem(){
        // The hint of this row is set later by loadRiskRate from the policy flag in the response.
        // A tap always opens the insurance page.
        insuranceItem = new PersonalCenterItem(this);
        insuranceItem.setTitle("账户安全险").setDesc("最高赔付100万").showArrow().setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onEvent(PersonCenterActivity.this, "A_PersionalCenter_Insurance");
                PageJumper.openUrl(PersonCenterActivity.this, "https://insurance.example/static/baoxian/page/insure.html?enter_type=licai");
            }
        });
        contentLayout.addView(insuranceItem);
    }
    private void addRiskAssessmentItem() {
        riskItem = new PersonalCenterItem(this);
        riskItem.setTitle("风险评测").showArrow().setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both conditions must hold. If the risk request has not succeeded yet or has
                // failed, or there is no connection, the network-error toast appears and the
                // request is retried, so a later tap can go through once a response lands.
                if (riskStatus == 0 && NetworkUtil.isNetworkConnected(getBaseContext())) {
                    Analytics.onEvent(getBaseContext(), "A_PersionalCenter_RiskAssessment");
                    if (TextUtils.isEmpty(riskType)) {
                        new WebBrowser.Builder(UrlConstants.RISK_TEST_URL).start(PersonCenterActivity.this);
                    } else {
                        new WebBrowser.Builder(UrlConstants.RISK_RESULT_URL).start(PersonCenterActivity.this);
                    }
                } else {
                    ToastUtils.show(PersonCenterActivity.this, getString(R.string.network_error));
                    loadRiskRate();
                }
            }
        });
        contentLayout.addView(riskItem);
    }

    private void addUsernameItem() {
        PersonalCenterItem personalCenterItem = new PersonalCenterItem(this);
        // The name is read once when the row is created. The row has no arrow and no listener, so
        // it only displays.
        personalCenterItem.setTitle("用户名").setHint(LoginManager.getUserName());
        contentLayout.addView(personalCenterItem);
    }

    private void addSpacer() {
        Space space = new Space(this);
        // Adds a full-width empty view 30 dp tall, converted to pixels for the screen, below the
        // last row.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(this, 30.0F));
        contentLayout.addView(space, layoutParams);
    }

    /**
     * 风险评测
     */
    private void loadRiskRate() {
        // The call is queued and returns at once. All row updates happen later in these callbacks.
        ApiFactory.INSTANCE.getBaseApiService().getRiskRate().enqueue(new ApiCallback<RiskRate>() {
            @Override
            public void onSucc(Response<RiskRate> response) {
                RiskRate riskRate = response.body();
                // Any other outcome, including a null body or a ret other than "0", leaves every
                // row and riskStatus as they were.
                if (riskRate != null && "0".equals(riskRate.getRet())) {
                    riskStatus = 0;
                    // The header name comes from this response, not from user info. An empty or
                    // null display_name clears the text.
                    nameView.setText(!TextUtils.isEmpty(riskRate.display_name) ? riskRate.display_name : "");
                    String accountCheckScore = riskRate.accountCheckScore;
                    String accountCheckStar = riskRate.accountCheckStar;
                    String accountCheckStr = riskRate.accountCheckUrl;
                    // Score, star count and URL are applied and saved only as a set. If any one is
                    // empty, the values shown at creation stay and the stored copies are not
                    // touched.
                    if (!TextUtils.isEmpty(accountCheckScore) && !TextUtils.isEmpty(accountCheckStar) && !TextUtils.isEmpty(accountCheckStr)) {
                        // 将分数更新，并存入本地
                        accountSafeItem.setScoreText(accountCheckScore);
                        accountSafeItem.setScoreStars(accountCheckStar);
                        accountCheckUrl = accountCheckStr;
                        PreferenceStore.getInstance().putString("ACCOUNT_CHECK_SCORE", accountCheckScore);
                        PreferenceStore.getInstance().putString("ACCOUNT_CHECK_STAR", accountCheckStar);
                        PreferenceStore.getInstance().putString("ACCOUNT_CHECK_URL", accountCheckStr);
                    }
                    // A missing policy object leaves the insurance hint unchanged. has_policy == 1
                    // shows the protected hint with image state 3; any other value shows the
                    // prompt to start cover.
                    if (riskRate.bfbEffectivePolicyContent != null) {
                        if (riskRate.bfbEffectivePolicyContent.getHas_policy() == 1) {
                            insuranceItem.setHint("账户安全保障中").setImageState(3);
                        } else {
                            insuranceItem.setHint("开启保障");
                        }
                    }

                    riskType = riskRate.risk_type;
                    // No risk type means the user has not been assessed, so the hint invites a
                    // test. Otherwise the hint shows the returned risk_level.
                    if (TextUtils.isEmpty(riskType)) {
                        riskItem.setHint("开始评测");
                    } else {
                        riskItem.setHint(riskRate.risk_level);
                    }
                    String auditStatus = riskRate.idcard_audit_status;
                    boolean anthed = riskRate.isAuthed;
                    // Stays 0 when the audit status is null or not an integer. For example, "abc"
                    // makes parseInt throw and the catch keeps 0, which clears the hint for an
                    // authenticated user in updateIdcardStatus.
                    int idcardStatus = 0;
                    try {
                        idcardStatus = Integer.parseInt(auditStatus);
                    } catch (Exception e) {
                    }

                    updateIdcardStatus(anthed, idcardStatus);
                    // The tag is shown only when showVip is set and a vip object is present; in
                    // every other successful response it is hidden.
                    if (riskRate.showVip && riskRate.vip != null) {
                        final VipBean vip = riskRate.vip;
                        if (vipView != null) {
                            // A tap opens openUrl only when it is non-empty. The analytics event
                            // name depends on whether the user is a VIP.
                            vipView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (!TextUtils.isEmpty(vip.getOpenUrl())) {
                                        new WebBrowser.Builder(vip.getOpenUrl()).start(PersonCenterActivity.this);
                                        Analytics.onEvent(v.getContext(), vip.isVip() ? "A_PersonalCenter_IsVip" : "A_PersonalCenter_NoVip");
                                    }
                                }
                            });
                            // The remote icon is requested only when its URL is non-empty and the
                            // window is attached. Otherwise the else branch shows the local tag at
                            // once.
                            if (!TextUtils.isEmpty(vip.getIconUrl()) && attached) {
                                Glide.with(PersonCenterActivity.this)
                                        .load(vip.getIconUrl()).listener(new RequestListener<String, DrawableResource>() {
                                    @Override
                                    public boolean onException(Exception e, String model, ImageTarget<DrawableResource> target, boolean isFirstResource) {
                                        if (vipView != null) {
                                            vipView.setImageResource(vip.isVip() ? R.drawable.vip_tag_gold : R.drawable.vip_tag_gray);
                                            vipView.setVisibility(View.VISIBLE);
                                        }
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(DrawableResource resource, String model, ImageTarget<DrawableResource> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                        if (vipView != null) {
                                            vipView.setVisibility(View.VISIBLE);
                                        }
                                        return false;
                                    }
                                }).b(vip.isVip() ? R.drawable.vip_tag_gold : R.drawable.vip_tag_gray).into(vipView);
                            } else if (vipView != null) {
                                // Same gold-or-gray choice as the failure path, used without any
                                // remote load.
                                vipView.setImageResource(vip.isVip() ? R.drawable.vip_tag_gold : R.drawable.vip_tag_gray);
                                vipView.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        if (vipView != null) {
                            vipView.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onFail(ResultException e) {
                // A failed request blocks the risk row again and clears its hint so no stale level
                // shows. The other rows keep whatever they showed before.
                riskStatus = 1;
                riskItem.setHint("");
            }
        });
    }

    private void loadUserInfo() {
        SapiAccount sapiAccount = SapiAccountManager.getInstance().getSession();
        // Without a logged-in state and a current session, nothing is requested. The phone and
        // email hints then stay unset, and userInfoLoaded stays false, so those rows ignore taps.
        if (LoginManager.isLogin() && sapiAccount != null) {
            SapiAccountManager.getInstance().getAccountService().getUserInfo(new GetUserInfoCallback() {
                @Override
                public void onStart() {

                }

                @Override
                public void onFinish() {

                }

                @Override
                public void onSuccess(GetUserInfoResult result) {
                    if (result != null) {
                        userInfoLoaded = true;
                        // Stored before the hints are updated, so the row click handlers and the
                        // unbind dialogs decide on these values.
                        mobile = result.secureMobile;
                        email = result.secureEmail;
                        if (TextUtils.isEmpty(result.secureMobile)) {
                            phoneItem.setHint("未绑定");
                        } else {
                            phoneItem.setHint(result.secureMobile);
                        }

                        if (TextUtils.isEmpty(result.secureEmail)) {
                            emailItem.setHint("未绑定");
                        } else {
                            emailItem.setHint(result.secureEmail);
                        }
                    }
                }

                @Override
                public void onFailure(GetUserInfoResult result) {
                    if (result != null) {
                        // Failure and an expired session only show the result message. The loaded
                        // flag and the stored mobile and email stay as they were.
                        ToastUtils.showMessage(result.getResultMsg());
                    }
                }

                @Override
                public void onBdussExpired(GetUserInfoResult result) {
                    if (result != null) {
                        ToastUtils.showMessage(result.getResultMsg());
                    }
                }
            }, sapiAccount.bduss);
        }
    }


    private void loadPortrait() {
        SapiAccount sapiAccount = SapiAccountManager.getInstance().getSession();
        // Uses the same login gate as loadUserInfo. When it fails, the default portrait set in
        // initPortraitViews stays.
        if (LoginManager.isLogin() && sapiAccount != null) {
            RxPortrait.fetchPortrait(this, new j() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    // Any fetch error puts back the default logged-out portrait rather than
                    // leaving a previous image.
                    if (portraitView != null) {
                        portraitView.setImageResource(R.drawable.mine_unlogin_portrait);
                    }
                }

                @Override
                public void onNext(Object o) {
                    // The value delivered here is cast straight to Bitmap, so the fetch must emit
                    // bitmaps.
                    setPortraitBitmap((Bitmap) o);
                }

                private void setPortraitBitmap(Bitmap bitmap) {
                    if (portraitView != null) {
                        portraitView.setImageBitmap(bitmap);
                    }
                }
            });
        }
    }

    private void showPhoneBindDialog() {
        // All three menu dialogs inflate this same layout: two menu entries and a cancel view.
        // Only the labels and click actions differ.
        View contentView = LayoutInflater.from(this).inflate(R.layout.person_modify_phone, null);
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        // Nothing is shown when the activity is already finishing, so no dialog is attached to a
        // closing screen.
        if (!isFinishing()) {
            dialog.show();
            final AlertDialog mDialog = dialog;
            Window window = dialog.getWindow();
            if (window != null) {
                window.setGravity(Gravity.BOTTOM);
                // The window is pinned to the bottom at full width after show(). The inflated
                // layout is set on the window last and replaces the dialog's default content.
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                View cancel = contentView.findViewById(R.id.person_modify_cancel);
                TextView menu0 = (TextView) contentView.findViewById(R.id.person_modify_menu0);
                menu0.setText("更换手机号");
                menu0.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AccountActions.startBindWidget(BindWidgetAction.REBIND_MOBILE);
                        if (mDialog != null && mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                    }
                });

                TextView menu1 = (TextView) contentView.findViewById(R.id.person_modify_menu1);
                menu1.setText("解绑手机号");
                menu1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unbinding the phone requires a bound email. With none, a confirmation
                        // dialog offers to bind an email instead. The menu dialog is dismissed in
                        // both branches.
                        if (TextUtils.isEmpty(email)) {
                            try {
                                ConfirmDialog.DialogBuilder builder = new ConfirmDialog.DialogBuilder(PersonCenterActivity.this);
                                builder.setMessage("解绑手机号前 请先绑定邮箱");
                                builder.setNegativeText("取消");
                                builder.setPositiveText("绑定邮箱");
                                builder.setPositiveListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        AccountActions.startBindWidget(BindWidgetAction.BIND_EMAIL);
                                    }
                                });
                                builder.show();
                            } catch (Exception e) {
                            }
                        } else {
                            AccountActions.startBindWidget(BindWidgetAction.UNBIND_MOBILE);
                        }
                        if (mDialog != null && mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                    }
                });

                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mDialog != null) {
                            try {
                                mDialog.dismiss();
                            } catch (Exception e) {
                            }
                        }
                    }
                });

                window.setContentView(contentView);
            }
        }

    }

    private void showEmailBindDialog() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.person_modify_phone, null);
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        // Shown straight away, then laid out at the bottom with the shared menu layout, like the
        // phone dialog.
        dialog.show();
        final AlertDialog mDialog = dialog;
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            View cancel = contentView.findViewById(R.id.person_modify_cancel);
            TextView menu0 = (TextView) contentView.findViewById(R.id.person_modify_menu0);
            menu0.setText("更换邮箱");
            menu0.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AccountActions.startBindWidget(BindWidgetAction.REBIND_EMAIL);
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                }
            });

            TextView menu1 = (TextView) contentView.findViewById(R.id.person_modify_menu1);
            menu1.setText("解绑邮箱");
            menu1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unbinding the email requires a bound phone. With none, a confirmation dialog
                    // offers to bind a phone first. The menu is dismissed either way.
                    if (TextUtils.isEmpty(mobile)) {
                        try {
                            ConfirmDialog.DialogBuilder builder = new ConfirmDialog.DialogBuilder(PersonCenterActivity.this);
                            builder.setMessage("解绑邮箱号前 请先绑定手机");
                            builder.setNegativeText("取消");
                            builder.setPositiveText("绑定手机");
                            builder.setPositiveListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    AccountActions.startBindWidget(BindWidgetAction.BIND_MOBILE);
                                }
                            });
                            builder.show();
                        } catch (Exception e) {
                        }
                    } else {
                        AccountActions.startBindWidget(BindWidgetAction.UNBIND_EMAIL);
                    }
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                }
            });

            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mDialog != null) {
                        try {
                            mDialog.dismiss();
                        } catch (Exception e) {
                        }
                    }
                }
            });

            window.setContentView(contentView);
        }
    }

    private void showPortraitDialog() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.person_modify_phone, null);
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        // Reuses the bottom-sheet pattern of the bind dialogs, with the two picker entries.
        dialog.show();
        final AlertDialog mDialog = dialog;
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            View cancel = contentView.findViewById(R.id.person_modify_cancel);

            TextView menu0 = (TextView) contentView.findViewById(R.id.person_modify_menu0);
            menu0.setText("拍照");
            menu0.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The picked image does not come back here; it arrives in onActivityResult.
                    photoPicker.pickPhoto(1);
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                }
            });

            TextView menu1 = (TextView) contentView.findViewById(R.id.person_modify_menu1);
            menu1.setText("从手机相册选择");
            menu1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    photoPicker.pickPhoto(2);
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                }
            });
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mDialog != null) {
                        try {
                            mDialog.dismiss();
                        } catch (Exception e) {
                        }
                    }
                }
            });
            window.setContentView(contentView);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a non-null byte array from the picker starts an upload. The bytes travel in the
        // service intent under the upload_potrait_bytes key.
        byte[] result = photoPicker.handleResult(requestCode, resultCode, data);
        if (result != null) {
            Intent intent = new Intent(PersonCenterActivity.this, PotraitUploadService.class);
            intent.putExtra("upload_potrait_bytes", result);
            startService(intent);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * 更新实名认证条目的状态
     */
    private void updateIdcardStatus(boolean isAuthed, int idcardStatus) {
        // When the user is not authenticated, the row always shows the "go verify" hint with image
        // state 0, whatever the status. When authenticated: 0 clears the hint, 1 asks for an ID
        // upload, 2 shows review in progress, 3 shows verified, and 4 asks for a re-upload. Any
        // other number leaves the row unchanged. Example: authed with status "3" shows the
        // verified hint with image state 1.
        if (realNameItem != null) {
            if (isAuthed) {
                switch (idcardStatus) {
                    case 0:
                        realNameItem.setHint("");
                        realNameItem.setImageState(2);
                        break;
                    case 1:
                        realNameItem.setHint("上传身份证");
                        realNameItem.setImageState(0);
                        break;
                    case 2:
                        realNameItem.setHint("身份证审核中");
                        realNameItem.setImageState(0);
                        break;
                    case 3:
                        realNameItem.setHint("已认证");
                        realNameItem.setImageState(1);
                        break;
                    case 4:
                        realNameItem.setHint("重新上传身份证");
                        realNameItem.setImageState(0);
                        break;
                }
            } else {
                realNameItem.setHint("去认证");
                realNameItem.setImageState(0);
            }
        }
    }

    /**
     * An inner class, so it can update portraitView. A missing or false success flag does nothing.
     * On success the portrait is fetched again, and the hint extra is shown as a toast only after
     * the bitmap arrives, not on error. Exceptions thrown while this runs are logged and go no
     * further.
     */
    public class PotraitReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            try {
                boolean success = intent.getBooleanExtra("upload_portrait_success", false);
                if (success) {
                    RxPortrait.fetchPortrait(context, new j() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            if (portraitView != null) {
                                portraitView.setImageResource(R.drawable.mine_unlogin_portrait);
                            }
                        }

                        @Override
                        public void onNext(Object o) {
                            setPortraitBitmap((Bitmap) o);
                        }

                        private void setPortraitBitmap(Bitmap bitmap) {
                            if (portraitView != null) {
                                portraitView.setImageBitmap(bitmap);
                            }
                            // The hint is read from the captured broadcast intent, so the toast
                            // belongs to the upload that triggered this fetch.
                            String hint = intent.getStringExtra("upload_portrait_hint");
                            if (!TextUtils.isEmpty(hint)) {
                                ToastUtils.showMessage(hint);
                            }
                        }
                    });
                }
            } catch (Exception e) {
                ExceptionLogger.log(e);
            }
        }
    }
}
