/*
 * Full-screen error panel that inflates its layout into itself and, for a numeric status code,
 * swaps in an icon, a headline, a hint and a pair of retry and detect buttons. Callers may store
 * custom texts through setErrDesc and setErrHint before calling showErrorState. The status
 * defaults are written only while the stored text is empty. resetError clears the stored texts and
 * hides the view, and the next showErrorState makes it visible again. Listeners set through
 * setOnClickListener and setOnDetectClickListener go to the two buttons, not to the panel.
 */
package com.sylara.finance.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.finance.R;

public class ErrorNetView extends RelativeLayout {

    /**
     * Inflating with this as root and attaching returns the root, so this field holds the view
     * itself; setting its visibility shows or hides the whole panel.
     */
    private RelativeLayout netErrorLayout;

    private ImageView errorImage;
    private TextView errorDesc;
    private TextView errorHint;
    private Button retryButton;
    private Button detectButton;

    /**
     * An empty string means showErrorState writes the default texts of the status; a stored value
     * leaves whatever setErrDesc or setErrHint last put on screen.
     */
    private String errDesc = "";    // 错误提示
    private String errHint = "";    // 错误提示小字


    public ErrorNetView (Context context){
        super(context);
        initViews(context);
    }

    public ErrorNetView (Context context,AttributeSet attrs){
        super(context,attrs);
        initViews(context);
    }

    /**
     * 视图初始化
     * @param context
     */
    private void initViews(Context context){
        // 错误页布局
        LayoutInflater inflater = LayoutInflater.from(context);
        netErrorLayout = (RelativeLayout) inflater.inflate(R.layout.net_error_layout, this);

        errorImage = (ImageView) findViewById(R.id.err_image);
        errorDesc = (TextView) findViewById(R.id.error_desc);
        errorHint = (TextView) findViewById(R.id.error_hint);
        retryButton = (Button) findViewById(R.id.error_retry);
        detectButton = (Button) findViewById(R.id.error_detect);
    }

    /**
     * 显示错误状态
     * @param errorStatus
     */
    public void showErrorState (int errorStatus){
        // Only statuses 0 to 4 are handled; any other value changes nothing, so the panel keeps
        // its last texts and visibility.
        if(errorStatus == 0){
            // 网络断网错误
            errorImage.setImageDrawable(getResources().getDrawable(R.drawable.error_reload));
            if (TextUtils.isEmpty(errDesc)) {
                errorDesc.setText("哎呀！网络出问题了");
            }
            if (TextUtils.isEmpty(errHint)) {
                errorHint.setText("网络不给力，请检查您的网络设置");
            }
            // The retry style is set again here because status 3 switches it to a solid button
            // with white text.
            retryButton.setVisibility(VISIBLE);
            retryButton.setTextColor(Color.parseColor("#f16450"));
            retryButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.err_hollow_button_shape));
            detectButton.setVisibility(GONE);
            netErrorLayout.setVisibility(VISIBLE);
            // 断网错误toast提示一下
            showNetErrorToast();
        }else if (errorStatus == 1){
            errorImage.setImageDrawable(getResources().getDrawable(R.drawable.error_server));
            if (TextUtils.isEmpty(errDesc)) {
                errorDesc.setText("哎呀！页面暂时加载失败");
            }
            if (TextUtils.isEmpty(errHint)) {
                errorHint.setText("请刷新一下，或过会再试试");
            }
            retryButton.setVisibility(VISIBLE);
            retryButton.setTextColor(Color.parseColor("#f16450"));
            retryButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.err_hollow_button_shape));
            detectButton.setVisibility(GONE);
            netErrorLayout.setVisibility(VISIBLE);
        }else if (errorStatus == 2){
            errorImage.setImageDrawable(getResources().getDrawable(R.drawable.error_server));
            if (TextUtils.isEmpty(errDesc)) {
                errorDesc.setText("链接可能存在风险，请返回");
            }
            if (TextUtils.isEmpty(errHint)) {
                errorHint.setText("链接为第三方提供，可能存在风险，建议不要继续访问");
            }
            // Status 2 hides the retry button; the other statuses show it again.
            retryButton.setVisibility(GONE);
            detectButton.setVisibility(GONE);
            netErrorLayout.setVisibility(VISIBLE);
        } else if (errorStatus == 3) {
            // Status 3 shows both buttons, with retry as a solid white-text button; the hint is
            // not touched, so it keeps whatever text it last had.
            errorImage.setImageDrawable(getResources().getDrawable(R.drawable.error_reload));
            if (TextUtils.isEmpty(errDesc)) {
                errorDesc.setText("哎呀！网络出问题了");
            }
            netErrorLayout.setVisibility(VISIBLE);
            retryButton.setTextColor(Color.WHITE);
            retryButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.err_solid_button_shape));
            retryButton.setVisibility(VISIBLE);
            detectButton.setVisibility(VISIBLE);
        } else if (errorStatus == 4) {
            // Status 4 pairs the server icon with the offline headline and, like status 3, leaves
            // the hint text as it was.
            errorImage.setImageDrawable(getResources().getDrawable(R.drawable.error_server));
            if (TextUtils.isEmpty(errDesc)) {
                errorDesc.setText("哎呀！网络出问题了");
            }
            retryButton.setVisibility(VISIBLE);
            retryButton.setTextColor(Color.parseColor("#f16450"));
            retryButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.err_hollow_button_shape));
            detectButton.setVisibility(GONE);
            netErrorLayout.setVisibility(VISIBLE);
        }
    }

    /**
     * Hides the panel and forgets the custom texts so the next showErrorState falls back to the
     * defaults; the texts on screen stay until then.
     */
    public void resetError(){
        this.errDesc = "";
        this.errHint = "";
        this.setVisibility(GONE);
    }

    /**
     * 显示错误信息之前需要先给出错误描述
     * @param errDesc
     */
    public void setErrDesc(String errDesc){
        // A non-empty text is both stored and shown. Null or empty blanks the headline but keeps
        // any earlier stored text, so in that case a later showErrorState does not restore the
        // default.
        if(!TextUtils.isEmpty(errDesc)){
            this.errDesc = errDesc;
            errorDesc.setText(errDesc);
        }else {
            errorDesc.setText("");
        }

    }

    /**
     * 显示错误信息之前需要先给出错误小字描述
     * @param errHint
     */
    public void setErrHint(String errHint){
        // Same rule as setErrDesc, for the smaller hint line.
        if(!TextUtils.isEmpty(errHint)){
            this.errHint = errHint;
            errorHint.setText(errHint);
        }else {
            errorHint.setText("");
        }

    }

    /**
     * Only status 0 calls this, so each display of the offline state also shows a short toast.
     */
    private void showNetErrorToast(){
        Toast.makeText(getContext(), "网络错误", Toast.LENGTH_SHORT).show();
    }

    /**
     * Overridden so a listener set on the panel fires only for the retry button; taps elsewhere on
     * the panel do not reach it.
     */
    @Override
    public void setOnClickListener(View.OnClickListener l) {
        retryButton.setOnClickListener(l);
    }

    /**
     * The detect button is visible only in status 3, so this listener can fire only in that state.
     */
    public void setOnDetectClickListener(View.OnClickListener l) {
        detectButton.setOnClickListener(l);
    }
}
