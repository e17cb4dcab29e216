/*
 * Builds the personal center screen. It has a header with the portrait, display name, member level
 * and VIP tag, and below it a vertical list of account-security and profile rows that the code
 * appends to contentLayout. onCreate builds every row once, using placeholder or cached values.
 * Each onResume then refreshes the rows from two asynchronous sources: the risk-rate API, which
 * covers name, safety score, insurance, qualification, risk, real-name, member and VIP, and the
 * account SDK's user info, which covers the bound mobile and email. Row clicks open web pages,
 * chat flows or the SDK bind widget, and several of those choices depend on fields the loads leave
 * behind, such as riskStatus, riskType, secureMobile, secureEmail and accountInfoLoaded. A
 * portrait change goes from a bottom sheet through the image picker and onActivityResult to an
 * upload service, and a broadcast receiver then reloads the portrait.
 */
package com.sylara.finance.personal.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import com.baidu.finance.R;
import com.baidu.sapi2.SapiAccount;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.callback.GetUserInfoCallback;
import com.baidu.sapi2.result.GetUserInfoResult;
import com.baidu.sapi2.result.SapiResult;
import com.baidu.sapi2.utils.enums.BindWidgetAction;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.sylara.finance.app.common.PageUrls;
import com.sylara.finance.app.component.http.ApiFactory;
import com.sylara.finance.app.component.http.callback.BaseCallback;
import com.sylara.finance.app.component.http.callback.ResultException;
import com.sylara.finance.app.component.login.LoginManager;
import com.sylara.finance.app.component.login.PotraitUploadService;
import com.sylara.finance.app.component.login.RxPortrait;
import com.sylara.finance.app.component.web.WebBrowser;
import com.sylara.finance.app.model.Member;
import com.sylara.finance.app.model.RiskRate;
import com.sylara.finance.app.model.VipBean;
import com.sylara.finance.app.model.base.DialogModuleBase;
import com.sylara.finance.app.model.skin.MyHeaderSkinAssets;
import com.sylara.finance.base.BaseActivity;
import com.sylara.finance.pandora.glide.GlideRequestsFactory;
import com.sylara.finance.pandora.utils.net.NetworkUtil;
import com.sylara.finance.personal.view.PersonalAccountSafeScoreItem;
import com.sylara.finance.personal.view.PersonalCenterItem;
import com.sylara.finance.personal.view.PersonalCenterItemCategory;
import com.sylara.finance.personal.view.PersonalScrollView;
import com.sylara.finance.routerex.annotation.Router;
import com.sylara.finance.utils.HomeDataManager;
import com.sylara.finance.widget.CircleImageView;
import com.sylara.finance.widget.titlebar.TitleBar;

import home.cards.AccountUtils;
import home.cards.ChatLauncher;
import home.cards.CommonConfig;
import home.cards.TwoButtonDialog;
import home.cards.DensityUtils;
import home.cards.ImageCropHelper;
import home.cards.SkinViewUtils;
import home.cards.StatTracker;
import home.cards.ToastUtils;

import retrofit2.Response;

import rx.Subscriber;

/**
 * Routable activity. The load callbacks write directly into the row fields and header views
 * created by buildItems in onCreate, so those fields must exist before any load started in
 * onResume returns.
 */
@Router
public class PersonCenterActivity extends BaseActivity {
    /**
     * Camera and album picker. This activity forwards its activity results and permission results
     * to it, and the byte array it returns feeds the portrait upload.
     */
    private ImageCropHelper portraitPicker;
    /**
     * The currently registered receiver, or null when none is registered. registerPotraitReceiver
     * keeps it so it can unregister the previous instance first.
     */
    private PotraitReceiver potraitReceiver;
    private TitleBar titleBar;
    private LinearLayout headerLayout;
    private CircleImageView portraitView;
    private TextView nameView; //用户名
    private TextView memberView; //会员等级
    private ImageView vipView; //vip 标识
    private PersonalScrollView scrollView;

    private LinearLayout contentLayout;
    private PersonalAccountSafeScoreItem accountSafeScoreItem;
    private PersonalCenterItem insuranceItem; //保险
    private PersonalCenterItem riskItem; // 风险评测
    /**
     * Risk type from the last successful risk-rate response. When it is empty or null, the risk
     * row opens the test page; otherwise it opens the result page.
     */
    private String riskType;
    private PersonalCenterItem qualifiedItem; //合格投资者认证
    private PersonalCenterItem realNameItem; //实名认证
    private PersonalCenterItem mobileItem;
    private PersonalCenterItem emailItem;
    /**
     * Starts as the URL cached in config. It is replaced only by a response that carries score,
     * star and URL together.
     */
    private String accountCheckUrl;
    /**
     * Starts as the member from the launching intent. Each successful risk-rate response replaces
     * it, possibly with null. applyMemberSkin reads this field, not a parameter.
     */
    private Member member;

    /**
     * Qualification block from the latest successful response. When it is null, the qualified row
     * opens the default qualification page.
     */
    private RiskRate.UserQualificationApproveContent qualificationContent;

    /**
     * Becomes true only after the account SDK returns a non-null user info result. Until then,
     * mobile and email row clicks only record the tracking event.
     */
    boolean accountInfoLoaded = false;

    private int riskStatus = 1; //请求风险评测接口是否成功，成功为 0；失败为 1

