/*
 * Shows a signed-in user's finance summary: total income, total assets, the held products list and
 * a seven-point chart of recent daily interest. onResume fires remote queries through
 * FinanceRequestManager for assets, product rates and daily interest, each with listener objects
 * built around this activity, and the static on…Loaded and on…Failed methods here take the results
 * in. Asset answers fill the product lists that PurchasedProductAdapter is built on, and rate
 * answers refill rateInfos. Daily interest answers build the date labels, fill incomeByDate and
 * then redraw the chart, in that order. exceptionLayout and entityLayout are always switched as a
 * pair, one VISIBLE and the other GONE, based on login state in onCreate and on the asset result
 * later.
 */
package com.baidu.finance.ui.mine;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.baidu.finance.R;
import com.baidu.finance.model.ProductRateQuery;
import com.baidu.finance.model.UserAssetQuery;
import com.baidu.finance.model.UserDailyInterset;
import com.baidu.finance.ui.BaseActivity;
import com.baidu.finance.widget.BaiduFinanceDialogUtils;
import com.baidu.finance.widget.LineEntity;
import com.baidu.finance.widget.RelayoutListView;
import com.baidu.finance.widget.SlipLineChart;
import com.baidu.finance.widget.ValueAnimationTextView;
import com.baidu.mobstat.StatService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import unnamed.PurchasedProductAdapter;
import unnamed.MoneyUtils;
import unnamed.FinanceRequestManager;
import unnamed.MyFinanceHandler;
import unnamed.RateInfoListener;
import unnamed.RateInfoErrorListener;
import unnamed.MyFinanceDailyInterestListener;
import unnamed.MyFinanceDailyInterestErrorListener;
import unnamed.BackClickListener12;
import unnamed.AssetClickListener;
import unnamed.IncomeClickListener;
import unnamed.PurchasedItemClickListener;
import unnamed.MyFinanceRetryClickListener;
import unnamed.MyFinanceBuyClickListener;
import unnamed.AssetQueryListener;
import unnamed.AssetQueryErrorListener;

public class MyFinance extends BaseActivity{
	private static final String className = MyFinance.class.getName();
	private ValueAnimationTextView yesterdayInterestText;		//昨日利息
	private ValueAnimationTextView totalInterestText;		//累计利息
	private ValueAnimationTextView totalAssetText;		//资产总计
	private RelayoutListView purchasedListView;	//持有资产列表
	/**
	 * Held products whose display_flag is not "0"; this is the list instance the adapter is built
	 * on.
	 */
	private List<UserAssetQuery.PurchasedProduct> displayedProducts; //持有资产列表
	private Button retryButton; //重试按钮
	private View exceptionLayout;	//异常布局
	private View entityLayout;	//正常布局
	private BaseAdapter listAdapter;	//持有资产列表适配器
	/**
	 * Every product from the latest asset answer, hidden ones included.
	 */
	private List<UserAssetQuery.PurchasedProduct> sourceProducts; //来源于请求
	/**
	 * Static, so it outlives this activity instance; holds every product of the latest answer and
	 * is cleared and refilled in showAssets.
	 */
	public static List<UserAssetQuery.PurchasedProduct> purchasedProducts = new ArrayList<UserAssetQuery.PurchasedProduct>();
	private SlipLineChart interestChart;//利息图表;
	private List<UserDailyInterset.UserDailyIntertDetail> dailyInterestDetails;	//每日利息列表
	private List<ProductRateQuery.RateInfo> rateInfos;
	private UserAssetQuery assetQuery;
	private static int decimalPoints = 2;
	private Context context;//上下文
	private Dialog progressDialog;
	/**
	 * True until loadAssetData first shows the progress dialog; later reloads run without the
	 * dialog.
	 */
	private boolean isFirstLoad;  //是否第一个加载
	private boolean isRefreshing = false; //正在刷新的状态
	/**
	 * Seven "MM.dd" chart labels, rewritten in full by each buildDateLabels call and reversed in
	 * place by drawInterestChart.
	 */
	private String[] dateLabels;
	/**
	 * Maps the raw settlement_time text to income divided by 100; never cleared, so entries from
	 * earlier answers stay.
	 */
	private HashMap<String, Double> incomeByDate;
	/**
	 * Maps an "MM.dd" label to its "yyyy-MM-dd" date; also never cleared.
	 */
	private HashMap<String, String> fullDateByLabel;
	private static int defaultColumnCount = 4;
	private static String defaultTypeCode = "3";
	private int leftLineMarginStyle = 100;
	@SuppressLint("HandlerLeak")
	private Handler handler = new MyFinanceHandler(this);
	/**
	 * Computed in drawInterestChart and passed to the chart through setClickPostX.
	 */
	private float chartClickX;
	/**
	 * Static time of the last successful asset answer, read by onResume to decide on a timed
	 * reload.
	 */
	private static Date lastRefreshDate;
	private static Date nowDate;
	private String productType;
	// Accessors used by the listener, handler and adapter classes.
	public static UserAssetQuery getAssetQuery(MyFinance activity){
		return activity.assetQuery;
	}

