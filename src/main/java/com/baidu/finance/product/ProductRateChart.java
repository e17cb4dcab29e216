/*
 * Shows a product's rate history as either a seven-day bar chart or a thirty-day line chart, with
 * an average label and a tab for each. Each resume, if the network is up, it shows a progress
 * dialog and requests the latest thirty records through FinanceRequestManager, handing callback
 * objects a reference to this activity. onStickDataLoaded and onLineDataLoaded turn the stored
 * historyRates into date-label arrays and date-to-yield maps, set a ready flag, and draw only the
 * chart whose type matches chartType. Both draw methods refill the shared rateValues list, which
 * formatAverage can average. Static accessors let helper objects built with this activity read and
 * change its private state.
 */
package com.baidu.finance.product;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.finance.R;
import com.baidu.finance.model.ProductHistoryRate;
import com.baidu.finance.ui.BaseActivity;
import com.baidu.finance.widget.BaiduFinanceDialogUtils;
import com.baidu.finance.widget.FinanceDialog;
import com.baidu.finance.widget.LineEntity;
import com.baidu.finance.widget.SlipLineChart;
import com.baidu.finance.widget.SlipStickChart;
import com.baidu.finance.widget.StickEntity;
import com.baidu.finance.widget.ValueAnimationTextView;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import unnamed.MoneyUtils;
import unnamed.FinanceRequestManager;
import unnamed.ChartHandler;
import unnamed.BackClickListener;
import unnamed.MoreClickListener;
import unnamed.RetryClickListener;
import unnamed.WeekClickListener;
import unnamed.MonthClickListener;
import unnamed.RateSuccessCallback;
import unnamed.RateFailureCallback;

/**
 * Implements MoreClickListener.Host and RetryClickListener.Host, whose methods are onMoreClick and
 * onRetryClick at the end of the class; the listeners set in initViews are constructed with this
 * activity.
 */
public class ProductRateChart extends BaseActivity implements MoreClickListener.Host, RetryClickListener.Host {

    private Context context;
    private static final String TAG = ProductRateChart.class.getName();
    private String itemId;
    private int listType;

    public SlipStickChart stickChart;
    public SlipLineChart lineChart;

    /**
     * Thirty slots for the line chart; also the limit passed to every loadRates call here, and
     * both fill*Dates methods leave their arrays untouched when the list is longer than this.
     */
    private static int MAX_DAYS = 30;
    /**
     * Seven slots for the bar chart; only the first seven records feed its dates and yields.
     */
    private static int SEVEN_DAYS = 7;

    /**
     * 七日年化收益率保留三位小数
     */
    private static int SEVEN_DAYS_DECIMALS = 3;
    /**
     * 万份收益保留四位小数
     */
    private static int TEN_THOUSAND_DECIMALS = 4;

    /**周图表*/
    private static int CHART_TYPE_WEEK = 2;
    /**月图表*/
    private static int CHART_TYPE_MONTH = 1;

    /**水平坐标数据对应的月份和日期数组*/
    private String[] lineDates = new String[MAX_DAYS];
    /**日期(release_time)和收益率的对应map*/
    private HashMap<String, Double> lineYieldMap = new HashMap<String, Double>();
    /**存储MM.dd和yyyy-MM-dd数据对应Map*/
    private HashMap<String, String> lineDateMap = new HashMap<String, String>();
    /**添加折线图水平坐标数据*/
    private List<String> lineXTitles = new ArrayList<String>();

    /**水平坐标数据对应的月份和日期数组*/
    private String[] stickDates = new String[SEVEN_DAYS];
    /**日期(release_time)和收益率的对应map*/
    private HashMap<String, Double> stickYieldMap = new HashMap<String, Double>();
    /**存储MM.dd和yyyy-MM-dd数据对应Map*/
    private HashMap<String, String> stickDateMap = new HashMap<String, String>();
    /**添加柱状图水平坐标数据*/
    private List<String> stickXTitles = new ArrayList<String>();

    private List<ProductHistoryRate.HistoryRateInfo> historyRates = null;

    private View scrollView;

    private View exceptionLayout;

    private int leftLineMarginStyle = 100;

    /**
     * Starts equal to CHART_TYPE_WEEK (2), so a load draws the bar chart unless setChartType has
     * switched it to CHART_TYPE_MONTH (1) first.
     */
    private int chartType = 2;//默认显示周图标

    private TextView weekTab;

    private TextView monthTab;

    /**收益率的平均值*/
    private ValueAnimationTextView averageValue;

    /**平均值说明的TextView*/
    private TextView averageTip;

