/*
 * Lists threats passed in through the THREAT_INFO parcelable extra and lets the user scan again.
 * onCreate reads that list, sets up a title bar with back and rescan buttons, and binds the list
 * to an adapter. Static accessors give the listener and adapter classes access to private state
 * and to startScan. startScan builds a flag mask from feature switches and, when safe scanning is
 * on, starts a scan with this activity's notifier. The results of that scan replace both the
 * stored list and the adapter's contents.
 */
package com.baidu.finance.safepay;

import android.app.Activity;
import com.baidu.security.cloud.model.ThreatInfo;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.finance.R;
import com.baidu.seclab.sps.sdk.SafePayFactory;
import com.baidu.seclab.sps.sdk.ScanNotifier;

import java.util.ArrayList;
import java.util.List;

import unnamed.FeatureFlags;
import unnamed.Logger;
import unnamed.SafeScanCallback;
import unnamed.ScanBackClickListener;
import unnamed.ScanNotifierImpl;
import unnamed.ScanRescanClickListener;
import unnamed.ThreatListAdapter;

public class ScanThreatListActivity extends Activity implements ScanNotifierImpl.Host {

	private ArrayList<ThreatInfo> threatInfos;

	private ListView threatListView;

	private ImageView backButton;

	private ImageView rescanButton;

	private TextView titleView;

	private Context context;

	private ThreatListAdapter threatAdapter;

	/**
	 * Created during construction, so every scan started here passes the same notifier.
	 */
	private ScanNotifier scanNotifier = new ScanNotifierImpl(this);
	private com.baidu.seclab.sps.sdk.SafePay safePay;

	// Accessors used by the listener and adapter classes.
	public static ArrayList getThreatInfos(ScanThreatListActivity activity) {
		return activity.threatInfos;
	}

	public static ArrayList setThreatInfos(ScanThreatListActivity activity,
			ArrayList threatInfos) {
		activity.threatInfos = threatInfos;
		return threatInfos;
	}

	public static void callStartScan(ScanThreatListActivity activity,
			boolean uninstall) {
		activity.startScan(uninstall);
	}

	public static com.baidu.seclab.sps.sdk.SafePay getSafePay(
			ScanThreatListActivity activity) {
		return activity.safePay;
	}

	public static ThreatListAdapter getThreatAdapter(
			ScanThreatListActivity activity) {
		return activity.threatAdapter;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.finance_threat_list);
		readIntent();
		initList();
	}

	private void readIntent() {
		Intent intent = getIntent();
		// This is null when the extra is missing, and it is handed to the adapter as is.
		threatInfos = intent.getParcelableArrayListExtra("THREAT_INFO");
	}

	private void initList() {
		initTitleBar();
		threatListView = (ListView) findViewById(R.id.threat_list);
		threatAdapter = new ThreatListAdapter(
				this, this, threatInfos);
		threatListView.setAdapter(threatAdapter);
	}

	private void initTitleBar() {
		titleView = (TextView) findViewById(R.id.baidu_finance_title);
		titleView.setText(R.string.threat_list_page_title);
		backButton = (ImageView) findViewById(R.id.finance_title_left_btn);
		backButton.setImageResource(R.drawable.back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new ScanBackClickListener(this));
		rescanButton = (ImageView) findViewById(R.id.finance_title_right_btn);
		rescanButton.setVisibility(View.VISIBLE);
		rescanButton.setImageResource(R.drawable.scan_again);
		rescanButton.setOnClickListener(new ScanRescanClickListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void startScan(boolean uninstall) {
		// The scanner is fetched from the application context on the first scan and kept for later
		// rescans.
		if (safePay == null) {
			safePay = SafePayFactory.getSafePay(getApplicationContext());
		}
		// Each enabled switch ORs in its own bit: with test3 and test2 on, flags is 2|1 = 3; test4
		// adds 4, and test1 adds 8 only when uninstall is true, so all four together give 15.
		int flags = 0;
		if (FeatureFlags.getInstance(this).isEnabled("test3")) {
			flags = 2 | flags;
		}
		if (FeatureFlags.getInstance(this).isEnabled("test2")) {
			flags = 1 | flags;
		}
		if (FeatureFlags.getInstance(this).isEnabled("test4")) {
			flags = 4 | flags;
		}
		if (FeatureFlags.getInstance(this).isEnabled("test1")) {
			if (uninstall) {
				flags = 8 | flags;

			}
		}
		// No scan starts while safe scanning is off; when it is on, a scan starts even if flags is
		// 0.
		if (FeatureFlags.getInstance(this).isSafeScanOn()) {
			safePay.setMaxThreads(flags);
			safePay.setForceNotify(true);
			safePay.scan(7);
			SafeScanCallback callback = new SafeScanCallback(context);
			safePay.addNotifier(callback);
			Logger.log("scan", "on statrt");
			safePay.scan(scanNotifier);
		}
	}

	/**
	 * A new scan's findings replace the list shown.
	 */
	@Override
	public void onScanResults(List results, boolean severity) {
		ArrayList<ThreatInfo> found = new ArrayList<ThreatInfo>();
		// A null result list clears the display to an empty list, and entries that are not
		// ThreatInfo are dropped.
		if (results != null) {
			for (Object result : results) {
				if (result instanceof ThreatInfo) {
					found.add((ThreatInfo) result);
				}
			}
		}
		threatInfos = found;
		// The field and the adapter receive the same new list, so they stay in step.
		threatAdapter.setThreats(found);
	}

	@Override
	public void onScanCompleted() {
	}
}
