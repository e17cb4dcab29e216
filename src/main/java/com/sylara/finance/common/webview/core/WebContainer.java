/*
 * Puts a wrapper between a web view and its parent. wrapWebView moves the web view into a
 * full-size WebLayout inside this container and puts the container where the web view was.
 * addHeaderView inserts a header near the top.
 */
package com.sylara.finance.common.webview.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import home.cards.DensityUtils;

final class WebContainer extends RelativeLayout {
    public WebContainer(Context context) {
        super(context);
    }

    public WebContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }



    public void wrapWebView(WebView webView) {
        ViewGroup.LayoutParams lp = webView.getLayoutParams();
        // The web view must already have a parent, or removeView throws; the container is appended
        // to that parent with the web view's old layout params, not at its old index.
        ViewGroup parent = (ViewGroup) webView.getParent();
        parent.removeView(webView);

        WebLayout webLayout = new WebLayout(getContext());
        webLayout.wrapWebView(webView);
        addView(webLayout, new LayoutParams(-1, -1));
        parent.addView(this, lp);
    }

    public void addHeaderView(View header) {
        int w = LayoutParams.WRAP_CONTENT;
        int h = LayoutParams.WRAP_CONTENT;

        ViewGroup.LayoutParams lp = header.getLayoutParams();
        if (lp != null) {
            w = lp.width;
            h = lp.height;
        }
        LayoutParams rlLp = new LayoutParams(w, h);
        rlLp.topMargin = DensityUtils.dp2px(header.getContext(), 25.0F);
        rlLp.addRule(ALIGN_PARENT_TOP);
        rlLp.addRule(CENTER_HORIZONTAL);

        // Index 0 puts the header first in drawing order, beneath the WebLayout that wrapWebView
        // adds.
        addView(header, 0, rlLp);
    }


}