    /**
     * Set only through the static setClickPosX and passed to lineChart.setClickPostX each time the
     * line chart is drawn.
     */
    private float clickPosX;

    private List<StickEntity> stickEntities;

    /**
     * Shared by both charts: drawStickChart and drawLineChart each clear it and refill it with the
     * values they plot, so it holds whichever chart was drawn last (7 or 30 values).
     */
    private List<Double> rateValues = new ArrayList<Double>();

    /**表示近30天折线图数据是否已准备好*/
    private boolean lineDataReady = false;

    /**表示七天柱状图数据是否已准备好*/
    private boolean stickDataReady = false;

    private Dialog progressDialog;

    /**
     * Built with this activity so ChartHandler can reach it, for example through the static
     * accessors below.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new ChartHandler(this);

    private FinanceDialog.Builder dialogBuilder;

    /**
     * Static accessors and setters for private state; each setter stores the value on the given
     * activity and returns that same value.
     */
    public static float setClickPosX(ProductRateChart chart, float clickPosX) {
        chart.clickPosX = clickPosX;
        return clickPosX;
    }

    public static int setChartType(ProductRateChart chart, int chartType) {
        chart.chartType = chartType;
        return chartType;
    }

    public static View getExceptionLayout(ProductRateChart chart) {
        return chart.exceptionLayout;
    }

    public static List<ProductHistoryRate.HistoryRateInfo> setHistoryRates(ProductRateChart chart,
            List<ProductHistoryRate.HistoryRateInfo> historyRates) {
        chart.historyRates = historyRates;
        return historyRates;
    }

    public static void requestRates(ProductRateChart chart, String itemId, int start, int limit) {
        chart.loadRates(itemId, start, limit);
    }

    public static View getScrollView(ProductRateChart chart) {
        return chart.scrollView;
    }

    public static List<Double> getRateValues(ProductRateChart chart) {
        return chart.rateValues;
    }

    public static int getMaxDays() {
        return MAX_DAYS;
    }

    public static int getListType(ProductRateChart chart) {
        return chart.listType;
    }

    public static ValueAnimationTextView getAverageValue(ProductRateChart chart) {
        return chart.averageValue;
    }

    public static String getItemId(ProductRateChart chart) {
        return chart.itemId;
    }

    public static TextView getWeekTab(ProductRateChart chart) {
        return chart.weekTab;
    }

    public static TextView getMonthTab(ProductRateChart chart) {
        return chart.monthTab;
    }

    public static boolean isStickDataReady(ProductRateChart chart) {
        return chart.stickDataReady;
    }

    public static void showStickChart(ProductRateChart chart) {
        chart.drawStickChart();
    }

    public static boolean isLineDataReady(ProductRateChart chart) {
        return chart.lineDataReady;
    }

    public static void showLineChart(ProductRateChart chart) {
        chart.drawLineChart();
    }

    public static Dialog getProgressDialog(ProductRateChart chart) {
        return chart.progressDialog;
    }

    public static Handler getHandler(ProductRateChart chart) {
        return chart.handler;
    }

    public static FinanceDialog.Builder getDialogBuilder(ProductRateChart chart) {
        return chart.dialogBuilder;
    }

    public static int getChartType(ProductRateChart chart) {
        return chart.chartType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for the network checks in onCreate, onResume and onRetryClick.
        context = this;
        setContentView(R.layout.seven_days_and_month_rate_layout);
        // Created before onResume runs, since loadRates shows this dialog and skips the show call
        // only when it is null or already showing.
        progressDialog = BaiduFinanceDialogUtils.getProgressDialog(ProductRateChart.this, "正在加载", null, true);
        // parseIntent must run first because initViews picks titles and tips from listType, and
        // initViews must run before the network check because it assigns exceptionLayout and
        // scrollView.
        parseIntent();
        initViews();
        // With no network only the error layout is shown; onResume then makes no request, leaving
        // the retry button as the way to load.
        if (!MoneyUtils.isNetworkAvailable(context)) {
            exceptionLayout.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
        } else {
            exceptionLayout.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
        }
        afterInit();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, including a return from the list screen, so the charts and maps
        // are rebuilt from fresh data each time.
        if (MoneyUtils.isNetworkAvailable(context)) {
            loadRates(itemId, 0, MAX_DAYS);
        }
    }


    private void parseIntent() {
        Intent intent = getIntent();
        // Same extra keys that onMoreClick puts on its Intent; a missing list_type gives 0, the
        // seven-day yield mode.
        itemId = intent.getStringExtra("item_id");
        listType = intent.getIntExtra("list_type", 0);
    }