    /**
     * When true, the VIP tag loads its remote icon through Glide. When false, the tag uses the
     * bundled gold or gray drawable instead.
     */
    private boolean attachedToWindow = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The order matters. The content view must be set before findViewById. buildItems needs
        // contentLayout and the header views. readMemberFromIntent runs after buildItems because
        // updateMemberLevel touches the memberView found in initHeader.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_center);
        portraitPicker = new ImageCropHelper(this);

        titleBar = findViewById(R.id.personal_title_bar);
        titleBar.setTitle("个人中心");
        // The title text starts fully transparent and fades in as the page scrolls, as
        // onPageScrolled computes.
        titleBar.setTitleTextColorAlpha(0);
        titleBar.setBackgroundColor(Color.parseColor("#fafbfc"));
        titleBar.setLeftImgVisibility(View.VISIBLE);
        titleBar.setLeftImageResource(R.drawable.titlebar_back);
        titleBar.setLeftImgClickListener(v -> onBackClick(v));

        scrollView = findViewById(R.id.personal_scrollview);
        scrollView.setOnScrollListener((l, t, oldl, oldt) -> onPageScrolled(l, t, oldl, oldt));

        contentLayout = findViewById(R.id.person_center_content);
        buildItems();
        readMemberFromIntent();
        loadPortrait();
    }

    private void onBackClick(View v) {
        finish();
    }

    /**
     * Fades the title in over the first titleHeight pixels of scroll. With titleHeight 100 and t
     * 40, alphaPercent is 0.6, so the title alpha is (1 - 0.6) * 255 = 102 on the light gray
     * background. At t 0 the alpha is 0. Once t reaches 100, alphaPercent is 0 or less, and the
     * bar switches to white with a fully opaque title.
     */
    private void onPageScrolled(int l, int t, int oldl, int oldt) {
        int titleHeight = titleBar.getTitleHeight();
        float alphaPercent = (titleHeight - (float) t) / titleHeight;
        if (alphaPercent > 0.f) {
            titleBar.setTitleTextColorAlpha((int) ((1 - alphaPercent) * 255));
            titleBar.setBackgroundColor(Color.parseColor("#fafbfc"));
        } else {
            titleBar.setBackgroundColor(Color.WHITE);
            titleBar.setTitleTextColorAlpha(255);
        }
    }

    /**
     * Shows the member level passed by the launcher before network data arrives. A missing intent
     * or a missing "key_member" extra leaves the header unchanged; when present, the extra must be
     * a Member.
     */
    private void readMemberFromIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            member = (Member) intent.getSerializableExtra("key_member");
            if (member != null) {
                // local=true hides the label first. applyMemberSkin then sets the final visibility
                // from the member's skin binding and from whether a person-center skin exists.
                updateMemberLevel(member, true);
            }
        }
    }

    @Override
    protected void onStart() {
        DialogModuleBase.setCurrentPosition(64);
        super.onStart();
        // Runs after super.onStart on every start, not only on the first one.
        titleBar.updateStatusBar();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Page-end tracking here pairs with the page-start call in onResume, which uses the same
        // page name.
        StatTracker.onPageEnd(this, "A_PersionalCenter", new String[0]);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        attachedToWindow = true;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attachedToWindow = false;
    }

    @Override
    protected void onResume() {
        // Every resume reloads the risk-rate data and the user info, so returning from a web page
        // or bind widget shows updated values. The portrait receiver is also re-registered each
        // time.
        super.onResume();
        loadRiskRate();
        loadUserInfo();
        StatTracker.onPageStart(this, "A_PersionalCenter", new String[0]);
        registerPotraitReceiver();
    }

    private void registerPotraitReceiver() {
        // onResume 会多次调用，先注销上一次注册的接收器
        unregisterPotraitReceiver();
        // The receiver stays registered while the activity is paused. It is removed only on the
        // next resume or in onDestroy.
        potraitReceiver = new PotraitReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("upload_potrait_broadcast");
        registerReceiver(potraitReceiver, intentFilter);
    }

    private void unregisterPotraitReceiver() {
        if (potraitReceiver != null) {
            unregisterReceiver(potraitReceiver);
            potraitReceiver = null;
        }
    }

    /**
     * 更新头像广播接收
     */
    public class PotraitReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            // Broadcasts without the success flag are ignored. On success, the portrait is
            // reloaded through RxPortrait. Any exception raised while starting that load is
            // printed and dropped.
            try {
                if (intent.getBooleanExtra("upload_portrait_success", false)) {
                    RxPortrait.loadPortrait(context, new Subscriber() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // A load failure falls back to the default unlogged portrait instead
                            // of keeping the previous image.
                            if (portraitView != null) {
                                portraitView.setImageResource(R.drawable.mine_unlogin_portrait);
                            }
                        }

                        @Override
                        public void onNext(Object o) {
                            // onNext expects each emitted item to be a Bitmap; any other type
                            // fails the cast.
                            showBitmap((Bitmap) o);
                        }

                        private void showBitmap(Bitmap bitmap) {
                            if (portraitView != null) {
                                portraitView.setImageBitmap(bitmap);
                            }
                            // The hint is read from the broadcast intent captured here, so its
                            // toast appears only after the new bitmap is set. An empty or missing
                            // hint shows no toast.
                            String hint = intent.getStringExtra("upload_portrait_hint");
                            if (!TextUtils.isEmpty(hint)) {
                                ToastUtils.show(hint);
                            }
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    protected void onDestroy() {
        // Removes the receiver registration before the base class tears the activity down.
        unregisterPotraitReceiver();
        super.onDestroy();
    }

    /**
     * Rows are appended in exactly this order, under two category headers, so the call order here
     * is the on-screen order. The row fields kept here are later updated in place by the loaders.
     */
    private void buildItems() {
        initHeader();
        addCategory("帐号安全");
        buildAccountSafeScore();
        buildInsuranceItem();
        buildPayPasswordItem();
        buildLoginPasswordItem();
        buildRealNameItem();
        addCategory("其他信息");

        buildUsernameItem();
        buildMobileItem();
        buildEmailItem();
        buildRiskItem();
        buildQualifiedItem();

        // A 30dp empty space follows the last row.
        addSpacer();
    }

    public void addCategory(String categoryName) {
        contentLayout.addView(new PersonalCenterItemCategory(this).setCategoryText(categoryName));
    }

    /**
     * Starts from the score, star and URL cached in CommonConfig by an earlier successful load,
     * defaulting to "85" and "4" on first run. loadRiskRate later overwrites both the display and
     * the cache.
     */
    public void buildAccountSafeScore() {
        accountSafeScoreItem = new PersonalAccountSafeScoreItem(this);
        String score = CommonConfig.getInstance().getString("ACCOUNT_CHECK_SCORE", "85");
        String star = CommonConfig.getInstance().getString("ACCOUNT_CHECK_STAR", "4");
        String url = CommonConfig.getInstance().getString("ACCOUNT_CHECK_URL", "");

        // An empty cached URL leaves the field at its current value.
        if (!TextUtils.isEmpty(url))
            accountCheckUrl = url;
        accountSafeScoreItem.setScoreText(score);
        accountSafeScoreItem.setStarScore(star);
        accountSafeScoreItem.setItemClickListener(v -> onAccountSafeClick(v));
        contentLayout.addView(accountSafeScoreItem);
    }

    /**
     * Logged-in users go straight to the account check. Others are sent to login, and because both
     * login callbacks are empty, a successful login does not reopen the check.
     */
    private void onAccountSafeClick(View v) {
        if (LoginManager.isLoggedIn()) {
            AccountUtils.openAccountCheck();
        } else {
            LoginManager.login(this, new LoginManager.LoginCallback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onFail(int code, String msg) {
                }
            });
        }
    }

    /**
     * Looks up the header views from the layout. The portrait shows the default image until
     * loadPortrait or the receiver replaces it. applyHeaderSkin must come after these lookups
     * because it uses headerLayout and nameView.
     */
    public void initHeader() {
        headerLayout = findViewById(R.id.person_center_header);
        portraitView = findViewById(R.id.personal_portrait);
        portraitView.setImageResource(R.drawable.mine_unlogin_portrait);
        portraitView.setOnClickListener(v -> onPortraitClick(v));
        nameView = findViewById(R.id.personal_name);
        vipView = findViewById(R.id.personal_vip);
        memberView = findViewById(R.id.personal_member);

        applyHeaderSkin();
    }

    private void onPortraitClick(View v) {
        showAvatarDialog();
    }

    private void buildPayPasswordItem() {
        PersonalCenterItem item = new PersonalCenterItem(this)
            .setTitle("支付密码")
            .setDesc("保障账户支付安全")
            .showArrow().setHint("修改")
            .setItemClickListener(v -> onPayPasswordClick(v));
        contentLayout.addView(item);
    }

    /**
     * Records the click, then opens the chat flow with the code "60003" and a null second
     * argument.
     */
    private void onPayPasswordClick(View v) {
        StatTracker.trackEvent(this, "A_PersionalCenter_PayPassword");

        ChatLauncher.launch((Context) PersonCenterActivity.this, "60003", (String) null);
    }

    private void buildLoginPasswordItem() {
        PersonalCenterItem item = new PersonalCenterItem(this)
            .setTitle("登录密码")
            .setDesc("保障账户登录安全")
            .showArrow().setHint("修改")
            .setItemClickListener(v -> onLoginPasswordClick(v));
        contentLayout.addView(item);
    }

    private void onLoginPasswordClick(View v) {
        StatTracker.trackEvent(this, "A_PersionalCenter_LoginPassword");
        AccountUtils.openModifyPassword();
    }

    private void buildMobileItem() {
        mobileItem = new PersonalCenterItem(this).setTitle("绑定手机")
            .showArrow().setItemClickListener(v -> onMobileClick(v));
        contentLayout.addView(mobileItem);
    }

    /**
     * Clicks before user info has loaded do nothing after tracking. With no bound mobile, this
     * opens the bind widget; otherwise it shows the change/unbind sheet. Any exception while
     * showing the sheet is caught and ignored.
     */
    private void onMobileClick(View v) {
        // 打点 - 绑定手机
        StatTracker.trackEvent(this, "A_PersionalCenter_Phone");
        if (accountInfoLoaded) {
            if (TextUtils.isEmpty(secureMobile)) {
                //如果未绑定手机，就进入绑定手机界面
                AccountUtils.loadBindWidget(BindWidgetAction.BIND_MOBILE);
            } else {
                try {
                    showModifyPhoneDialog();
                } catch (Exception e) {
                }
            }
        }
    }

    private void buildEmailItem() {
        emailItem = new PersonalCenterItem(this).setTitle("绑定邮箱")
            .showArrow().setItemClickListener(v -> onEmailClick(v));
        contentLayout.addView(emailItem);
    }

    /**
     * Uses the same gating as the mobile row, keyed on secureEmail. An unbound email opens the
     * bind widget; a bound one opens the change/unbind sheet.
     */
    private void onEmailClick(View v) {
        // 打点 - 绑定邮箱
        StatTracker.trackEvent(this, "A_PersionalCenter_MailBox");
        if (accountInfoLoaded) {
            //修改绑定邮箱
            if (TextUtils.isEmpty(secureEmail)) {
                //如果未绑定邮箱，就进入绑定邮箱界面
                AccountUtils.loadBindWidget(BindWidgetAction.BIND_EMAIL);
            } else {
                showModifyEmailDialog();
            }
        }
    }

    private void buildRealNameItem() {
        realNameItem = new PersonalCenterItem(this).setTitle("实名认证")
            .setDesc("完成实名更安全")
            .showArrow().setItemClickListener(v -> onRealNameClick(v));
        contentLayout.addView(realNameItem);
    }

    /**
     * Always opens the auth page, whatever the current real-name status is.
     */
    private void onRealNameClick(View v) {
        // 打点 - 实名认证
        StatTracker.trackEvent(this, "A_PersionalCenter_RealName");
        new WebBrowser.Builder(PageUrls.authUrl).start(this);
    }

    private void buildInsuranceItem() {
        insuranceItem = new PersonalCenterItem(this)
            .setTitle("账户安全险")
            .setDesc("最高赔付100万")
            .showArrow().setItemClickListener((v) -> onInsuranceClick(v));
        contentLayout.addView(insuranceItem);
    }

    private void onInsuranceClick(View v) {
        // 打点 - 账户安全险
        StatTracker.trackEvent(this, "A_PersionalCenter_Insurance");
        ChatLauncher.launchUrl(this, PageUrls.insureUrl);
    }

    private void buildRiskItem() {
        riskItem = new PersonalCenterItem(this).setTitle("风险评测")
            .showArrow().setItemClickListener(v -> onRiskClick(v));
        contentLayout.addView(riskItem);
    }

    /**
     * The risk page opens only when the last risk-rate request succeeded (riskStatus 0) and the
     * device is online. Otherwise a network error toast appears and the request is sent again, so
     * a later tap can succeed once fresh data arrives.
     */
    private void onRiskClick(View v) {
        if (riskStatus == 0 && NetworkUtil.isNetworkConnected(getBaseContext())) { //网络请求正常，状态正常才可进入
            // 打点 - 风险评测
            StatTracker.trackEvent(getBaseContext(), "A_PersionalCenter_RiskAssessment");
            //H5页面 风险结果不为空，跳转风险结果 未测则跳转测试页
            if (TextUtils.isEmpty(riskType)) {
                new WebBrowser.Builder(PageUrls.riskTestUrl).start(this);
            } else {
                new WebBrowser.Builder(PageUrls.riskUrl).start(this);
            }
        } else {
            ToastUtils.show(getString(R.string.network_error));
            loadRiskRate();
        }
    }

    private void buildQualifiedItem() {
        qualifiedItem = new PersonalCenterItem(this)
            .setTitle("合格投资者认证").showArrow()
            .setItemClickListener(v -> onQualifiedClick(v));
        contentLayout.addView(qualifiedItem);
    }

    /**
     * Prefers the approve URL from the latest response. Null content or an empty URL falls back to
     * the fixed qualification page.
     */
    private void onQualifiedClick(View v) {
        if (qualificationContent != null && !TextUtils.isEmpty(qualificationContent.approveUrl)) {
            new WebBrowser.Builder(qualificationContent.approveUrl).start(this);
        } else {
            new WebBrowser.Builder(PageUrls.qualificationUrl).start(this);//打开H5
        }
    }

    /**
     * The username is read from LoginManager once, at build time, and is not refreshed on resume.
     */
    private void buildUsernameItem() {
        PersonalCenterItem item = new PersonalCenterItem(this)
            .setTitle("用户名").setHint(LoginManager.getUserName());
        contentLayout.addView(item);
    }

    private void addSpacer() {
        Space space = new Space(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(this, 30));
        contentLayout.addView(space, lp);
    }

    /**
     * Despite its name, the risk-rate response refreshes most rows: name, safety score, insurance,
     * qualification, risk, real-name, member and VIP. Nothing changes unless the body is non-null
     * with ret "0"; any other ret leaves every field, riskStatus included, as it was.
     */
    private void loadRiskRate() {
        ApiFactory.INSTANCE.getBaseApiService().getRiskRate().enqueue(new BaseCallback<RiskRate>() {
            @Override
            public void onSuccess(Response<RiskRate> response) {
                RiskRate result = response.body();
                if (result != null && "0".equals(result.getRet())) {
                    // Marks the data as valid, which lets onRiskClick open the risk page.
                    riskStatus = 0;
                    // An empty display name clears the header name instead of keeping an old one.
                    if (!TextUtils.isEmpty(result.display_name)) {
                        nameView.setText(result.display_name);
                    } else {
                        nameView.setText("");
                    }

                    String accountCheckScore = result.accountCheckScore;
                    String accountCheckStar = result.accountCheckStar;
                    String url = result.accountCheckUrl;

                    // Score, star and URL are applied and cached only when all three are present.
                    // A partial set leaves the previous display and cache in place.
                    if (!TextUtils.isEmpty(accountCheckScore) && !TextUtils.isEmpty(accountCheckStar) && !TextUtils.isEmpty(url)) {
                        accountSafeScoreItem.setScoreText(accountCheckScore);
                        accountSafeScoreItem.setStarScore(accountCheckStar);
                        accountCheckUrl = url;

                        CommonConfig.getInstance().putString("ACCOUNT_CHECK_SCORE", accountCheckScore);
                        CommonConfig.getInstance().putString("ACCOUNT_CHECK_STAR", accountCheckStar);
                        CommonConfig.getInstance().putString("ACCOUNT_CHECK_URL", accountCheckUrl);
                    }

                    // A policy flag of 1 shows the protected hint with icon state 3; any other
                    // value shows the enable hint. A missing policy block leaves the row as it
                    // was.
                    if (result.bfbEffectivePolicyContent != null) {
                        int hasPolicy = result.bfbEffectivePolicyContent.getHas_policy();
                        if (hasPolicy == 1) {
                            insuranceItem.setHint("账户安全保障中").setIconState(3);
                        } else {
                            insuranceItem.setHint("开启保障");
                        }
                    }

                    // Stored even when null, so that onQualifiedClick falls back to the default
                    // page.
                    qualificationContent = result.userQualificationApproveContent;
                    if (result.userQualificationApproveContent != null) {
                        qualifiedItem.setHint(result.userQualificationApproveContent.approveStatusDesc);
                    } else {
                        qualifiedItem.setHint("");
                    }

                    // An empty risk type means no assessment has been taken, so the hint invites
                    // the test; otherwise the risk level text is shown.
                    riskType = result.risk_type;
                    if (TextUtils.isEmpty(riskType)) {
                        riskItem.setHint("开始评测");
                    } else {
                        riskItem.setHint(result.risk_level);
                    }

                    // A null or non-numeric status leaves status at 0. For example, "3" gives 3
                    // and "abc" gives 0; with isAuthed true, status 0 shows an empty hint and icon
                    // state 2.
                    String idcardAuditStatus = result.idcard_audit_status;
                    boolean isAuthed = result.isAuthed;
                    int status = 0;
                    try {
                        status = Integer.parseInt(idcardAuditStatus);
                    } catch (Exception ignored) {
                    }
                    updateRealNameStatus(isAuthed, status);

                    // A null member hides the level label. A non-null member goes through
                    // updateMemberLevel with local false, so the label is not hidden first.
                    member = result.member;
                    if (member != null) {
                        updateMemberLevel(member, false);
                    } else {
                        // 获取不到会员等级信息
                        memberView.setVisibility(View.GONE);
                    }

                    // VIP
                    if (result.showVip && result.vip != null) {
                        // The VIP tag is shown only when showVip is set and a vip block is
                        // present; in every other case it is hidden.
                        VipBean vip = result.vip;
                        if (vipView == null) {
                            return;
                        }
                        // The click handler opens the VIP URL only when that URL is non-empty.
                        vipView.setOnClickListener((v) -> onVipClick(vip, v));
                        // With no icon URL, or with the window detached, the bundled gold (VIP) or
                        // gray (non-VIP) tag is set directly. Otherwise Glide loads the icon and
                        // uses the same drawable as its placeholder.
                        if (TextUtils.isEmpty(vip.getIconUrl()) || !attachedToWindow) {
                            if (vipView != null) {
                                vipView.setImageResource(vip.isVip() ? R.drawable.vip_tag_gold : R.drawable.vip_tag_gray);
                                vipView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // vip标识
                            GlideRequestsFactory.with(PersonCenterActivity.this)
                                .load(vip.getIconUrl())
                                .listener(new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean isFirstResource) {
                                        if (vipView != null) {
                                            vipView.setImageResource(vip.isVip() ? R.drawable.vip_tag_gold : R.drawable.vip_tag_gray);
                                            vipView.setVisibility(View.VISIBLE);
                                        }
                                        // Both listener methods return false, so Glide still
                                        // applies its own result to the target after the tag is
                                        // made visible.
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object o, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                        if (vipView != null) {
                                            vipView.setVisibility(View.VISIBLE);
                                        }
                                        return false;
                                    }

                                })
                                .placeholder(vip.isVip() ? R.drawable.vip_tag_gold : R.drawable.vip_tag_gray)
                                .into(vipView);
                        }
                    } else {
                        if (vipView != null) {
                            vipView.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onError(ResultException e) {
                // On failure the risk data is marked invalid, so a risk row click shows the
                // network toast and retries. The risk hint is cleared, while the other rows keep
                // their earlier values.
                riskStatus = 1;
                riskItem.setHint("");
            }

            // Records a different event for VIP and non-VIP users, and only after the URL has been
            // opened.
            private void onVipClick(VipBean vip, View v) {
                String url = vip.getOpenUrl();
                if (!TextUtils.isEmpty(url)) {
                    new WebBrowser.Builder(url).start(PersonCenterActivity.this);
                    StatTracker.trackEvent(v.getContext(),
                        vip.isVip() ? "A_PersonalCenter_IsVip" : "A_PersonalCenter_NoVip");
                }
            }

        });
    }

    // 更新会员等级
    private void updateMemberLevel(Member member, boolean local) {
        // Runs only when both the member and the label exist. It sets the level text, points the
        // click at this member's URL and reapplies the skin. With local=true the label is hidden
        // first, and applyMemberSkin may show it again.
        if (member != null && memberView != null) {
            if (local) {
                memberView.setVisibility(View.GONE);
            }

            memberView.setText(member.getLevelName());

            // The listener captures the member passed in, so each update replaces the previous
            // click target.
            memberView.setOnClickListener(v -> onMemberClick(member, v));

            applyMemberSkin();
        }
    }

    /**
     * Opens the member URL, then records the tracking event.
     */
    private void onMemberClick(Member member, View v) {
        // 打点 - 理财会员
        WebBrowser.start(this, member.getUrl());
        StatTracker.trackEvent(this, "A_PersionalCenter_Member");
    }

    /**
     * Bound mobile and email from the last user info load, both initially empty; an empty value
     * means not bound. Each unbind flow checks the other field and, when it is empty, prompts the
     * user to bind that contact instead.
     */
    private String secureMobile = "";
    private String secureEmail = "";

    /**
     * Runs only with a logged-in session, and the request is authenticated with the session's
     * bduss value. Success fills the mobile and email hints and flags. Failure and expired-session
     * callbacks toast the SDK's message, while onStart and onFinish do nothing.
     */
    private void loadUserInfo() {
        SapiAccount account = SapiAccountManager.getInstance().getSession();
        if (LoginManager.isLoggedIn() && account != null) {
            SapiAccountManager.getInstance().getAccountService().getUserInfo(
                new GetUserInfoCallback() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(SapiResult sapiResult) {
                        handleUserInfo((GetUserInfoResult) sapiResult);
                    }

                    @Override
                    public void onFailure(SapiResult sapiResult) {
                        handleUserInfoError((GetUserInfoResult) sapiResult);
                    }

                    @Override
                    public void onBdussExpired(SapiResult sapiResult) {
                        handleBdussExpired((GetUserInfoResult) sapiResult);
                    }

                    @Override
                    public void onFinish() {
                    }

                    private void handleUserInfo(final GetUserInfoResult result) {
                        if (result != null) {
                            accountInfoLoaded = true;
                            secureMobile = result.secureMobile;
                            secureEmail = result.secureEmail;
                            // An empty value shows the "not bound" hint; otherwise the value
                            // returned by the SDK is shown as the hint.
                            if (TextUtils.isEmpty(secureMobile)) {
                                mobileItem.setHint("未绑定");
                            } else {
                                mobileItem.setHint(result.secureMobile);
                            }
                            if (TextUtils.isEmpty(secureEmail)) {
                                emailItem.setHint("未绑定");
                            } else {
                                emailItem.setHint(result.secureEmail);
                            }
                        }
                    }

                    private void handleUserInfoError(final GetUserInfoResult result) {
                        if (result != null) {
                            ToastUtils.show(result.getResultMsg());
                        }
                    }

                    private void handleBdussExpired(final GetUserInfoResult result) {
                        if (result != null) {
                            ToastUtils.show(result.getResultMsg());
                        }
                    }
                }, account.bduss);
        }
    }

    /**
     * 加载头像
     */
    private void loadPortrait() {
        // Loads the portrait only with a logged-in session; otherwise the default image set in
        // initHeader stays. A load error resets the view to that default image.
        SapiAccount account = SapiAccountManager.getInstance().getSession();
        if (LoginManager.isLoggedIn() && account != null) {
            RxPortrait.loadPortrait(PersonCenterActivity.this, new Subscriber() {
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
                    showBitmap((Bitmap) o);
                }

                private void showBitmap(Bitmap bitmap) {
                    if (portraitView != null) {
                        portraitView.setImageBitmap(bitmap);
                    }
                }
            });
        }
    }

    /**
     * Builds a bottom sheet from the person_modify_phone layout. The dialog is shown first, then
     * its window is pinned to the bottom at full width and its content replaced, and the two menu
     * rows are relabelled for changing and unbinding. If the activity is finishing, nothing is
     * shown.
     */
    private void showModifyPhoneDialog() {
        View modifyPhoneView = LayoutInflater.from(this).inflate(R.layout.person_modify_phone, null);
        final AlertDialog modifyPhoneDialog = new AlertDialog.Builder(this).create();
        if (!this.isFinishing()) {
            modifyPhoneDialog.show();
        } else {
            return;
        }
        Window window = modifyPhoneDialog.getWindow();
        if (window == null) {
            return;
        }
        window.setGravity(android.view.Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        View cancelBtn = modifyPhoneView.findViewById(R.id.person_modify_cancel);
        TextView modifyPhone = (TextView) modifyPhoneView.findViewById(R.id.person_modify_menu0);
        modifyPhone.setText("更换手机号");
        modifyPhone.setOnClickListener(v -> onRebindMobileClick(modifyPhoneDialog, v));

        TextView deleteAccount = (TextView) modifyPhoneView.findViewById(R.id.person_modify_menu1);
        deleteAccount.setText("解绑手机号");
        deleteAccount.setOnClickListener(v -> onUnbindMobileClick(modifyPhoneDialog, v));

        cancelBtn.setOnClickListener(v -> dismissDialog(modifyPhoneDialog, v));

        // The content is set on the window after show(), replacing the dialog's default content
        // with the inflated view.
        window.setContentView(modifyPhoneView);
    }

    /**
     * Opens the rebind widget, then dismisses the sheet if it is still showing.
     */
    private static void onRebindMobileClick(AlertDialog dialog, View v) {
        AccountUtils.loadBindWidget(BindWidgetAction.REBIND_MOBILE);

        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void onUnbindMobileClick(AlertDialog dialog, View v) {
        // 未绑定邮箱时，需先绑定邮箱才能解绑手机
        if (TextUtils.isEmpty(secureEmail)) {
            // If building or showing the prompt throws, the exception is ignored, and the sheet is
            // still dismissed below.
            try {
                TwoButtonDialog.DialogBuilder builder = new TwoButtonDialog.DialogBuilder(PersonCenterActivity.this);
                builder.setMessage("解绑手机号前 请先绑定邮箱");
                builder.setCancelText("取消");
                builder.setConfirmText("绑定邮箱");
                builder.setConfirmListener((btnView) -> onBindEmailConfirm(btnView));
                builder.show();
            } catch (Exception e) {
            }
        } else {
            AccountUtils.loadBindWidget(BindWidgetAction.UNBIND_MOBILE);
        }

        // The sheet is dismissed in both branches, after the TwoButtonDialog prompt or the bind widget has
        // been opened.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private static void onBindEmailConfirm(View v) {
        AccountUtils.loadBindWidget(BindWidgetAction.BIND_EMAIL);
    }

    /**
     * Cancel handler for the phone sheet. An exception from dismiss is caught and ignored.
     */
    private static void dismissDialog(AlertDialog dialog, View v) {
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Uses the same bottom-sheet layout and window setup as the phone sheet, with the two rows
     * relabelled for changing and unbinding the email.
     */
    private void showModifyEmailDialog() {
        View modifyEmailView = LayoutInflater.from(this).inflate(R.layout.person_modify_phone, null);
        final AlertDialog modifyEmailDialog = new AlertDialog.Builder(this).create();
        modifyEmailDialog.show();
        Window window = modifyEmailDialog.getWindow();
        if (window == null) {
            return;
        }
        window.setGravity(android.view.Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        View cancelBtn = modifyEmailView.findViewById(R.id.person_modify_cancel);
        TextView modifyPhone = (TextView) modifyEmailView.findViewById(R.id.person_modify_menu0);
        modifyPhone.setText("更换邮箱");
        modifyPhone.setOnClickListener(v -> onRebindEmailClick(modifyEmailDialog, v));

        TextView deleteAccount = (TextView) modifyEmailView.findViewById(R.id.person_modify_menu1);
        deleteAccount.setText("解绑邮箱");
        deleteAccount.setOnClickListener(v -> onUnbindEmailClick(modifyEmailDialog, v));

        cancelBtn.setOnClickListener(v -> cancelDialog(modifyEmailDialog, v));

        window.setContentView(modifyEmailView);
    }

    private static void onRebindEmailClick(AlertDialog dialog, View v) {
        AccountUtils.loadBindWidget(BindWidgetAction.REBIND_EMAIL);

        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Mirrors onUnbindMobileClick with mobile and email swapped. If no mobile is bound, the prompt
     * offers to bind one, and the sheet is dismissed in both branches.
     */
    private void onUnbindEmailClick(AlertDialog dialog, View v) {
        // 未绑定手机时，需先绑定手机才能解绑邮箱
        if (TextUtils.isEmpty(secureMobile)) {
            try {
                TwoButtonDialog.DialogBuilder builder = new TwoButtonDialog.DialogBuilder(PersonCenterActivity.this);
                builder.setMessage("解绑邮箱号前 请先绑定手机");
                builder.setCancelText("取消");
                builder.setConfirmText("绑定手机");
                builder.setConfirmListener((btnView) -> onBindMobileConfirm(btnView));
                builder.show();
            } catch (Exception e) {
            }
        } else {
            AccountUtils.loadBindWidget(BindWidgetAction.UNBIND_EMAIL);
        }

        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private static void onBindMobileConfirm(View v) {
        AccountUtils.loadBindWidget(BindWidgetAction.BIND_MOBILE);
    }

    private static void cancelDialog(AlertDialog dialog, View cancelBtn) {
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Records the click, then shows the shared bottom-sheet layout with take-photo and album
     * choices, both of which hand off to portraitPicker.
     */
    private void showAvatarDialog() {
        StatTracker.trackEvent(this, "A_PersionalCenter_SetHead");
        View modifyAvatarView = LayoutInflater.from(this).inflate(R.layout.person_modify_phone, null);
        final AlertDialog modifyAvatarDialog = new AlertDialog.Builder(this).create();
        modifyAvatarDialog.show();
        Window window = modifyAvatarDialog.getWindow();
        if (window == null) {
            return;
        }
        window.setGravity(android.view.Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        View cancelBtn = modifyAvatarView.findViewById(R.id.person_modify_cancel);
        TextView takePhotoBtn = (TextView) modifyAvatarView.findViewById(R.id.person_modify_menu0);
        takePhotoBtn.setText("拍照");
        takePhotoBtn.setOnClickListener(v -> onTakePhotoClick(modifyAvatarDialog, v));

        TextView albumChooseBtn = (TextView) modifyAvatarView.findViewById(R.id.person_modify_menu1);
        albumChooseBtn.setText("从手机相册选择");
        albumChooseBtn.setOnClickListener(v -> onPickFromAlbumClick(modifyAvatarDialog, v));

        cancelBtn.setOnClickListener(v -> dismissQuietly(modifyAvatarDialog, v));

        window.setContentView(modifyAvatarView);
    }

    private void onTakePhotoClick(AlertDialog dialog, View v) {
        // The take-photo button passes 1 to pickImage and the album button passes 2. The sheet
        // closes after the pick has been started.
        portraitPicker.pickImage(1);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void onPickFromAlbumClick(AlertDialog dialog, View v) {
        portraitPicker.pickImage(2);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private static void dismissQuietly(AlertDialog dialog, View v) {
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Every result goes to the picker first. A non-null byte array is sent to PotraitUploadService
     * under "upload_potrait_bytes"; null skips the upload. super runs in both cases.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        byte[] bytes = portraitPicker.handleActivityResult(requestCode, resultCode, data);
        if (bytes != null) {
            Intent intent = new Intent(PersonCenterActivity.this, PotraitUploadService.class);
            intent.putExtra("upload_potrait_bytes", bytes);
            PotraitUploadService.startUpload(PersonCenterActivity.this, intent);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The picker receives only the request code; the permissions and grant results are not
        // passed on.
        portraitPicker.handlePermissionResult(requestCode);
    }

    // 更新实名认证状态
    private void updateRealNameStatus(boolean authed, int status) {
        // Does nothing before the row exists. When not authed, the row shows the "go certify" hint
        // with icon 0. When authed, statuses map as follows: 0 gives an empty hint with icon 2; 1
        // (upload), 2 (under review) and 4 (re-upload) give icon 0; 3 gives "certified" with icon
        // 1. Any other status leaves the row unchanged.
        if (realNameItem == null) {
            return;
        }
        if (authed) {
            switch (status) {
                case 0:
                    realNameItem.setHint("");
                    realNameItem.setIconState(2);
                    break;
                case 1:
                    realNameItem.setHint("上传身份证");
                    realNameItem.setIconState(0);
                    break;
                case 2:
                    realNameItem.setHint("身份证审核中");
                    realNameItem.setIconState(0);
                    break;
                case 3:
                    realNameItem.setHint("已认证");
                    realNameItem.setIconState(1);
                    break;
                case 4:
                    realNameItem.setHint("重新上传身份证");
                    realNameItem.setIconState(0);
                    break;
                default:
                    break;
            }
        } else {
            realNameItem.setHint("去认证");
            realNameItem.setIconState(0);
        }
    }

    /**
     * Reads the header skin, tolerating a null skin or section. With a background URL, the header
     * gets 41dp top and 14dp bottom padding; without one, it gets only 7dp bottom padding. Each
     * skin value is passed together with a default color resource.
     */
    private void applyHeaderSkin() {
        MyHeaderSkinAssets headerSkinAssets = HomeDataManager.loadHeaderSkin(getApplicationContext());
        MyHeaderSkinAssets.PersonCenter personCenter = headerSkinAssets != null ? headerSkinAssets.person_center : null;

        String bgUrl = personCenter != null ? personCenter.person_bg : null;
        if (TextUtils.isEmpty(bgUrl)) {
            int paddingBottom = DensityUtils.dp2px(this, 7);
            headerLayout.setPadding(0, 0, 0, paddingBottom);
        } else {
            int paddingTop = DensityUtils.dp2px(this, 41);
            int paddingBottom = DensityUtils.dp2px(this, 14);
            headerLayout.setPadding(0, paddingTop, 0, paddingBottom);
        }

        SkinViewUtils.applyBackground(headerLayout,
            bgUrl, R.color.color_fafbfc, "header");

        String personNameColor = personCenter != null ? personCenter.person_name_color : null;
        SkinViewUtils.applyTextColor(nameView, personNameColor, R.color.color_121c32);
    }

    /**
     * Applies the skinned background and text color of the level label, each passed with a default
     * resource. When the member field is null, the label's visibility is left untouched.
     */
    private void applyMemberSkin() {
        MyHeaderSkinAssets headerSkinAssets = HomeDataManager.loadHeaderSkin(getApplicationContext());
        MyHeaderSkinAssets.PersonCenter personCenter = headerSkinAssets != null ? headerSkinAssets.person_center : null;

        String levelBg = personCenter != null ? personCenter.person_level_bg : null;
        SkinViewUtils.applyTextViewBackground(memberView,
            levelBg, R.drawable.mine_header_member_bg, "header");

        String personLevelNameColor = personCenter != null ? personCenter.person_level_name_color : null;
        SkinViewUtils.applyTextColor(memberView, personLevelNameColor, R.color.color_ffffff);

        // rightsShowSkinBind 为 0 时始终显示，否则仅在有个人中心皮肤时显示
        if (member != null && memberView != null) {
            if (member.getRightsShowSkinBind() == 0) {
                memberView.setVisibility(View.VISIBLE);
            } else {
                memberView.setVisibility(personCenter != null ? View.VISIBLE : View.GONE);
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Only delegates to super.
        super.onWindowFocusChanged(hasFocus);
    }
}