	public static void onAssetLoaded(MyFinance activity, UserAssetQuery query){
		activity.showAssets(query);
	}

	/**
	 * Dismisses the progress dialog and swaps in the exception layout, whose retry button is wired
	 * in initViews.
	 */
	public static void onAssetFailed(MyFinance activity){
		activity.progressDialog.dismiss();
		activity.exceptionLayout.setVisibility(View.VISIBLE);
		activity.entityLayout.setVisibility(View.GONE);
	}

	/**
	 * Clears and refills rateInfos in place instead of assigning a new list, so the instance
	 * handed to the adapter in onCreate is the one holding the rates.
	 */
	public static void onRatesLoaded(MyFinance activity, List<ProductRateQuery.RateInfo> rates){
		activity.rateInfos.clear();
		activity.rateInfos.addAll(rates);
		((PurchasedProductAdapter) activity.listAdapter).refresh();
	}

	/**
	 * Order matters: the chart lookup reads dateLabels and fullDateByLabel from buildDateLabels
	 * and incomeByDate from updateInterestData.
	 */
	public static void onDailyInterestLoaded(MyFinance activity, List<UserDailyInterset.UserDailyIntertDetail> details){
		activity.buildDateLabels(details);
		activity.updateInterestData(details);
		activity.drawInterestChart();
	}

	public static List<UserAssetQuery.PurchasedProduct> getDisplayedProducts(MyFinance activity){
		return activity.displayedProducts;
	}

	public static List<ProductRateQuery.RateInfo> getRateInfos(MyFinance activity){
		return activity.rateInfos;
	}