    public void initViews() {

        TextView titleText = (TextView) findViewById(R.id.baidu_finance_title);
        // listType 0 selects the seven-day title; any other value selects the ten-thousand title.
        titleText.setText(listType == 0 ? getString(R.string.product_seven_days_rates)
                : getString(R.string.product_ten_thousands_rates));

        ImageView leftBtn = (ImageView) findViewById(R.id.finance_title_left_btn);
        leftBtn.setImageResource(R.drawable.back);
        leftBtn.setVisibility(View.VISIBLE);
        leftBtn.setOnClickListener(new BackClickListener(this));

        ImageView rightBtn = (ImageView) findViewById(R.id.finance_title_right_btn);
        rightBtn.setImageResource(R.drawable.icon_more);
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setOnClickListener(new MoreClickListener(this));

        scrollView = findViewById(R.id.seven_or_ten_scroll);
        exceptionLayout = findViewById(R.id.seven_and_ten_execption_layout);
        // Looked up inside exceptionLayout, not the whole window, so the button must be a child of
        // that layout.
        Button exceptionTryAgain = (Button) exceptionLayout.findViewById(R.id.exception_try_again);
        exceptionTryAgain.setOnClickListener(new RetryClickListener(this));

        weekTab = (TextView) findViewById(R.id.week);
        monthTab = (TextView) findViewById(R.id.month);

        weekTab.setOnClickListener(new WeekClickListener(this));

        monthTab.setVisibility(View.VISIBLE);
        monthTab.setOnClickListener(new MonthClickListener(this));

        averageTip = (TextView) findViewById(R.id.seven_or_ten_average_tip);
        averageValue = (ValueAnimationTextView) findViewById(R.id.seven_or_ten_average_value);

        // The tip text follows the same listType rule as the title: 0 for seven-day, otherwise
        // ten-thousand.
        if (listType == 0) {
            averageTip.setText(getResources().getString(R.string.average_year_interest_seven));
        } else {
            averageTip.setText(getResources().getString(R.string.average_year_interest_ten));
        }

        stickChart = (SlipStickChart) findViewById(R.id.slipstickchart);
        lineChart = (SlipLineChart) findViewById(R.id.sliplinechart);

        TextView financeTipView = (TextView) findViewById(R.id.finance_tip_content_view);

        // Only listType 1 changes the tip content; any other value keeps the layout's own text.
        if (listType == 1) {
            financeTipView.setText(R.string.finance_tips_one_month_content);
        }
    }

    private void afterInit() {

    }

    /**
     * 将原有moths 按正确的顺序填到lineDates中
     */
    private void fillLineDates(List<ProductHistoryRate.HistoryRateInfo> historyRates) {
        // Fills lineDates with MM.dd labels and lineDateMap with MM.dd to yyyy-MM-dd, so
        // drawLineChart can go from an axis label to a full date and then to a yield.
        SimpleDateFormat df = new SimpleDateFormat("MM.dd", Locale.CHINA);
        SimpleDateFormat df2 = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        // Does nothing for a null, empty or over-thirty list, leaving lineDates and lineDateMap as
        // they were.
        if (null != historyRates  && (historyRates.size() > 0) && (historyRates.size() <= MAX_DAYS)) {
            if (historyRates.size() == MAX_DAYS) {
                for (int i = 0; i < MAX_DAYS; i++) {
                    if (null != historyRates.get(i)) {
                        lineDates[i] = df.format(MoneyUtils.parseDate(historyRates.get(i).release_time));
                        lineDateMap.put(df.format(MoneyUtils.parseDate(historyRates.get(i).release_time)),
                                df2.format(MoneyUtils.parseDate(historyRates.get(i).release_time)));
                    }
                }
            } else {
                for (int i = 0; i < historyRates.size(); i++) {
                    if (null != historyRates.get(i)) {
                        lineDates[i] = df.format(MoneyUtils.parseDate(historyRates.get(i).release_time));
                        lineDateMap.put(df.format(MoneyUtils.parseDate(historyRates.get(i).release_time)),
                                df2.format(MoneyUtils.parseDate(historyRates.get(i).release_time)));
                    }
                }
                // With fewer than thirty records, the rest of the slots are filled by stepping
                // back one day at a time from the last record's date with MoneyUtils.previousDay;
                // for example 28 records ending on 05.03 fill slots 28 and 29 with 05.02 and
                // 05.01.
                Date date = MoneyUtils.parseDate(historyRates.get(historyRates.size() - 1).release_time);
                for (int i = historyRates.size(); i < MAX_DAYS; i++) {
                    lineDates[i] = df.format(MoneyUtils.previousDay(date));
                    lineDateMap.put(lineDates[i], df2.format(MoneyUtils.previousDay(date)));
                    date = MoneyUtils.previousDay(date);
                }
            }
            // Reversing puts the padded dates first and the records from last to first after them;
            // in the 28-record example slot 0 becomes 05.01 and slot 29 the first record's label.
            lineDates = reverseArray(lineDates);
        }
    }

