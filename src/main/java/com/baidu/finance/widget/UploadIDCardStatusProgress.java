/*
 * Shows an upload status dialog with a title, a progress bar and a close button. A flag makes
 * showProgress and dismissProgress act only when the dialog is in the opposite state. The themed
 * constructor inflates the layout and finds the views at once, while the one-argument constructor
 * leaves that to onCreate, so the setters that touch views need one of the two to have run first.
 * The close button calls dismissProgress, so the flag stays in step when the user closes the
 * dialog.
 */
package com.baidu.finance.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.finance.R;

public class UploadIDCardStatusProgress extends AlertDialog{
	private ImageButton mButton;
	private TextView mTitle;
	private ProgressBar mProgressBar;
	/**
	 * True while the dialog has not been shown through showProgress; dismissProgress and the close
	 * button set it back.
	 */
	private boolean isMissing = true;
    public UploadIDCardStatusProgress(Context context) {
        super(context);
    }

    protected UploadIDCardStatusProgress(Context context, int theme) {
        super(context, theme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.upload_idcard_progress_status);
        mButton = (ImageButton)findViewById(R.id.close_btn);
        mTitle = (TextView)findViewById(R.id.upload_status_title);
        mProgressBar = (ProgressBar)findViewById(R.id.upload_progress_bar_front);
        mButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dismissProgress();
			}
		});
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // AlertDialog.onCreate sets its own content, so the feature is requested before it, and
        // this layout (the constructor's, if it made one) is set again after it.
        if (mButton == null) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        super.onCreate(savedInstanceState);
        if (mButton != null) {
            setContentView(mButton.getRootView());
            return;
        }
        this.setContentView(R.layout.upload_idcard_progress_status);
        mButton = (ImageButton)findViewById(R.id.close_btn);
        mTitle = (TextView)findViewById(R.id.upload_status_title);
        mProgressBar = (ProgressBar)findViewById(R.id.upload_progress_bar_front);
        mButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dismissProgress();
			}
		});
    }
    public void setProgress(int progress){
    	mProgressBar.setProgress(progress);
    }
    /**
     * Takes a String, so it overloads the dialog's setTitle(CharSequence) rather than replacing
     * it, and writes the layout's own title view instead.
     */
    public void setTitle(String title){
    	mTitle.setText(title);
    }
    public void setButtonListener(View.OnClickListener li){
    	mButton.setOnClickListener(li);
    }
    public void showProgress(){
    	if(isMissing){
    		show();
    		isMissing = false;
    	}
    }
    public void dismissProgress(){
    	if(!isMissing){
    		dismiss();
    		isMissing = true;
    	}
    }
    public void setProgressCancelable(Boolean isCancelable){
    	setCancelable(isCancelable);
    }
}
