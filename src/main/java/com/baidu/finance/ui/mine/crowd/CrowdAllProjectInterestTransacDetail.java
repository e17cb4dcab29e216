/*
 * Shows two tabs of paged detail records on one ExpandableListView for a list of purchased crowd
 * projects passed in the intent: tab 0 attaches interestAdapter and tab 1 attaches
 * transactionAdapter. Each page is fetched through FinanceRequestManager and appended to a
 * per-project group found by project code. Interest pages go into transactionGroups as
 * CrowdDetailGroup, and transaction pages go into interestGroups as CrowdRecordGroup. The public
 * static helpers let other code look these groups up and request further pages of ten, and the
 * open* methods start record screens for a single entry. A failed request shows the server message
 * and closes the screen once confirmed.
 */
package com.baidu.finance.ui.mine.crowd;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.baidu.finance.R;
import com.baidu.finance.model.PurchasedCrowdAssetQuery.PurchasedProjectInfo;
import com.baidu.finance.ui.BaseActivity;
import com.baidu.finance.widget.BaiduFinanceDialogUtils;
import com.baidu.finance.widget.FinanceDialog;

import java.util.ArrayList;
import java.util.List;

import unnamed.CrowdCheckState;
import unnamed.CrowdDetailGroup;
import unnamed.CrowdInterestDetailAdapter;
import unnamed.CrowdInterestDetailItem;
import unnamed.CrowdRecordGroup;
import unnamed.CrowdTransactionDetailAdapter;
import unnamed.CrowdTransactionDetailItem;
import unnamed.FinanceRequestManager;

public class CrowdAllProjectInterestTransacDetail extends BaseActivity {

	private static int TAB_INTEREST  = 1;
	private static int TAB_TRANSACTION = 2;
	
	/**
	 * Selected tab: 0 shows interest details and 1 shows transaction details. It is read from the
	 * "current_page" extra and changed by the tab buttons.
	 */
	private int currentPage = 0;
	
	private TextView leftButton;
	private TextView rightButton;
	
	private ExpandableListView expandableList;
	private CrowdInterestDetailAdapter interestAdapter;
	private CrowdTransactionDetailAdapter transactionAdapter;
	
	/**
	 * Holds transaction pages, filled by requestTransactionList, with one group per project code.
	 */
	private List<CrowdRecordGroup> interestGroups = new ArrayList<CrowdRecordGroup>();
	/**
	 * Holds interest pages, filled by requestInterestList, with one group per project code.
	 */
	private List<CrowdDetailGroup> transactionGroups = new ArrayList<CrowdDetailGroup>();
	
	private List<PurchasedProjectInfo> purchasedProjects = new ArrayList<PurchasedProjectInfo>();
	
	private Dialog interestLoadingDialog;
	private Dialog transactionLoadingDialog;
	private FinanceDialog.Builder dialogBuilder;
	/**
	 * Per-project check flags, read by isInterestChecked and isRedEnvelopeChecked.
	 */
	private List<CrowdCheckState> interestChecks = new ArrayList<CrowdCheckState>();
	private List<CrowdCheckState> redEnvelopeChecks = new ArrayList<CrowdCheckState>();
	
	/**
	 * The interest items loaded for a project (kept among the detail groups), or null before its
	 * first page.
	 */
	public static CrowdDetailGroup findInterestGroup(CrowdAllProjectInterestTransacDetail detail, String projectCode) {
		// The group returned holds CrowdInterestDetailItem entries, and nextPage gives the page
		// index to request next.
		return detail.findTransactionItem(projectCode);
	}

	/**
	 * Returns the group holding transaction pages for a project from interestGroups, or null
	 * before a non-empty transaction page has arrived.
	 */
	public static CrowdRecordGroup findTransactionGroup(CrowdAllProjectInterestTransacDetail detail, String projectCode) {
		return detail.findInterestItem(projectCode);
	}

	/**
	 * Requests one interest page with a fixed size of ten. Pages are zero-based, and position is
	 * the list group to refresh when the page arrives.
	 */
	public static void loadInterestPage(CrowdAllProjectInterestTransacDetail detail, String projectCode, int page, int position) {
		detail.requestInterestList(projectCode, page, 10, position);
	}