    /**
     * 请求历史收益率数据
     */
    private void loadRates(String itemId, int start, int limit) {
        // The isShowing check avoids calling show again when loads overlap, such as a retry while
        // a request is still running.
        if (null != progressDialog && !progressDialog.isShowing()) {
            progressDialog.show();
        }
        // Start 0 and limit MAX_DAYS from every caller here; the result is handled by
        // RateSuccessCallback and RateFailureCallback, which receive this activity.
        FinanceRequestManager.getInstance().requestHistoryRates(itemId, start, limit,
                new RateSuccessCallback(this), new RateFailureCallback(this));
    }

    /**
     * 数据加载完毕后，画七天柱状图
     */
    private void drawStickChart() {
        if (stickChart != null && stickDates != null && stickYieldMap != null) {
            stickChart.setVisibility(View.VISIBLE);

            stickChart.setChartStyle(2);
            // Cleared before refilling so rateValues ends with exactly seven values for this
            // chart.
            if (null != rateValues) {
                rateValues.clear();
            }
            List<StickEntity> stickValues = new ArrayList<StickEntity>();
            double data = 0.0;

            // A slot with no yield repeats the previous slot's value, starting from 0.0; yields
            // missing, 2.5, missing give 0.0, 2.5, 2.5, and the same values go to rateValues.
            for (int i = 0; i < SEVEN_DAYS; i++) {
                // A slot gets its own yield only when a record's raw release_time text equals the
                // yyyy-MM-dd string stored for its label, because stickYieldMap is keyed by
                // release_time as received.
                String date = stickDateMap.get(stickDates[i]);
                if (date != null && stickYieldMap.get(date) != null ) {
                    data = stickYieldMap.get(date);
                    stickValues.add(new StickEntity(data));
                } else {
                    stickValues.add(new StickEntity(data));
                }
                rateValues.add(data);
            }

            // Kept in a field as well as passed to setStickData below.
            stickEntities = new ArrayList<StickEntity>();
            for (int i = 0; i < stickValues.size(); i ++) {
                stickEntities.add(stickValues.get(i));
            }

            // Titles are added only when the list is empty; fillStickYields clears it on each
            // load, so each load rebuilds the seven labels in reversed date order.
            if (null != stickXTitles && stickXTitles.size() == 0) {
                for (int i = 0; i < SEVEN_DAYS; i++) {
                    stickXTitles.add(stickDates[i]);
                }
            }

            stickChart.setDisplayXAxis(false);
            stickChart.setDisplayYAxis(false);
            stickChart.setStickClickedColor(getResources().getColor(R.color.stick_click_color));
            stickChart.setStickFillColor(getResources().getColor(R.color.stick_no_click_color));
            stickChart.setStickShadingColor(getResources().getColor(R.color.stick_shading_color));
            stickChart.setAxisMarginTop(0);
            stickChart.setAxisMarginRight(getResources().getDimensionPixelSize(R.dimen.seven_and_ten_stick_pad_lr));
            stickChart.setAxisMarginLeft(getResources().getDimensionPixelSize(R.dimen.seven_and_ten_stick_pad_lr));
            stickChart.setAxisMarginBottom(getResources().getDimensionPixelSize(R.dimen.seven_and_ten_line_chart_bottom));
            stickChart.setRatioForChange(0.3);
            stickChart.setLongitudeFontSize(getResources().getDimensionPixelSize(R.dimen.text_size_12sp));
            stickChart.setRecFTextSize(getResources().getDimensionPixelSize(R.dimen.product_detail_chart_bubble_text_size));
            // Bubble note and decimal count follow listType: three decimals for seven-day yields,
            // four for ten-thousand yields.
            if (listType == 0) {
                stickChart.setRecFTextNoteContent(getResources().getString(R.string.average_year_interest_seven));
                stickChart.setDecimalPointNum(SEVEN_DAYS_DECIMALS);
            } else {
                stickChart.setRecFTextNoteContent(getResources().getString(R.string.average_year_interest_ten));
                stickChart.setDecimalPointNum(TEN_THOUSAND_DECIMALS);
            }
            stickChart.setRecFTextFrameColor(Color.TRANSPARENT);
            stickChart.setDisplayAxisXTitle(true);
            stickChart.setLongitudeColor(Color.BLACK);
            stickChart.setRatio(1.5f);

            stickChart.setDisplayFrom(0);
            stickChart.setDisplayNumber(SEVEN_DAYS);
            stickChart.setMinDisplayNumber(5);
            stickChart.setDisplayTitleText(false);
            stickChart.setDisplayAxisXTitle(true);
            stickChart.setDisplayAxisYTitle(false);
            stickChart.setDisplayLatitude(false);
            stickChart.setDisplayLongitude(false);
            stickChart.setDisplayCrossXOnTouch(false);
            //显示柱状图的气泡所需
            stickChart.setDisplayBubbleTopStick(true);
            stickChart.setDisplayTextTopStick(true);
            stickChart.setHeightRatioInWholeChart(0.4);
            stickChart.setTitleRatioInWholeChart(0);
            stickChart.setBubbleColor(getResources().getColor(R.color.stick_click_color));
            // Same list object built above, one label per bar.
            stickChart.setAxisXTitles(stickXTitles);
            stickChart.setPeriodToShowXTitle(1);
            stickChart.setLongitudeFontSize(getResources().getDimensionPixelSize(R.dimen.product_detail_seven_chart_x_axis_title_size));
            stickChart.setBubbleExtraValue(getResources().
                            getDimensionPixelSize(R.dimen.product_detail_chart_bubble_extra), getResources().
                            getDimensionPixelSize(R.dimen.product_detail_chart_bubble_extra),
                    getResources().getDimensionPixelSize(R.dimen.product_detail_chart_stick_higher),
                    getResources().getDimensionPixelSize(R.dimen.product_detail_chart_bubble_tri_len),
                    5, 5, getResources().getDimensionPixelSize(R.dimen.product_detail_chart_stick_high));
            // Data goes in after all style settings, and invalidate asks for a redraw with them.
            stickChart.setStickData(stickEntities);
            stickChart.invalidate();
        }
    }

