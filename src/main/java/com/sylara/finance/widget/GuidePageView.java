/*
 * Guide screen container that inflates a layout holding a GuideEnterView and passes the enter
 * click listener and the privacy flag down to it.
 */
package com.sylara.finance.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.baidu.finance.R;

/**
 * 引导页面的组件
 */
public class GuidePageView extends RelativeLayout {

    private GuideEnterView enterView;

    private boolean needPrivacy = true;

    public GuidePageView(Context context) {
        super(context);
        initViews(context);
    }

    public GuidePageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public GuidePageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews(Context ctx){
        LayoutInflater.from(ctx).inflate(R.layout.guide_page_view, this);
        enterView = (GuideEnterView) findViewById(R.id.guide_enter_view);
        // needPrivacy still has its default of true here, since each constructor runs initViews
        // before any setter can be called.
        enterView.setNeedPrivacy(needPrivacy);
    }

    public void setGuideEnterOnclick(View.OnClickListener clickListener){
        // findViewById returns null when the layout lacks that id, and then the listener is not
        // passed on.
        if(enterView != null)   enterView.setOnEnterClickListener(clickListener);
    }

    public void setNeedPrivacy(boolean need){
        this.needPrivacy = need;
        if(enterView != null) enterView.setNeedPrivacy(need);
    }

}
