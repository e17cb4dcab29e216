/*
 * Hosts a Flutter screen for the "permission_page" route inside a native title bar and answers its
 * requests over the "com.sylara.finance/permission" method channel. onCreate builds the Flutter
 * view, inflates the layout, adds the view to the container at full size and then registers the
 * handler. Each channel method either opens a native page, opens the app settings or finishes the
 * activity and replies with a fixed code from the companion, or reports whether a group of
 * permissions is granted. Unknown methods get notImplemented.
 */
package com.sylara.finance.settings

import android.Manifest
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.baidu.finance.R
import com.baidu.xray.agent.instrument.Instrumented
import com.baidu.xray.agent.instrument.XrayTraceInstrument
import com.sylara.finance.app.common.PageUrls
import com.sylara.finance.app.component.web.WebBrowser
import com.sylara.finance.base.BaseActivity
import com.sylara.finance.pandora.utils.app.AppUtils
import com.sylara.finance.pandora.utils.app.PermissionUtils
import com.sylara.finance.widget.titlebar.TitleBar
import home.cards.StatusBarUtil
import io.flutter.facade.Flutter
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

@Instrumented
class PermissionActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        XrayTraceInstrument.enterActivityLifecycleMethod(this, "onCreate")
        super.onCreate(savedInstanceState)

        // 创建FlutterView
        StatusBarUtil.setStatusBarMode(this, true)
        // The view is created before the layout is inflated, but it is only attached afterwards,
        // once the container can be found.
        val mFlutterView = Flutter.createView(this, lifecycle, "permission_page")
        val layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT)

        setContentView(R.layout.activity_permission)

        // The !! assertions throw if activity_permission lacks these ids.
        val titleBar = findViewById<TitleBar>(R.id.permission_title)!!
        titleBar.setLeftImgClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        val container = findViewById<ViewGroup>(R.id.permission_container)!!

        container.addView(mFlutterView, layoutParams)

        MethodChannel(mFlutterView, "com.sylara.finance/permission").setMethodCallHandler(object : MethodChannel.MethodCallHandler {
            override fun onMethodCall(methodCall: MethodCall, result: MethodChannel.Result) {
                // Replies are the companion codes, so Dart receives 1 after webbrowser, 4 after
                // webbrowser2, 3 after app_settings and 2 after page_exit, while check_permission
                // replies with a Boolean instead.
                when (methodCall.method) {
                    "webbrowser" -> {
                        openWebBrowser()
                        result.success(RESULT_WEB)
                    }
                    "webbrowser2" -> {
                        openSecondWebPage()
                        result.success(RESULT_WEB2)
                    }
                    "check_permission" -> {
                        if (methodCall.hasArgument("type")) {
                            val type = methodCall.argument<Any>("type")
                            // The cast accepts only an Int or null. A null or unmatched code falls
                            // to the else branch of checkPermission and yields false, the same as
                            // a call without "type".
                            val integer = type as Int?
                            val checkResult = checkPermission(integer)
                            result.success(checkResult)
                        } else {
                            result.success(false)
                        }
                    }
                    "app_settings" -> {
                        openAppSettings()
                        result.success(RESULT_SETTING)
                    }
                    "page_exit" -> {
                        // finish only requests closing, so the reply below is still sent.
                        finishActivity()
                        result.success(RESULT_EXIT)
                    }
                    else -> result.notImplemented()
                }
            }
        })
        XrayTraceInstrument.exitActivityLifecycleMethod(this, "onCreate")
    }

    override fun onPause() {
        XrayTraceInstrument.enterActivityLifecycleMethod(this, "onPause")
        // Zero for both animation resources disables the transition animation as this activity
        // leaves the foreground.
        overridePendingTransition(0, 0);
        super.onPause()
        XrayTraceInstrument.exitActivityLifecycleMethod(this, "onPause")
    }

    private fun finishActivity() {
        try {
            finish()
        } catch (e: Exception) {
        }
    }

    private fun openWebBrowser() {
        WebBrowser.start(this, PageUrls.secureUrl)
    }

    private fun openSecondWebPage(){
        WebBrowser.start(this, PageUrls.agreementUrl)
    }

    private fun openAppSettings() {
        try {
            AppUtils.openAppDetailSettingsByPackage(this, packageName)
        } catch (e: Exception) {
        }

    }

    /**
     * 检查是否有对应的权限。
     *
     * @return whether has that permission or not.
     */
    private fun checkPermission(permission: Int?): Boolean {
        // Starts false so that an unmatched code returns false. Location, storage and calendar
        // count as granted only when getDeniedPermissions returns null for the whole group, so
        // code 3 checks the read and write storage permissions together. Camera (1) and microphone
        // (2) each use a single hasPermission check.
        var result = false
        when (permission) {
            CHECK_LOCATION_PERMISSION ->
                if (PermissionUtils.getDeniedPermissions(this, *LOCATION_PERMISSION) == null) {
                    result = true
                }
            CHECK_CAMERA_PERMISSION ->
                result = PermissionUtils.hasPermission(this, Manifest.permission.CAMERA)
            CHECK_MIC_PERMISSION ->
                result = PermissionUtils.hasPermission(this, Manifest.permission.RECORD_AUDIO)
            CHECK_STORAGE_PERMISSION ->
                if (PermissionUtils.getDeniedPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE) == null) {
                    result = true
                }
            CHECK_CALENDAR_PERMISSION ->
                // 日历权限检查
                if (PermissionUtils.getDeniedPermissions(this, Manifest.permission.WRITE_CALENDAR,
                                Manifest.permission.READ_CALENDAR) == null) {
                    result = true
                }
            else -> {
            }
        }
        return result
    }

    companion object {
        /**
         * These reply codes and the check codes below are the values exchanged with the Flutter
         * page, so changing one needs the same change on the Dart side.
         */
        private val RESULT_WEB = 1
        private val RESULT_WEB2 = 4
        private val RESULT_EXIT = 2
        private val RESULT_SETTING = 3

        private val CHECK_LOCATION_PERMISSION = 0
        private val CHECK_CAMERA_PERMISSION = 1
        private val CHECK_MIC_PERMISSION = 2
        private val CHECK_STORAGE_PERMISSION = 3
        private val CHECK_CALENDAR_PERMISSION = 4

        /**
         * Fine and coarse location are checked as one group for code 0.
         */
        private val LOCATION_PERMISSION =
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    }
}
