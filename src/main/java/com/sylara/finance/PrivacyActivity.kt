/*
 * Acts as the launch screen that either gets privacy consent or forwards to the splash screen, and
 * also dispatches incoming deep-link URIs. onCreate styles the window, then tries the intent's URI
 * when no consent is pending, finishes if it is not the task root, and otherwise builds the
 * consent view. Confirmed consent, given through the checkbox or the policy dialog, opens the
 * splash screen and stores the AGREE_PRIVACY flag. URIs are matched by path against a few fixed
 * pages and opened in WebBrowser, and any other path goes to Routers.
 */
package com.sylara.finance

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.CheckBox

import com.baidu.finance.R
import com.baidu.xray.agent.instrument.Instrumented
import com.baidu.xray.agent.instrument.XrayTraceInstrument
import com.sylara.finance.app.common.PageUrls
import com.sylara.finance.app.component.login.LoginManager
import com.sylara.finance.app.component.web.WebBrowser
import com.sylara.finance.routerex.core.Routers
import com.sylara.finance.utils.PrefStore

import home.cards.CommonConfig
import home.cards.PrivacyPolicyDialog
import home.cards.StatusBarUtil

@Instrumented
class PrivacyActivity : FragmentActivity() {
    /**
     * Set only when the consent layout is shown, and null otherwise.
     */
    private var privacyCheckBox: CheckBox? = null
    /**
     * Kept so that repeated taps do not stack several policy dialogs.
     */
    private var dialog: PrivacyPolicyDialog? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        // Each return path in onCreate calls exitActivityLifecycleMethod first, so any new early
        // return must do the same to keep the trace balanced.
        XrayTraceInstrument.enterActivityLifecycleMethod(this, "onCreate")
        super.onCreate(savedInstanceState)
        val context = this@PrivacyActivity
        StatusBarUtil.setTransparent(context)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val params: WindowManager.LayoutParams = this@PrivacyActivity.getWindow().getAttributes()
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            this@PrivacyActivity.getWindow().setAttributes(params)
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setStatusBarColor(this@PrivacyActivity.getWindow(), Color.TRANSPARENT, true)
        }
        // Short-circuit evaluation means deep links are handled only when no consent is pending. A
        // true result means the activity is already finishing, so the view is skipped.
        if (!PrefStore.AppLaunchState.shouldShowPrivacy(context) && handleIntentUri(this@PrivacyActivity.getIntent())) {
            XrayTraceInstrument.exitActivityLifecycleMethod(this, "onCreate")
            return
        }
        // An instance that is not the task root finishes without showing anything.
        if (!isTopLevelTask) {
            finish()
            XrayTraceInstrument.exitActivityLifecycleMethod(this, "onCreate")
            return
        }
        setupPrivacyView()
        XrayTraceInstrument.exitActivityLifecycleMethod(this, "onCreate")
    }

    private fun setupPrivacyView() {
        setContentView(R.layout.finance_privacy_layout)
        val privacyLayout = findViewById<View>(R.id.privacy_protocol_layout)!!
        // When the user is logged in or no consent is pending, this goes straight to the splash
        // screen.
        if (!LoginManager.isLoggedIn() && PrefStore.AppLaunchState.shouldShowPrivacy(this@PrivacyActivity)) {
            privacyLayout.visibility = View.VISIBLE
            privacyLayout.isEnabled = true
            privacyCheckBox = findViewById(R.id.privacy_checkbox)
            // Both the checkbox row and the agreement text toggle the same checkbox.
            findViewById<View>(R.id.check_box_layout)!!.setOnClickListener(View.OnClickListener { if (privacyCheckBox != null) privacyCheckBox!!.setChecked(!privacyCheckBox!!.isChecked()) })
            findViewById<View>(R.id.privacy_click_agree)!!.setOnClickListener(View.OnClickListener { if (privacyCheckBox != null) privacyCheckBox!!.setChecked(!privacyCheckBox!!.isChecked()) })
            findViewById<Button>(R.id.privacy_start_btn)!!.setOnClickListener(View.OnClickListener {
                // An unchecked box opens a dialog whose button proceeds anyway. A dialog that is
                // already showing blocks a second one.
                if (privacyCheckBox!!.isChecked()) {
                    openSplashActivity()
                } else {
                    if (dialog != null && dialog!!.isShowing()) {
                        return@OnClickListener
                    }
                    dialog = PrivacyPolicyDialog(this@PrivacyActivity,
                            View.OnClickListener { openSplashActivity() })
                    dialog?.show()
                }
            })
        } else {
            privacyLayout.visibility = View.GONE
            privacyLayout.isEnabled = false
            openSplashActivity()
        }
    }

    private fun openSplashActivity() {
        try {
            // If startActivity throws, the empty catch swallows it, so the activity stays open and
            // AGREE_PRIVACY is not written.
            startActivity(Intent("com.baidu.finance.splashactivity"))
            finish()
            overridePendingTransition(0, 0)
            CommonConfig.getInstance().putBoolean("AGREE_PRIVACY", true)
        } catch (e: Exception) {
        }
    }

    private fun handleIntentUri(intent: Intent?): Boolean {
        try {
            val uri = intent?.data
            if (uri != null) {
                // Matching uses the URI path, ignoring case. For example,
                // ".../MessageDetail?id=42&title=" matches /messagedetail and opens noticeUrl +
                // "42" with title "".
                val host = uri.path
                if ("/home".equals(host, ignoreCase = true)) {
                    startActivity(Intent(this@PrivacyActivity, MainActivity::class.java))
                    finish()
                    return true
                } else if ("/activitydetail".equals(host, ignoreCase = true)) {
                    try {
                        val l_url = uri.getQueryParameter("url")
                        // An empty url, or an exception here, falls out of this branch to
                        // handleExternalUri, which still finishes the activity.
                        if (!TextUtils.isEmpty(l_url)) {
                            WebBrowser.Builder(l_url).external(true).start(this@PrivacyActivity)
                            finish()
                            return true
                        }
                    } catch (e: Exception) {
                    }
                } else if ("/activitylist".equals(host, ignoreCase = true)) {
                    WebBrowser.Builder(PageUrls.activityUrl).external(true).start(this@PrivacyActivity)
                    finish()
                    return true
                } else if ("/messagedetail".equals(host, ignoreCase = true)) {
                    val id = uri.getQueryParameter("id")
                    val title = uri.getQueryParameter("title")
                    if (!TextUtils.isEmpty(id)) {
                        val builder = WebBrowser.Builder(PageUrls.noticeUrl + id)
                        builder.title(if (TextUtils.isEmpty(title)) "" else title)
                        builder.external(true).start(this@PrivacyActivity)
                        finish()
                        return true
                    }
                }
                // Unmatched paths, and matched ones missing their required parameter, are handed
                // to the router.
                return handleExternalUri(this@PrivacyActivity, uri)
            }
        } catch (t: Throwable) {
        }
        // A missing URI or any Throwable returns false, so onCreate goes on to its task-root and
        // consent checks.
        return false
    }

    private fun handleExternalUri(activity: Activity, uri: Uri): Boolean {
        // The activity finishes whether or not a route matched, and the result tells only whether
        // Routers opened it.
        val has = Routers.open(activity, uri.toString())
        finish()
        return has
    }

    private val isTopLevelTask: Boolean
        private get() = isTaskRoot

    /**
     * These public View-taking handlers fit the signature a layout's android:onClick attribute
     * requires. Each one opens a fixed page in WebBrowser.
     */
    fun onRegisterProtocol(v: View) {
        WebBrowser.start(v.context, PageUrls.protocolUrl, true)
    }

    fun onFinancePrivacy(v: View) {
        WebBrowser.start(v.context, PageUrls.secureUrl, true)
    }

    fun onPayPrivacy(v: View) {
        WebBrowser.start(v.context, PageUrls.agreementUrl, true)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        XrayTraceInstrument.enterOnWindowFocusChanged(this, hasFocus)
        super.onWindowFocusChanged(hasFocus)
        XrayTraceInstrument.exitOnWindowFocusChanged(this)
    }
}
