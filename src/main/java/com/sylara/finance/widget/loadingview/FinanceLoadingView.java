/*
 * Overlay that shows one of three panels over other content: a loading spinner, an error panel
 * with retry and detect buttons, or a no-data panel. It switches between them by visibility.
 * Callers pick a panel with showLoading, showTransparentLoading or showState, and showState routes
 * 2 to the no-data panel and every other value to the error panel. Both buttons share one click
 * listener that dispatches by view id to the retry and detect callbacks. A retry tap first
 * switches back to the loading panel.
 */
package com.sylara.finance.widget.loadingview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.provider.Settings;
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

import com.baidu.finance.R;
import com.baidu.xray.agent.instrument.XrayTraceInstrument;


public class FinanceLoadingView extends RelativeLayout {
	
	private LinearLayout loadingLayout;
	private ProgressBar progressBar;
	private TextView progressMessage;
	
	private RelativeLayout retryErrorLayout;
	private ImageView errorImage;
    private TextView errorDescText;
    private TextView errorHintText;
    private Button retryButton;
    private Button detectButton;
    
    private LinearLayout noDataLayout;
    private TextView noDataTextView;
    private ImageView noDataImageView;
    
    /**
     * Background colour that showLoading restores. It starts as the colour resource read in init
     * and is replaced by setBgColor, and showTransparentLoading clears the background without
     * changing this field.
     */
    private int bgColor;

	public FinanceLoadingView(Context context) {
		super(context);
		init(context);
	}
	
