/*
 * Product list tab. onCreate sets the layout and title, attaches a pull-down refresh listener to
 * the PullDownListView, and gives the inner list the adapter field and an item-click listener.
 * onResume and onDestroy only write log lines.
 */
package com.baidu.finance.ui.product;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.finance.R;
import com.baidu.finance.ui.BaseActivity;

import unnamed.ProductListAdapter;
import unnamed.ProductListItemClickListener;
import unnamed.ProductListRefreshListener;
import unnamed.PullRefreshListener;

/**
 * 产品列表tab页面
 **/
public class ProductListTabActivity extends BaseActivity{
    /**
     * Built during field initialisation with this activity, before onCreate runs; onCreate then
     * registers it on the pull-down view.
     */
    private PullRefreshListener refreshListener = new ProductListRefreshListener(this);
    private ProductListAdapter adapter;
    private View emptyView = null;
    private TextView footerText = null;
    private PullDownListView pullDownListView = null;
    private ListView productList;
    private TextView titleText;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.finance_productlist_layout);
        titleText = (TextView) findViewById(R.id.baidu_finance_title);
        titleText.setText(R.string.tab_title_product_list);
        pullDownListView = (PullDownListView) findViewById(R.id.pull_up_view);
        pullDownListView.setOnRefreshListener(refreshListener);
        // The layout's list must use the framework id android.R.id.list for this lookup to find
        // it.
        productList = (ListView) findViewById(android.R.id.list);
        productList.setAdapter(adapter);
        productList.setOnItemClickListener(new ProductListItemClickListener(this));

    }
    @Override
    protected void onResume() {
        super.onResume();
        Log.i("ProductListTabActivity", "=============>onResume");
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.i("ProductListTabActivity", "=============>onDestroy");
	}
}
