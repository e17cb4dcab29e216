/*
 * Shows a timeout prompt whose cancel and retry buttons forward to one DialogRetryListener;
 * neither click dismisses the dialog, leaving that to the listener, and outside touches are
 * ignored. show() widens the window to 85% of the display width first.
 */
package com.baidu.wallet.livenessidentifyauth.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.baidu.wallet.livenessidentifyauth.R;
import com.baidu.xray.agent.instrument.XrayTraceInstrument;

/**
 * 超时弹窗
 *
 */
public class DXMTimeOutDialog extends Dialog {
	
    private TextView cancelView;
    private TextView retryView;


    public DXMTimeOutDialog(@NonNull Context context) {
        super(context, R.style.BeautyDialog);
        setupViews();
    }
    
    public DXMTimeOutDialog(@NonNull Context context, int theme) {
        super(context, theme);
        setupViews();
    }

    protected DXMTimeOutDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        setupViews();
    }

    /**
     * Called by every constructor, so the layout must provide tv_cancel, tv_retry and tv_fontbig.
     * The listener is read at click time, so it may be set before or after setup; without one,
     * clicks do nothing.
     */
    private void setupViews() {
        setContentView(R.layout.dxm_dialog_layout_timeout);
        setCanceledOnTouchOutside(false);
        cancelView = (TextView) findViewById(R.id.tv_cancel);
        retryView = (TextView) findViewById(R.id.tv_retry);
        TextView msgView = (TextView) findViewById(R.id.tv_fontbig);
        msgView.getPaint().setFakeBoldText(true);
        cancelView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				XrayTraceInstrument.enterViewOnClick(this, v);
				if (retryListener != null) {
                    retryListener.onCancel();
                }
				XrayTraceInstrument.exitViewOnClick();
			}
		});
        retryView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				XrayTraceInstrument.enterViewOnClick(this, v);
				if (retryListener != null) {
                    retryListener.onRetry();
                }
				XrayTraceInstrument.exitViewOnClick();
			}
		});
    }

    @Override
    public void show() {
    	// For example a 1080 px wide display gives a 918 px wide dialog; height is unchanged.
    	if(getWindow() != null && getWindow().getWindowManager() != null){
    		Display defaultDisplay = getWindow().getWindowManager().getDefaultDisplay();
    		WindowManager.LayoutParams attributes = getWindow().getAttributes();
            Point size = new Point();
            defaultDisplay.getSize(size);
            attributes.width = (int) (size.x * 0.85f);
            getWindow().setAttributes(attributes);
    	}
        super.show();
    }

    /**
     * Null until setOnDialogRetryListener is called.
     */
    private DXMTimeOutDialog.DialogRetryListener retryListener;

    public void setOnDialogRetryListener(DXMTimeOutDialog.DialogRetryListener listener) {
        this.retryListener = listener;
    }
    
    /**
     * onCancel fires only from the cancel button, not from the dialog's own cancel such as a back
     * press.
     */
    public interface DialogRetryListener {
        void onRetry();
        void onCancel();
    }
}