	/**
	 * Same as loadInterestPage, but for transaction pages, which land in interestGroups.
	 */
	public static void loadTransactionPage(CrowdAllProjectInterestTransacDetail detail, String projectCode, int page, int position) {
		detail.requestTransactionList(projectCode, page, 10, position);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.all_cround_purchased_interest_trans_details);
		// The extras must be read first because initList hands purchasedProjects to both adapters.
		// initList must precede initTabs, which attaches an adapter to the list. initDialogs must
		// precede initTabs because initTabs ends in updateTabStyle, which can start a request that
		// shows a loading dialog and, on failure, uses dialogBuilder.
		loadIntent();
		initList();
		initBackButton();
		initDialogs();
		initTabs();
		
		// loadFirstPage is also reached through updateTabStyle inside initTabs; its empty-list
		// checks decide whether a request goes out.
		loadFirstPage();
	}

	private void loadIntent() {
		Intent intent = getIntent();
		currentPage = intent.getIntExtra("current_page", 0);
		// Replaces the initial empty list. It is null when the extra is absent, and loadFirstPage
		// checks for that.
		purchasedProjects = intent.getParcelableArrayListExtra("purchased_product_list");
	}

	private void loadFirstPage() {
		// Only a single purchased project is auto-expanded and loaded; with several projects this
		// method fetches nothing.
		if(purchasedProjects != null && purchasedProjects.size() == 1) {
			if(expandableList != null) {
				expandableList.expandGroup(0);
			}
			if(currentPage == 0) {
				
				// Tab 0 shows interest data, which lives in transactionGroups, so an empty list
				// means no interest page has been stored yet. In that case page 0, with ten rows,
				// is requested for group 0.
				if(transactionGroups.size() == 0) {
					this.requestInterestList(purchasedProjects.get(0).project_code, 0, 10, 0);
				}
			} else if(currentPage == 1) {
				// Likewise tab 1 checks interestGroups, where transaction pages are kept.
				if(interestGroups.size() == 0) {
					this.requestTransactionList(purchasedProjects.get(0).project_code, 0, 10, 0);
				}
			}
		}
	}

	private void initList() {
		expandableList = (ExpandableListView)findViewById(R.id.expandable_list);
		expandableList.setDivider(getResources().getDrawable(R.drawable.line));//设置分割线
		expandableList.setChildDivider(getResources().getDrawable(R.drawable.line));    
		// Both adapters share the same purchasedProjects list, so they show the same project
		// groups.
		interestAdapter = new CrowdInterestDetailAdapter(this, this, purchasedProjects, null);
		transactionAdapter = new CrowdTransactionDetailAdapter(this, this, purchasedProjects, null);
		
		expandableList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
					int childPosition, long id) {
				// Returning true marks the click as handled, so child taps get no default handling
				// here.
				return true;
			}
		});
		
		expandableList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
					long id) {
				// Returning true consumes group taps, so the user cannot collapse or expand a
				// group. In this class expansion happens only in loadFirstPage and refreshGroup.
				return true;
			}
		});
	}

	private void initTabs() {
		// Values other than 0 and 1 attach no adapter.
		if(currentPage == 0) {
			expandableList.setAdapter(interestAdapter);
			interestAdapter.notifyDataSetChanged();
		} else if(currentPage == 1) {
			expandableList.setAdapter(transactionAdapter);
			transactionAdapter.notifyDataSetChanged();
		}
		
		leftButton = (TextView)findViewById(R.id.left_btn);
		leftButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Switching tabs swaps the adapter, not the data; updateTabStyle then checks
				// whether this tab still needs its first page.
				currentPage = 0;
				expandableList.setAdapter(interestAdapter);
				interestAdapter.notifyDataSetChanged();
				updateTabStyle();
			}
		});
		
		rightButton = (TextView)findViewById(R.id.right_btn);
		rightButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				currentPage = 1;
				expandableList.setAdapter(transactionAdapter);
				transactionAdapter.notifyDataSetChanged();
				updateTabStyle();
			}
		});
		
		updateTabStyle();
	}

	private void initBackButton() {
		findViewById(R.id.interest_transaction_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
		        finish();
			}
		});
	}

	private void updateTabStyle() {
		// Case 1 highlights the right tab; any other value, including 0, highlights the left. Both
		// branches end in loadFirstPage.
		switch(currentPage) {
		case 1:
			leftButton.setText(this.getResources().getString(R.string.crowd_interest_details_tip));
			leftButton.setTextColor(this.getResources().getColor(R.color.white));
			leftButton.setBackgroundResource(R.drawable.btn_tab_left_selector);
			
			rightButton.setText(this.getResources().getString(R.string.crowd_transaction_details_tip));
			rightButton.setTextColor(this.getResources().getColor(R.color.red));
			rightButton.setBackgroundResource(R.drawable.btn_tab_right_focus);
			
			loadFirstPage();
			break;
		default:
			leftButton.setText(this.getResources().getString(R.string.crowd_interest_details_tip));
			leftButton.setBackgroundResource(R.drawable.btn_tab_left_focus);
			leftButton.setTextColor(this.getResources().getColor(R.color.red));
			
			rightButton.setText(this.getResources().getString(R.string.crowd_transaction_details_tip));
			rightButton.setBackgroundResource(R.drawable.btn_tab_right_selector);
			rightButton.setTextColor(this.getResources().getColor(R.color.white));
			loadFirstPage();
			break;
		}
	}

	private void refreshGroup(int groupPosition) {
		// Collapsing then expanding the same group makes the list rebuild its child rows after the
		// group's items change.
		expandableList.collapseGroup(groupPosition);
		expandableList.expandGroup(groupPosition);
	}
	
	private void initDialogs() {
		interestLoadingDialog = BaiduFinanceDialogUtils.getProgressDialog(this, this.getResources().getString(R.string.crowd_interest_detail_loading_msg), null, true);
		transactionLoadingDialog = BaiduFinanceDialogUtils.getProgressDialog(this, this.getResources().getString(R.string.crowd_trans_detail_loading_msg), null, true);
		dialogBuilder = new FinanceDialog.Builder(this);
	}
	
	private void requestInterestList(final String projectCode, final int page, int pageSize, final int position) {
		// Shows the loading dialog only if it is not already showing, so show is not called twice.
		if(interestLoadingDialog != null && !interestLoadingDialog.isShowing()) {
			interestLoadingDialog.show();
		}
		FinanceRequestManager.getInstance().requestCrowdInterestDetails(projectCode, page, pageSize, new FinanceRequestManager.OnCrowdInterestListDetailsLoadSuccessCallBack() {

			@Override
			public void onSuccess(String projectName, List<CrowdInterestDetailItem> infos) {
				if(interestLoadingDialog != null && interestLoadingDialog.isShowing()) {
					interestLoadingDialog.dismiss();
				}
				
				// A null or empty page leaves every group unchanged, including nextPage, but the
				// dialog is still dismissed.
				if(infos != null && infos.size() > 0) {
					CrowdDetailGroup group = findTransactionItem(projectCode);
					if(group == null) {
						group = new CrowdDetailGroup();
						group.projectCode = projectCode;
						transactionGroups.add(group);
					}
					// nextPage points past the page just stored: loading page 2 sets it to 3. Page
					// 0 clears earlier items, so a reload replaces them instead of appending
					// duplicates.
					group.nextPage = page + 1;
					group.projectName = projectName;
					if(page == 0) {
						group.items.clear();
					}
					group.items.addAll(infos);
					
					interestAdapter.notifyDataSetChanged();
					// position must be this project's group index in the list, so that the right
					// group is re-expanded to show the new children.
					refreshGroup(position);
				}
			}
		}, new FinanceRequestManager.OnCrowdInterestListDetailsLoadFailedCallBack() {

			@Override
			public void onFail(String statusMessage) {
				if(interestLoadingDialog != null && interestLoadingDialog.isShowing()) {
					interestLoadingDialog.dismiss();
				}
				
				// The shared builder is reconfigured for each failure. Confirming dismisses it and
				// finishes the activity, so a failed page closes this screen.
				dialogBuilder.setTitle("");
				dialogBuilder.setContent(statusMessage);
				dialogBuilder.setPositiveButton(CrowdAllProjectInterestTransacDetail.this.getResources().getString(R.string.sure), new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialogBuilder.dismiss();
						finish();
					}
				});
				dialogBuilder.show();
			}
		});
	}
	
	private void requestTransactionList(final String projectCode, final int page, int pageSize, final int position) {
		if(transactionLoadingDialog != null && !transactionLoadingDialog.isShowing()) {
			transactionLoadingDialog.show();
		}
		FinanceRequestManager.getInstance().requestCrowdTransactionDetails(projectCode, page, pageSize, new FinanceRequestManager.OnCrowdTransactionListDetailsLoadSuccessCallBack() {

			@Override
			public void onSuccess(String projectName, List<CrowdTransactionDetailItem> infos) {
				if(transactionLoadingDialog != null && transactionLoadingDialog.isShowing()) {
					transactionLoadingDialog.dismiss();
				}
				
				if(infos != null && infos.size() > 0) {
					// Same flow as the interest request, but results go into interestGroups as
					// CrowdRecordGroup and transactionAdapter is refreshed.
					CrowdRecordGroup group = findInterestItem(projectCode);
					if(group == null) {
						group = new CrowdRecordGroup();
						group.projectCode = projectCode;
						interestGroups.add(group);
					}
					group.nextPage = page + 1;
					group.projectName = projectName;
					if(page == 0) {
						group.items.clear();
					}
					group.items.addAll(infos);
					
					transactionAdapter.notifyDataSetChanged();
					refreshGroup(position);
				}
			}
		}, new FinanceRequestManager.OnCrowdTransactionListDetailsLoadFailedCallBack() {

			@Override
			public void onFail(String statusMessage) {
				if(transactionLoadingDialog != null && transactionLoadingDialog.isShowing()) {
					transactionLoadingDialog.dismiss();
				}
				dialogBuilder.setTitle("");
				dialogBuilder.setContent(statusMessage);
				dialogBuilder.setPositiveButton(CrowdAllProjectInterestTransacDetail.this.getResources().getString(R.string.sure), new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialogBuilder.dismiss();
						finish();
					}
				});
				dialogBuilder.show();
			}
		});
	}
	
	private CrowdDetailGroup findTransactionItem(String projectCode) {
		for(CrowdDetailGroup value : transactionGroups) {
			// Case-insensitive project-code match. Groups with a null code are skipped, and the
			// first match is returned.
			if(value.projectCode != null && value.projectCode.equalsIgnoreCase(projectCode)) {
				return value;
			}
		}
		
		return null;
	}
	
	private CrowdRecordGroup findInterestItem(String projectCode) {
		for(CrowdRecordGroup value : interestGroups) {
			if(value.projectCode != null && value.projectCode.equalsIgnoreCase(projectCode)) {
				return value;
			}
		}
		
		return null;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	private boolean isInterestChecked(String projectCode) {
		// Returns the flag of the first matching entry, or false when no entry matches.
		for(CrowdCheckState value : interestChecks) {
			if(value.projectCode != null && value.projectCode.equalsIgnoreCase(projectCode)) {
				return value.checked;
			}
		}
		
		return false;
	}
	
	private boolean isRedEnvelopeChecked(String projectCode) {
		for(CrowdCheckState value : redEnvelopeChecks) {
			if(value.projectCode != null && value.projectCode.equalsIgnoreCase(projectCode)) {
				return value.checked;
			}
		}
		
		return false;
	}
	
	public void openTransactionRecord(String orderId) {
		// A null order id does nothing. Request code 3000 lets onActivityResult recognise the
		// answer from this screen.
		if(orderId != null) {
			Intent intent = new Intent();
			intent.setClass(CrowdAllProjectInterestTransacDetail.this, CrowdTransactionRecordActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("order_id", orderId);
			intent.putExtras(bundle);
			startActivityForResult(intent, 3000);
		}
	}
	
	public void openInterestRecord(String orderId, String elementCode, String projectName,
			String projectCode,int elementType, String url) {
		
		// Starts the interest record screen only when both the order and element codes are
		// present; the other values may be null and are passed on as they are.
		if(orderId != null && elementCode != null) {
			Intent intent = new Intent();
			intent.setClass(CrowdAllProjectInterestTransacDetail.this, CrowdInterestRecordActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("order_id", orderId);
			bundle.putString("project_name", projectName);
			bundle.putString("element_code",elementCode);
			bundle.putString("project_code", projectCode);
			bundle.putInt("element_type", elementType);
			bundle.putString("url", url);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}
	
	public void openRedEnvelopeRecord(String orderId, String projectCode, String elementCode) {
		if(orderId != null && projectCode != null && elementCode != null) {
			Intent intent = new Intent();
			intent.setClass(CrowdAllProjectInterestTransacDetail.this, CrowdRedEnvelopeRecordActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("order_id", orderId);
			bundle.putString("project_code", projectCode);
			bundle.putString("element_code",elementCode);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode) {
			case 3000:{
				// Result 3001 from the transaction record screen is passed up as RESULT_OK and
				// this screen closes too. Any other result keeps this screen open.
				if(resultCode == 3001) {
					setResult(RESULT_OK);
					finish();
				}
			}break;
			default: break;
		}
	}
}
