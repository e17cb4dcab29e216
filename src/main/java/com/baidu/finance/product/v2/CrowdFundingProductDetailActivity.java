/*
 * Shows one crowdfunding project's details, identified by the id in the launching intent, and
 * drives its support, appointment and purchase actions. onCreate reads the extras, builds the
 * title bar and views, then loadDetail requests the project detail. Listener and callback objects
 * bound to this activity get the results and call back in through the static accessors below.
 * bindDetail fills the header, counters and countdown, then bindStatus picks the support button's
 * label and listener from status flags and requests the first elements, which bindElements shows.
 * onActivityResult resumes the consume and appointment flows when other screens return, using the
 * shared detailInfo, appointmentId and shouldRefresh.
 */
package com.baidu.finance.product.v2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.BufferType;
import android.widget.Toast;

import com.android.volley.toolbox.NetworkImageView;
import com.sylara.finance.FinanceApplication;
import com.baidu.finance.R;
import com.baidu.finance.cms.CmsManager;
import com.baidu.finance.model.CrowdFinancingDetailInfo;
import com.baidu.finance.model.CrowdFinancingDetailInfo.ProductDetailInfo;
import com.baidu.finance.model.CrowdFinancingYieldlInfo;
import com.baidu.finance.model.CrowdFinancingYieldlInfo.ElementInfo;
import com.baidu.finance.model.crowdfunding2.AppointmentInfoParam;
import com.baidu.finance.ui.BaseActivity;
import com.baidu.finance.widget.BaiduFinanceDialogUtils;
import com.baidu.finance.widget.FinanceDialog.Builder;
import com.baidu.mobstat.StatService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.AppointConfirmListener;
import unnamed.AppointErrorCallback;
import unnamed.AppointStatusCallback;
import unnamed.AppointSuccessCallback;
import unnamed.AppointmentDialog;
import unnamed.AppointmentStateCallback;
import unnamed.ActivityTracker;
import unnamed.BackClickListener;
import unnamed.BuyClickListener;
import unnamed.ConsumeCallback;
import unnamed.ConsumeFinanceService;
import unnamed.DetailCallback;
import unnamed.DetailErrorCallback;
import unnamed.ElementAdapter;
import unnamed.ElementItemClickListener;
import unnamed.ElementLoadMoreListener;
import unnamed.ElementPageCallback;
import unnamed.ElementsInfoClickListener;
import unnamed.ErrorCallback;
import unnamed.ErrorDialogListener;
import unnamed.HelpClickListener;
import unnamed.InstructionClickListener;
import unnamed.LoginSupportClickListener;
import unnamed.MoneyFormatter;
import unnamed.MoreInfoClickListener;
import unnamed.PraiseClickListener;
import unnamed.PraiseManager;
import unnamed.RemainTimeTimer;
import unnamed.RetryClickListener;
import unnamed.ShareClickListener;
import unnamed.ShareHelper;
import unnamed.StatEventIds;
import unnamed.SupportClickListener;
import unnamed.SupportStatusCallback;
import unnamed.UiHandler;
import unnamed.ViewMoreClickListener;

/**
 * Implements the three Host interfaces so the share, retry and buy listeners it creates can call
 * onShareClick, onRetryClick and onBuyClick on it.
 */