	public FinanceLoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);

		init(context);
	}
	
	public FinanceLoadingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		init(context);
	}
	
	private void init(final Context context) {
		// Inflating with this as root and attaching attaches the layout to this view and returns
		// this view, so the lookups below search the inflated children.
		View view = LayoutInflater.from(context).inflate(R.layout.loadingview_layout, this);
        bgColor=getResources().getColor(R.color.color_ffffff);
        setBackgroundColor(bgColor);
        // setOnClickListener marks a view clickable even when the listener is null, so taps on the
        // overlay are consumed instead of reaching views behind it.
        view.setOnClickListener(null);

		loadingLayout = view.findViewById(R.id.loadingview_layout);
		progressBar = view.findViewById(R.id.progressBar1);
		progressMessage = view.findViewById(R.id.progress_msg);

		retryErrorLayout = view.findViewById(R.id.loadingview_retry_error_layout);
		errorImage = view.findViewById(R.id.err_image);
	    errorDescText = view.findViewById(R.id.error_desc);
	    errorHintText = view.findViewById(R.id.error_hint);
	    retryButton = view.findViewById(R.id.error_retry);
	    detectButton = view.findViewById(R.id.error_detect);
	    
	    noDataLayout = view.findViewById(R.id.loadingview_nodata_layout);
	    noDataTextView = view.findViewById(R.id.nodata_text);
	    noDataImageView = view.findViewById(R.id.nodata_image);

	    // The default detect action opens the system Wi-Fi settings, and setOnClickDetectListener
	    // can replace it. Any exception from starting the activity is printed and otherwise
	    // ignored.
	    setOnClickDetectListener(new OnDetectClickListener() {

			@Override
			public void onDetectClick() {
				try {
					Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
					context.startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}
	
	private OnRetryClickListener retryListener;
	
	private OnDetectClickListener detectListener;
	
	/**
	 * Shared by both buttons but attached only inside showError, so neither button reaches these
	 * callbacks until an error panel of type 0 or 1 has been shown. A retry tap calls showLoading
	 * before the retry callback, so the callback runs with the spinner already visible; with no
	 * listener set, only that switch happens.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View view) {
			XrayTraceInstrument.enterViewOnClick(this, view);
			int viewId = view.getId();
			
			if (viewId == R.id.error_retry) {
				showLoading();
				if (retryListener != null) {
					retryListener.onClickRetry();
				}
			} else if (viewId == R.id.error_detect) {
				if (detectListener != null) {
					detectListener.onDetectClick();
				}
			}
			XrayTraceInstrument.exitViewOnClick();
		}
	};
	
	public void setOnClickRetryListener(OnRetryClickListener listener) {
		retryListener = listener;
    }
	
	/**
     * 设置点击检测网络的监听器
     */
    public void setOnClickDetectListener(OnDetectClickListener listener) {
        detectListener = listener;
    }
	
	public interface OnRetryClickListener {
		
		public void onClickRetry();
	}
	
	public interface OnDetectClickListener {
		
		public void onDetectClick();
	}
	
	
	public void show() {
		setVisibility(View.VISIBLE);
	}
	
	public void hide() {
		setVisibility(View.GONE);
	}
	
	/**
	 * Restores bgColor because showTransparentLoading may have cleared the background.
	 */
	public void showLoading() {
		show();
        setBackgroundColor(bgColor);
		loadingLayout.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.VISIBLE);
		
		retryErrorLayout.setVisibility(View.GONE);
		noDataLayout.setVisibility(View.GONE);
	}
	
	/**
     * 显示loading界面（透明背景）
     */
	public void showTransparentLoading() {
		show();
		
		// Colour 0 is fully transparent, so content under the overlay shows through; bgColor keeps
		// its value for the next showLoading.
		setBackgroundColor(0);
		loadingLayout.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.VISIBLE);
		
		retryErrorLayout.setVisibility(View.GONE);
		noDataLayout.setVisibility(View.GONE);
    }

    /**
     * 根据状态码显示不同错误，
     *
     * @param resultType 2 无数据，1 服务器错误，0 网络错误
     */
    public void showState(int resultType) {
        // Example: showState(1) reaches showError(1) for the server-error texts; a value such as 3
        // also reaches showError but matches neither branch there.
        if (resultType == 2) {
            showNoData();
        } else {
            showError(resultType);
        }
    }

    public void setNoDataText(String textHint) {
        // Null or empty text is ignored, so the previous no-data text stays.
        if (!TextUtils.isEmpty(textHint)) {
            noDataTextView.setText(textHint);
        }
    }

    public void setNoDataImage(int errorDrawableId){
        noDataImageView.setImageResource(errorDrawableId);
    }

    /**
     * 显示没内容显示状态
     */
    private void showNoData() {
        // The background is not touched here or in showError, so these panels keep whichever
        // background the last loading call or setBgColor left.
        show();
        loadingLayout.setVisibility(View.GONE);
        retryErrorLayout.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.VISIBLE);
    }
    
    private void showError(int resultType) {
        show();
        loadingLayout.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.GONE);
        retryErrorLayout.setVisibility(View.VISIBLE);

        // Only types 1 and 0 set the image, texts and button listeners; any other value shows the
        // error panel with whatever they last held.
        if (resultType == 1) {
            errorImage.setImageDrawable(getResources().getDrawable(R.drawable.error_server));
            errorDescText.setText(R.string.finance_servererror_tip1);
            errorHintText.setText(R.string.finance_servererror_tip2);
            // The retry button's text colour and background, as set by the type 0 branch, are not
            // reset here, so they stay if a network error was shown earlier.
            retryButton.setOnClickListener(clickListener);
            detectButton.setVisibility(View.GONE);
        } else if(resultType == 0) {
            errorImage.setImageDrawable(getResources().getDrawable(R.drawable.error_reload));
            errorDescText.setText(R.string.finance_neterror_tip1);
            errorHintText.setText(R.string.finance_neterror_tip2);
            retryButton.setTextColor(Color.WHITE);
            retryButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.err_solid_button_shape));
            retryButton.setOnClickListener(clickListener);
            detectButton.setVisibility(View.VISIBLE);
            detectButton.setOnClickListener(clickListener);
        }
    }

    /**
     * Applies at once, and later showLoading calls restore this colour.
     */
    public void setBgColor(int color){
        bgColor=color;
        setBackgroundColor(bgColor);
    }

}
