/*
 * Shows one finance product's detail page. It reads the product's fields from the launching
 * intent, then picks one of two layouts: an insurance layout, or a chart layout with a seven-day
 * yield line chart and a ten-thousand yield stick chart. It starts network requests whose listener
 * objects call back into the public methods here. For type 1 items, every resume fetches the rate
 * history and the rate list; the fill methods turn the history into the shared dateLabels, dateMap
 * and yield maps, which drawLineChart and drawStickChart then read. The amount and days boxes
 * drive updateExpectIncome. The buy button runs a chain of steps (sold-out and countdown checks,
 * login, optional lock screen, account info, bank card, insurance check), and all of them share
 * the single progressDialog field.
 */
package com.baidu.finance.product;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.baidu.finance.R;
import com.baidu.finance.cms.CmsManager;
import com.baidu.finance.model.AccountInfo;
import com.baidu.finance.model.AllProduct;
import com.baidu.finance.model.CertificationStatusInLicai;
import com.baidu.finance.model.ProductDetail.ProductDetailInfo;
import com.baidu.finance.model.ProductDetail;
import com.baidu.finance.model.ProductHistoryRate.HistoryRateInfo;
import com.baidu.finance.model.ProductRateQuery.RateInfo;
import com.baidu.finance.ui.BaseActivity;
import com.baidu.finance.ui.trade.InsuranceProtocol;
import com.baidu.finance.widget.BaiduFinanceDialogUtils;
import com.baidu.finance.widget.FinanceDialog;
import com.baidu.finance.widget.FinanceDialogWithTitleTwoBtn;
import com.baidu.finance.widget.LineEntity;
import com.baidu.finance.widget.SlipLineChart;
import com.baidu.finance.widget.SlipStickChart;
import com.baidu.finance.widget.StickEntity;
import com.baidu.finance.widget.ValueAnimationTextView;
import com.baidu.mobstat.StatService;
import com.sylara.finance.lock.LockActivity;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import unnamed.AccountInfoCallback;
import unnamed.BackClickListener;
import unnamed.BuyAmountWatcher;
import unnamed.BuyClickListener;
import unnamed.BuyDaysWatcher;
import unnamed.CardAccountInfoCallback;
import unnamed.ConfirmDialogNegativeListener;
import unnamed.ConfirmDialogPositiveListener;
import unnamed.FinanceRequestManager;
import unnamed.HistoryRateErrorListener;
import unnamed.HistoryRateListener;
import unnamed.InsuranceCheckErrorListener;
import unnamed.InsuranceCheckListener;
import unnamed.InsuranceIntroErrorListener;
import unnamed.InsuranceIntroListener;
import unnamed.LineChartTitleClickListener;
import unnamed.Logger;
import unnamed.LoginCallback;
import unnamed.MoneyUtils;
import unnamed.ProductDetailErrorListener;
import unnamed.ProductDetailHandler;
import unnamed.ProductDetailListener;
import unnamed.ProductImageHolder;
import unnamed.ProductImageListener;
import unnamed.RateListErrorListener;
import unnamed.RateListListener;
import unnamed.RetryClickListener;
import unnamed.ShareClickListener;
import unnamed.ShareHelper;
import unnamed.StatEventIds;
import unnamed.StickChartTitleClickListener;
import unnamed.TipDialogListener;

/**
 * 理财产品详情页面
 */
