/*
 * Shows one purchased product's earnings: the total, asset and latest-income amounts from the
 * intent's purchased product, the rate and per-ten-thousand figures, and a seven-point chart of
 * daily income. onCreate reads the intent extras, builds the views and requests the product
 * detail, whose answer decides whether the purchase and redeem buttons show. Each onResume
 * requests daily interest and, until the shared refresh flag is set, the user's assets. The
 * listener classes hand results back through the static methods here, which swap in the purchased
 * product or rebuild the chart. fillDateLabels and computeDailyIncome must fill dateLabels,
 * fullDateMap and dailyIncomeMap before drawDailyChart reads them.
 */
package com.baidu.finance.ui.mine;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.baidu.finance.R;
import com.baidu.finance.model.ProductDailyInterset;
import com.baidu.finance.model.ProductDailyInterset.ProductDailyIntertDetail;
import com.baidu.finance.model.ProductDetail;
import com.baidu.finance.model.UserAssetQuery;
import com.baidu.finance.model.UserAssetQuery.PurchasedProduct;
import com.baidu.finance.ui.BaseActivity;
import com.baidu.finance.widget.LineEntity;
import com.baidu.finance.widget.SlipLineChart;
import com.baidu.finance.widget.ValueAnimationTextView;
import com.baidu.mobstat.StatService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import unnamed.ProductInterestHandler;
import unnamed.ProductDetailListener;
import unnamed.ProductDetailErrorListener;
import unnamed.InterestDetailListener;
import unnamed.InterestDetailErrorListener;
import unnamed.UserAssetListener;
import unnamed.UserAssetErrorListener;
import unnamed.DailyInterestListener;
import unnamed.DailyInterestErrorListener;
import unnamed.BackClickListener;
import unnamed.MoreClickListener;
import unnamed.InterestClickListener;
import unnamed.TotalMoneyClickListener;
import unnamed.PurchaseClickListener;
import unnamed.SoldOutClickListener;
import unnamed.SevenDayClickListener;
import unnamed.TenThousandClickListener;
import unnamed.MoneyUtils;
import unnamed.Logger;
import com.baidu.finance.utils.StringUtils;
import unnamed.FinanceRequestManager;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ProductInterestInfo extends BaseActivity implements ProductDetailListener.Host<ProductDetail>,
		ProductDetailErrorListener.Host, InterestDetailErrorListener.Host, MoreClickListener.Host {

	/**
	 * Compared case-insensitively with itemId in updateSevenDayRateTip; a match picks the
	 * rate_txt_with_percent label instead of the seven-day one.
	 */
	private static String percentItemId = "3";
	/**
	 * Digits after the point that the daily chart is told to show.
	 */
	private static int decimalPointNum = 2;
	private static int defaultPrecision = 4;

	private static int chartDayCount = 13;
	private TextView interestDateText;
	private SlipLineChart sevenDayLineChart;
	private SlipLineChart dailyInterestChart;
	private View holderLayout;
	private View buttonLayout;
	private ImageView titleImage;
	private PurchasedProduct purchasedProduct;
	private ValueAnimationTextView totalInterestText;
	private TextView titleText;
	private List<PurchasedProduct> purchasedProducts = new ArrayList<PurchasedProduct>();
	private int chartHeight = 280;
	private float clickPosX;
	private TextView sevenDayRateTip;

	private Context context;
	/**
	 * Seven chart x labels in MM.dd form, rewritten by fillDateLabels on each daily-interest
	 * answer and then reversed in place by drawDailyChart.
	 */
	private String[] dateLabels = new String[7];
	/**
	 * Daily income in display units, keyed by the record's raw settlement_time; drawDailyChart
	 * reaches it through fullDateMap, so a point is found only when settlement_time equals the
	 * yyyy-MM-dd text. Entries are added and never removed.
	 */
	private HashMap<String, Double> dailyIncomeMap = new HashMap<String, Double>();
	/**
	 * Maps an MM.dd label to its yyyy-MM-dd date, the bridge from a chart label to a
	 * dailyIncomeMap key.
	 */
	private HashMap<String, String> fullDateMap = new HashMap<String, String>();
	/**
	 * Passed to the chart as its left-line style value.
	 */
	private int leftLineMargin = 100;
	private String itemId;
	private List<ProductDailyIntertDetail> dailyDetails;
	private Button purchaseButton;
	private Button soldOutButton;
	private String pendingStatus;

	private String purchasedRate;
	private String realtimeFlag;
	private String tenThousandInterest;

	@SuppressLint("HandlerLeak")
	private Handler handler = new ProductInterestHandler(this);
	
	// Accessors used by the listener and handler classes.
	public static PurchasedProduct getPurchasedProduct(ProductInterestInfo activity) {
		return activity.purchasedProduct;
	}

	public static String getItemId(ProductInterestInfo activity) {
		return activity.itemId;
	}

	public static void onAssetsLoaded(ProductInterestInfo activity, List<PurchasedProduct> products) {
		// Replaces the cached asset list with the new answer, then swaps in the entry whose
		// item_id matches itemId and refreshes the amounts. The shared refresh flag is set even
		// when no entry matches, so later onResume calls skip the asset request.
		activity.purchasedProducts.clear();
		activity.purchasedProducts.addAll(products);
		if (activity.findPurchasedProduct()) {
			activity.updateAssetValues();
		}
		isMyfinanceRefreshed = true;
	}

	public static void onDailyInterestLoaded(ProductInterestInfo activity, List<ProductDailyIntertDetail> details) {
		activity.dailyDetails = details;
		// Order matters: the labels and the income map must be filled before drawDailyChart looks
		// points up through them.
		activity.fillDateLabels(details);
		activity.computeDailyIncome(details);
		activity.drawDailyChart();
	}

	/**
	 * The interest and transaction details of this product, on the given tab (0 interest, 1
	 * transactions).
	 */
	public static void openDetails(ProductInterestInfo activity, int tab) {
		Intent intent = new Intent(activity, InterestTransactionDetails.class);
		intent.putExtra("purchased_product_name", activity.purchasedProduct.item_name);
		intent.putExtra("purchased_product_id", activity.itemId);
		intent.putExtra("product_item_type", activity.purchasedProduct.item_type);
		intent.putExtra("purchased_product_type", tab);
		activity.startActivity(intent);
	}

	@Override
	public void onProductDetail(ProductDetail detail) {
		// A null answer, a nonzero ret or a missing ret_info hides both buttons together by hiding
		// their layout.
		if (detail == null || detail.ret != 0 || detail.ret_info == null) {
			buttonLayout.setVisibility(View.GONE);
			return;
		}
		buttonLayout.setVisibility(View.VISIBLE);
		// A sold_out of "1" hides purchase; any other value, null included, shows it. The redeem
		// button follows canRedeemProduct, which also needs a held asset.
		purchaseButton.setVisibility("1".equals(detail.ret_info.sold_out) ? View.GONE : View.VISIBLE);
		soldOutButton.setVisibility(canRedeemProduct(detail) ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onProductDetailError(VolleyError error) {
		buttonLayout.setVisibility(View.GONE);
	}

	@Override
	public void onInterestDetailError(VolleyError error, int page, int refreshType) {
		Toast.makeText(this, R.string.error_network, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onMoreClick() {
		openDetails(this, 1);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_interest_info);
		context = this;
		// A logged-out user is sent to login, but setup still continues below with the intent's
		// data.
		if(!mAccount.isLoggedIn())
		{
			toLogin();
		}
		
		// Must run before initViews, which reads purchasedProduct, purchasedRate,
		// tenThousandInterest and itemId.
		this.loadIntentExtras();
		//获取折线图对象。
		sevenDayLineChart = (SlipLineChart) findViewById(R.id.product_detail_seven_line_chart);
		initViews();
		//获取理财产品详细信息。
		this.loadProductDetail(purchasedProduct.item_id);
	}

	private void loadIntentExtras() {
		// The purchased_product extra is required: realtime_flag is read from it right away, and
		// its name and amounts are read in initViews.
		purchasedProduct = getIntent().getParcelableExtra(
				"purchased_product");
		
		realtimeFlag = purchasedProduct.realtime_flag;
		purchasedRate = getIntent().getStringExtra(
				"purchased_product_rate");
		tenThousandInterest = getIntent().getStringExtra("interest_in_ten_thousands");
		
		// itemId comes from its own extra, apart from purchasedProduct.item_id; the product detail
		// request uses the latter, while daily interest, interest detail and asset matching use
		// itemId.
		itemId = getIntent().getExtras().getString("item_id");
	}
	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
		// The asset request is skipped once the shared flag is set (onAssetsLoaded sets it); daily
		// interest is requested on every resume.
		if (!isMyfinanceRefreshed) {
			loadUserAssets();
		}
		loadDailyInterest();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
	
	private void initViews() {

		((TextView) findViewById(R.id.baidu_finance_title)).setText(purchasedProduct.item_name);

		// The first fill uses the intent's purchasedProduct; onAssetsLoaded later refills it from
		// the fresh asset list.
		updateAssetValues();

		// No newest income date hides the line; otherwise the date is put into the
		// fiance_newest_date_tip format string.
		if (StringUtils.isEmpty(purchasedProduct.newest_income_date)) {
			((TextView) findViewById(R.id.newest_interest_date))
					.setVisibility(View.GONE);
		} else {
			((TextView) findViewById(R.id.newest_interest_date))
					.setText(String.format(getResources().getString(
							R.string.fiance_newest_date_tip),
							purchasedProduct.newest_income_date));
		}

		if(purchasedRate != null) {
			((TextView) findViewById(R.id.rate)).setText(purchasedRate);
		} else {
			((TextView) findViewById(R.id.rate))
			.setText("--");
		}
		
		String tenThousandInterestFormated = "--"; 
			
		// A parseDouble result of -1 is treated as unparsable here; -1 and zero both keep the "--"
		// placeholder, while a value such as 1.2345 goes through formatDecimal.
		double tenThousandInterestPrecision = MoneyUtils.parseDouble(tenThousandInterest);
		
		if(tenThousandInterestPrecision != -1 && !MoneyUtils.isZero(tenThousandInterestPrecision)) {
			tenThousandInterestFormated = MoneyUtils.formatDecimal(tenThousandInterestPrecision);
		} 
		
		((TextView) findViewById(R.id.interest_in_ten_thousand)).setText(tenThousandInterestFormated);
		
		ImageView leftBtn = (ImageView) findViewById(R.id.finance_title_left_btn);
		leftBtn.setImageResource(R.drawable.back);
		leftBtn.setVisibility(View.VISIBLE);
		leftBtn.setOnClickListener(new BackClickListener(this));
		
		ImageView rightBtn = (ImageView) findViewById(R.id.finance_title_right_btn);
		rightBtn.setImageResource(R.drawable.icon_more);
		rightBtn.setVisibility(View.VISIBLE);
		rightBtn.setOnClickListener(new MoreClickListener(this));
		
		findViewById(R.id.interest_layout).setOnClickListener(new InterestClickListener(this));
		
		findViewById(R.id.product_total_money_layout).setOnClickListener(new TotalMoneyClickListener(this));
		
		purchaseButton = (Button) findViewById(R.id.purchase);
		
		purchaseButton.setOnClickListener(new PurchaseClickListener(this));
		
		soldOutButton = (Button) findViewById(R.id.sold_out);
		
		soldOutButton.setOnClickListener(new SoldOutClickListener(this));
		
		// Kept so onProductDetail can show or hide both buttons at once; the product detail
		// request is sent only after initViews, so this is set before any answer arrives.
		buttonLayout = findViewById(R.id.btn_layout);
		
		updateSevenDayRateTip();
		
		((ViewGroup) findViewById(R.id.product_interest_info_seven_day_layout)).setOnClickListener(new SevenDayClickListener(this));
		
		((ViewGroup) findViewById(R.id.product_interest_info_ten_thousand_layout)).setOnClickListener(new TenThousandClickListener(this));
		
		dailyInterestChart = (SlipLineChart) findViewById(R.id.product_daily_interst_line_chart);
		
	}

	private void updateSevenDayRateTip() {
		sevenDayRateTip = (TextView) findViewById(R.id.seven_day_rate_tip);
		if (itemId != null && itemId.equalsIgnoreCase(percentItemId)) {
			sevenDayRateTip
					.setText(R.string.rate_txt_with_percent);
		} else {
			sevenDayRateTip
					.setText(R.string.seven_day_rate_txt_with_percent);
		}
	}

	/**
	 * 加载产品信息。
	 * 
	 * @param itemId
	 *            理财产品的itemId。
	 */
	private void loadProductDetail(String itemId) {
		// An empty id sends no request, so buttonLayout keeps the visibility the layout gives it.
		if (!TextUtils.isEmpty(itemId)) {
			FinanceRequestManager.getInstance().requestProductDetail(itemId, productDetailListener(),
					productDetailErrorListener());
		}
	}

	private Listener<ProductDetail> productDetailListener() {
		return new ProductDetailListener(this);
	}

	private ErrorListener productDetailErrorListener() {
		return new ProductDetailErrorListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 10001 with result 1 sends the user to login; 68 re-requests the interest
		// detail for itemId; any other code goes to the superclass.
		if(requestCode == 10001) {
			if(resultCode == 1) {
				Logger.log("onActivityResult. forget lock.");
				toLogin();
			}
		} else if(requestCode == 68) {
			requestInterestDetail(itemId);
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	private void requestInterestDetail(String itemId) {
		FinanceRequestManager.getInstance().requestInterestDetail(itemId,
				new InterestDetailListener(this),
				new InterestDetailErrorListener(this));
	}
	
	// 加载用户资产信息
	private void loadUserAssets() {
		FinanceRequestManager.getInstance().requestUserAsset(userAssetListener(),
				userAssetErrorListener());
	}

	private Listener<UserAssetQuery> userAssetListener() {
		return new UserAssetListener(this);
	}

	private ErrorListener userAssetErrorListener() {
		return new UserAssetErrorListener(this);
	}
	
	private boolean findPurchasedProduct() {
		for (PurchasedProduct purchasedProduct : purchasedProducts) {
			// A null itemId returns false at the first entry; an empty list also returns false,
			// and in both cases purchasedProduct stays as it was.
			if (itemId == null) {
				return false;
			}
			// item_id is matched ignoring case; the first match replaces the field so
			// updateAssetValues shows that entry.
			if (itemId.equalsIgnoreCase(purchasedProduct.item_id)) {
				this.purchasedProduct = purchasedProduct;

				return true;
			}
		}
		return false;
	}
	
	private void updateAssetValues() {
		int sdkVersion = Build.VERSION.SDK_INT;

		totalInterestText = (ValueAnimationTextView) findViewById(R.id.product_total_interest);
		// Amounts arrive scaled by 100: a total_income of "12345" animates to 123.45.
		totalInterestText.setAnimationValue(MoneyUtils
				.parseDouble(purchasedProduct.total_income) / 100.0, 100, 1000, null);

		ValueAnimationTextView money = (ValueAnimationTextView) findViewById(R.id.product_total_money);
		// A non-numeric asset shows "--", while a non-numeric newest income below shows "0.00".
		if(!MoneyUtils.isNumeric(purchasedProduct.asset)) {
			money.setText("--");
		} else {
			money.setAnimationValue(
				MoneyUtils.parseDouble(purchasedProduct.asset) / 100.0, 100, 1000,
				null);
		}

		ValueAnimationTextView newestIncomeText = (ValueAnimationTextView) findViewById(R.id.newest_interest);
		if(!MoneyUtils.isNumeric(purchasedProduct.newest_income)) {
			newestIncomeText.setText("0.00");
		} else {
			newestIncomeText.setAnimationValue(
				MoneyUtils.parseDouble(purchasedProduct.newest_income) / 100.0, 100,
				1000, null);
		}
	}

	/**
	 * Redeemable only when can_redeem is "1" in any case and the held asset is numeric and not
	 * zero after dividing by 100; an asset of "0" keeps the redeem button hidden. ret_info must be
	 * non-null, which onProductDetail checks before calling this.
	 */
	private boolean canRedeemProduct(ProductDetail detail) {
		return detail != null
				&& !TextUtils.isEmpty(detail.ret_info.can_redeem)
				&& detail.ret_info.can_redeem
						.equalsIgnoreCase("1")
				&& MoneyUtils.isNumeric(purchasedProduct.asset)
				&& !MoneyUtils.isZero(MoneyUtils
						.parseDouble(purchasedProduct.asset) / 100.0);
	}

	private void loadDailyInterest() {
		// Sends itemId with the fixed arguments "0" and "6"; the answer comes back through
		// DailyInterestListener to onDailyInterestLoaded.
		FinanceRequestManager.getInstance().requestDailyInterest(itemId, "0", "6",
				dailyInterestListener(), dailyInterestErrorListener());
	}
	
	private Listener<ProductDailyInterset> dailyInterestListener() {
		return new DailyInterestListener(this);
	}

	private ErrorListener dailyInterestErrorListener() {
		return new DailyInterestErrorListener(this);
	}
	
	private void fillDateLabels(List<ProductDailyIntertDetail> details) {
		// 以月与日显示日期。
		SimpleDateFormat formatterForLabel = new SimpleDateFormat("MM.dd",
				Locale.CHINA);
		SimpleDateFormat formatterForFullDate = new SimpleDateFormat(
				"yyyy-MM-dd", Locale.CHINA);
		// j counts the labels taken from records; the rest of the seven are filled by stepping
		// back with previousDay.
		int j = 0;
		if (details != null) {
			if (details.size() > 0) {
				// At most seven records are used, walked from index min-1 down to 0, so
				// dateLabels[0] holds the last used record and dateLabels[j-1] the first. Each
				// label is also mapped to its full date in fullDateMap.
				for (int i = Math.min(details.size(), 7) - 1; i >= 0; i--) {

					dateLabels[j] = formatterForLabel.format(MoneyUtils
							.parseDate(details.get(i).settlement_time));
					fullDateMap.put(formatterForLabel.format(MoneyUtils
							.parseDate(details.get(i).settlement_time)),
							formatterForFullDate.format(MoneyUtils
									.parseDate(details.get(i).settlement_time)));
					j++;
				}
			}
			// With 0 to 6 records, slots details.size() to 6 take successive previousDay steps,
			// starting from the first record's date, or from now when the list is empty; with 4
			// records, slots 4, 5 and 6 get three steps back from record 0's date.
			if (j < 7) {
				
				// 第一条记录的结算日期。
				Date lastDate = new Date();
				// 若返回记录的数目不为0，则从该结算日期开始倒推。
				if (details.size() > 0) {
					lastDate = MoneyUtils.parseDate(details
							.get(0).settlement_time);
				}

				// 不够7天的用倒推补齐。
				for (int i = details.size(); i < 7; i++) {
					dateLabels[i] = formatterForLabel.format(MoneyUtils
							.previousDay(lastDate));
					fullDateMap.put(
							dateLabels[i],
							formatterForFullDate.format(MoneyUtils
									.previousDay(lastDate)));

					// 获得前一个日期。
					lastDate = MoneyUtils.previousDay(lastDate);
				}
			}
		} else {
			// 此时为空，走倒推逻辑
			Date lastDate = new Date();

			// Starts from nextDay of now so that the first previousDay step lands back on the
			// current day; slot 0 then holds that day and slot 6 the sixth step back.
			lastDate = MoneyUtils.nextDay(lastDate);

			for (int i = 0; i < 7; i++) {
				dateLabels[i] = formatterForLabel.format(MoneyUtils
						.previousDay(lastDate));
				fullDateMap.put(dateLabels[i],
						formatterForFullDate
								.format(MoneyUtils.previousDay(lastDate)));

				// 获得前一个日期。
				lastDate = MoneyUtils.previousDay(lastDate);
			}
		}
	}

	private void computeDailyIncome(List<ProductDailyIntertDetail> details) {

		if (details != null && details.size() > 0) {

			// 折线图横坐标数目为7
			for (int i = Math.min(details.size(), 7) - 1; i >= 0; i--) {
				// Only the same first seven records that fillDateLabels used are read; a
				// non-numeric amount adds no entry, so its point draws as 0.0.
				if (MoneyUtils
						.isNumeric(details.get(i).sp_income_amount)) {
					// Stored divided by 100, so a sp_income_amount of "250" becomes 2.5.
					dailyIncomeMap.put(
							details.get(i).settlement_time,
							MoneyUtils.parseDouble(details.get(i).sp_income_amount) / 100.0);
				}
			}
		}
	}
	
	private void drawDailyChart() {
		if (dailyInterestChart != null) {
			dailyInterestChart.setVisibility(View.VISIBLE);
			dailyInterestChart.setChartStyle(1);
			List<LineEntity> lines = new ArrayList<LineEntity>();

			LineEntity entity = new LineEntity();
			entity.setTitle("MA25");
			entity.setLineColor(getResources().getColor(R.color.chart_red_color));

			// Read before setAxisMarginLeft(0) below, so it uses the chart's current width and
			// left margin.
			clickPosX = dailyInterestChart.getWidth()
					- dailyInterestChart.getAxisMarginLeft();

			List<Double> lineData = new ArrayList<Double>();

			// Flips the order fillDateLabels left, so x index 0 now holds what was slot 6. The
			// array is reversed in place and the same reference is stored back.
			dateLabels = reverseArray(dateLabels);
			for (int i = 0; i < 7; i++) {
				// Each point goes from label to full date to income; a label with no full date or
				// no income plots 0.0, so there are always seven points.
				if (fullDateMap.get(dateLabels[i]) != null
						&& dailyIncomeMap.get(fullDateMap.get(dateLabels[i])) != null) {
					lineData.add(dailyIncomeMap.get(fullDateMap
							.get(dateLabels[i])));

				} else {
					lineData.add(0.0);
				}
			}

			entity.setLineData(lineData);

			lines.add(entity);

			List<String> titleY = new ArrayList<String>();
			titleY.add("");
			titleY.add("");
			titleY.add("");
			titleY.add("");

			List<String> titleX = new ArrayList<String>();
			for (int i = 0; i < 7; i++) {
				titleX.add(dateLabels[i]);
			}
			dailyInterestChart.setDisplayXAxis(false);
			dailyInterestChart.setDisplayLatitude(false);
			dailyInterestChart.setDisplayLongitude(true);
			dailyInterestChart.setDisplayTitleText(false);

			dailyInterestChart.setDisplayAxisXTitle(true);
			dailyInterestChart.setShowAllPoints(false);
			dailyInterestChart.setDisplayCrossCircleOnTouch(true);
			dailyInterestChart.setShowTrapezoid(true);
			dailyInterestChart
					.setLineDownShadingColor(getResources()
							.getColor(
									R.color.color_for_line_down_shadding_color));
			dailyInterestChart.setDisplayBubbleTopLine(true);
			dailyInterestChart.setDisplayTextTopLine(true);
			dailyInterestChart.setDisplayPointInLongitudeBottom(true);
			dailyInterestChart.setLongitudeBottomPointRadius(2);
			dailyInterestChart.setTitleRatioInWholeChart(0);
			dailyInterestChart.setHeightRatioInWholeChart(0.3);
			dailyInterestChart.setHeightRatioInWholeChartForEnlargeGap(0.7);
			dailyInterestChart
					.setAxisMarginTop(getResources()
							.getDimensionPixelSize(
									R.dimen.product_detail_seven_chart_top_margin));
			dailyInterestChart.setAxisMarginRight(0);
			dailyInterestChart
					.setAxisMarginBottom(getResources()
							.getDimensionPixelSize(
									R.dimen.product_detail_seven_chart_top_margin));
			dailyInterestChart.setAxisMarginLeft(0);
			dailyInterestChart.setLineWidth(3);

			dailyInterestChart.setRatioForChange(0.6);
			dailyInterestChart.setLongitudeStyle(2);
			dailyInterestChart.setLongitudeBottomPointColor(getResources()
					.getColor(R.color.color_for_longitude));
			dailyInterestChart.setLongitudeColor(getResources().getColor(
					R.color.color_for_bottom_point));

			dailyInterestChart.setLongitudeFontColor(getResources().getColor(
					R.color.color_for_font_title));

			dailyInterestChart.setAxisYTitles(titleY);

			dailyInterestChart.setAxisXTitles(titleX);

			dailyInterestChart.setLineWidth(3);
			dailyInterestChart.setAxisXLineWidth(2);
			dailyInterestChart.setLongitudeLineWidth(2);
			dailyInterestChart.setRatioForChange(0.4);
			dailyInterestChart.setRecFTextDynamic(false);

			dailyInterestChart.setTitleStartIndex(0);
			dailyInterestChart
					.setLongitudeFontSize(getResources()
							.getDimensionPixelSize(
									R.dimen.product_detail_seven_chart_x_axis_title_size));

			dailyInterestChart.setLongitudeColor(getResources().getColor(
					R.color.longitude_color));

			dailyInterestChart.setPointOutColor(getResources().getColor(
					R.color.chart_red_color));
			dailyInterestChart.setPointInnerColor(Color.WHITE);

			dailyInterestChart.setPointOutRadius(getResources()
					.getDimensionPixelSize(
							R.dimen.product_detail_line_point_out_radius));

			dailyInterestChart
					.setPointInnerRadius(getResources()
							.getDimensionPixelSize(
									R.dimen.product_detail_line_point_inner_radius));

			dailyInterestChart.setBubbleColor(getResources().getColor(
					R.color.stick_click_color));

			dailyInterestChart.setDisplayCrossXOnTouch(false);
			dailyInterestChart.setDisplayRightLineToMargin(false);

			dailyInterestChart.setDisplayLeftLineToMargin(true);
			dailyInterestChart.setLeftLineToMarginStyle(leftLineMargin);
			dailyInterestChart.setPeriodToShowXTitle(1);
			
			dailyInterestChart.setTitleStartIndex(0);

			dailyInterestChart.setLongitudePeriodToDraw(1);
			dailyInterestChart.setPointInBottomOfLongitudePeriodToDraw(1);

			dailyInterestChart
					.setRecFTextSize(getResources()
							.getDimensionPixelSize(
									R.dimen.product_detail_chart_bubble_text_size));

			dailyInterestChart.setBubbleExtraValue(
					getResources().getDimensionPixelSize(
							R.dimen.product_detail_chart_bubble_extra),
					getResources().getDimensionPixelSize(
							R.dimen.product_detail_chart_bubble_extra),
					getResources().getDimensionPixelSize(
							R.dimen.product_detail_chart_bubble_margin),
					getResources().getDimensionPixelSize(
							R.dimen.product_detail_chart_bubble_tri_len), 5, 5,
					getResources().getDimensionPixelSize(
							R.dimen.product_detail_chart_bubble_higher)
							+ getResources()
									.getDimensionPixelSize(
											R.dimen.product_detail_line_point_out_radius));

			dailyInterestChart.setRecFTextNoteContent(getResources().getString(
					R.string.average_year_interest_seven));
			dailyInterestChart.setDecimalPointNum(decimalPointNum);

			dailyInterestChart.setDisplayCrossXOnTouch(false);
			dailyInterestChart.setClickPostX(clickPosX);

			// The value range is fixed at 0 to 1 here instead of being taken from lineData.
			dailyInterestChart.setMaxValue(1);
			dailyInterestChart.setMinValue(0);

			// Seven matches the seven labels and points built above.
			dailyInterestChart.setDisplayNumber(7);
			dailyInterestChart.setLinesData(lines);
			dailyInterestChart.invalidate();
		}
	}
	
	private String[] reverseArray(String[] dateLabels) {
		if (dateLabels != null) {
			// Reverse Elements : RESULT => 6 5 4 3 2 1 0
			int i, n = dateLabels.length;
			String aux;
			// n / 2 is integer division, so for n = 7 three pairs swap (0 with 6, 1 with 5, 2 with
			// 4) and index 3 stays put.
			for (i = 0; i < Math.floor(n / 2); i++) {
				aux = dateLabels[i];
				dateLabels[i] = dateLabels[n - 1 - i];
				dateLabels[n - 1 - i] = aux;
			}
		} else {
			return null;
		}
		return dateLabels;
	}
}
