package unnamed;

import android.os.Handler;
import android.os.Message;

import com.baidu.finance.model.ProductHistoryRate;
import com.baidu.finance.product.ProductRateChart;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws the rate charts once the history arrived and keeps the week's (first seven days) and the
 * month's averages of the chart's figure, shown under the tab that is chosen.
 */
public class ChartHandler extends Handler {

    public static final int MSG_RATES_LOADED = 1;

    private final ProductRateChart chart;
    private final List<Double> values = new ArrayList<Double>();

    public ChartHandler(ProductRateChart chart) {
        this.chart = chart;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != MSG_RATES_LOADED) {
            return;
        }
        List<ProductHistoryRate.HistoryRateInfo> rates = (List<ProductHistoryRate.HistoryRateInfo>) msg.obj;
        values.clear();
        for (ProductHistoryRate.HistoryRateInfo rate : rates) {
            String value = ProductRateChart.getListType(chart) == 0 ? rate.yield_seven_days : rate.yield_ten_thousands;
            if (MoneyUtils.isNumeric(value)) {
                values.add(MoneyUtils.toDouble(value));
            }
        }
        ProductRateChart.setHistoryRates(chart, rates);
        chart.onStickDataLoaded();
        chart.onLineDataLoaded();
        showAverage(ProductRateChart.getChartType(chart));
    }

    /**
     * Chart type 2 is the week, any other the month.
     */
    public void showAverage(int chartType) {
        List<Double> shown = chartType == 2 ? values.subList(0, Math.min(7, values.size())) : values;
        ProductRateChart.getAverageValue(chart).setText(chart.formatAverage(shown, ProductRateChart.getListType(chart)));
    }
}