    /**
     * 将原有dates 按正确的顺序填到stickDates中
     */
    private void fillStickDates(List<ProductHistoryRate.HistoryRateInfo> historyRates) {
        SimpleDateFormat df = new SimpleDateFormat("MM.dd", Locale.CHINA);
        SimpleDateFormat df2 = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        // Same guard as fillLineDates: a null, empty or over-thirty list leaves stickDates and
        // stickDateMap unchanged.
        if (null != historyRates && (historyRates.size() > 0) && (historyRates.size() <= MAX_DAYS)) {
            // Seven or more records: only the first seven are labelled, so no padding is needed.
            if (historyRates.size() >= SEVEN_DAYS) {
                for (int i = 0; i < SEVEN_DAYS; i++) {
                    if (null != historyRates.get(i)) {
                        stickDates[i] = df.format(MoneyUtils.parseDate(historyRates.get(i).release_time));
                        stickDateMap.put(df.format(MoneyUtils.parseDate(historyRates.get(i).release_time)),
                                df2.format(MoneyUtils.parseDate(historyRates.get(i).release_time)));
                    }
                }
            } else {
                for (int i = 0; i < historyRates.size(); i++) {
                    if (null != historyRates.get(i)) {
                        stickDates[i] = df.format(MoneyUtils.parseDate(historyRates.get(i).release_time));
                        stickDateMap.put(df.format(MoneyUtils.parseDate(historyRates.get(i).release_time)),
                                df2.format(MoneyUtils.parseDate(historyRates.get(i).release_time)));
                    }
                }
                // Fewer than seven records: the empty slots step back one day at a time from the
                // last record's date, as in fillLineDates.
                Date date = MoneyUtils.parseDate(historyRates.get(historyRates.size() - 1).release_time);
                for (int i = historyRates.size(); i < SEVEN_DAYS; i++) {
                    stickDates[i] = df.format(MoneyUtils.previousDay(date));
                    stickDateMap.put(stickDates[i], df2.format(MoneyUtils.previousDay(date)));
                    date = MoneyUtils.previousDay(date);
                }
            }
            // After reversing, the padded dates come first and the records follow from last to
            // first; for 5 records, slots 0 and 1 hold the two padded days.
            stickDates = reverseArray(stickDates);
        }
    }

