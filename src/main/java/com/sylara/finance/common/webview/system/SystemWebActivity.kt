/*
 * Shows a single web page whose address arrives in the launching intent under the extra
 * "WEB_SYSTEM_URL_KEY". onCreate inflates the layout, reads that address, then wires the title
 * bar, web view and a chrome client before loading. The inner client copies each non-empty page
 * title it receives into the title bar. onDestroy tears the web view down and drops the reference,
 * and the lifecycle methods are bracketed by XrayTraceInstrument enter and exit calls.
 */
package com.sylara.finance.common.webview.system

import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.baidu.finance.R
import com.baidu.xray.agent.instrument.Instrumented
import com.baidu.xray.agent.instrument.XrayTraceInstrument
import com.sylara.finance.widget.titlebar.TitleBar
import home.cards.AppLog

@Instrumented
class SystemWebActivity : FragmentActivity() {
    private var titleBar: TitleBar? = null
    private var container: ViewGroup? = null
    private var webview: SystemWebView? = null
    private var url: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        XrayTraceInstrument.enterActivityLifecycleMethod(this, "onCreate")
        super.onCreate(savedInstanceState)
        setContentView(R.layout.system_web_page)
        // initData must run first, because initWeb loads whatever url holds; if the extra is
        // missing, url stays null and no page is loaded.
        initData()
        initWeb()
        XrayTraceInstrument.exitActivityLifecycleMethod(this, "onCreate")
    }

    private fun initData() {
        url = intent?.getStringExtra("WEB_SYSTEM_URL_KEY")
    }

    private fun initWeb() {
        titleBar = findViewById(R.id.system_web_titlebar)
        titleBar?.setLeftImgClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

        container = findViewById(R.id.system_webview_layout)
        webview = findViewById(R.id.system_webview)
        // The client is set before loadUrl so that the title of the first page also reaches the
        // title bar.
        webview?.webChromeClient = SystemWebChromeClient()
        url?.let {
            webview?.loadUrl(it)
        }
    }

    override fun onDestroy() {
        XrayTraceInstrument.enterActivityLifecycleMethod(this, "onDestroy")
        super.onDestroy()
        try {
            webview?.stopLoading()
            // The view is detached from its parent before destroy. An exception in any of these
            // steps is logged, not thrown, and the steps after it are skipped.
            container?.removeView(webview)
            webview?.removeAllViews()
            webview?.destroy()
            webview = null
        } catch (e: Exception) {
            AppLog.logException(e)
        }
        XrayTraceInstrument.exitActivityLifecycleMethod(this, "onDestroy")
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        XrayTraceInstrument.enterOnWindowFocusChanged(this, hasFocus)
        super.onWindowFocusChanged(hasFocus)
        XrayTraceInstrument.exitOnWindowFocusChanged(this)
    }

    inner class SystemWebChromeClient : WebChromeClient() {

        override fun onReceivedTitle(view: WebView?, title: String?) {
            super.onReceivedTitle(view, title)

            // Show the page title in the title bar once it is known
            if (!TextUtils.isEmpty(title)) {
                titleBar?.setTitle(title)
            }
        }
    }
}