	public static void callLoadAssetData(MyFinance activity){
		activity.loadAssetData();
	}

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_finance);
		context = this;
		displayedProducts = new ArrayList<UserAssetQuery.PurchasedProduct>();
		sourceProducts = new ArrayList<UserAssetQuery.PurchasedProduct>();
		rateInfos = new ArrayList<ProductRateQuery.RateInfo>();
		dateLabels =new String [7];
		isFirstLoad = true;
		incomeByDate = new HashMap<String, Double>();
		fullDateByLabel = new HashMap<String, String>();
		//构建列表适配器
		listAdapter = new PurchasedProductAdapter(this, displayedProducts, rateInfos, productType, handler);
		progressDialog = BaiduFinanceDialogUtils.getProgressDialog(this, "正在加载", null, true);
		// Must run before the visibility switch below, since it assigns exceptionLayout and
		// entityLayout.
		initViews();//视图初始化
		//初始化时候判断是否登陆来进行显示
		if(!MoneyUtils.isLogin(context)){
			exceptionLayout.setVisibility(View.VISIBLE);
			entityLayout.setVisibility(View.GONE);
		}else{
			exceptionLayout.setVisibility(View.GONE);
			entityLayout.setVisibility(View.VISIBLE);
		}
	}
	@Override
	protected void onResume(){
		super.onResume();
		// Becomes true once an asset load has started during this resume, so the later checks do
		// not start a second one.
		boolean is =false;
		// No asset answer is stored yet, as on the first resume or after failures, so both assets
		// and rates are requested.
		if(assetQuery == null){
			loadAssetData();
			loadRateInfo();
			is = true;
		}
		// Daily interest is requested on every resume, unlike assets.
		loadDailyInterest();
		// Runs only while isMyfinanceRefreshed is false and no load has started in this resume; it
		// then sets the flag, so later resumes skip it until the flag reads false again.
		if(!isMyfinanceRefreshed&&!is){
			loadAssetData();
			isMyfinanceRefreshed = true;
			is = true;
		}
		//距上次刷新超过一分钟时重新加载资产
		if(!is&& lastRefreshDate!=null){
			nowDate = new Date(System.currentTimeMillis());
			// A refresh 30000 ms ago skips the reload and one 90000 ms ago triggers it; rates are
			// not requested again on this path.
			if(nowDate.getTime()-lastRefreshDate.getTime()>60000L){
				loadAssetData();
			}
		}
		((PurchasedProductAdapter)listAdapter).refresh();
		StatService.onResume(this);
	}
	@Override
	protected void onPause(){
		super.onPause();
		StatService.onPause(this);
	}
	//视图初始化
	private void initViews(){
		//标题设置
		TextView titleView = (TextView)findViewById(R.id.baidu_finance_title);
		titleView.setVisibility(View.VISIBLE);
		titleView.setText(R.string.tab_title_myfinance);
		ImageView backButton = (ImageView)findViewById(R.id.finance_title_left_btn);
		backButton.setImageResource(R.drawable.back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new BackClickListener12(this));
		//初始化昨日利息
		yesterdayInterestText = (ValueAnimationTextView)findViewById(R.id.yesterday_interest_value);
		//初始化利息图表
		interestChart = (SlipLineChart)findViewById(R.id.total_interest_chart);
		//初始化资产总计监听
		findViewById(R.id.total_asset_layout).setOnClickListener(new AssetClickListener(this));
		findViewById(R.id.total_income_layout).setOnClickListener(new IncomeClickListener(this));
		//初始化累计利息
		totalInterestText = (ValueAnimationTextView)findViewById(R.id.total_interest);
		//初始化资产总计值
		totalAssetText = (ValueAnimationTextView)findViewById(R.id.total_asset_quantity);
		//初始化持有资产列表
		purchasedListView = (RelayoutListView)findViewById(R.id.purchased_list);
		purchasedListView.setAdapter(listAdapter);
		purchasedListView.setOnItemClickListener(new PurchasedItemClickListener(this));
		//初始化异常布局
		exceptionLayout = findViewById(R.id.my_finance_exception_layout);
		entityLayout = findViewById(R.id.my_finance_entity_layout);
		//初始化异常重试视图
		retryButton = (Button)findViewById(R.id.exception_try_again);
		retryButton.setOnClickListener(new MyFinanceRetryClickListener(this));
		findViewById(R.id.my_finance_buy_btn).setOnClickListener(new MyFinanceBuyClickListener(this));
	}

	//加载资产数据
	private void loadAssetData(){
		// The dialog shows at most once per activity instance; showAssets and onAssetFailed
		// dismiss it.
		if(progressDialog!=null &&!progressDialog.isShowing() && isFirstLoad){
			progressDialog.show();
			isFirstLoad = false;
		}
		// Each call builds fresh listener objects bound to this activity.
		FinanceRequestManager.getInstance().queryAsset(createAssetListener(), createAssetErrorListener());
	}

	private void loadRateInfo(){
		// Requested only from onResume when no asset answer is stored yet.
		FinanceRequestManager.getInstance().queryRateInfo(0, 10, createRateListener(), createRateErrorListener());
	}

	// Shows the totals and the held products of an asset answer; products that are not to be
	// displayed stay in sourceProducts only.
	private void showAssets(UserAssetQuery query){
		// Also stamps lastRefreshDate, which drives the one-minute reload in onResume.
		progressDialog.dismiss();
		assetQuery = query;
		lastRefreshDate = new Date(System.currentTimeMillis());
		exceptionLayout.setVisibility(View.GONE);
		entityLayout.setVisibility(View.VISIBLE);
		// Parsed amounts are divided by 100 for display, so a parsed 12345 becomes 123.45.
		totalInterestText.setAnimationValue(MoneyUtils.parseAmount(query.total_income)/100.0, 100.0, 1000, null);
		totalAssetText.setAnimationValue(MoneyUtils.parseAmount(query.total_asset)/100.0, 100.0, 1000, null);
		// All three lists are cleared even when item_asset is null, which leaves an empty list on
		// screen.
		sourceProducts.clear();
		displayedProducts.clear();
		purchasedProducts.clear();
		if(query.item_asset != null){
			sourceProducts.addAll(query.item_asset);
			for(UserAssetQuery.PurchasedProduct product : query.item_asset){
				// A null display_flag still counts as shown, because only the exact string "0"
				// hides a product.
				if(!"0".equals(product.display_flag)){
					displayedProducts.add(product);
				}
			}
			// Unlike displayedProducts, this shared list keeps hidden products too.
			purchasedProducts.addAll(query.item_asset);
		}
		((PurchasedProductAdapter)listAdapter).refresh();
	}

	//构造资产查询监听器
	private Response.Listener<UserAssetQuery> createAssetListener(){
		return new AssetQueryListener(this);
	}
	private Response.ErrorListener createAssetErrorListener(){
		return new AssetQueryErrorListener(this);
	}
	//构造利率查询监听器
	private Response.Listener<ProductRateQuery> createRateListener(){
		return new RateInfoListener(this);
	}
	private Response.ErrorListener createRateErrorListener(){
		return new RateInfoErrorListener(this);
	}

	//加载利息数据
	private void loadDailyInterest(){
		FinanceRequestManager.getInstance().queryDailyInterest("0","6", createDailyInterestListener(), createDailyInterestErrorListener());
	}
	//构造每日利息监听器
	private Response.Listener<UserDailyInterset> createDailyInterestListener(){
		return new MyFinanceDailyInterestListener(this);
	}
	//构造每日利息出错监听器
	private Response.ErrorListener createDailyInterestErrorListener(){
		return new MyFinanceDailyInterestErrorListener(this);
	}
	/**
	 * Fills all seven dateLabels slots on every path and records each label's full date in
	 * fullDateByLabel.
	 */
	private void buildDateLabels(List <UserDailyInterset.UserDailyIntertDetail> detailList){
		SimpleDateFormat labelFormat = new SimpleDateFormat("MM.dd", Locale.CHINA);
		SimpleDateFormat keyFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		int labelSize = 0;
		if(detailList != null){
			if(detailList.size() > 0){
				// At most seven entries are used; entry count-1 lands in slot 0 and entry 0 in
				// slot count-1, so with three entries the slots read entry 2, entry 1, entry 0.
				int count = Math.min(detailList.size(), 7);
				labelSize = count;
				for(int i = count - 1; i >= 0; i--){
					dateLabels[count - 1 - i] = labelFormat.format(MoneyUtils.parseDate(detailList.get(i).settlement_time));
					fullDateByLabel.put(labelFormat.format(MoneyUtils.parseDate(detailList.get(i).settlement_time)), keyFormat.format(MoneyUtils.parseDate(detailList.get(i).settlement_time)));
				}
			}
			//不足7天时向后补齐日期
			if(labelSize < 7){
				// Padding starts from entry 0's date, or from today's day start when the list is
				// empty, and each new slot takes MoneyUtils.addDay of the previous date; with
				// three entries, slots 3 to 6 follow on from entry 0.
				Date lastDate = null;
				if(detailList.size() > 0){
					lastDate = MoneyUtils.parseDate(detailList.get(0).settlement_time);
				}else{
					lastDate = MoneyUtils.getDayStart(new Date());
				}
				// Starts at the list size, which equals labelSize here because labelSize is below
				// 7 only when the list has fewer than seven entries.
				for(int j = detailList.size(); j < 7; j++){
					dateLabels[j] = labelFormat.format(MoneyUtils.addDay(lastDate));
					fullDateByLabel.put(dateLabels[j], keyFormat.format(MoneyUtils.addDay(lastDate)));
					lastDate = MoneyUtils.addDay(lastDate);
				}
			}
		}else{
			// A null list is handled like an empty one: seven slots built forward from today's day
			// start.
			int count = 7;
			Date lastDate = new Date();
			lastDate = MoneyUtils.getDayStart(lastDate);
			for(int i = 0; i < count; i++){
				dateLabels[i] = labelFormat.format(MoneyUtils.addDay(lastDate));
				fullDateByLabel.put(dateLabels[i], keyFormat.format(MoneyUtils.addDay(lastDate)));
				lastDate = MoneyUtils.addDay(lastDate);
			}
		}
	}

	/**
	 * Stores income only for entries that pass isValidAmount, keyed by the raw settlement_time,
	 * while the headline value always comes from entry 0.
	 */
	private void updateInterestData(List<UserDailyInterset.UserDailyIntertDetail> detailList){
		String currentAmountText = null;
		double currentAmount = 0.0;
		if(detailList != null && detailList.size() > 0){
			int count = Math.min(detailList.size(), 7);
			for(int i = count - 1; i >= 0; i--){
				if(MoneyUtils.isValidAmount(detailList.get(i).total_income_amount)){
					incomeByDate.put(detailList.get(i).settlement_time, MoneyUtils.parseAmount(detailList.get(i).total_income_amount)/100.0);
				}
			}
			// Entry 0 is shown as yesterday's interest without the isValidAmount check that guards
			// the chart data.
			currentAmountText = detailList.get(0).total_income_amount;
			currentAmount = MoneyUtils.parseAmount(currentAmountText)/100.0;
			yesterdayInterestText.setAnimationValue(currentAmount, 100.0, 1000, null);
		}else{
			// An empty or null list shows a plain "0.00" without animation.
			yesterdayInterestText.setText("0.00");
		}
	}

	private void drawInterestChart(){
		if(interestChart != null){
			interestChart.setVisibility(View.VISIBLE);
			interestChart.setChartStyle(1);
			List<LineEntity> entities = null;
			LineEntity entity = null;
			entities = new ArrayList<LineEntity>();
			entity = new LineEntity();
			entity.setTitle("MA25");
			entity.setLineColor(this.getResources().getColor(R.color.chart_red_color));
			// Read before setAxisMarginLeft(0) further down, so it uses whatever left margin the
			// chart holds at this moment; the width is 0 if the chart has not been laid out yet.
			chartClickX = interestChart.getWidth() - interestChart.getAxisMarginLeft();
			List<Double> lineData = null;
			lineData = new ArrayList<Double>();
			// Reverses the shared array in place; with three entries and padded dates p1 to p4,
			// [e2,e1,e0,p1,p2,p3,p4] becomes [p4,p3,p2,p1,e0,e1,e2].
			dateLabels = reverseArray(dateLabels);
			for(int i = 0; i < 7; i++){
				// A point gets a value only when its label maps to a full date and that
				// "yyyy-MM-dd" text exactly equals a settlement_time key in incomeByDate; any
				// other slot is drawn as 0.0.
				if(fullDateByLabel.get(dateLabels[i])!=null && incomeByDate.get(fullDateByLabel.get(dateLabels[i])) != null){
					lineData.add((Double)(incomeByDate.get(fullDateByLabel.get((dateLabels[i])))));
				}else{
					lineData.add(0.0);
				}
			}
				entity.setLineData(lineData);
				entities.add(entity);
				List<String> axisYTitles = new ArrayList<String>();
				axisYTitles.add("");
				axisYTitles.add("");
				axisYTitles.add("");
				axisYTitles.add("");
				List<String> axisXTitles = new ArrayList<String>();
				// X titles follow the reversed label order, so they line up point by point with
				// lineData.
				for(int i = 0; i < 7; i++){
					axisXTitles.add(dateLabels[i]);
				}
				interestChart.setDisplayXAxis(false);
				interestChart.setDisplayLatitude(false);
				interestChart.setDisplayLongitude(true);
				interestChart.setDisplayTitleText(false);
				interestChart.setDisplayAxisXTitle(true);
				interestChart.setShowAllPoints(false);
				interestChart.setDisplayCrossCircleOnTouch(true);
				interestChart.setShowTrapezoid(true);
				interestChart.setLineDownShadingColor(getResources().getColor(R.color.color_for_line_down_shadding_color));
				interestChart.setDisplayBubbleTopLine(true);
				interestChart.setDisplayTextTopLine(true);
				interestChart.setDisplayPointInLongitudeBottom(true);
				interestChart.setTitleRatioInWholeChart(0.0);
				interestChart.setHeightRatioInWholeChart(0.3);
				interestChart.setHeightRatioInWholeChartForEnlargeGap(0.7);
				interestChart.setAxisMarginTop(getResources().getDimensionPixelSize(R.dimen.product_detail_seven_chart_top_margin));
				interestChart.setAxisMarginRight(0);
				interestChart.setAxisMarginBottom(getResources().getDimensionPixelSize(R.dimen.product_detail_seven_chart_top_margin));
				interestChart.setAxisMarginLeft(0);
				interestChart.setLineWidth(3);
				interestChart.setRatioForChange(0.6);
				interestChart.setLongitudeStyle(2);
				interestChart.setLongitudeBottomPointColor(getResources().getColor(R.color.color_for_longitude));
				interestChart.setLongitudeColor(getResources().getColor(R.color.color_for_bottom_point));
				interestChart.setLongitudeFontColor(getResources().getColor(R.color.color_for_font_title));
				interestChart.setLongitudeBottomPointRadius(2);
				interestChart.setAxisYTitles(axisYTitles);
				interestChart.setAxisXTitles(axisXTitles);
				interestChart.setAxisXLineWidth(2.0f);
				interestChart.setLongitudeLineWidth(1.0f);
				interestChart.setRatioForChange(0.4);
				interestChart.setRecFTextDynamic(false);
				interestChart.setTitleStartIndex(0);
				interestChart.setLongitudeFontSize(getResources().getDimensionPixelSize(R.dimen.product_detail_seven_chart_x_axis_title_size));
				interestChart.setLongitudeColor(this.getResources().getColor(R.color.longitude_color));
				interestChart.setPointOutColor(this.getResources().getColor(R.color.chart_red_color));
				interestChart.setPointInnerColor(0xffffffff);
				interestChart.setPointOutRadius(getResources().getDimensionPixelSize(R.dimen.product_detail_line_point_out_radius));
				interestChart.setPointInnerRadius(getResources().getDimensionPixelSize(R.dimen.product_detail_line_point_inner_radius));
				interestChart.setBubbleColor(this.getResources().getColor(R.color.stick_click_color));
				interestChart.setDisplayCrossXOnTouch(false);
				interestChart.setDisplayRightLineToMargin(false);
				interestChart.setDisplayLeftLineToMargin(true);
				interestChart.setLeftLineToMarginStyle(leftLineMarginStyle);
				interestChart.setPeriodToShowXTitle(1);
				interestChart.setTitleStartIndex(0);
				interestChart.setLongitudePeriodToDraw(1);
				interestChart.setPointInBottomOfLongitudePeriodToDraw(1);
				interestChart.setRecFTextSize(getResources().getDimensionPixelSize(R.dimen.product_detail_chart_bubble_text_size));
				interestChart.setBubbleExtraValue(getResources().getDimensionPixelSize(R.dimen.product_detail_chart_bubble_extra)
						, getResources().getDimensionPixelSize(R.dimen.product_detail_chart_bubble_extra)
						, getResources().getDimensionPixelSize(R.dimen.product_detail_chart_bubble_margin)
						, getResources().getDimensionPixelSize(R.dimen.product_detail_chart_bubble_tri_len)
						, 5.0f
						, 5.0f
						, getResources().getDimensionPixelSize(R.dimen.product_detail_chart_bubble_higher)+getResources().getDimensionPixelSize(R.dimen.product_detail_line_point_out_radius));
				interestChart.setRecFTextNoteContent(this.getResources().getString(R.string.average_year_interest_seven));
				interestChart.setDecimalPointNum(decimalPoints);
				interestChart.setDisplayCrossXOnTouch(false);
				interestChart.setClickPostX(chartClickX);
				//设置Y轴范围
				interestChart.setMaxValue(1);
				interestChart.setMinValue(0);
				interestChart.setDisplayNumber(7);
				interestChart.setLinesData(entities);
				interestChart.invalidate();
		}
	}
	/**
	 * Reverses in place and returns the same array, or null for null; for length 7 the offset is
	 * 3, so slots 0 to 2 swap with 6 to 4 and slot 3 stays.
	 */
	private String []reverseArray(String[] labels){
		String[] reverseLabels = null;
		if(labels!=null){
			int length = labels.length;
			int offset = (int)(Math.floor(length/2));
			for(int i = 0; i < offset; i++){
				String temp = labels[i];
				labels[i] = labels[length-1-i];
				labels[length-1-i] = temp;
			}
		}
		reverseLabels = labels;
		return reverseLabels;
	}
}
