/*
 * Switches the rate chart to its month view (type 1): the month tab turns red, the week tab goes
 * back to the title colour and the stick chart hides.
 */
package unnamed;

import android.view.View;

import com.baidu.finance.R;
import com.baidu.finance.product.ProductRateChart;

/**
 * The month tab: the last thirty days as a line, with their average.
 */
public class MonthClickListener implements View.OnClickListener {

    private final ProductRateChart chart;

    public MonthClickListener(ProductRateChart chart) {
        this.chart = chart;
    }

    @Override
    public void onClick(View v) {
        ProductRateChart.setChartType(chart, 1);
        ProductRateChart.getMonthTab(chart).setTextColor(chart.getResources().getColor(R.color.chart_red_color));
        ProductRateChart.getWeekTab(chart).setTextColor(chart.getResources().getColor(R.color.color_for_font_title));
        chart.stickChart.setVisibility(View.GONE);
        // Without ready line data no chart is drawn here, but the average is still shown for the
        // same type 1 passed to setChartType.
        if (ProductRateChart.isLineDataReady(chart)) {
            ProductRateChart.showLineChart(chart);
        }
        ((ChartHandler) ProductRateChart.getHandler(chart)).showAverage(1);
    }
}
