/*
 * Collects circle highlights and tip views into a GuideView and passes the finished overlay to a
 * GuideCallback to display. show() runs buildLayout, which gives the view the highlight list,
 * places each tip item at its tip view's screen position and installs one click handler on the
 * whole overlay; the callback's onShow then receives the view. dismiss() only notifies the
 * callback, which owns removing the overlay.
 */
package com.sylara.finance.widget.guide;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.baidu.finance.R;
import com.baidu.xray.agent.instrument.XrayTraceInstrument;

import home.cards.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

public class GuideBuilder {
    private List<Highlight> highlights = new ArrayList<>();
    private List<GuideItem> tipItems = new ArrayList<>();

    private Dialog dialog;
    private GuideView guideView;
    private boolean cancelable;
    private View.OnClickListener clickListener;
    private GuideCallback callback;

    public GuideBuilder(Context context, GuideCallback callback) {
        dialog = new Dialog(context, R.style.fullscreen_dialog);
        guideView = new GuideView(context);
        cancelable = true;
        this.callback = callback;
    }

    /**
     * padding is added to the circle radius, beyond half the view's larger side.
     */
    public GuideBuilder addHighlight(View view, int padding){
        highlights.add(new CircleHighlight(view, padding));
        return this;
    }

    /**
     * Tip views join the overlay at once with the caller's params; only tip items are positioned
     * by buildLayout.
     */
    public GuideBuilder addTipView(View tipView, ViewGroup.LayoutParams lp){
        guideView.addView(tipView, lp);
        return this;
    }

    public GuideBuilder setCancelable(boolean cancelable){
        this.cancelable = cancelable;
        return this;
    }

    public void show(){
        buildLayout();
        callback.onShow(guideView);
    }

    public void buildLayout(){
        guideView.setHighlightViews(highlights);

        // Add tips

        int[] loc = new int[2];
        // Each anchor view's margins are its tip view's screen position plus the offsets, moved up
        // by the status bar height. Example: tip at (40,300), offsets (0,-20), status bar 24 gives
        // margins 40 and 256.
        for(GuideItem item : tipItems){
            item.getTipView().getLocationOnScreen(loc);
            int x = loc[0] + item.getOffsetX();
            int y = loc[1] + item.getOffsetY() - StatusBarUtil.getStatusBarHeight(guideView.getContext());

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = x;
            layoutParams.topMargin = y;
            guideView.addView(item.getAnchorView(), layoutParams);
        }

        guideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickTarget) {
                XrayTraceInstrument.enterViewOnClick(this, clickTarget);
                // With no custom listener, a tap dismisses only when cancelable; a custom listener
                // replaces that entirely and must dismiss itself.
                if(clickListener == null){
                    if(cancelable){
                        dismiss();
                    }
                } else {
                    clickListener.onClick(clickTarget);
                }
                XrayTraceInstrument.exitViewOnClick();
            }
        });
    }

    public void dismiss(){
        if (callback != null) {
            callback.onDismiss();
        }
    }
}
