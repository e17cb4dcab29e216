/*
 * WebView subclass that every constructor sets up in the same way: attributes, then an extended
 * user agent, then a JsBridge. The user agent gets fixed app tokens plus the app version, channel
 * id, device ids and screen width. jsCallJava gives FNWebChromeClient.onJsPrompt access to the
 * bridge, so JavaScript prompt() messages can reach native code.
 */
package com.baidu.finance.common.webview.core;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JsPromptResult;
import android.webkit.WebView;

import com.baidu.finance.common.login.LoginManager;
import com.baidu.finance.common.webview.bridge.JsBridge;
import com.baidu.finance.common.webview.pdf.PdfManager;
import com.baidu.finance.common.webview.system.SystemWebView;
import com.baidu.finance.crab.CrabInfo;

import gpt.AppInfo;
import gpt.CrabReporter;
import gpt.ErrorLogger;
import gpt.ScreenUtil;

public class FNWebView extends SystemWebView {

    //js 和 java 交互
    private JsBridge mJsBridge = null;

    private PdfManager mPdfManager;
    private float mScrollDistance;
    private long mDownTime;

    public FNWebView(Context context) {
        super(context);
        init();
    }

    public FNWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FNWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * All three constructors call this, so mJsBridge is set before any prompt can reach
     * jsCallJava.
     */
    private void init() {
        //初始化属性
        initAttrs();
        //初始化 UA
        initUA();
        //初始化 JS 交互
        initJsBridge();
    }


    private void initAttrs() {
        //TODO:扩展
    }

    /**
     * Reading and writing the user agent are separate stages, each with its own exception
     * handling. If reading fails, ua stays "" and the result holds only the appended tokens,
     * starting with a space. If writing fails, the WebView keeps its default user agent.
     */
    private void initUA() {
        String ua = "";
        try {
            ua = getSettings().getUserAgentString();
        } catch (Exception e) {
            ErrorLogger.log(e, "ua get null");
            try {
                CrabInfo crabInfo = new CrabInfo.Builder(getClass().getName())
                        .setCode(7)
                        .setMessage("【WebView】获取UA异常")
                        .setType(CrabInfo.Type.UNKNOWN)
                        .build();
                CrabReporter.report(crabInfo);
            } catch (Exception exp) {
            }
        }

        try {
            StringBuilder builder = new StringBuilder(ua);
            // Each token is separated by a space. The version sits between the v_s and v_e
            // markers, and the other values follow a name$ prefix, for example "screenwidth$"
            // followed by the screen width.
            builder.append(" BaiduWallet-").append("5.9.0.2-Android")
                    .append(" baidulicaiapp")
                    .append(" v_s" + AppInfo.getVersion() + "v_e")
                    .append(" channelid$" + AppInfo.getChannelId())
                    .append(" cuid$" + AppInfo.getCuid())
                    .append(" screenwidth$" + ScreenUtil.getScreenWidth(getContext()))
                    .append(" dxmcuid$" + LoginManager.getDxmCuid(getContext()));
            getSettings().setUserAgentString(builder.toString());
        } catch (Exception e) {
            ErrorLogger.log(e, "ua set exception");
            try {
                CrabInfo crabInfo = new CrabInfo.Builder(getClass().getName())
                        .setCode(7)
                        .setMessage("【WebView】设置UA异常")
                        .setType(CrabInfo.Type.UNKNOWN)
                        .build();
                CrabReporter.report(crabInfo);
            } catch (Exception exc) {
            }
        }
    }

    private void initJsBridge() {
        mJsBridge = new JsBridge();
    }

    /**
     * 触发 JS 交互
     *
     * @param view           调用的 web view
     * @param message        所有交互信息
     * @param jsPromptResult prompt 结果
     * @return 是否已处理
     */
    public boolean jsCallJava(WebView view, String message, JsPromptResult jsPromptResult) {
        // Returns true only when the bridge has handled the message; FNWebChromeClient then
        // cancels the prompt instead of showing it.
        boolean ret = mJsBridge.callJava(view, message, jsPromptResult);
        return ret;
    }

    public void setPdfManager(PdfManager mPdfManager) {
        this.mPdfManager = mPdfManager;
    }

    public void setScrollDistance(float distance) {
        this.mScrollDistance = distance;
    }
}
