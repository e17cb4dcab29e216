/*
 * Lists help-center questions from a config fetched through Volley. onCreate builds the title bar,
 * the list and the dialogs, then posts a load task to a main-thread Handler, so loading begins
 * after onCreate returns. The static accessors expose the loading dialog, the dialog builder,
 * fresh response and error listeners and the item list to the load task and listener classes.
 * Results come back through setHelpItems, which swaps the list contents and refreshes the adapter.
 * onDestroy removes a load that is still queued.
 */
package com.baidu.finance.ui.more;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.baidu.finance.R;
import com.baidu.finance.cms.CmsHelpCenterConfig;
import com.baidu.finance.cms.CmsHelpCenterConfig.HelpItem;
import com.baidu.finance.ui.BaseActivity;
import com.baidu.finance.widget.BaiduFinanceDialogUtils;
import com.baidu.finance.widget.FinanceDialog;
import com.baidu.mobstat.StatService;

import java.util.ArrayList;
import java.util.List;

import unnamed.BackClickListener;
import unnamed.HelpCenterAdapter;
import unnamed.HelpCenterDialogListener;
import unnamed.HelpCenterErrorListener;
import unnamed.HelpCenterItemClickListener;
import unnamed.HelpCenterLoadTask;
import unnamed.HelpCenterResponseListener;

public class HelpCenterActivity extends BaseActivity {

    private ListView questionsList;
    private HelpCenterAdapter adapter;
    /**
     * Changed only by replaceHelpItems, which keeps the same list object; getHelpItems hands out
     * this live list, not a copy.
     */
    private List<HelpItem> helpItems = new ArrayList<HelpItem>();

    private Handler handler;
    private Dialog loadingDialog;
    private FinanceDialog.Builder dialogBuilder;

    private Context context;

    /**
     * A single instance is kept so onDestroy can remove exactly the Runnable that was posted.
     */
    private Runnable loadTask = new HelpCenterLoadTask(
            this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help_center_activity);
        this.context = this;
        initTitleAndList();
        initDialogs();

        // Built in onCreate, so it is bound to the main thread's Looper; the post runs loadTask on
        // a later turn of the main loop, after onCreate has returned.
        handler = new Handler();
        handler.post(loadTask);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    private void initDialogs() {
        loadingDialog = BaiduFinanceDialogUtils.getProgressDialog(
                this,
                this.getResources().getString(R.string.loading_tip),
                null, false);

        dialogBuilder = new FinanceDialog.Builder(this);
        dialogBuilder.setCancelable(false);
        dialogBuilder.setButtonListener(new HelpCenterDialogListener(
                this));

    }

    private void initTitleAndList() {
        final TextView textView = (TextView) findViewById(R.id.baidu_finance_title);
        textView.setText(R.string.help_center);

        final ImageView backButton = (ImageView) findViewById(R.id.finance_title_left_btn);
        backButton.setImageResource(R.drawable.back);
        backButton.setVisibility(View.VISIBLE);
        backButton
                .setOnClickListener(new BackClickListener(this));

        questionsList = (ListView) findViewById(R.id.questions_list);
        adapter = new HelpCenterAdapter(this,
                null);
        questionsList.setAdapter(adapter);
        questionsList.setOnItemClickListener(new HelpCenterItemClickListener(
                this));
    }

    private Response.Listener<CmsHelpCenterConfig> createResponseListener() {
        return new HelpCenterResponseListener(this);
    }

    private Response.ErrorListener createErrorListener() {
        return new HelpCenterErrorListener(this);
    }

    /**
     * Clears and then copies, so helpItems stays the same object that getHelpItems returned
     * earlier; a null argument makes addAll throw after the list has already been emptied.
     */
    private void replaceHelpItems(List<HelpItem> items) {
        helpItems.clear();
        helpItems.addAll(items);
        adapter.refresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops loadTask only if it is still queued; a run already under way is not affected.
        handler.removeCallbacks(loadTask);
    }

    public static List getHelpItems(HelpCenterActivity helpCenterActivity) {
        return helpCenterActivity.helpItems;
    }

    public static void setHelpItems(HelpCenterActivity helpCenterActivity, List l) {
        helpCenterActivity.replaceHelpItems(l);
    }

    public static Context getContext(HelpCenterActivity helpCenterActivity) {
        return helpCenterActivity.context;
    }

    /**
     * Each call builds a new listener bound to this activity; no listener is cached.
     */
    public static Response.Listener getResponseListener(
            HelpCenterActivity helpCenterActivity) {
        return helpCenterActivity.createResponseListener();
    }

    public static Response.ErrorListener getErrorListener(HelpCenterActivity helpCenterActivity) {
        return helpCenterActivity.createErrorListener();
    }

    public static Dialog getLoadingDialog(HelpCenterActivity helpCenterActivity) {
        return helpCenterActivity.loadingDialog;
    }

    public static FinanceDialog.Builder getDialogBuilder(HelpCenterActivity helpCenterActivity) {
        return helpCenterActivity.dialogBuilder;
    }

}