public class ProductDetailActivity extends BaseActivity implements ProductDetailListener.Host<ProductDetail>,
        ProductDetailErrorListener.Host, RetryClickListener.Host, BuyClickListener.Host, ShareClickListener.Host,
        ProductImageListener.Host, LoginCallback.Host, AccountInfoCallback.Host
{
    /**
     * Tag passed to Logger when onBuyClick finds the user already signed in.
     */
    private static final String logTag = ProductDetailActivity.class.getName();

    /**
     * Number of decimal places the line chart shows for seven-day yields; stickDecimalPoints below
     * plays the same role for the stick chart.
     */
    private static int lineDecimalPoints = 3;

    private static int stickDecimalPoints = 4;

    // 组合的Item_id
    private static String groupItemId = "3";

    /* *
     * UI元素
     */
    private Context context;

    /**
     * One dialog is shared by every step on this page. The detail, history and rate requests show
     * it only if it is not already up. checkOpenFlag, checkInsuranceCondition and
     * queryAccountForCard dismiss it and store a new dialog in its place. It is still null while
     * initViews runs inside onCreate.
     */
    public Dialog progressDialog;

    /**
     * Both income views are looked up again on each updateExpectIncome call, which overwrites
     * these two fields.
     */
    private TextView expectIncomeView;

    private TextView expectIncomeFromBankView;

    private EditText buyAmountEdit;

    private EditText buyDaysEdit;

    /**
     * Recomputed from the amount box on every updateExpectIncome call; it becomes 0 when the text
     * is missing or parses to -1.
     */
    private double buyAmount;

    private double buyDays;

    /**
     * Both incomes are in currency units and are shown through decimalFormat with two decimals.
     */
    private double expectIncome;

    private double bankExpectIncome;

    /**
     * Built in onCreate with pattern "0.00" before the first updateExpectIncome call, which
     * formats with it and would fail if it were still null.
     */
    private DecimalFormat decimalFormat;

    /**
     * exceptionLayout and detailLayout are toggled as a pair so that one of them is visible. The
     * exception one shows when there is no network at start or when the detail request fails;
     * onRetryClick swaps back.
     */
    public View exceptionLayout;

    public View detailLayout;

    /**
     * Null on the insurance layout, and also when itemType is 2 and itemId is null or equals
     * groupItemId; drawLineChart does nothing while it is null.
     */
    private SlipLineChart sevenDayLineChart;

    /**
     * Assigned in the same cases as sevenDayLineChart; drawStickChart does nothing while it is
     * null.
     */
    private SlipStickChart tenThousandsStickChart;

    private ImageView productTypeImage;

    private TextView productInfoName;

    private TextView productInfoSummary;

    /**
     * Hidden, and insuranceLayout shown, only when itemType is 3 and productInfo came with the
     * intent.
     */
    private View centerContentLayout;

    private View insuranceLayout;

    private ViewGroup lineChartLayout;

    private ViewGroup stickChartLayout;

    /**
     * Receives the animated seven-day rate from updateSevenDayRate; it stays null on the insurance
     * layout, and updateSevenDayRate then returns at once.
     */
    private ValueAnimationTextView sevenDayValueView;

    /**
     * Receives the first history entry's ten-thousand yield from fillTenThousandsYields, or "--".
     */
    private ValueAnimationTextView tenThousandsValueView;

    private TextView companyNameView;

    private TextView productRealNameView;

    private TextView productCodeView;

    private TextView productTypeNameView;

    /**
     * Both builders are created on first use and then reused for every later dialog, so a title or
     * message set for one call stays unless a later call overwrites it.
     */
    public FinanceDialog.Builder oneButtonDialogBuilder;

    public FinanceDialogWithTitleTwoBtn.Builder twoButtonDialogBuilder;

    /* *
     * 7日线图的日期数据
     */
    private String[] dateLabels = new String[7];

    /* *
     * 7日年化收益率的数据的map
     */
    private HashMap<String, Double> sevenDayYields = new HashMap<String, Double>();

    /* *
     * 显示日期与完整日期的map
     */
    private HashMap<String, String> dateMap = new HashMap<String, String>();

    /* *
     * 万份收益的数据的map
     */
    private HashMap<String, Double> tenThousandsYields = new HashMap<String, Double>();

    /**
     * Rebuilt from scratch on each drawStickChart call and handed to the stick chart.
     */
    private List<StickEntity> stickEntities;

    /**
     * drawStickChart appends seven labels to this list, and only fillTenThousandsYields clears it,
     * so the fill must run before each draw or the labels pile up.
     */
    private List<String> xAxisLabels = new ArrayList<String>();

    /* *
     * 产品图片缓存
     */
    public ProductImageHolder cachedImageHolder = new ProductImageHolder(this);

    /**
     * Set to chart width minus left margin just before each chart is configured and passed to the
     * line chart; both draw methods overwrite it.
     */
    private float clickPostX;

    /* *
     * 折线变色部分与左边框的邻接方式
     */
    private int leftLineMarginStyle = 100;

    /* *
     * 产品基本信息
     */
    public String itemId;

    /**
     * These product fields come from the intent extras and stay null (or 0 for itemType) when the
     * intent has no extras.
     */
    private String itemName;

    private String itemSummary;

    /**
     * Value 3 with productInfo selects the insurance layout, 2 hides the charts, and 1 makes
     * onResume and onRetryClick fetch chart data. Any value outside 1 to 3 makes
     * getProductTypeName return null, so the type row shows "--".
     */
    private long itemType;

    private String companyName;

    private String itemCode;

    private String fundName;

    /**
     * Only the exact string "1" turns the buy button into a disabled sold-out button; null or any
     * other value leaves it clickable.
     */
    private String soldOutFlag;

    /**
     * Set by onProductDetail only from a response with ret 0 and non-null ret_info.
     * fillProductDetail, onBuyClick and startInsuranceProtocol each check it for null.
     */
    public ProductDetailInfo productDetailInfo;

    /**
     * The list entry parcel from the intent. The insurance layout needs it non-null, and
     * startInsuranceProtocol copies its minimum amount.
     */
    private AllProduct.ProductInfo productInfo;

    /* *
     * 七日年化收益率
     */
    private double sevenDayRate = 0;

    /**
     * Annual rate kept as a fraction, like sevenDayRate, which setSevenDayRate stores after
     * dividing by 100; both feed the same income formula.
     */
    private double bankRate = 0.0035;

    /**
     * Copied from the detail response's summary; until that response arrives it is null and goes
     * to ShareHelper as is.
     */
    public String shareContent;

    @SuppressLint("HandlerLeak")
    private Handler handler = new ProductDetailHandler(this);

    // 已加载图片的键
    private Set<String> loadedImageKeys = new HashSet<String>();

    /**
     * Order matters here. getIntentData fills the fields that initViews reads, and initViews
     * already sends the first detail request. decimalFormat and initEditTexts must come before
     * updateExpectIncome, because it reads both edit boxes and formats with decimalFormat. The
     * progress dialog is created only afterwards.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.product_detail_layout);
        getIntentData();
        initViews();
        // The network check only chooses which layout is visible; the detail request from
        // initViews has already been issued either way.
        if (!MoneyUtils.isNetworkAvailable(context))
        {
            exceptionLayout.setVisibility(View.VISIBLE);
            detailLayout.setVisibility(View.GONE);
        } else
        {
            exceptionLayout.setVisibility(View.GONE);
            detailLayout.setVisibility(View.VISIBLE);
        }
        decimalFormat = new DecimalFormat("0.00");
        initEditTexts();
        updateExpectIncome();
        progressDialog = BaiduFinanceDialogUtils.getProgressDialog(this,
                getResources().getString(R.string.loading_tip), null, true);
        // Counts one page view; when itemName is null or empty, the event label falls back to a
        // fixed string.
        StatService.onEvent(this, StatEventIds.PRODUCT_DETAIL,
                TextUtils.isEmpty(itemName) ? "eventLable" : itemName, 1);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Only type 1 items fetch chart data, and they do it on every resume, so returning to the
        // page refetches the history and rate list.
        if (itemType == 1)
        {
            requestHistoryRate(itemId, 0, 7);
            requestRateList();
        }
        // Called on every resume; loadProductImage decides whether the image actually needs
        // fetching.
        loadProductImage(itemId);
        StatService.onResume(this);
    }

    /* *
     * 获取intent中用户传递的数据
     */
    public void getIntentData()
    {
        Bundle bundle = getIntent().getExtras();
        // Without extras, every field keeps its default, e.g. itemType 0 and itemId null.
        // initViews then takes the chart branch, shows "--" in the info rows, and
        // requestProductDetail sends nothing because the id is empty.
        if (bundle != null)
        {
            // The parcelable is read from the intent directly, not through the bundle, but it
            // comes from the same extras.
            productInfo = (AllProduct.ProductInfo) getIntent().getParcelableExtra(
                    "key_product_info");
            itemId = bundle.getString("item_id");
            itemName = bundle.getString("item_name");
            itemSummary = bundle.getString("item_summary");
            itemType = bundle.getLong("item_type");
            companyName = bundle.getString("company_name");
            itemCode = bundle.getString("item_code");
            fundName = bundle.getString("fund_name");
            soldOutFlag = bundle.getString("sold_out_flag");
        }
    }

    /****
     * 获得基金/银行理财产品详情
     *
     * @param itemId
     */
    public void requestProductDetail(String itemId)
    {
        // A null or empty id sends no request and shows no spinner.
        if (!TextUtils.isEmpty(itemId))
        {
            // The spinner is shown only when it is not already up, since the history, rate and
            // detail requests can overlap and share it.
            if ((progressDialog != null) && (!progressDialog.isShowing()))
            {
                progressDialog.show();
            }
            // The response reaches onProductDetail through ProductDetailListener, and a failure
            // reaches onProductDetailError through ProductDetailErrorListener.
            FinanceRequestManager.getInstance()
                    .requestProductDetail(itemId, new ProductDetailListener(this), new ProductDetailErrorListener(this));
        }
    }

    /* *
     * 创建Title和其他View
     */
    public void initViews()
    {
        initTitle();
        centerContentLayout = this.findViewById(R.id.center_content_layout);
        insuranceLayout = this.findViewById(R.id.insurance_layout);
        productTypeImage = (ImageView) findViewById(R.id.product_type_image);
        productInfoName = (TextView) findViewById(R.id.product_type_info_name);
        // When itemName or itemSummary is null, the header keeps the layout's own text.
        if (itemName != null)
        {
            productInfoName.setText(itemName);
        }
        productInfoSummary = (TextView) findViewById(R.id.product_type_info_summary);
        if (itemSummary != null)
        {
            productInfoSummary.setText(itemSummary);
        }
        exceptionLayout = findViewById(R.id.product_detail_exception_layout);
        detailLayout = findViewById(R.id.product_detail_layout);
        Button exceptionButton = (Button) exceptionLayout
                .findViewById(R.id.exception_try_again);
        // The retry button reaches onRetryClick through RetryClickListener.
        exceptionButton.setOnClickListener(new RetryClickListener(this));

        // Type 3 without productInfo does not get the insurance layout; it falls through to the
        // chart branch below.
        if (itemType == 3 && productInfo != null)
        {
            centerContentLayout.setVisibility(View.GONE);
            insuranceLayout.setVisibility(View.VISIBLE);
            ValueAnimationTextView expectRate = (ValueAnimationTextView) findViewById(R.id.expect_rate);
            if (expectRate != null)
            {
                // The rate is shown only when it is numeric and not zero; for example "0" or a
                // non-numeric string both give "--".
                if (MoneyUtils.isNumber(productInfo.e_annualized_rate_of_return)
                        && !MoneyUtils.isZero(MoneyUtils
                        .parseDouble(productInfo.e_annualized_rate_of_return)))
                {
                    expectRate
                            .setText(MoneyUtils
                                    .formatRate(MoneyUtils
                                            .parseDouble(productInfo.e_annualized_rate_of_return)));
                } else
                {
                    expectRate.setText("--");
                }
            }
            ValueAnimationTextView holdTime = (ValueAnimationTextView) findViewById(R.id.hold_time);
            if (holdTime != null)
            {
                // The duration is shown verbatim when it parses to more than 0; empty or
                // non-positive values give "--".
                if (!TextUtils.isEmpty(productInfo.item_duration)
                        && (MoneyUtils.parseNumber(productInfo.item_duration) > 0))
                {
                    holdTime.setText(productInfo.item_duration);
                } else
                {
                    holdTime.setText("--");
                }
            }
            final TextView insuranceIntro = (TextView) findViewById(R.id.insurance_introduction);
            // Both listeners for the intro config receive the intro view together with this
            // activity.
            if (insuranceIntro != null)
            {
                // 获取保险介绍配置
                CmsManager.getInstance().getInsuranceIntroConfig(
                        "http://finance.example/content/resource/mobile/insurance_intro.cfg",
                        new InsuranceIntroListener(this, insuranceIntro), new InsuranceIntroErrorListener(this, insuranceIntro));
            }
            // The insurance page requests only the detail here; onResume skips the history and
            // rate requests for it because itemType is not 1.
            requestProductDetail(itemId);
        } else
        {
            sevenDayValueView = (ValueAnimationTextView) findViewById(R.id.product_detail_seven_value);
            final ImageView sevenChartView = (ImageView) findViewById(R.id.seven_chart_detail);
            final ViewGroup lineChartTitleLayout = (ViewGroup) findViewById(R.id.line_chart_title);
            // Tapping the line chart title goes to LineChartTitleClickListener; the group item
            // disables it below.
            lineChartTitleLayout.setOnClickListener(new LineChartTitleClickListener(this));
            if (itemId != null)
            {
                //处理组合的情况
                if (itemId.equals(groupItemId))
                {
                    // For the group item, both chart layouts and the seven-day chart icon are
                    // hidden, and the title switches to the period wording.
                    lineChartLayout = (ViewGroup) findViewById(R.id.product_detail_line_chart_layout);
                    lineChartLayout.setVisibility(View.GONE);
                    sevenChartView.setVisibility(View.GONE);
                    ViewGroup tenThousandsLayout = (ViewGroup) findViewById(R.id.product_detail_ten_thousands_stick_chart_layout);
                    tenThousandsLayout.setVisibility(View.GONE);
                    stickChartLayout = (ViewGroup) findViewById(R.id.product_detail_stick_chart_layout);
                    stickChartLayout.setVisibility(View.GONE);
                    TextView sevenDayTitle = (TextView) findViewById(R.id.product_detail_seven_text);
                    sevenDayTitle.setText(getResources().getString(
                            R.string.product_detail_seven_chart_title_period));
                    lineChartTitleLayout.setEnabled(false);
                } else
                {
                    lineChartTitleLayout.setEnabled(true);
                    // 七日年化收益率折线图
                    sevenDayLineChart = (SlipLineChart) findViewById(R.id.product_detail_seven_line_chart);
                    tenThousandsStickChart = (SlipStickChart) findViewById(R.id.product_detail_ten_thousands_stick_chart);
                }
            }
            // Type 2 hides the same layouts as the group branch. For any other type, both charts
            // are looked up here, including for the group item, whose chart layouts stay hidden
            // from above.
            if (itemType == 2)
            {
                lineChartLayout = (ViewGroup) findViewById(R.id.product_detail_line_chart_layout);
                lineChartLayout.setVisibility(View.GONE);
                sevenChartView.setVisibility(View.GONE);
                ViewGroup tenThousandsLayout = (ViewGroup) findViewById(R.id.product_detail_ten_thousands_stick_chart_layout);
                tenThousandsLayout.setVisibility(View.GONE);
                stickChartLayout = (ViewGroup) findViewById(R.id.product_detail_stick_chart_layout);
                stickChartLayout.setVisibility(View.GONE);
                TextView sevenDayTitle = (TextView) findViewById(R.id.product_detail_seven_text);
                sevenDayTitle.setText(getResources().getString(
                        R.string.product_detail_seven_chart_title_period));
            } else
            {
                // 七日年化收益率折线图
                sevenDayLineChart = (SlipLineChart) findViewById(R.id.product_detail_seven_line_chart);
                tenThousandsStickChart = (SlipStickChart) findViewById(R.id.product_detail_ten_thousands_stick_chart);
            }
            // 万份收益的柱形图
            tenThousandsValueView = (ValueAnimationTextView) findViewById(R.id.product_detail_ten_thousands_value);
            final ViewGroup tenThousandTitle = (ViewGroup) findViewById(R.id.ten_thousands_stick_chart_title);
            // Tapping the stick chart title goes to StickChartTitleClickListener.
            tenThousandTitle.setOnClickListener(new StickChartTitleClickListener(this));
            // 所属公司
            companyNameView = (TextView) findViewById(R.id.product_belong_company_name);
            // Each of these info rows shows "--" only when its intent value is null; an empty
            // string is shown as empty.
            if (companyName != null)
            {
                companyNameView.setText(companyName);
            } else
            {
                companyNameView.setText("--");
            }
            // 产品真实名称
            productRealNameView = (TextView) findViewById(R.id.product_real_name);
            if (fundName != null)
            {
                productRealNameView.setText(fundName);
            } else
            {
                productRealNameView.setText("--");
            }
            // 产品Code
            productCodeView = (TextView) findViewById(R.id.product_code);
            if (itemCode != null)
            {
                productCodeView.setText(itemCode);
            } else
            {
                productCodeView.setText("--");
            }
            // 产品类型
            productTypeNameView = (TextView) findViewById(R.id.product_type_name);
            // getProductTypeName is called twice; it returns null for types outside 1 to 3, e.g. 0
            // when the intent had no extras.
            if (getProductTypeName(itemType) != null)
            {
                productTypeNameView.setText(getProductTypeName(itemType));
            } else
            {
                productTypeNameView.setText("--");
            }
            // 请求产品详情
            requestProductDetail(itemId);

        }

        Button buyBtn = (Button) findViewById(R.id.product_detail_buy_btn);
        // Sold-out buttons get no click listener, so the buy flow cannot start from them.
        if ((soldOutFlag != null) && (soldOutFlag.equals("1")))
        {
            // 售罄
            buyBtn.setText(getResources().getString(R.string.product_sold_out));
            buyBtn.setEnabled(false);
        } else
        {
            // 设置点击事件
            buyBtn.setOnClickListener(new BuyClickListener(this));
        }
    }

    /**
     * 根据产品详情数据填充UI.
     */
    public void fillProductDetail()
    {
        // Before a detail response arrives this does nothing; onProductDetail calls it only after
        // storing a non-null ret_info.
        if (productDetailInfo != null)
        {
            TextView minPurchaseAmount = (TextView) findViewById(R.id.min_amount);
            if (minPurchaseAmount != null)
            {
                // String concatenation turns a null amount into the text "null" followed by the
                // unit.
                minPurchaseAmount
                        .setText(productDetailInfo.min_purchase_amount
                                + getString(R.string.finance_unit));
            }

            ViewGroup riskLevelLayout = (ViewGroup) findViewById(R.id.risk_level_layout);
            View lineBelowRiskLevelView = findViewById(R.id.line_below_risk_level_layout);
            TextView riskLevel = (TextView) findViewById(R.id.risk_level);
            // A null or empty risk level hides both the row and the divider under it; otherwise
            // both are shown together.
            if (TextUtils.isEmpty(productDetailInfo.risk_level))
            {
                riskLevelLayout.setVisibility(View.GONE);
                lineBelowRiskLevelView.setVisibility(View.GONE);
            } else
            {
                riskLevelLayout.setVisibility(View.VISIBLE);
                lineBelowRiskLevelView.setVisibility(View.VISIBLE);
                if (riskLevel != null)
                {
                    riskLevel.setText(productDetailInfo.risk_level);
                }
            }

            TextView effectDate = (TextView) findViewById(R.id.start_date);
            if (effectDate != null)
            {
                effectDate.setText(productDetailInfo.effective_date);
            }

            TextView expireDate = (TextView) findViewById(R.id.deadline);
            if (expireDate != null)
            {
                expireDate.setText(productDetailInfo.expired_date);
            }

            TextView receiveDate = (TextView) findViewById(R.id.recieve_money_date);
            if (receiveDate != null)
            {
                receiveDate.setText(productDetailInfo.received_time);
            }

            TextView companyName = (TextView) findViewById(R.id.insurance_company_name);
            if (companyName != null)
            {
                companyName.setText(productDetailInfo.company_name);
            }

            TextView realName = (TextView) findViewById(R.id.product_name);
            if (realName != null)
            {
                realName.setText(productDetailInfo.fund_name);
            }

            TextView productTypeName = (TextView) findViewById(R.id.insurance_product_type_name);
            if (productTypeName != null)
            {
                productTypeName.setText(productDetailInfo.item_type_name);
            }
        }
    }

    /**
     * 理财详情页面Title
     */
    private void initTitle()
    {
        TextView title = (TextView) this.findViewById(R.id.baidu_finance_title);
        // When itemName is non-null, the title gets the fixed detail-page string rather than the
        // item name; otherwise the layout text stays.
        if (itemName != null)
        {
            title.setText(getResources().getString(
                    R.string.product_detail_string));
        }

        ImageView btnThumb = (ImageView) this
                .findViewById(R.id.finance_title_right_btn);
        btnThumb.setImageResource(R.drawable.icon_share);
        // The share button gets its icon and listener but stays hidden, so onShareClick cannot be
        // reached from it while it is GONE.
        btnThumb.setVisibility(View.GONE);

        btnThumb.setOnClickListener(new ShareClickListener(this));

        ImageView leftbtnThumb = (ImageView) this
                .findViewById(R.id.finance_title_left_btn);
        leftbtnThumb.setImageResource(R.drawable.back);
        leftbtnThumb.setVisibility(View.VISIBLE);
        // The back button goes through BackClickListener.
        leftbtnThumb.setOnClickListener(new BackClickListener(this));
    }

    /* *
     * 分享该产品
     */
    public void shareProduct()
    {
        String title = getResources().getString(R.string.app_name);
        String url = getResources().getString(
                R.string.finance_frontia_share_url);
        // The image URL is built from itemId. shareContent is passed as is, so sharing before the
        // detail response sends a null text.
        String imageUrl = "http://finance.example/content/resource/mobile/large/" + itemId
                + ".jpg";
        ShareHelper.share(this, title, this.shareContent, url, imageUrl);
    }

    /* *
     * 计算并显示预期收益
     */
    public void updateExpectIncome()
    {
        // Both views are looked up again on every call, so this works however early it runs after
        // setContentView.
        expectIncomeView = (TextView) findViewById(R.id.expect_income);
        expectIncomeFromBankView = (TextView) findViewById(R.id.expect_income_from_bank);
        if (buyAmountEdit.getText() != null)
        {
            // A parse result of -1 is treated as unparsable, so a box holding text that parses to
            // -1 gives 0 the same as an empty box.
            if (MoneyUtils.parseDouble(buyAmountEdit.getText().toString()) != -1)
            {
                buyAmount = MoneyUtils.parseDouble(buyAmountEdit.getText()
                        .toString());
            } else
            {
                buyAmount = 0;
            }
        } else
        {
            buyAmount = 0;
        }
        if (buyDaysEdit.getText() != null)
        {
            if (MoneyUtils.parseDouble(buyDaysEdit.getText().toString()) != -1)
            {
                buyDays = MoneyUtils.parseDouble(buyDaysEdit.getText().toString());
            } else
            {
                buyDays = 0;
            }
        } else
        {
            buyDays = 0;
        }
        // Simple interest over a 365-day year. For example, amount 10000, 30 days and a seven-day
        // rate of 4.5 (stored as 0.045) give 10000*30*0.045/365 = 36.99. The bank figure is
        // 10000*30*0.0035/365 = 2.88.
        expectIncome = buyAmount * buyDays * sevenDayRate / 365;
        bankExpectIncome = buyAmount * buyDays * bankRate / 365;
        expectIncomeView.setText(decimalFormat.format(expectIncome));
        expectIncomeFromBankView
                .setText(decimalFormat.format(bankExpectIncome));
    }

    /* *
     * 初始化界面中的EditText
     */
    private void initEditTexts()
    {
        buyAmountEdit = (EditText) findViewById(R.id.buy_amount_edit_text);
        // Long press is turned off on both boxes; each box gets its own watcher object that holds
        // this activity.
        buyAmountEdit.setLongClickable(false);
        buyAmountEdit.addTextChangedListener(new BuyAmountWatcher(this));
        buyDaysEdit = (EditText) findViewById(R.id.buy_days_edit_text);
        buyDaysEdit.setLongClickable(false);
        buyDaysEdit.addTextChangedListener(new BuyDaysWatcher(this));
    }

    /* *
     * 获取产品收益率
     *
     * @param itemId
     * @param beginDate
     * @param endDate
     */
    public void requestHistoryRate(String itemId, int beginDate, int endDate)
    {
        // The result reaches HistoryRateListener or HistoryRateErrorListener. onResume and
        // onRetryClick pass 0 and 7, sent as strings.
        if (progressDialog != null && !progressDialog.isShowing())
        {
            progressDialog.show();
        }
        FinanceRequestManager.getInstance().requestHistoryRate(itemId, String.valueOf(beginDate), String.valueOf(endDate),
                new HistoryRateListener(this),
                new HistoryRateErrorListener(this));
    }

    /* *
     * 将返回的日期填充入dateLabels
     *
     * @param historyRateInfos
     */
    public void fillDateLabels(List<HistoryRateInfo> historyRateInfos)
    {
        // Labels use "MM.dd", and dateMap maps each label to its "yyyy-MM-dd" date. Chart lookups
        // go label, then full date, then the yield maps keyed by release_time, so they only match
        // when release_time has that same form.
        final SimpleDateFormat format = new SimpleDateFormat("MM.dd",
                Locale.CHINA);
        final SimpleDateFormat mapFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        // A list that is null, empty or longer than seven entries leaves dateLabels and dateMap as
        // they were.
        if ((historyRateInfos != null) && (historyRateInfos.size() > 0) && (historyRateInfos.size() <= 7))
        {
            if (historyRateInfos.size() == 7)
            {
                for (int i = 0; i < 7; ++i)
                {
                    // A null entry leaves its label slot unchanged from any earlier fill.
                    if (historyRateInfos.get(i) != null)
                    {
                        dateLabels[i] = format
                                .format(MoneyUtils
                                        .parseDate(historyRateInfos.get(i).release_time));
                        dateMap.put(format.format(MoneyUtils
                                .parseDate(historyRateInfos.get(i).release_time)), mapFormat.format(MoneyUtils
                                .parseDate(historyRateInfos.get(i).release_time)));
                    }
                }
            } else
            {
                for (int i = 0; i < historyRateInfos.size(); ++i)
                {
                    if (historyRateInfos.get(i) != null)
                    {
                        dateLabels[i] = format
                                .format(MoneyUtils
                                        .parseDate(historyRateInfos.get(i).release_time));
                        dateMap.put(format.format(MoneyUtils
                                .parseDate(historyRateInfos.get(i).release_time)), mapFormat.format(MoneyUtils
                                .parseDate(historyRateInfos.get(i).release_time)));
                    }
                }
                // Short lists are padded backwards from the last entry's date. For example, with 5
                // entries, slots 5 and 6 get the day before and two days before that date, and
                // each padded label is also added to dateMap.
                Date lastDate = MoneyUtils
                        .parseDate(historyRateInfos.get(historyRateInfos.size() - 1).release_time);
                int size = historyRateInfos.size();
                for (int i = size; i < 7; ++i)
                {
                    dateLabels[i] = format.format(MoneyUtils.previousDay(lastDate));
                    dateMap.put(dateLabels[i], mapFormat.format(MoneyUtils.previousDay(lastDate)));
                    lastDate = MoneyUtils.previousDay(lastDate);
                }
            }
        }
    }

    /**
     * 将返回对应日期的万份收益填充至tenThousandsYields以及Value中。
     *
     * @param historyRateInfos
     */
    public void fillTenThousandsYields(List<HistoryRateInfo> historyRateInfos)
    {
        // Only entries with a numeric yield are used; others are skipped without touching the
        // value view or the map.
        double yieldTenThousand;
        if (historyRateInfos != null)
        {
            if ((xAxisLabels != null) && (xAxisLabels.size() > 0))
            {
                // Clearing here keeps drawStickChart's appended labels at seven per fill-and-draw
                // pair.
                xAxisLabels.clear();
            }
            for (int i = 0; i < historyRateInfos.size(); ++i)
            {
                if ((historyRateInfos.get(i) != null)
                        && (MoneyUtils
                        .isNumber(historyRateInfos.get(i).yield_ten_thousands)))
                {
                    yieldTenThousand = MoneyUtils.parseDouble(
                            historyRateInfos.get(i).yield_ten_thousands);
                    // Only the first entry drives the headline value; later entries only feed the
                    // map.
                    if ((tenThousandsValueView != null) && (i == 0))
                    {

                        // The text "0", or a parsed value of -1, shows "--"; any other number is
                        // animated into the view.
                        if (!historyRateInfos.get(i).yield_ten_thousands
                                .equals("0")
                                && !MoneyUtils.isZero(yieldTenThousand
                                - -1.0))
                        {
                            double livePoint = MoneyUtils
                                    .parseDouble(historyRateInfos.get(i).yield_ten_thousands);
                            tenThousandsValueView.setAnimationValue(livePoint,
                                    10000, 1000, null);
                        } else
                        {
                            tenThousandsValueView.setText("--");
                        }
                    }
                    // Keyed by the raw release_time, so entries with the same time overwrite each
                    // other and the last one wins.
                    tenThousandsYields.put(historyRateInfos.get(i).release_time,
                            MoneyUtils.parseDouble(historyRateInfos.get(i).yield_ten_thousands));
                }
            }
        }
    }

    /**
     * 将返回的7日年化收益率填充至sevenDayYields
     *
     * @param historyRateInfos
     */
    public void fillSevenDayYields(List<HistoryRateInfo> historyRateInfos)
    {
        if ((historyRateInfos != null) && (historyRateInfos.size() > 0))
        {
            // Only the first seven entries are used, and the loop stops early for shorter lists.
            for (int i = 0; i < 7; ++i)
            {
                if (i >= historyRateInfos.size())
                {
                    break;
                }
                // Non-numeric yields are left out of the map, so the chart later repeats the
                // previous day's value for that date.
                if (MoneyUtils.isNumber(historyRateInfos
                        .get(i).yield_seven_days))
                {
                    sevenDayYields.put(historyRateInfos.get(i).release_time, MoneyUtils.parseDouble(
                            historyRateInfos.get(i).yield_seven_days));
                }
            }
        }
    }

    /* *
     * 设置动画折线图
     */
    public void drawLineChart()
    {
        // Does nothing when the chart was not looked up in initViews.
        if (sevenDayLineChart != null)
        {
            sevenDayLineChart.setVisibility(View.VISIBLE);
            sevenDayLineChart
                    .setChartStyle(1);
            // 设置LineEntity
            List<LineEntity> linesData = new ArrayList<LineEntity>();

            //MA25线（7日年化收益率）
            LineEntity MA25 = new LineEntity();
            MA25.setTitle("MA25");
            MA25.setLineColor(getResources().getColor(
                    R.color.chart_red_color));

            // getWidth is 0 until the view has been laid out, so an early call gives minus the
            // current left margin.
            clickPostX = sevenDayLineChart.getWidth()
                    - sevenDayLineChart.getAxisMarginLeft();

            List<Double> MA25Data = new ArrayList<Double>();
            // Missing dates repeat the last found value, and leading gaps get 0.0. For example, if
            // yields exist only for slots 2 and 4, the data reads 0, 0, v2, v2, v4, v4, v4.
            double lastValue = 0.0;
            // reverse works in place on the shared array, so each call flips dateLabels, and
            // drawStickChart reads whatever order this leaves.
            dateLabels = reverse(dateLabels);
            for (int i = 0; i < 7; i++)
            {
                String date = dateMap.get(dateLabels[i]);
                if (date != null && sevenDayYields.get(date) != null)
                {
                    lastValue = sevenDayYields.get(date);
                    MA25Data.add(sevenDayYields.get(date));
                } else
                {
                    MA25Data.add(lastValue);
                }
            }
            MA25.setLineData(MA25Data);

            linesData.add(MA25);

            // 设置X轴title
            List<String> xAxisTitles = new ArrayList<String>();
            List<String> yAxisTitles = new ArrayList<String>();
            // Four empty Y titles are passed; setDisplayAxisXTitle(true) keeps the seven date
            // labels.
            yAxisTitles.add("");
            yAxisTitles.add("");
            yAxisTitles.add("");
            yAxisTitles.add("");
            for (int i = 0; i < 7; i++)
            {
                xAxisTitles.add(dateLabels[i]);
            }

            sevenDayLineChart.setDisplayXAxis(false);
            sevenDayLineChart.setDisplayLatitude(false);
            sevenDayLineChart.setDisplayLongitude(true);
            sevenDayLineChart.setDisplayTitleText(false);
            sevenDayLineChart.setDisplayAxisXTitle(true);
            sevenDayLineChart.setShowAllPoints(false);
            sevenDayLineChart.setDisplayCrossCircleOnTouch(true);
            sevenDayLineChart.setShowTrapezoid(true);
            sevenDayLineChart
                    .setLineDownShadingColor(getResources()
                            .getColor(R.color.color_for_line_down_shadding_color));
            sevenDayLineChart.setDisplayBubbleTopLine(true);
            sevenDayLineChart.setDisplayTextTopLine(true);
            sevenDayLineChart.setDisplayPointInLongitudeBottom(true);

            sevenDayLineChart.setTitleRatioInWholeChart(0);
            sevenDayLineChart.setHeightRatioInWholeChart(0.3);
            sevenDayLineChart.setHeightRatioInWholeChartForEnlargeGap(0.7);
            sevenDayLineChart
                    .setAxisMarginTop(getResources()
                            .getDimensionPixelSize(
                                    R.dimen.product_detail_seven_chart_top_margin));
            sevenDayLineChart.setAxisMarginRight(0);
            sevenDayLineChart.setAxisMarginBottom(getResources()
                    .getDimensionPixelSize(
                            R.dimen.product_detail_seven_chart_top_margin));
            sevenDayLineChart.setAxisMarginLeft(0);
            sevenDayLineChart.setLineWidth(3);
            // 设置年化收益率图框是整个图表的60%
            sevenDayLineChart.setRatioForChange(0.6);
            // 设置绘制竖线
            sevenDayLineChart
                    .setLongitudeStyle(2);
            sevenDayLineChart.setLongitudeBottomPointColor(getResources()
                    .getColor(R.color.color_for_longitude));
            sevenDayLineChart.setLongitudeColor(getResources().getColor(
                    R.color.color_for_bottom_point));
            sevenDayLineChart.setLongitudeFontColor(getResources().getColor(
                    R.color.color_for_font_title));
            sevenDayLineChart.setLongitudeBottomPointRadius(3);
            // 设置Y轴标题
            sevenDayLineChart.setAxisYTitles(yAxisTitles);
            // 设置时间标题
            sevenDayLineChart.setAxisXTitles(xAxisTitles);
            // 设置线宽
            sevenDayLineChart.setAxisXLineWidth(2);
            sevenDayLineChart.setLongitudeLineWidth(1);
            // 设置各个图表占比
            sevenDayLineChart.setRatioForChange(0.4);
            // 设置动画显示内容
            sevenDayLineChart.setRecFTextDynamic(false);
            // 设置标题起始点
            sevenDayLineChart.setTitleStartIndex(0);
            // 设置竖线名称显示大小
            sevenDayLineChart.setLongitudeFontSize(getResources()
                    .getDimensionPixelSize(
                            R.dimen.product_detail_seven_chart_x_axis_title_size));
            // 竖线的颜色
            sevenDayLineChart.setLongitudeColor(getResources().getColor(
                    R.color.longitude_color));
            // 折点的外圈颜色为红色
            sevenDayLineChart.setPointOutColor(getResources().getColor(
                    R.color.chart_red_color));
            // 折点的内圈颜色为纯白色
            sevenDayLineChart.setPointInnerColor(Color.WHITE);
            // 折点的外圈半径
            sevenDayLineChart.setPointOutRadius(getResources()
                    .getDimensionPixelSize(
                            R.dimen.product_detail_line_point_out_radius));
            // 设置折点内圈半径
            sevenDayLineChart.setPointInnerRadius(getResources()
                    .getDimensionPixelSize(
                            R.dimen.product_detail_line_point_inner_radius));

            sevenDayLineChart.setBubbleColor(getResources().getColor(
                    R.color.stick_click_color));
            sevenDayLineChart.setDisplayCrossXOnTouch(false);
            // 设置在绘图区域上，线变色部分延伸至绘图区右边框
            sevenDayLineChart.setDisplayRightLineToMargin(false);
            // 设置在绘图区域上，线变色部分延伸至绘图区左边框
            sevenDayLineChart.setDisplayLeftLineToMargin(true);
            // 设置线变色部分与边框的邻接方式
            sevenDayLineChart.setLeftLineToMarginStyle(leftLineMarginStyle);
            // 设置显示X轴title的间隔数
            sevenDayLineChart.setPeriodToShowXTitle(1);
            // 设置标题起始点下标
            sevenDayLineChart.setTitleStartIndex(0);
            // 设置竖线显示间隔
            sevenDayLineChart.setLongitudePeriodToDraw(1);
            // 设置折点和竖线数据的间隔数
            sevenDayLineChart.setPointInBottomOfLongitudePeriodToDraw(1);
            // 设置显示框字体大小
            sevenDayLineChart.setRecFTextSize(getResources()
                    .getDimensionPixelSize(
                            R.dimen.product_detail_chart_bubble_text_size));
            // 设置显示框属性
            sevenDayLineChart
                    .setBubbleExtraValue(
                            getResources().getDimensionPixelSize(
                                    R.dimen.product_detail_chart_bubble_extra),
                            getResources().getDimensionPixelSize(
                                    R.dimen.product_detail_chart_bubble_extra),
                            getResources().getDimensionPixelSize(
                                    R.dimen.product_detail_chart_bubble_margin),
                            getResources()
                                    .getDimensionPixelSize(
                                            R.dimen.product_detail_chart_bubble_tri_len),
                            5,
                            5,
                            (getResources()
                                    .getDimensionPixelSize(
                                            R.dimen.product_detail_chart_bubble_higher) + getResources()
                                    .getDimensionPixelSize(
                                            R.dimen.product_detail_line_point_out_radius)));
            // 设置显示框标注内容
            sevenDayLineChart
                    .setRecFTextNoteContent(getResources().getString(
                            R.string.average_year_interest_seven));
            // 设置小数位数
            sevenDayLineChart.setDecimalPointNum(lineDecimalPoints);
            sevenDayLineChart.setDisplayCrossXOnTouch(false);
            sevenDayLineChart.setClickPostX(clickPostX);
            sevenDayLineChart.setMaxValue(1);
            sevenDayLineChart.setMinValue(0);
            sevenDayLineChart.setDisplayNumber(7);
            // Data goes in after all style settings; invalidate then asks for a redraw with them.
            sevenDayLineChart.setLinesData(linesData);
            sevenDayLineChart.invalidate();
        }
    }

    /* *
     * 设置动画直方图
     */
    public void drawStickChart()
    {
        // Both maps and dateLabels are initialized at construction, so only the chart reference
        // can make this skip.
        if ((tenThousandsStickChart != null) && (dateLabels != null)
                && (tenThousandsYields != null))
        {
            tenThousandsStickChart.setVisibility(View.VISIBLE);
            tenThousandsStickChart
                    .setChartStyle(2);
            clickPostX = tenThousandsStickChart.getWidth()
                    - tenThousandsStickChart.getAxisMarginLeft();
            // 填充数据
            List<StickEntity> parametricData = new ArrayList<StickEntity>();
            // Same carry-forward as the line chart: a missing date repeats the previous stick
            // value, and leading gaps get 0.0.
            double lastValue = 0.0;
            for (int i = 0; i < 7; ++i)
            {
                String date = dateMap.get(dateLabels[i]);
                if (date != null && tenThousandsYields.get(date) != null)
                {
                    lastValue = tenThousandsYields.get(date);
                    parametricData
                            .add(new StickEntity(tenThousandsYields.get(date)));
                } else
                {
                    parametricData.add(new StickEntity(lastValue));
                }
            }
            // A fresh list replaces the old one, so sticks from an earlier draw are not kept.
            stickEntities = new ArrayList<StickEntity>();
            for (int i = 0; i < parametricData.size(); i++)
            {
                stickEntities.add(parametricData.get(i));

            }
            // The labels are appended without clearing; see xAxisLabels for the order this
            // requires.
            for (int i = 0; i < 7; i++)
            {
                xAxisLabels.add(dateLabels[i]);
            }
            tenThousandsStickChart.setDisplayXAxis(false);
            tenThousandsStickChart.setDisplayYAxis(false);
            tenThousandsStickChart
                    .setStickClickedColor(getResources().getColor(
                            R.color.stick_click_color));
            tenThousandsStickChart
                    .setStickFillColor(getResources().getColor(
                            R.color.stick_no_click_color));
            tenThousandsStickChart
                    .setStickShadingColor(getResources().getColor(
                            R.color.stick_shading_color));
            tenThousandsStickChart.setAxisMarginTop(0);
            tenThousandsStickChart
                    .setAxisMarginRight(getResources()
                            .getDimensionPixelSize(
                                    R.dimen.product_detail_chart_stick_margin));
            tenThousandsStickChart
                    .setAxisMarginLeft(getResources()
                            .getDimensionPixelSize(
                                    R.dimen.product_detail_chart_stick_margin));
            tenThousandsStickChart
                    .setAxisMarginBottom(getResources()
                            .getDimensionPixelSize(
                                    R.dimen.product_detail_seven_chart_top_margin));
            tenThousandsStickChart.setRatioForChange(0.3);
            tenThousandsStickChart.setLongitudeFontSize(getResources()
                    .getDimensionPixelSize(R.dimen.text_size_12sp));
            tenThousandsStickChart.setRecFTextSize(getResources()
                    .getDimensionPixelSize(
                            R.dimen.product_detail_chart_bubble_text_size));
            tenThousandsStickChart
                    .setRecFTextNoteContent(getResources().getString(
                            R.string.average_year_interest_ten));
            tenThousandsStickChart.setDecimalPointNum(stickDecimalPoints);
            tenThousandsStickChart.setRecFTextFrameColor(0);
            tenThousandsStickChart.setDisplayAxisXTitle(true);
            tenThousandsStickChart.setLongitudeColor(getResources().getColor(
                    R.color.color_for_longitude));
            tenThousandsStickChart.setLongitudeFontColor(getResources().getColor(
                    R.color.color_for_font_title));
            tenThousandsStickChart.setLongitudeFontColor(getResources().getColor(
                    R.color.color_for_font_title));
            tenThousandsStickChart.setRatio((float) 1.5);
            tenThousandsStickChart.setDisplayFrom(0);
            tenThousandsStickChart.setDisplayNumber(7);
            tenThousandsStickChart.setMinDisplayNumber(5);
            tenThousandsStickChart.setDisplayTitleText(false);
            tenThousandsStickChart.setDisplayAxisXTitle(true);
            tenThousandsStickChart.setDisplayAxisYTitle(false);
            tenThousandsStickChart.setDisplayLatitude(false);
            tenThousandsStickChart.setDisplayLongitude(false);
            tenThousandsStickChart.setDisplayCrossXOnTouch(false);
            tenThousandsStickChart.setDisplayBubbleTopStick(true);
            tenThousandsStickChart.setDisplayTextTopStick(true);
            tenThousandsStickChart.setHeightRatioInWholeChart(0.4);
            tenThousandsStickChart.setTitleRatioInWholeChart(0);
            tenThousandsStickChart.setBubbleColor(getResources().getColor(
                    R.color.stick_click_color));
            tenThousandsStickChart.setAxisXTitles(xAxisLabels);
            tenThousandsStickChart.setPeriodToShowXTitle(1);
            tenThousandsStickChart.setLongitudeFontSize(getResources()
                    .getDimensionPixelSize(
                            R.dimen.product_detail_seven_chart_x_axis_title_size));
            tenThousandsStickChart
                    .setBubbleExtraValue(
                            getResources().getDimensionPixelSize(
                                    R.dimen.product_detail_chart_bubble_extra),
                            getResources().getDimensionPixelSize(
                                    R.dimen.product_detail_chart_bubble_extra),
                            getResources().getDimensionPixelSize(
                                    R.dimen.product_detail_chart_stick_higher),
                            getResources()
                                    .getDimensionPixelSize(
                                            R.dimen.product_detail_chart_bubble_tri_len),
                            5,
                            5,
                            getResources().getDimensionPixelSize(
                                    R.dimen.product_detail_chart_stick_high)
                    );
            // Sticks are set last, after the labels and styles, then a redraw is requested.
            tenThousandsStickChart.setStickData(stickEntities);
            tenThousandsStickChart.invalidate();
        }
    }

    // 将数组原地倒序
    private String[] reverse(String[] array)
    {
        // Swaps pairs from both ends toward the middle. For length 7, pairs 0 and 6, 1 and 5, 2
        // and 4 are swapped and slot 3 stays. len / 2 is already integer division. A null array
        // comes back null.
        if (array != null)
        {
            int len = array.length;
            for (int i = 0; i < Math.floor(len / 2); i++)
            {
                String temp = array[i];
                array[i] = array[len - 1 - i];
                array[len - 1 - i] = temp;
            }
        } else
        {
            array = null;
        }
        return array;
    }

    /* *
     * 获取7日年化和万份收益率
     */
    public void updateSevenDayRate(List<RateInfo> rateInfos)
    {
        // Returns without change for an empty or null list, a null itemId, or a page with no
        // seven-day view, such as the insurance layout.
        if ((rateInfos == null) || (rateInfos.size() <= 0) || (itemId == null)
                || (sevenDayValueView == null))
        {
            return;
        }
        for (RateInfo info : rateInfos)
        {
            // Only the first entry whose item_id matches this page's item is used.
            if ((info.item_id != null) && (info.item_id.equals(itemId)))
            {
                double rate = MoneyUtils.parseDouble(info.yield_seven_days);
                // The rate is stored and the expected income recomputed before the display check,
                // so the income figures change even when the view shows "--".
                setSevenDayRate(rate);
                // The text "0", or a parsed value of -1, shows "--"; any other value is animated.
                if ((!info.yield_seven_days.equalsIgnoreCase("0"))
                        && !MoneyUtils.isZero(rate
                        - -1.0))
                {
                    sevenDayValueView.setAnimationValue(rate, 1000, 1000, null);
                } else
                {
                    sevenDayValueView.setText("--");
                }
                break;
            }
        }
    }

    /* *
     * 访问服务器获取产品收益率
     */
    public void requestRateList()
    {
        if ((progressDialog != null) && (!progressDialog.isShowing()))
        {
            progressDialog.show();
        }
        // The result reaches RateListListener or RateListErrorListener.
        FinanceRequestManager.getInstance()
                .requestRateList(0, 10, new RateListListener(this),
                        new RateListErrorListener(this));

    }

    /* *
     * 将可以购买的理财类型转化为汉字
     *
     * @param itemType
     * @return
     */
    public String getProductTypeName(long itemType)
    {
        String productTypeName = null;
        if (itemType == 2)
        {
            productTypeName = getResources().getString(
                    R.string.product_type_bank);
        }
        if (itemType == 1)
        {
            // Within type 1, only itemId equal to groupItemId gets the group name; every other id
            // gets the fund name.
            if (!TextUtils.isEmpty(itemId) && itemId.equals(groupItemId))
            {
                productTypeName = getResources().getString(
                        R.string.product_type_group);

            } else
            {
                productTypeName = getResources().getString(
                        R.string.product_type_fund);
            }
        }
        if (itemType == 3)
        {
            productTypeName = getResources().getString(
                    R.string.product_type_insurance);
        }
        return productTypeName;
    }

    /* *
     * 设置7日年化收益率
     *
     * @param rate
     */
    public void setSevenDayRate(double rate)
    {
        // The server rate is a percent and is stored as a fraction, e.g. 4.5 becomes 0.045. The
        // expected income is recomputed right away, so this must not run before onCreate has set
        // up the edit boxes and decimalFormat.
        sevenDayRate = rate;
        sevenDayRate = sevenDayRate / 100;
        updateExpectIncome();
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        // finish runs after the default back handling.
        this.finish();
    }

    /* *
     * 加载产品图片
     */
    public void loadProductImage(String detailId)
    {
        if (detailId != null)
        {
            // A fetch happens when reloading is requested, when no keys are recorded, or when this
            // id's "<id>.jpg" key is absent.
            if (MoneyUtils.shouldReloadImages(context)
                    || (loadedImageKeys.size() == 0)
                    || !loadedImageKeys.contains(detailId.toString() + ".jpg"))
            {
                // The thumbnail URL is built from the id, and the image comes back through
                // ProductImageListener to onProductImage.
                CmsManager
                        .getInstance()
                        .getImageLoader()
                        .get("http://finance.example/content/resource/mobile/p_img/thumb_"
                                        + detailId + ".jpg", new ProductImageListener(this, detailId));
            }
        }
    }

    /* *
     * 显示缓存的产品图片
     */
    public void showCachedImage()
    {
        if (productTypeImage != null && cachedImageHolder != null)
        {
            // The image is shown only when the holder belongs to this page's itemId and holds a
            // bitmap.
            if (cachedImageHolder.itemId.equals(itemId) &&
                    cachedImageHolder.bitmap != null)
            {
                productTypeImage.setImageBitmap(cachedImageHolder.bitmap);
            }
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Pairs with the StatService.onResume call in onResume.
        StatService.onPause(this);
    }

    /* *
     * 点击购买按钮时
     * 1.先三方登陆,2.手机认证和密码认证(只在手机终端),3.进入理财购买流程
     */
    public void onBuyClick()
    {
        // The checks run in this order, and the first match stops the flow. A count_down_time
        // other than "0" (including null) shows tip 12; otherwise single_day_sold_out "1" shows
        // tip 13. Without a detail response, both checks are skipped and the login step runs.
        if (productDetailInfo != null && !"0".equals(productDetailInfo.count_down_time))
        {
            showTipDialog(12);
        } else if (productDetailInfo != null && "1".equals(productDetailInfo.single_day_sold_out))
        {
            showTipDialog(13);
        } else
        {
            if (mAccount.isLogin())
            {
                Logger.log(logTag, "has been login");
                checkLock(false);
            } else
            {
                // The login result comes back through LoginCallback to onLoginSuccess or
                // onLoginFail.
                mAccount.login(new LoginCallback(this), this, 2);
            }
        }
    }

    private void checkLock(boolean needUnlock)
    {
        // onBuyClick passes false, so from there the lock screen is skipped and the flow goes
        // straight to checkOpenFlag. The lock screen answers as request 10001 in onActivityResult.
        if (needUnlock && mAccount.isLockEnabled())
        {
            LockActivity.start(this, 1);
        } else
        {
            this.checkOpenFlag();
        }
    }

    // 登录之后，查询账户信息
    public void checkOpenFlag()
    {
        mAccount.isBuyAllowed();
        String msgChecking = getResources().getString(
                R.string.finance_buy_open_flag_checking);
        // The old dialog is dismissed before its field is overwritten, so no earlier spinner stays
        // on screen without a reference.
        if ((progressDialog != null) && (progressDialog.isShowing()))
        {
            progressDialog.dismiss();
        }
        progressDialog = BaiduFinanceDialogUtils.getProgressDialog(this,
                msgChecking, null, false);
        progressDialog.show();
        // The result comes back through AccountInfoCallback to onAccountInfo, or to
        // onAccountInfoError, which passes null on.
        mAccount.queryAccountInfo(new AccountInfoCallback(this));
    }

    /**
     * 成功获取到用户实名信息的情况
     */
    public void onAccountInfo(AccountInfo accountInfo)
    {
        // A null account, e.g. after a request error, shows tip 3 and ends the flow.
        if (accountInfo != null)
        {
            // 添加银行卡信息判断
            if (MoneyUtils
                    .parseNumber(accountInfo.self_channel_card_no) <= 0)
            {
                // 银行卡为空
                queryAccountForCard();
            } else
            {
                checkInsuranceCondition();
            }
        } else
        {
            // 获取账户信息失败，弹出提示
            showTipDialog(3);
        }

    }

    public void checkInsuranceCondition()
    {
        //  弹出进度条通知用户
        String msgChecking = getResources().getString(
                R.string.inseruance_age_and_risk_check);
        if ((progressDialog != null) && (progressDialog.isShowing()))
        {
            progressDialog.dismiss();
        }
        progressDialog = BaiduFinanceDialogUtils.getProgressDialog(
                this, msgChecking, null, false);
        progressDialog.show();
        // 检测用户年龄和风险度是否满足购买该理财产品的需求
        FinanceRequestManager.getInstance().requestInsuranceCheck(itemId,
                new InsuranceCheckListener(this),
                new InsuranceCheckErrorListener(this));
    }

    /**
     * 跳转到保险协议页面
     */
    public void startInsuranceProtocol()
    {
        Bundle bundle = new Bundle();
        // These keys carry the product to InsuranceProtocol. MIN_AMOUNT is added only when
        // productInfo exists, and SUB_TYPE and SP_ID only after a detail response.
        bundle.putString("item_id", itemId);
        bundle.putString("item_name", itemName);
        bundle.putLong("item_type", itemType);

        if (productInfo != null)
        {
            bundle.putString("MIN_AMOUNT", productInfo.min_purchase_amount);
        }

        if (productDetailInfo != null)
        {
            bundle.putInt("SUB_TYPE", productDetailInfo.item_sub_code);
            bundle.putString("SP_ID", productDetailInfo.sp_id);
        }

        Intent intent = new Intent(this, InsuranceProtocol.class);
        intent.putExtras(bundle);
        this.startActivity(intent);
    }

    /**
     * 显示提示对话框
     *
     * @param value
     */
    public void showTipDialog(int value)
    {
        // The builder is reused. Value 1 sets only the message, so a title from an earlier call
        // stays; a value with no branch keeps the earlier message too.
        if (oneButtonDialogBuilder == null)
        {
            oneButtonDialogBuilder = new FinanceDialog.Builder(context);
        }
        if (value == 1)
        {
            oneButtonDialogBuilder.setMessage(getResources().getString(
                    R.string.crowd_get_info_failed_tips));
        } else if (value == 3)
        {
            oneButtonDialogBuilder.setTitle(getResources().getString(
                    R.string.finance_common_tip));
            oneButtonDialogBuilder.setMessage(getResources().getString(
                    R.string.get_info_failed));
        } else if (value == 4)
        {
            oneButtonDialogBuilder.setTitle(getResources().getString(
                    R.string.finance_common_tip));
            oneButtonDialogBuilder.setMessage(getResources().getString(
                    R.string.get_info_failed));
        } else if (value == 12)
        {
            oneButtonDialogBuilder.setTitle(getResources().getString(
                    R.string.finance_common_tip));
            oneButtonDialogBuilder.setMessage(getResources().getString(
                    R.string.inseruance_unbegin_tips));
        } else if (value == 11)
        {
            oneButtonDialogBuilder.setTitle(getResources().getString(
                    R.string.finance_common_tip));
            oneButtonDialogBuilder.setMessage(getResources().getString(
                    R.string.inseruance_age_tips));
        } else if (value == 13)
        {
            oneButtonDialogBuilder.setTitle(getResources().getString(
                    R.string.finance_common_tip));
            oneButtonDialogBuilder.setMessage(getResources().getString(
                    R.string.daily_sold_out));
        }
        // Every tip gets the same single OK button, and TipDialogListener receives this activity.
        oneButtonDialogBuilder.setCancelable(false);
        oneButtonDialogBuilder.setBtnText(getResources().getString(
                android.R.string.ok));
        oneButtonDialogBuilder
                .setButtonListener(new TipDialogListener(this));
        oneButtonDialogBuilder.show();
    }

    public void queryAccountForCard()
    {
        //  弹出进度条通知用户
        String msgChecking = getResources().getString(
                R.string.finance_buy_open_flag_checking);
        if ((progressDialog != null) && (progressDialog.isShowing()))
        {
            progressDialog.dismiss();
        }
        // Same dialog swap as checkOpenFlag, with the same message, but the account result goes to
        // CardAccountInfoCallback.
        progressDialog = BaiduFinanceDialogUtils.getProgressDialog(this,
                msgChecking, null, false);
        progressDialog.show();
        mAccount
                .queryAccountInfo(new CardAccountInfoCallback(this));
    }

    private void onCertificationStatus(CertificationStatusInLicai certificationStatus)
    {
        // A null status shows tip 4; neither branch below can match after that.
        if (certificationStatus == null)
        {
            showTipDialog(4);
        }
        // Only ret 0 is acted on. Sign status "2" opens confirm dialog 2 and "1" opens confirm
        // dialog 1; any other status, or a non-zero ret, shows nothing.
        if ((certificationStatus != null) && (certificationStatus.ret == 0)
                && (certificationStatus.sign_status != null)
                && certificationStatus.sign_status.equalsIgnoreCase("2"))
        {
            showConfirmDialog(2);
        } else if ((certificationStatus != null)
                && (certificationStatus.ret == 0)
                && (certificationStatus.sign_status != null)
                && certificationStatus.sign_status.equalsIgnoreCase("1"))
        {
            showConfirmDialog(1);
        }
    }

    /**
     * 显示双按钮提示对话框
     */
    public void showConfirmDialog(int value)
    {
        if (twoButtonDialogBuilder == null)
        {
            twoButtonDialogBuilder = new FinanceDialogWithTitleTwoBtn.Builder(context);
        }
        if (value == 1)
        {
            twoButtonDialogBuilder.setTitle(getResources().getString(
                    R.string.finance_common_tip));
            twoButtonDialogBuilder.setMessage(getResources().getString(
                    R.string.unauthed_tips));
        } else if (value == 2)
        {
            twoButtonDialogBuilder.setTitle(getResources().getString(
                    R.string.finance_common_tip));
            twoButtonDialogBuilder.setMessage(getResources().getString(
                    R.string.unbonded_tips));
        } else if (value == 3)
        {
            twoButtonDialogBuilder.setTitle(getResources().getString(
                    R.string.finance_common_tip));
            twoButtonDialogBuilder.setMessage(getResources().getString(
                    R.string.get_account_info_failed_tips));
        } else if (value == 4)
        {
            twoButtonDialogBuilder.setTitle(getResources().getString(
                    R.string.finance_common_tip));
            twoButtonDialogBuilder.setMessage(getResources().getString(
                    R.string.get_authed_info_failed_tips));
        } else if (value == 5)
        {
            twoButtonDialogBuilder.setTitle(getResources().getString(
                    R.string.finance_common_tip));
            twoButtonDialogBuilder.setMessage(getResources().getString(
                    R.string.get_order_limited_over));
        }
        twoButtonDialogBuilder.setCancelable(false);
        // Value 5 and value 2 get their own positive button text; every other value gets OK.
        if (value == 5)
        {
            twoButtonDialogBuilder.setPositiveButton(getResources().getString(
                    R.string.get_order_again));
        } else if (value == 2)
        {
            twoButtonDialogBuilder.setPositiveButton(getResources().getString(
                    R.string.bond_card_confirm_string));
        } else
        {
            twoButtonDialogBuilder.setPositiveButton(getResources().getString(
                    android.R.string.ok));
        }

        // The listener receives the value, so the positive action depends on which dialog was
        // shown.
        twoButtonDialogBuilder
                .setPositiveBtnListener(new ConfirmDialogPositiveListener(this, value));

        twoButtonDialogBuilder.setNegativeButton(context.getResources()
                .getString(android.R.string.cancel));
        twoButtonDialogBuilder
                .setNegativeBtnListener(new ConfirmDialogNegativeListener(this));
        twoButtonDialogBuilder.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 85 and 86 continue to the insurance check only on RESULT_OK. Code 2 shows
        // the login failure toast on any other result.
        switch (requestCode)
        {
            case 85:
                if (resultCode == RESULT_OK)
                {
                    checkInsuranceCondition();
                }
                break;
            case 86:
                if (resultCode == RESULT_OK)
                {
                    checkInsuranceCondition();
                }
                break;
            case 2:
                if (resultCode != RESULT_OK)
                {
                    Toast.makeText(
                            getApplicationContext(),
                            getResources().getString(
                                    R.string.finance_login_fail),
                            Toast.LENGTH_SHORT).show();
                }
                break;
            // For this request, RESULT_OK, RESULT_CANCELED and result 10 all continue to
            // checkOpenFlag; any other result code ends the flow silently.
            case 10001:
                switch (resultCode)
                {
                    case RESULT_OK:
                    case RESULT_CANCELED:
                    case 10:
                        checkOpenFlag();
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * The product's detail fills the page; a product that is gone says so.
     */
    @Override
    public void onProductDetail(ProductDetail response)
    {
        // The spinner is dismissed first in both the success and the failure path.
        if ((progressDialog != null) && progressDialog.isShowing())
        {
            progressDialog.dismiss();
        }
        // A response that is null, has a non-zero ret, or has no ret_info shows tip 1 and leaves
        // productDetailInfo as it was.
        if ((response != null) && (response.ret == 0) && (response.ret_info != null))
        {
            productDetailInfo = response.ret_info;
            shareContent = response.ret_info.summary;
            fillProductDetail();
        } else
        {
            showTipDialog(1);
        }
    }

    @Override
    public void onProductDetailError(VolleyError error)
    {
        if ((progressDialog != null) && progressDialog.isShowing())
        {
            progressDialog.dismiss();
        }
        // A request failure swaps in the exception layout, whose retry button leads to
        // onRetryClick.
        exceptionLayout.setVisibility(View.VISIBLE);
        detailLayout.setVisibility(View.GONE);
    }

    /**
     * Loads the page again once the network is back.
     */
    @Override
    public void onRetryClick()
    {
        // Without a network this does nothing, and the exception layout stays. With a network it
        // repeats the requests from initViews and, for type 1, from onResume; the image is not
        // refetched here.
        if (MoneyUtils.isNetworkAvailable(context))
        {
            exceptionLayout.setVisibility(View.GONE);
            detailLayout.setVisibility(View.VISIBLE);
            requestProductDetail(itemId);
            if (itemType == 1)
            {
                requestHistoryRate(itemId, 0, 7);
                requestRateList();
            }
        }
    }

    @Override
    public void onShareClick()
    {
        shareProduct();
    }

    @Override
    public void onProductImage(String productId, Bitmap bitmap)
    {
        // The holder records which product the bitmap belongs to, so showCachedImage can refuse an
        // image for another item.
        cachedImageHolder.itemId = productId;
        cachedImageHolder.bitmap = bitmap;
        showCachedImage();
    }

    /**
     * Signed in: the buy flow goes on, through the lock screen when one is set.
     */
    @Override
    public void onLoginSuccess()
    {
        checkLock(true);
    }

    @Override
    public void onLoginFail(int errCode, String errMsg)
    {
        // Same message as the toast onActivityResult shows for request 2 with a non-OK result.
        Toast.makeText(getApplicationContext(), getResources().getString(R.string.finance_login_fail),
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onAccountInfoError(VolleyError error)
    {
        // Errors take the same path as a null account, which shows tip 3.
        onAccountInfo(null);
    }
}
