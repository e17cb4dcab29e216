/*
 * Full-screen status overlay that switches among three child panels inflated from one layout: a
 * spinner, an error panel with a retry button, and a no-data panel. Callers pick a panel with
 * showLoading, showLoadingTransparent or setState, and each of these also makes the overlay itself
 * visible. setState maps code 2 to the no-data panel and sends every other code to the error
 * panel. A retry click switches back to the spinner before calling the registered
 * OnClickRetryListener, so the caller's reload starts with the spinner already showing.
 */
package com.baidu.finance.widget.loadingview;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.finance.ui.UiResources;

/**
 * 
 * 加载界面视图veiw
 * 
 */

public class FinanceLoadingView extends RelativeLayout {

	/**
	 * Callback run when the retry button is clicked, after the view has already switched to the
	 * spinner.
	 */
	public interface OnClickRetryListener {
		void onRetry();
	}

	private Context context;
	private LinearLayout loadingLayout;
	private ProgressBar progressBar;
	private TextView progressMsg;

	// 数据异常视图包括：超时或者网络异常、加载数据为空视图、加载数据接口错误视图
	private RelativeLayout errorLayout;
	private ImageView errorImage;
	private TextView errorDesc;
	private TextView errorHint;
	private Button errorRetryButton;

	private LinearLayout noDataLayout;
	private TextView noDataText;
	private ImageView noDataImage;

	private OnClickRetryListener onClickRetryListener;

	public FinanceLoadingView(Context context) {
		super(context);
		initView(context);
	}

	public FinanceLoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public FinanceLoadingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		this.context = context;
		// Inflating with this view as root attaches the layout to it and returns this view, so v
		// is the overlay itself.
		View v = LayoutInflater.from(this.context).inflate(UiResources.LayoutRes.loadingview_layout, this);
		v.setBackgroundResource(UiResources.Color2.color_ffffff);
		// Setting even a null listener makes the overlay clickable, so taps are consumed here
		// instead of reaching views underneath.
		v.setOnClickListener(null);
		loadingLayout = (LinearLayout) v.findViewById(UiResources.Id.loadingview_layout);
		progressBar = (ProgressBar) v.findViewById(UiResources.Id.progressBar1);
		progressMsg = (TextView) v.findViewById(UiResources.Id.progress_msg);
		errorLayout = (RelativeLayout) v.findViewById(UiResources.Id.loadingview_retry_error_layout);
		errorImage = (ImageView) v.findViewById(UiResources.Id.err_image);
		errorDesc = (TextView) v.findViewById(UiResources.Id.error_desc);
		errorHint = (TextView) v.findViewById(UiResources.Id.error_hint);
		errorRetryButton = (Button) v.findViewById(UiResources.Id.error_retry);
		noDataLayout = (LinearLayout) v.findViewById(UiResources.Id.loadingview_nodata_layout);
		noDataText = (TextView) v.findViewById(UiResources.Id.nodata_text);
		noDataImage = (ImageView) v.findViewById(UiResources.Id.nodata_image);
	}

	public void setOnClickRetryListener(OnClickRetryListener onClickRetryListener) {
		this.onClickRetryListener = onClickRetryListener;
	}

	/**
	 * 显示加载视图
	 */
	public void show() {
		setVisibility(VISIBLE);
	}

	/**
	 * 隐藏加载视图
	 */
	public void hide() {
		setVisibility(GONE);
	}

	/**
	 * 显示转圈加载菊花
	 */
	public void showLoading() {
		show();
		setBackgroundColor(getResources().getColor(UiResources.Color2.color_ffffff));
		loadingLayout.setVisibility(VISIBLE);
		progressBar.setVisibility(VISIBLE);
		errorLayout.setVisibility(GONE);
		noDataLayout.setVisibility(GONE);
	}

	/**
	 * Same panel switch as showLoading, but with a clear background so the content behind stays
	 * visible under the spinner.
	 */
	public void showLoadingTransparent() {
		show();
		setBackgroundColor(Color.TRANSPARENT);
		loadingLayout.setVisibility(VISIBLE);
		progressBar.setVisibility(VISIBLE);
		errorLayout.setVisibility(GONE);
		noDataLayout.setVisibility(GONE);
	}

	/**
	 * Codes 0 and 1 pick an error variant and 2 picks the no-data panel; any other code shows the
	 * error panel with whatever image, text and listener it last had.
	 */
	public void setState(int type) {
		if (type == 2) {
			showNoData();
		} else {
			showError(type);
		}
	}

	/**
	 * Null or empty text is ignored, so the layout's text or the last text set stays in place.
	 */
	public void setNoDataText(String noDataText) {
		if (!TextUtils.isEmpty(noDataText)) {
			this.noDataText.setText(noDataText);
		}
	}

	public void setNoDataImage(int resourceId) {
		this.noDataImage.setImageResource(resourceId);
	}

	/**
	 * 显示提示没数据时候的页面
	 */
	private void showNoData() {
		show();
		loadingLayout.setVisibility(GONE);
		errorLayout.setVisibility(GONE);
		noDataLayout.setVisibility(VISIBLE);
	}

	/**
	 * 显示数据错误时候的页面
	 */
	private void showError(int type) {
		show();
		loadingLayout.setVisibility(GONE);
		noDataLayout.setVisibility(GONE);
		errorLayout.setVisibility(VISIBLE);
		// 流量拥挤
		if (type == 1) {
			// Each known code sets the image, both texts and the retry listener together; an
			// unknown code changes none of them.
			errorImage.setImageDrawable(getResources().getDrawable(UiResources.DrawableRes2.error_too_much_visitters));
			errorDesc.setText(UiResources.String.finance_servererror_tip1);
			errorHint.setText(UiResources.String.finance_servererror_tip2);
			errorRetryButton.setOnClickListener(retryClickListener);
			// 网络不稳定
		} else if (type == 0) {
			errorImage.setImageDrawable(getResources().getDrawable(UiResources.DrawableRes2.error_reload));
			errorDesc.setText(UiResources.String.finance_neterror_tip1);
			errorHint.setText(UiResources.String.finance_neterror_tip2);
			errorRetryButton.setOnClickListener(retryClickListener);
		}
	}

	/**
	 * Shared by both error variants; calling showLoading first hides the error panel before the
	 * caller's retry work begins.
	 */
	private View.OnClickListener retryClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			showLoading();
			if (onClickRetryListener != null) {
				onClickRetryListener.onRetry();
			}
		}
	};

}
