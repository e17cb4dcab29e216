/*
 * Page container that inflates the guide page layout and forwards its settings to the
 * GuideEnterView inside it. The entry click listener and the privacy flag are passed straight to
 * that child, and the flag is also kept here.
 */
package com.baidu.finance.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.baidu.finance.R;

public class GuidePageView extends RelativeLayout {
    private GuideEnterView enterView;
    private boolean needPrivacy = true;

    public GuidePageView(Context context) {
        super(context);
        initView(context);
    }

    public GuidePageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GuidePageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.guide_page_view, this);
        enterView = (GuideEnterView) findViewById(R.id.guide_enter_view);
        // needPrivacy still holds its initial true here, since field initializers run before the
        // constructor body.
        enterView.setNeedPrivacy(needPrivacy);
    }

    public void setGuideEnterOnclick(OnClickListener clickListener) {
        if (this.enterView != null) {
            this.enterView.setOnEnterClickListener(clickListener);
        }
    }

    public void setNeedPrivacy(boolean needPrivacy) {
        this.needPrivacy = needPrivacy;
        if (enterView != null) {
            enterView.setNeedPrivacy(needPrivacy);
        }
    }
}