    /**
     * 将前七天的收益率按release_time存入stickYieldMap
     */
    private void fillStickYields(List<ProductHistoryRate.HistoryRateInfo> historyRates) {
        // stickYieldMap is added to, not cleared; a release_time seen before just has its value
        // replaced.
        if (null != historyRates) {

            // Clearing the titles here makes drawStickChart rebuild them from the new stickDates.
            if (null != stickXTitles && stickXTitles.size() > 0) {
                stickXTitles.clear();
            }

            // Reads at most the first seven records, matching the seven labels made by
            // fillStickDates.
            for (int i = 0; i < historyRates.size(); i ++) {
                if (i >= SEVEN_DAYS) {
                    break;
                }
                // listType 0 stores yield_seven_days, any other value stores yield_ten_thousands;
                // records that are null or whose field fails MoneyUtils.isNumeric are skipped,
                // leaving a gap that drawStickChart fills with the carried value.
                if (listType == 0) {
                    if (null != historyRates.get(i)  && (MoneyUtils.isNumeric(historyRates.get(i).yield_seven_days))) {
                        stickYieldMap.put(historyRates.get(i).release_time,
                                MoneyUtils.toDouble(historyRates.get(i).yield_seven_days));
                    }
                } else {
                    if (null != historyRates.get(i) && (MoneyUtils.isNumeric(historyRates.get(i).yield_ten_thousands))) {
                        stickYieldMap.put(historyRates.get(i).release_time,
                                MoneyUtils.toDouble(historyRates.get(i).yield_ten_thousands));
                    }
                }
            }
        }
    }

    /**
     * 将近30天的收益率按release_time存入lineYieldMap
     */
    private void fillLineYields(List<ProductHistoryRate.HistoryRateInfo> historyRates) {
        // Unlike fillStickYields, a null or empty list returns before anything is cleared, so the
        // earlier yields and titles stay.
        if (null != historyRates  && historyRates.size() > 0) {

            // Clearing here means only this load's records can match during drawLineChart, so
            // padded leading slots take no yield of their own.
            if (null != lineYieldMap && lineYieldMap.size() > 0) {
                lineYieldMap.clear();
            }

            if (null != lineXTitles && lineXTitles.size() > 0) {
                lineXTitles.clear();
            }

            // The loop is bounded by both MAX_DAYS and the list size, so at most 30 entries are
            // read. Null entries are skipped, as in fillStickYields.
            for (int i = 0; i < MAX_DAYS; i ++) {
                if (i >= historyRates.size()) {
                    break;
                }
                if (listType == 0) {
                    if (null != historyRates.get(i) && MoneyUtils.isNumeric(historyRates.get(i).yield_seven_days)) {
                        lineYieldMap.put(historyRates.get(i).release_time, MoneyUtils.toDouble(historyRates.get(i).yield_seven_days));
                    }
                } else {
                    if (null != historyRates.get(i) && MoneyUtils.isNumeric(historyRates.get(i).yield_ten_thousands)) {
                        lineYieldMap.put(historyRates.get(i).release_time, MoneyUtils.toDouble(historyRates.get(i).yield_ten_thousands));
                    }
                }
            }
        }
    }