public class CrowdFundingProductDetailActivity extends BaseActivity implements ShareClickListener.Host,
        RetryClickListener.Host, BuyClickListener.Host {

    /**
     * The extra keys written here must match the keys read in readIntentExtras character for
     * character, or the screen opens with a null id and name.
     */
    public static void start(Activity activity, String id, String name, int source) {
        Intent intent = new Intent(activity, CrowdFundingProductDetailActivity.class);
        intent.putExtra("crowdFiancingId", id);
        intent.putExtra("crowdFiancingName", name);
        intent.putExtra("source", source);
        activity.startActivity(intent);
    }

    private ListView itemList;
    private ElementAdapter elementAdapter;
    private UiHandler uiHandler;
    private CountDownTimer remainTimer;
    private AtomicInteger backPressCount = new AtomicInteger(0);

    /**
     * Created in bindViews; showLoading and hideLoading check it for null, so calls made before
     * bindViews do nothing.
     */
    private Dialog progressDialog;
    /**
     * One Toast is kept and reused by showToast so a new tip replaces the text of the last one
     * instead of queueing another toast.
     */
    private Toast toast;

    private String crowdFinancingId;
    private String crowdFinancingName;
    private int source;

    private NetworkImageView productImage;
    private ImageView praiseImg;
    private ViewGroup praiseLayout;
    private TextView praiseCount;
    private TextView productName;
    private TextView productStatus;
    private TextView productBrief1;
    private TextView productBrief2;
    private TextView productBrief3;
    private ProgressBar progressBar;
    private TextView targetAmount;
    private TextView soldAmount;
    private TextView supportCount;
    private TextView remainDays;

    private TextView moreInfo;

    private ViewGroup remainTimeLayout;
    private TextView remainTime;
    private TextView remainTip;

    private TextView instructionLink;
    private TextView helpLink;

    private ViewGroup elementsLayout;
    private TextView elementsInfo;
    private TextView elementsBuyTip;
    
    private View separateLine1;
    private View separateLine2;

    private Button supportBtn;

    /**
     * Shared with the bound callbacks through getElementInfos; the activity itself only hands the
     * list out.
     */
    private List<ElementInfo> elementInfos = new ArrayList<ElementInfo>();
    /**
     * Stored by the callbacks through setDetailInfo. share reads it for the image, and
     * bindElements refuses to bind when it or its project_info is missing.
     */
    private CrowdFinancingDetailInfo detailInfo;

    /**
     * Copied from project_info in each bindDetail, so it holds the value from the latest
     * successful load; callbacks read it through getPackageCode.
     */
    private String packageCode;
    private View moreItemView;
    private TextView moreText;
    private ImageView loadingImg;

    /**
     * Countdown length in milliseconds, taken from arrive_time in seconds; for example "90" gives
     * 90000.
     */
    private long arriveTimeMillis;
    /**
     * Written by the callbacks through setAppointmentId and passed to each new AppointmentDialog.
     */
    private String appointmentId;
    
    /**
     * Starts true and is set to false by bindStatus just before it starts a logged-in status
     * query; callbacks read it through isShouldRefresh.
     */
    private boolean shouldRefresh = true;

    // Accessors used by the listeners, callbacks and handler bound to this activity
    public static String getCrowdFinancingId(CrowdFundingProductDetailActivity activity) {
        return activity.crowdFinancingId;
    }

    public static String getCrowdFinancingName(CrowdFundingProductDetailActivity activity) {
        return activity.crowdFinancingName;
    }

    public static CrowdFinancingDetailInfo getDetailInfo(CrowdFundingProductDetailActivity activity) {
        return activity.detailInfo;
    }

    /**
     * Returns the value it stored so a caller can assign and use it in one expression.
     */
    public static CrowdFinancingDetailInfo setDetailInfo(CrowdFundingProductDetailActivity activity,
                                                         CrowdFinancingDetailInfo detailInfo) {
        activity.detailInfo = detailInfo;
        return detailInfo;
    }

    public static String getPackageCode(CrowdFundingProductDetailActivity activity) {
        return activity.packageCode;
    }

    public static String getAppointmentId(CrowdFundingProductDetailActivity activity) {
        return activity.appointmentId;
    }

    public static String setAppointmentId(CrowdFundingProductDetailActivity activity, String appointmentId) {
        activity.appointmentId = appointmentId;
        return appointmentId;
    }

    public static boolean isShouldRefresh(CrowdFundingProductDetailActivity activity) {
        return activity.shouldRefresh;
    }

    public static Button getSupportBtn(CrowdFundingProductDetailActivity activity) {
        return activity.supportBtn;
    }

    public static TextView getProductStatus(CrowdFundingProductDetailActivity activity) {
        return activity.productStatus;
    }

    public static TextView getPraiseCount(CrowdFundingProductDetailActivity activity) {
        return activity.praiseCount;
    }

    public static ImageView getPraiseImg(CrowdFundingProductDetailActivity activity) {
        return activity.praiseImg;
    }

    public static TextView getRemainTime(CrowdFundingProductDetailActivity activity) {
        return activity.remainTime;
    }

    public static TextView getRemainTip(CrowdFundingProductDetailActivity activity) {
        return activity.remainTip;
    }

    public static List<ElementInfo> getElementInfos(CrowdFundingProductDetailActivity activity) {
        return activity.elementInfos;
    }

    public static void callShare(CrowdFundingProductDetailActivity activity) {
        activity.share();
    }

    public static void callBindDetail(CrowdFundingProductDetailActivity activity, CrowdFinancingDetailInfo detail) {
        activity.bindDetail(detail);
    }

    public static void callBindElements(CrowdFundingProductDetailActivity activity, CrowdFinancingYieldlInfo result,
                                        List<ElementInfo> infos) {
        activity.bindElements(result, infos);
    }

    public static void callLoadDetail(CrowdFundingProductDetailActivity activity) {
        activity.loadDetail();
    }

    public static void callShowErrorDialog(CrowdFundingProductDetailActivity activity, int errorType) {
        activity.showErrorDialog(errorType);
    }

    public static void callShowAppointmentDialog(CrowdFundingProductDetailActivity activity) {
        activity.showAppointmentDialog();
    }

    public static void callSubmitAppointment(CrowdFundingProductDetailActivity activity, AppointmentInfoParam param,
                                             AppointmentDialog dialog) {
        activity.submitAppointment(param, dialog);
    }

    public static void callMarkAppointed(CrowdFundingProductDetailActivity activity) {
        activity.markAppointed();
    }

    public static void callLoadAppointmentState(CrowdFundingProductDetailActivity activity) {
        activity.loadAppointmentState();
    }

    public static void callConfirmConsume(CrowdFundingProductDetailActivity activity) {
        activity.confirmConsume();
    }

    public static void callShowLoading(CrowdFundingProductDetailActivity activity) {
        activity.showLoading();
    }

    public static void callHideLoading(CrowdFundingProductDetailActivity activity) {
        activity.hideLoading();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The order below matters: readIntentExtras must run before initTitleBar, which needs the
        // name and source, and bindViews must run before loadDetail, whose showLoading needs
        // progressDialog and whose callbacks write into the views.
        setContentView(R.layout.crowd_funding_product_detail_layout);
        uiHandler = new UiHandler(this);

        readIntentExtras();
        initTitleBar();
        bindViews(this);

        loadDetail();
        StatService.onEvent(this, StatEventIds.EVENT_CROWD_DETAIL, crowdFinancingName, 1);
        // Paired with the unregister call in onDestroy.
        ActivityTracker.register(this);
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        // With no intent the id and name stay null and source stays 0.
        if (intent != null) {
            crowdFinancingId = intent.getStringExtra("crowdFiancingId");
            crowdFinancingName = intent.getStringExtra("crowdFiancingName");
            // A missing source extra defaults to 0, which initTitleBar treats as the case that
            // shows the share button.
            source = intent.getIntExtra("source", 0);
        }
    }

    private void initTitleBar() {
        TextView titleTV = (TextView) findViewById(R.id.baidu_finance_title);
        // Falls back to a fixed title resource when the name is null or empty.
        if (!TextUtils.isEmpty(crowdFinancingName)) {
            titleTV.setText(crowdFinancingName);
        } else {
            titleTV.setText(R.string.crowdfunding_detail_title);
        }
        ImageView leftBtn = (ImageView) findViewById(R.id.finance_title_left_btn);
        leftBtn.setImageResource(R.drawable.back);
        leftBtn.setVisibility(View.VISIBLE);
        leftBtn.setOnClickListener(new BackClickListener(this));
        ImageView rightBtn = (ImageView) findViewById(R.id.finance_title_right_btn);
        // The share icon appears only when source is 0. The listener is attached in both cases,
        // but a GONE button cannot be tapped.
        if (source == 0) {
            rightBtn.setImageResource(R.drawable.icon_share);
            rightBtn.setVisibility(View.VISIBLE);
        } else {
            rightBtn.setVisibility(View.GONE);
        }
        rightBtn.setOnClickListener(new ShareClickListener(this));
    }

    /**
     * Shares the app name as the title, a fixed description and a link built from the project id.
     * The image is added only once a detail with a non-empty pic_url has been stored; otherwise
     * null is passed.
     */
    private void share() {
        String title = getResources().getString(R.string.app_name);
        String url = "https://share.example/h5/cf_detail/" + crowdFinancingId;
        String desc = getResources().getString(R.string.finance_frontia_share_content);
        String imageUrl = null;
        if (detailInfo != null && detailInfo.project_info != null &&
                !TextUtils.isEmpty(detailInfo.project_info.pic_url)) {
            imageUrl = FinanceApplication.encodeUrl(detailInfo.project_info.pic_url);
        }
        ShareHelper.share(this, title, desc, url, imageUrl);
    }

    @Override
    public void onShareClick() {
        share();
    }

    @Override
    public void onRetryClick() {
        // The exception layout is hidden before reloading so that bindDetail can show it again if
        // the new load also lacks project_info.
        findViewById(R.id.cf_exception_layout).setVisibility(View.GONE);
        loadDetail();
    }

    /**
     * The exclusive goods may be bought once the project has succeeded: their list.
     */
    @Override
    public void onBuyClick() {
        // Called by the BuyClickListener that bindElements attaches when project_status is "5".
        CrowdFundingProductElementsActivity.start(this, crowdFinancingId);
    }

    /**
     * Caches every view reference the bind methods use and attaches all click listeners. It must
     * run before any bind method, since those write into the cached fields without null checks.
     * context is this activity.
     */
    private void bindViews(Context context) {
        // The progress dialog is created first so showLoading works from here on.
        progressDialog = BaiduFinanceDialogUtils.getProgressDialog(this,
                getResources().getString(R.string.loading_tip), null, true);

        productImage = (NetworkImageView) findViewById(R.id.cf_product_image);
        praiseImg = (ImageView) findViewById(R.id.cf_product_praise_img);
        praiseLayout = (ViewGroup) findViewById(R.id.cf_product_praise_layout);
        praiseCount = (TextView) findViewById(R.id.cf_product_praise_count);
        productName = (TextView) findViewById(R.id.cf_product_name);
        productStatus = (TextView) findViewById(R.id.cf_product_status);
        productBrief1 = (TextView) findViewById(R.id.cf_product_brief_1);
        productBrief2 = (TextView) findViewById(R.id.cf_product_brief_2);
        productBrief3 = (TextView) findViewById(R.id.cf_product_brief_3);

        progressBar = (ProgressBar) findViewById(R.id.cf_product_progressbar);
        targetAmount = (TextView) findViewById(R.id.cf_product_target_amount);
        moreInfo = (TextView) findViewById(R.id.cf_product_more_info);
        soldAmount = (TextView) findViewById(R.id.cf_product_sold_amount);
        supportCount = (TextView) findViewById(R.id.cf_product_support_count);
        remainDays = (TextView) findViewById(R.id.cf_product_remain_days);

        elementsLayout = (ViewGroup) findViewById(R.id.cf_product_elements_layout);
        elementsInfo = (TextView) findViewById(R.id.cf_product_elements_info);
        elementsBuyTip = (TextView) findViewById(R.id.cf_product_elements_buy_tip);

        remainTimeLayout = (ViewGroup) findViewById(R.id.cf_product_remain_time_layout);
        remainTime = (TextView) findViewById(R.id.cf_product_remain_time);
        remainTip = (TextView) findViewById(R.id.cf_product_remain_tip);

        itemList = (ListView) findViewById(R.id.cf_product_item);

        instructionLink = (TextView) findViewById(R.id.cf_instruction_link);
        helpLink = (TextView) findViewById(R.id.cf_help_link);

        separateLine1 = findViewById(R.id.cf_seperate_line1);
        separateLine2 = findViewById(R.id.cf_seperate_line2);
        supportBtn = (Button) findViewById(R.id.cf_product_support_btn);

        // Inflated with no parent. Its text and loading image are looked up inside this view
        // rather than the activity layout.
        moreItemView = (RelativeLayout) RelativeLayout.inflate(context, R.layout.licai_product_list_more_item, null);
        moreText = (TextView) moreItemView.findViewById(R.id.interest_more);
        loadingImg = (ImageView) moreItemView.findViewById(R.id.licai_product_loading_img);

        elementAdapter = new ElementAdapter(this);
        // The adapter reports load-more requests to ElementLoadMoreListener, which is bound to
        // this activity.
        elementAdapter.setOnLoadMoreListener(new ElementLoadMoreListener(this));
        itemList.setAdapter(elementAdapter);
        itemList.setOnItemClickListener(new ElementItemClickListener(this, context));

        moreInfo.setClickable(true);
        moreInfo.setFocusable(true);
        moreInfo.setOnClickListener(new MoreInfoClickListener(this));

        instructionLink.setClickable(true);
        instructionLink.setFocusable(true);
        instructionLink.setOnClickListener(new InstructionClickListener(this));

        helpLink.setClickable(true);
        helpLink.setFocusable(true);
        helpLink.setOnClickListener(new HelpClickListener(this));

        elementsInfo.setClickable(true);
        elementsInfo.setFocusable(true);
        elementsInfo.setOnClickListener(new ElementsInfoClickListener(this));

        praiseLayout.setClickable(true);
        praiseLayout.setFocusable(true);
        praiseLayout.setOnClickListener(new PraiseClickListener(this));

        // The retry button sits inside the exception layout that bindDetail reveals when the
        // detail has no project info.
        findViewById(R.id.exception_try_again).setOnClickListener(new RetryClickListener(this));
    }

    /**
     * Binds a loaded detail into the views. A null detail or a null project_info shows the
     * exception layout with its retry button instead. The last step hands off to bindStatus.
     */
    private void bindDetail(CrowdFinancingDetailInfo detail) {
        if (detail != null && detail.project_info != null) {
            ProductDetailInfo productDetailInfo = detail.project_info;
            packageCode = productDetailInfo.package_code;
            productImage.setImageUrl(FinanceApplication
                    .encodeUrl(productDetailInfo.pic_url), CmsManager.getInstance().getImageLoader());
            
            // The praise icon reflects the locally recorded praise state for this id, not the
            // server's count.
            PraiseManager praiseManager = PraiseManager.getInstance(this);
            if (praiseManager.isPraised(crowdFinancingId)) {
            	praiseImg.setImageResource(R.drawable.praised);
            } else {
            	praiseImg.setImageResource(R.drawable.unpraise);
            }
            // An empty count shows "0". Counts of 10000 and above go through formatPraiseCount,
            // for example "25000" becomes "2W+". Smaller counts are shown as received.
            if (TextUtils.isEmpty(productDetailInfo.praise_count)) {
                praiseCount.setText("0");
            } else {
                if (Integer.parseInt(productDetailInfo.praise_count) >= 10000) {
                    praiseCount.setText(formatPraiseCount(productDetailInfo.praise_count));
                } else {
                    praiseCount.setText(productDetailInfo.praise_count);
                }
            }
            productName.setText(productDetailInfo.project_name);
            // brief collects the text built so far only so later pieces know whether they need the
            // " | " separator. Each piece is written to its own TextView.
            String brief = "";
            if (!TextUtils.isEmpty(productDetailInfo.element_count)
                    && !"0".equals(productDetailInfo.element_count)) {
                brief += productDetailInfo.element_count + "项专享商品";
                SpannableString ss = new SpannableString(brief);
                // The span runs from 0 to length minus 5, which grays the number and leaves the
                // five-character suffix in the default style; for example "12" plus the suffix is
                // 7 characters, so the span covers 0..2.
                ss.setSpan(new TextAppearanceSpan(this, R.style.v2_gray_font),
                        0, brief.length() - 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                productBrief1.setText(ss, BufferType.SPANNABLE);
            }
            if (!TextUtils.isEmpty(productDetailInfo.estimated_rate_of_yield)
                    && !"0".equals(productDetailInfo.estimated_rate_of_yield)) {
                // The separator is added only if the element piece was shown.
                String compensBrief = TextUtils.isEmpty(brief) ? "" : " | ";
                compensBrief += productDetailInfo.estimated_rate_of_yield + "%年化补偿";
                brief += compensBrief;
                // " | " is three characters, so the span starts at 3 when it is present. The end,
                // length minus 5, excludes "%" and the four suffix characters; for example "8.5"
                // with the separator gives 11 characters and a span of 3..6, covering "8.5".
                int leftDivIndex = 0;
                if (compensBrief.indexOf("|") != -1) {
                    leftDivIndex = 3;
                }
                SpannableString ss = new SpannableString(compensBrief);
                ss.setSpan(new TextAppearanceSpan(this, R.style.v2_gray_font), leftDivIndex,
                        compensBrief.length() - 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                productBrief2.setText(ss, BufferType.SPANNABLE);
            }
            if (!TextUtils.isEmpty(productDetailInfo.project_cycle)
                    && !"0".equals(productDetailInfo.project_cycle)) {
                // brief is not extended after this piece because nothing follows it. The separator
                // appears if either earlier piece was shown, and the span end, length minus 3,
                // leaves out the three-character suffix; for example "30" alone gives 5 characters
                // and a span of 0..2.
                String cycleBrief = (TextUtils.isEmpty(brief)) ? "" : " | ";
                cycleBrief += productDetailInfo.project_cycle + "天持有";
                int leftDivIndex = (cycleBrief.indexOf("|") == -1) ? 0 : 3;
                SpannableString ss = new SpannableString(cycleBrief);
                ss.setSpan(new TextAppearanceSpan(this, R.style.v2_gray_font), leftDivIndex,
                        cycleBrief.length() - 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                productBrief3.setText(ss, BufferType.SPANNABLE);
            }

            // The parsed progress value is applied to the bar as is.
            int crowdfundingProgress = MoneyFormatter.parseInt(productDetailInfo.project_progress);
            progressBar.setProgress(crowdfundingProgress);
            targetAmount.setText("目标金额：" + MoneyFormatter.formatAmount(productDetailInfo.target_amount)
                    + "元");
            // An empty or "0" value shows a literal "0". The sold amount otherwise goes through
            // MoneyFormatter.formatAmount, while buyer counts and remaining days are shown as
            // received.
            if (!TextUtils.isEmpty(productDetailInfo.sold_amount)
                    && !"0".equals(productDetailInfo.sold_amount)) {
                soldAmount.setText(MoneyFormatter.formatAmount(productDetailInfo.sold_amount));
            } else {
                soldAmount.setText("0");
            }
            if (!TextUtils.isEmpty(productDetailInfo.buyer_counts)
                    && !"0".equals(productDetailInfo.buyer_counts)) {
                supportCount.setText(productDetailInfo.buyer_counts);
            } else {
                supportCount.setText("0");
            }
            if (!TextUtils.isEmpty(productDetailInfo.remain_days)
                    && !"0".equals(productDetailInfo.remain_days)) {
                remainDays.setText(productDetailInfo.remain_days);
            } else {
                remainDays.setText("0");
            }

            // The countdown row is shown only when arrive_time parses to a positive number;
            // otherwise the whole row is hidden.
            if (TextUtils.isEmpty(productDetailInfo.arrive_time)
                    || MoneyFormatter.parseDouble(productDetailInfo.arrive_time) <= 0) {
                remainTimeLayout.setVisibility(View.GONE);
            } else {
                // arrive_time is given in seconds
                arriveTimeMillis = (long) (MoneyFormatter.parseDouble(productDetailInfo.arrive_time) * 1000);
                remainTimeLayout.setVisibility(View.VISIBLE);
                remainTime.setVisibility(View.VISIBLE);
                remainTip.setVisibility(View.GONE);
                // The span from 2 to length minus 4 colors only the formatted countdown, between
                // the two-character prefix and the four-character suffix, in red.
                String remainTimeStr = "剩余" + MoneyFormatter.formatCountdown(productDetailInfo.arrive_time) + "众筹开始";
                int lastIndex = remainTimeStr.length();
                SpannableString ss = new SpannableString(remainTimeStr);
                ss.setSpan(new TextAppearanceSpan(this, R.style.v2_red_font), 2, lastIndex - 4,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                remainTime.setText(ss, BufferType.SPANNABLE);
                // bindDetail runs again on every reload, so the old timer is cancelled before a
                // new one replaces it; otherwise two timers would keep running against the same
                // views.
                if (remainTimer != null) {
                    remainTimer.cancel();
                }
                // Counts down arriveTimeMillis in one-second ticks and is cancelled again in
                // onDestroy.
                remainTimer = new RemainTimeTimer(this, arriveTimeMillis, 1000);
                remainTimer.start();
            }
            // Runs after all fields are filled because it may overwrite the status text and the
            // button set here.
            bindStatus(productDetailInfo);
        } else {
            findViewById(R.id.cf_exception_layout).setVisibility(View.VISIBLE);
        }
    }

    // Abbreviates counts of ten thousand and more, e.g. "12345" -> "1W+"
    private String formatPraiseCount(String praiseCount) {
        return praiseCount.substring(0, praiseCount.length() - 4) + "W+";
    }

    /**
     * Works in two passes. The first sets the support button from support_enable and is_hot, and
     * the second sets the status text and button from project_status, which can override the first
     * pass. It always ends by requesting the first page of elements.
     */
    private void bindStatus(ProductDetailInfo productDetailInfo) {
        // The red style is set again on every bind so that a gray style from an earlier binding of
        // status 3, 4 or 6 does not carry over.
        productStatus.setBackgroundResource(R.drawable.cf_product_status_bg);
        productStatus.setTextColor(getResources().getColor(R.color.v2_red_dark));
        productStatus.setText(productDetailInfo.project_status_desc);
        if (!TextUtils.isEmpty(productDetailInfo.button_label)) {
            supportBtn.setText(productDetailInfo.button_label);
        }
        // For a hot project, a logged-out user gets a listener that handles login, while a
        // logged-in user triggers a status query handled by SupportStatusCallback. A project that
        // is not hot gets the plain support listener. If support_enable is not "1", the button
        // keeps button_label, or its earlier text, and its earlier enabled state and listener.
        if ("1".equals(productDetailInfo.support_enable)) {
            if ("1".equals(productDetailInfo.is_hot)) {
                if (!mAccount.isLoggedIn()) {
                    supportBtn.setText(R.string.v2_cf_product_support);
                    supportBtn.setEnabled(true);
                    supportBtn.setOnClickListener(new LoginSupportClickListener(this));
                } else {
                	shouldRefresh = false;
                    supportWhenLoggedIn();
                }
            } else {
                supportBtn.setText(R.string.v2_cf_product_support);
                supportBtn.setEnabled(true);
                supportBtn.setOnClickListener(new SupportClickListener(this));
            }
        }

        int crowdfundingProgress = MoneyFormatter.parseInt(productDetailInfo.project_progress);
        // Shows a percentage built from the format resource with "%" appended; for example a
        // progress of 45 is formatted into the resource and followed by "%". A negative progress
        // skips this and keeps project_status_desc.
        if ("1".equals(productDetailInfo.project_status) && crowdfundingProgress >= 0) {
            String format = getResources().getString(R.string.crowdfunding_state);
            productStatus.setText(String.format(format, crowdfundingProgress) + "%");

        } else if ("0".equals(productDetailInfo.project_status)) {
            if ("1".equals(productDetailInfo.is_hot)) {
                if (!mAccount.isLoggedIn()) {
                    productStatus.setText(R.string.v2_cf_product_appointing);
                    supportBtn.setText(R.string.v2_cf_product_appoint);
                    supportBtn.setEnabled(true);
                    supportBtn.setOnClickListener(new LoginSupportClickListener(this));
                } else {
                	shouldRefresh = false;
                	appointWhenLoggedIn();
                }
            } else {
                productStatus.setText(R.string.v2_cf_product_begin);
                supportBtn.setText(R.string.v2_cf_product_begin);
                supportBtn.setEnabled(false);
            }
        } else if ("3".equals(productDetailInfo.project_status)
                || "4".equals(productDetailInfo.project_status)
                || "6".equals(productDetailInfo.project_status)) {
            productStatus.setBackgroundResource(R.drawable.cf_product_status_gray_bg);
            productStatus.setTextColor(getResources().getColor(R.color.v2_gray));
            productStatus.setText(productDetailInfo.project_status_desc);
            if ("6".equals(productDetailInfo.project_status)) {
                supportBtn.setText(R.string.v2_cf_view_more);
                supportBtn.setEnabled(true);
                supportBtn.setOnClickListener(new ViewMoreClickListener(this));
            }
        }
        
        // Requests the first page of three elements, starting at 0. ElementPageCallback is given
        // the same start and count.
        loadElements(0, 3);
    }
    
    /**
     * Requires detailInfo to have been stored already through setDetailInfo; without it, error
     * dialog type 0 is shown. When infos is non-empty, elementsResult must be non-null because its
     * total_counts is read.
     */
    private void bindElements(CrowdFinancingYieldlInfo elementsResult,
    		List<ElementInfo> infos) {
        
        if (detailInfo == null || detailInfo.project_info == null) {
            showErrorDialog(0);
            return;
        }
        
        if (infos != null && infos.size() > 0) {
            elementsLayout.setVisibility(View.VISIBLE);
            separateLine1.setVisibility(View.VISIBLE);
            elementsInfo.setText("共" + elementsResult.total_counts + "项");
            // Status "5" turns the support button into a buy button that opens the elements
            // screen, replacing whatever bindStatus set.
            if ("5".equals(detailInfo.project_info.project_status)) {
                elementsBuyTip.setVisibility(View.VISIBLE);
                supportBtn.setText(R.string.v2_cf_product_elements_buy_btn_text);
                supportBtn.setEnabled(true);
                supportBtn.setOnClickListener(new BuyClickListener(this));
            } else {
                elementsBuyTip.setVisibility(View.GONE);
            }

            itemList.setVisibility(View.VISIBLE);
            separateLine2.setVisibility(View.VISIBLE);
            elementAdapter.setItems(infos);
        } else {
            // An empty or null list hides the whole elements section and its tip.
            elementsLayout.setVisibility(View.GONE);
            elementsInfo.setVisibility(View.GONE);
            elementsBuyTip.setVisibility(View.GONE);
        }
    }
    
    private void loadDetail() {
        // The loading dialog stays up until hideLoading runs; the callbacks can reach it through
        // callHideLoading.
        showLoading();
        ConsumeFinanceService.getInstance().getProjectDetail(crowdFinancingId,
                new DetailCallback(this), new DetailErrorCallback(this));
    }
    
    private void loadElements(int start, int count) {
    	// Errors on element pages go to the same DetailErrorCallback as detail loads.
    	ConsumeFinanceService.getInstance().getElements(crowdFinancingId, start,
    			count, new ElementPageCallback(this, start, count),
                new DetailErrorCallback(this));
    }
    
    /**
     * Uses the same status query as appointWhenLoggedIn; only the success callback differs,
     * choosing the support path instead of the appointment path.
     */
    private void supportWhenLoggedIn() {
        ConsumeFinanceService.getInstance().queryProjectStatus(crowdFinancingId,
                new SupportStatusCallback(this), new DetailErrorCallback(this));
    }
    
    private void appointWhenLoggedIn() {
        ConsumeFinanceService.getInstance().queryProjectStatus(crowdFinancingId,
                new AppointStatusCallback(this), new DetailErrorCallback(this));
    }
    
    private void showAppointmentDialog() {
        // The dialog is seeded with the current appointmentId, and the confirm listener also
        // receives the dialog itself.
        AppointmentDialog dialog = new AppointmentDialog(this, appointmentId);
        dialog.setConfirmListener(new AppointConfirmListener(this, dialog)).show();
    }
    
    private void submitAppointment(AppointmentInfoParam param, AppointmentDialog dialog) {
        // Both the success and error callbacks receive the dialog along with the activity.
        showLoading();
        ConsumeFinanceService.getInstance().submitAppointment(param,
                new AppointSuccessCallback(this, dialog), new AppointErrorCallback(this, dialog));
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each handled request code first dismisses the loading dialog. For 85, RESULT_OK reloads
        // the detail and any other result runs confirmConsume. For 86, RESULT_OK reloads and any
        // other result queries the appointment state. Any other request code is left to super.
        switch (requestCode) {
            case 85:
                hideLoading();
                if (resultCode == RESULT_OK) {
                    loadDetail();
                } else {
                    confirmConsume();
                }
                break;
                
            case 86:
                hideLoading();
                if (resultCode == RESULT_OK) {
                    loadDetail();
                } else {
                    loadAppointmentState();
                }
                break;
                
            case 103:
                hideLoading();
                // For request 103, result 104 runs confirmConsume, 105 queries the appointment
                // state, and anything else reloads the detail.
                switch (resultCode) {
                    case 104:
                        confirmConsume();
                        break;
                        
                    case 105:
                        loadAppointmentState();
                        break;
                        
                    default:
                    	loadDetail();
                        break;
                        
                }
                break;
        }
    }

    /**
     * Type 0 picks the info-error message and 1 the network-error message; any other value falls
     * back to the system-error message. The dialog cannot be cancelled, so it closes only through
     * its OK button, which runs ErrorDialogListener.
     */
    private void showErrorDialog(int errorType) {
        Builder builder2 = new Builder(this);
        builder2.setTitle(getResources().getString(R.string.finance_common_tip));
        switch (errorType) {
            case 0:
                builder2.setMessage(getResources().getString(R.string.v2_cf_info_error_tip));
                break;
            case 1:
                builder2.setMessage(getResources().getString(R.string.v2_cf_network_error_tip));
                break;
            default:
                builder2.setMessage(getResources().getString(R.string.v2_cf_sys_error_tip));
                break;
        }
        builder2.setCancelable(false);
        builder2.setBtnText(getResources().getString(android.R.string.ok));
        builder2.setButtonListener(new ErrorDialogListener(this));
        builder2.show();
    }
    
    private void loadAppointmentState() {
        // The activity is passed twice to AppointmentStateCallback, and failures go to the shared
        // ErrorCallback.
        ConsumeFinanceService.getInstance().queryAppointment(crowdFinancingId,
                new AppointmentStateCallback(this, this),
                new ErrorCallback(this));
    }
    
    private void markAppointed() {
        // The button is disabled so the appointment cannot be submitted again from this screen.
        productStatus.setText(R.string.v2_cf_product_appointing);
        supportBtn.setText(R.string.v2_cf_product_appointed);
        supportBtn.setEnabled(false);
    }
    
    private void confirmConsume() {
        // Takes no project id; the result goes to ConsumeCallback and failures go to
        // ErrorCallback.
        ConsumeFinanceService.getInstance().confirmConsume(new ConsumeCallback(this, this),
                new ErrorCallback(this));
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen at once and consumes the event. Any visible toast is cancelled
        // first so it does not stay on screen after the activity finishes.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)) {
            backPressCount.set(0);
            cancelToast();
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    private void showLoading() {
        // Both guards make repeated show or hide calls do nothing extra.
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    private void hideLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void showToast(String tip) {
        // The toast is created once, then its text and duration are reset on each call.
        if (toast == null) {
            toast = Toast.makeText(this, tip, Toast.LENGTH_SHORT);
        } else {
            toast.setText(tip);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.show();
    }

    public void cancelToast() {
        if (toast != null) {
            toast.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityTracker.unregister(this);
        // The timer is cancelled and dropped so it stops ticking after the activity is gone.
        if (remainTimer != null) {
            remainTimer.cancel();
            remainTimer = null;
        }
        if (uiHandler != null) {
            // Passing null removes every pending callback and message on the handler, so none of
            // them runs against the destroyed activity.
            uiHandler.removeCallbacksAndMessages(null);
            uiHandler = null;
        }
    }

}
