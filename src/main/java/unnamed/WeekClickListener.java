/*
 * Switches the rate chart to week mode, type 2. It highlights the week tab, dims the month tab and
 * hides the line chart. It draws the bar chart when its data is ready and has the chart handler
 * show the type 2 average.
 */
package unnamed;

import android.view.View;

import com.baidu.finance.R;
import com.baidu.finance.product.ProductRateChart;

/**
 * The week tab: the last seven days as bars, with their average.
 */
public class WeekClickListener implements View.OnClickListener {

    private final ProductRateChart chart;

    public WeekClickListener(ProductRateChart chart) {
        this.chart = chart;
    }

    @Override
    public void onClick(View v) {
        ProductRateChart.setChartType(chart, 2);
        ProductRateChart.getWeekTab(chart).setTextColor(chart.getResources().getColor(R.color.chart_red_color));
        ProductRateChart.getMonthTab(chart).setTextColor(chart.getResources().getColor(R.color.color_for_font_title));
        chart.lineChart.setVisibility(View.GONE);
        // Without ready data no bars are drawn here, but the average is still requested.
        if (ProductRateChart.isStickDataReady(chart)) {
            ProductRateChart.showStickChart(chart);
        }
        ((ChartHandler) ProductRateChart.getHandler(chart)).showAverage(2);
    }
}