    /**
     * 数据加载完毕后，画近30天数据折线图
     */
    private void drawLineChart() {

        // Draws even if no data has been loaded; lineDates entries are then null and every slot
        // plots 0.0.
        if (lineChart != null) {
            lineChart.setVisibility(View.VISIBLE);

            if (null != rateValues) {
                rateValues.clear();
            }

            List<LineEntity> lines = new ArrayList<LineEntity>();

            // One series only; the title text is just a label passed to LineEntity.
            LineEntity line = new LineEntity();
            line.setTitle("MA25");
            line.setLineColor(getResources().getColor(R.color.stick_click_color));
            List<Double> data = new ArrayList<Double>();
            double dataItem = 0.0;
            // Same carry-forward rule as the bar chart: a slot with no matching yield repeats the
            // last value, 0.0 until the first match, so padded leading days plot as 0.0.
            for (int i = 0; i < MAX_DAYS; i++) {
                String date = lineDateMap.get(lineDates[i]);
                if (date != null && lineYieldMap.get(date) != null) {
                    dataItem = lineYieldMap.get(date);
                    data.add(dataItem);
                } else {
                    data.add(dataItem);
                }
                rateValues.add(dataItem);
            }

            line.setLineData(data);
            lines.add(line);

            // Four empty strings, so the Y axis gets title slots with no text.
            List<String> yTitles = new ArrayList<String>();
            yTitles.add("");
            yTitles.add("");
            yTitles.add("");
            yTitles.add("");

            // Filled only when empty; fillLineYields clears the list on each load that has
            // records, giving thirty labels in lineDates order.
            if (null != lineXTitles && lineXTitles.size() == 0) {
                for (int i = 0; i < MAX_DAYS; i++) {
                    lineXTitles.add(lineDates[i]);
                }
            }

            lineChart.setDisplayXAxis(false);
            lineChart.setDisplayLatitude(false);
            lineChart.setDisplayLongitude(true);
            lineChart.setDisplayTitleText(false);
            lineChart.setDisplayAxisXTitle(true);
            lineChart.setShowAllPoints(false);
            lineChart.setDisplayCrossCircleOnTouch(true);
            lineChart.setShowTrapezoid(true);
            lineChart.setLineDownShadingColor(getResources().getColor(R.color.color_for_line_down_shadding_color));
            lineChart.setDisplayBubbleTopLine(true);
            lineChart.setDisplayTextTopLine(true);
            lineChart.setDisplayPointInLongitudeBottom(true);
            lineChart.setLongitudeBottomPointRadius(getResources().getDimensionPixelSize(R.dimen.radius_for_bottom_point));
            lineChart.setLongitudeBottomPointColor(getResources().getColor(R.color.color_for_longitude));
            lineChart.setLongitudeBottomPointColor(getResources().getColor(R.color.color_for_bottom_point));
            lineChart.setLongitudeFontColor(getResources().getColor(R.color.color_for_font_title));
            lineChart.setLongitudeBottomPointRadius(3);
            lineChart.setTitleRatioInWholeChart(0);
            lineChart.setHeightRatioInWholeChart(0.3);
            lineChart.setHeightRatioInWholeChartForEnlargeGap(0.7);
            lineChart.setAxisMarginTop(getResources().getDimensionPixelSize(R.dimen.seven_and_ten_chart_margin_t));
            lineChart.setAxisMarginRight(getResources().getDimensionPixelSize(R.dimen.dimen_5dp));
            lineChart.setAxisMarginBottom(getResources().getDimensionPixelSize(R.dimen.seven_and_ten_line_chart_bottom));
            lineChart.setAxisMarginLeft(getResources().getDimensionPixelSize(R.dimen.dimen_5dp));
            lineChart.setLineWidth(3);
            lineChart.setRatioForChange(0.6);
            lineChart.setLongitudeStyle(2);
            lineChart.setAxisYTitles(yTitles);
            lineChart.setAxisXTitles(lineXTitles);
            lineChart.setAxisXLineWidth(2);
            lineChart.setLongitudeLineWidth(1f);
            lineChart.setRatioForChange(0.4);
            // 在手指滑动过程中不动态改变气泡中日期
            lineChart.setRecFTextDynamic(false);
            lineChart.setTitleStartIndex(0);
            lineChart.setLongitudeFontSize(getResources().getDimensionPixelSize(R.dimen.product_detail_seven_chart_x_axis_title_size));
            lineChart.setLongitudeColor(getResources().getColor(R.color.longitude_color));
            lineChart.setPointOutColor(getResources().getColor(R.color.chart_red_color));
            lineChart.setPointInnerColor(Color.WHITE);
            lineChart.setPointOutRadius(getResources().
                    getDimensionPixelSize(R.dimen.seven_and_ten_line_point_out_radius));
            lineChart.setPointInnerRadius(getResources().getDimensionPixelSize(R.dimen.seven_and_ten_line_point_inner_radius));
            lineChart.setBubbleColor(getResources().getColor(R.color.stick_click_color));
            lineChart.setDisplayCrossXOnTouch(false);
            lineChart.setDisplayRightLineToMargin(false);
            lineChart.setDisplayLeftLineToMargin(true);
            lineChart.setLeftLineToMarginStyle(leftLineMarginStyle);
            lineChart.setLongitudeBottomPointRadius(2);
            lineChart.setPeriodToShowXTitle(4);
            lineChart.setTitleStartIndex(2);
            lineChart.setLongitudePeriodToDraw(4);
            lineChart.setPointInBottomOfLongitudePeriodToDraw(1);
            lineChart.setRecFTextSize(getResources().getDimensionPixelSize(R.dimen.product_detail_chart_bubble_text_size));
            lineChart.setBubbleExtraValue(getResources().
                            getDimensionPixelSize(R.dimen.product_detail_chart_bubble_extra),
                    getResources().getDimensionPixelSize(R.dimen.product_detail_chart_bubble_extra),
                    getResources().getDimensionPixelSize(R.dimen.product_detail_chart_bubble_margin),
                    getResources().getDimensionPixelSize(R.dimen.product_detail_chart_bubble_tri_len),
                    5, 5, getResources().getDimensionPixelSize(R.dimen.product_detail_chart_bubble_higher)
                            + getResources().getDimensionPixelSize(R.dimen.seven_and_ten_line_point_out_radius));

            if (listType == 0) {
                lineChart.setRecFTextNoteContent(getResources().getString(R.string.average_year_interest_seven));
                lineChart.setDecimalPointNum(SEVEN_DAYS_DECIMALS);
            } else {
                lineChart.setRecFTextNoteContent(getResources().getString(R.string.average_year_interest_ten));
                lineChart.setDecimalPointNum(TEN_THOUSAND_DECIMALS);
            }
            lineChart.setDisplayCrossXOnTouch(false);
            // Passes on the touch position last stored through setClickPosX.
            lineChart.setClickPostX(clickPosX);
            // 设置最大、最小值
            lineChart.setMaxValue(1);
            lineChart.setMinValue(0);
            // One point per slot of lineDates, thirty in all.
            lineChart.setDisplayNumber(MAX_DAYS);
            // 将数据传递进去
            lineChart.setLinesData(lines);
            lineChart.invalidate();
        }
    }

