/*
 * A sticky started service that runs threat scans when it is created and when a fetched config
 * asks for the tamper check. onCreate ensures the static threatInfos list exists, scans at once if
 * the test2 switch is on, and then requests the scan config. All scans share one scanner instance
 * and one callback built around this service's notifier. The scanRunning flag keeps a
 * config-triggered scan from starting while another is in progress. Results refill the static
 * list, and a severe finding raises a system-level dialog with an uninstall button.
 */
package com.baidu.finance.safepay;

import android.app.Dialog;
import com.baidu.security.cloud.model.ThreatInfo;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.baidu.finance.R;
import com.baidu.finance.cms.CmsManager;
import com.baidu.finance.cms.CmsThreatScanConfig;
import com.baidu.seclab.sps.sdk.SafePayFactory;
import com.baidu.seclab.sps.sdk.ScanNotifier;

import java.util.ArrayList;
import java.util.List;

import unnamed.FeatureFlags;
import unnamed.Logger;
import unnamed.ScanNotifierImpl;
import unnamed.ServiceScanCallback;
import unnamed.StartScanConfigErrorListener;
import unnamed.ThreatConfigSuccessListener;
import unnamed.ThreatScanBinder;
import unnamed.UninstallClickListener;

public class ThreatScanForStartService extends Service
		implements ThreatConfigSuccessListener.Host, ScanNotifierImpl.Host {

	private static final String TAG = ThreatScanForStartService.class.getName();

	private Context context;

	/**
	 * Static, so the list outlives any one service instance; initThreatList creates it only when
	 * absent, and each non-null result clears and refills it.
	 */
	public static ArrayList<ThreatInfo> threatInfos;

	private IBinder binder = new ThreatScanBinder(this);;

	private com.baidu.seclab.sps.sdk.SafePay safePay;

	/**
	 * Set to true once a scan starts and cleared by onScanCompleted; onThreatConfig checks it
	 * before starting a tamper scan.
	 */
	private boolean scanRunning = false;

	/**
	 * Registered with the scanner only once, on the first scan that passes the checks, so repeat
	 * scans do not add it again.
	 */
	private ServiceScanCallback scanCallback;

	// Accessors used by the listener and binder classes.
	public static com.baidu.seclab.sps.sdk.SafePay getSafePay(
			ThreatScanForStartService service) {
		return service.safePay;
	}

	public static boolean setScanRunning(ThreatScanForStartService service,
			boolean scanRunning) {
		service.scanRunning = scanRunning;
		return scanRunning;
	}

	public static boolean isScanRunning(ThreatScanForStartService service) {
		return service.scanRunning;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		Logger.log(TAG, "onCreate");
		context = this;
		initThreatList();
		super.onCreate();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		Logger.log(TAG, "onStart");
		super.onStart(intent, startId);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Logger.log(TAG, "onStartCommand");
		// START_STICKY asks the system to recreate the service after it is killed; the intent is
		// not used.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		Logger.log(TAG, "onDestroy");
		stopSelf();
		super.onDestroy();
	}

	private void initThreatList() {
		if (threatInfos == null) {
			threatInfos = new ArrayList<ThreatInfo>();
		}
		if (FeatureFlags.getInstance(this).isEnabled("test2")) {
			// This scan starts before the config is requested and never carries the tamper bit.
			startScanNow();
		}
		fetchThreatConfig();
	}

	private void startScanNow() {
		startScan(false);
	}

	private void fetchThreatConfig() {
		CmsManager.getInstance().getThreatScanConfig(
				"https://finance.example/content/resource/mobile/threat_scan.cfg", createConfigListener(),
				createConfigErrorListener());
	}

	private Listener<CmsThreatScanConfig> createConfigListener() {
		return new ThreatConfigSuccessListener(this);
	}
	
	private ErrorListener createConfigErrorListener() {
		return new StartScanConfigErrorListener(this);
	}

	private void startScan(boolean uninstall) {
		if (safePay == null) {
			safePay = SafePayFactory.getSafePay(getApplicationContext());
		}
		// test2 (1), test3 (2) and, as in the activity, test1 with uninstall (8, the tamper check)
		// contribute here.
		int flags = 0;
		if (FeatureFlags.getInstance(this).isEnabled("test2")) {
			flags = 1 | flags;
		}
		if (FeatureFlags.getInstance(this).isEnabled("test3")) {
			flags = 2 | flags;
		} 
		if (FeatureFlags.getInstance(this).isEnabled("test1") && uninstall) {
			flags = 8 | flags;
		}
		// With only test3 on, flags is 2 and a scan starts; with none of the switches on, or test1
		// on without uninstall, flags is 0, so no scan starts and scanRunning stays false.
		if (FeatureFlags.getInstance(this).isSafeScanOn() && flags != 0) {
			safePay.setMaxThreads(flags);
			safePay.setForceNotify(true);
			safePay.scan(7);
			if (scanCallback == null) {
				scanCallback = new ServiceScanCallback(context, scanNotifier);
				safePay.addNotifier(scanCallback);
			}
			Logger.log("scan", "on statrt");
			// Results arrive through the callback registered above, not through a notifier passed
			// to this call.
			safePay.scan((ScanNotifier) null);
			scanRunning = true;
		}
	}

	/**
	 * Field initializers run during construction, so this is set before onCreate and before the
	 * first startScan that hands it to the callback.
	 */
	private ScanNotifier scanNotifier = new ScanNotifierImpl(this);

	public void showResultDialog(Service context) {
		View view = View.inflate(context,
				R.layout.anti_tamper_result_layout, null);
		Dialog resultDialog = new Dialog(context,
				R.style.threatDialogTheme);
		resultDialog.setContentView(view);
		// The dialog is not cancelable, so neither the back key nor an outside tap dismisses it.
		resultDialog.setCancelable(false);
		resultDialog.getWindow().setType(
				WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		resultDialog.show();
		Button uninstallBtn = (Button) view
				.findViewById(R.id.uninstall_btn);
		uninstallBtn
				.setOnClickListener(new UninstallClickListener(this));
	}

	/**
	 * A config asking for the tamper check, for any app version, asks for a scan with that check
	 * unless one is running.
	 */
	@Override
	public void onThreatConfig(CmsThreatScanConfig config) {
		boolean tamperCheck = false;
		if (config != null && config.threatScanConfigList != null) {
			for (CmsThreatScanConfig.ThreatScanConfigItem item : config.threatScanConfigList) {
				// The |= keeps the flag true once any item has anti_tamper "1": items "0", "1",
				// "0" give true, while a null config or list leaves it false.
				tamperCheck |= "1".equals(item.anti_tamper);
			}
		}
		if (tamperCheck && !scanRunning) {
			startScan(true);
		}
	}

	/**
	 * The threats found are kept for the threat list; a severe finding (the app tampered with)
	 * brings up the uninstall dialog.
	 */
	@Override
	public void onScanResults(List results, boolean severity) {
		// A null result list keeps the previous threats; otherwise the list is replaced, and
		// entries that are not ThreatInfo are dropped.
		if (results != null) {
			threatInfos.clear();
			for (Object result : results) {
				if (result instanceof ThreatInfo) {
					threatInfos.add((ThreatInfo) result);
				}
			}
		}
		// Severity alone decides whether the dialog appears, even when results is null.
		if (severity) {
			showResultDialog(this);
		}
	}

	@Override
	public void onScanCompleted() {
		scanRunning = false;
	}
}