    /**
     * 数组顺序倒转
     */
    private String[] reverseArray(String[] arr) {
        // Swaps ends inward in place and returns the same array, so the callers' reassignment
        // keeps the same object; a null array comes back as null.
        if (arr != null) {
            int size = arr.length;
            String tmp;
            // size / 2 is already whole-number division; for 7 it swaps 0 with 6, 1 with 5 and 2
            // with 4, and index 3 stays where it is.
            for (int i = 0; i < Math.floor(size / 2); i ++) {
                tmp = arr[i];
                arr[i] = arr[size - 1 - i];
                arr[size - 1 - i] = tmp;
            }
        } else {
            arr = null;
        }
        return arr;
    }

    /**
     * Returns the mean of the values above 0.0001, rounded half up to 3 decimals for listType 0 or
     * 4 for listType 1; any other listType gives "--".
     */
    public String formatAverage (List<Double> rateValues, int listType) {
        double sum = 0;
        double average = 0;
        if(null != rateValues && rateValues.size() > 0) {
            int count = 0;
            for(int i = 0; i < rateValues.size(); i++) {
                // Skips zeros, which covers the 0.0 fillers the draw methods add; 0.0, 2.5, 2.5,
                // 3.0 gives 8.0 / 3, shown as "2.667" for listType 0.
                if (rateValues.get(i) > 0.0001) {
                    sum += rateValues.get(i);
                    count ++;
                }
            }

            if (count > 0) {
                average = sum/count;
            }
        }

        // With no values above the threshold the average stays 0, giving "0.000" or "0.0000"
        // rather than "--".
        String averageValue = "--";
        switch (listType) {
            case 0:
                averageValue = new BigDecimal(average).setScale(SEVEN_DAYS_DECIMALS, BigDecimal.ROUND_HALF_UP).toString();
                break;
            case 1:
                averageValue = new BigDecimal(average).setScale(TEN_THOUSAND_DECIMALS, BigDecimal.ROUND_HALF_UP).toString();
                break;
        }
        return averageValue;
    }

    /**
     * Reads the historyRates field, so setHistoryRates must have stored the new list before this
     * is called; dates are filled before yields, and both before any drawing.
     */
    public void onStickDataLoaded() {
        fillStickDates(historyRates);
        fillStickYields(historyRates);
        stickDataReady = true;
        // Ready is set even when the week chart is not showing, so the flag can be read later,
        // through isStickDataReady, to draw it without another request.
        if (chartType == CHART_TYPE_WEEK) {
            drawStickChart();
        }
    }

    /**
     * Same order as onStickDataLoaded, for the thirty-day line chart; it draws now only when
     * chartType is CHART_TYPE_MONTH.
     */
    public void onLineDataLoaded() {
        fillLineDates(historyRates);
        fillLineYields(historyRates);
        lineDataReady = true;
        if (chartType == CHART_TYPE_MONTH) {
            drawLineChart();
        }
    }

    /**
     * The rate history as a list, a page at a time.
     */
    @Override
    public void onMoreClick() {
        // Passes the same two extras that parseIntent reads, under the same keys.
        Intent intent = new Intent(this, ProductRateList.class);
        intent.putExtra("item_id", itemId);
        intent.putExtra("list_type", listType);
        startActivity(intent);
    }

    /**
     * Loads the history again once the network is back.
     */
    @Override
    public void onRetryClick() {
        // With the network still down nothing changes and the error layout stays visible;
        // otherwise it swaps the layouts and requests the first thirty records again.
        if (MoneyUtils.isNetworkAvailable(context)) {
            exceptionLayout.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
            loadRates(itemId, 0, MAX_DAYS);
        }
    }
}
