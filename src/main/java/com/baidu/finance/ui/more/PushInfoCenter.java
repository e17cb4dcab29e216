/*
 * Lists stored push messages, newest first, and lets the user clear them. Each message is kept in
 * the push_items preferences as four keys ending in its index (title_0, title_1 and so on), and
 * the count is kept separately under item_count in push_items_count. loadPushInfos reads indexes
 * from count-1 down to 0 into pushInfos and refreshes the adapter. Clearing removes those keys and
 * the count, then reloads, which shows the empty tip. Listener classes reach the private state
 * through the static accessors.
 */
package com.baidu.finance.ui.more;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.finance.R;
import com.baidu.finance.model.PushInfo;

import home.cards.AppLog;
import home.cards.TwoButtonDialog;

import java.util.ArrayList;
import java.util.List;

import unnamed.PushInfoBackClickListener;
import unnamed.PushInfoClearClickListener;
import unnamed.PushInfoItemClickListener;
import unnamed.ClearPushInfoConfirmListener;
import unnamed.ClearPushInfoCancelListener;
import unnamed.PushInfoAdapter;

public class PushInfoCenter extends Activity {
    private Context context;

    private ListView pushList;

    private PushInfoAdapter adapter;

    private TextView noRecordTip;

    /**
     * Rebuilt by each loadPushInfos call in newest-first order and exposed through getPushInfos.
     */
    private List<PushInfo> pushInfos = new ArrayList<PushInfo>();

    private TwoButtonDialog clearDialog;

    /**
     * Count read from push_items_count on each load; it is 0 when the key is absent, such as after
     * a clear.
     */
    private int itemCount;

    public static Context getActivityContext(PushInfoCenter center) {
        return center.context;
    }

    public static int getItemCount(PushInfoCenter center) {
        return center.itemCount;
    }

    public static List getPushInfos(PushInfoCenter center) {
        return center.pushInfos;
    }

    public static TwoButtonDialog getClearDialog(PushInfoCenter center) {
        return center.clearDialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.push_info_list);
        initViews();
        loadPushInfos();
    }

    private void initViews() {
        ((TextView) findViewById(R.id.baidu_finance_title)).setText(R.string.push_infos_center);
        ImageView backButton = (ImageView) findViewById(R.id.finance_title_left_btn);
        backButton.setImageResource(R.drawable.back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new PushInfoBackClickListener(this));

        ImageView clearButton = (ImageView) findViewById(R.id.finance_title_right_btn);
        clearButton.setImageResource(R.drawable.clean_img);
        clearButton.setOnClickListener(new PushInfoClearClickListener(this));

        pushList = (ListView) findViewById(R.id.push_info_list);
        // The adapter starts with null and is refreshed once the list has been loaded.
        adapter = new PushInfoAdapter(this, null);
        pushList.setAdapter(adapter);
        pushList.setOnItemClickListener(new PushInfoItemClickListener(this));
        noRecordTip = (TextView) findViewById(R.id.no_redord_tip);
        // The empty tip starts hidden; loadPushInfos decides whether to show it.
        noRecordTip.setVisibility(View.GONE);
    }

    private void loadPushInfos() {
        // With a stored count of 3, indexes 2, 1 and 0 are read, so the item stored last is listed
        // first; a missing key gives null for that field. The clear button and empty tip are set
        // both before and after the loop, so a count of 0 or less shows the tip and hides the
        // clear button.
        SharedPreferences sp = context.getSharedPreferences("push_items", Context.MODE_APPEND);

        itemCount = context.getSharedPreferences("push_items_count", Context.MODE_APPEND).getInt("item_count", 0);

        // Emptied first, so a reload after clearPushInfos does not keep the old items.
        if (pushInfos.size() > 0) {
            pushInfos.clear();
        }

        if (itemCount > 0) {
            ((ImageView) findViewById(R.id.finance_title_right_btn)).setVisibility(View.VISIBLE);
            noRecordTip.setVisibility(View.GONE);
        }

        // 每次从最新的推送消息开始读起
        for (int i = itemCount - 1; i >= 0; i--) {
            PushInfo pushInfo = new PushInfo();
            pushInfo.jump_url = sp.getString("jump_url_" + i, null);
            pushInfo.info_body = sp.getString("info_body_" + i, null);
            pushInfo.title = sp.getString("title_" + i, null);
            pushInfo.time = sp.getString("time_" + i, null);

            pushInfos.add(pushInfo);
        }

        adapter.refresh();

        if (itemCount <= 0) {
            noRecordTip.setVisibility(View.VISIBLE);
            ((ImageView) findViewById(R.id.finance_title_right_btn)).setVisibility(View.GONE);
        }
    }

    /** 对外方法，清除推送消息 */
    public static void invokeClearPushInfos(PushInfoCenter center) {
        center.clearPushInfos();
    }

    /**
     * Removes the four keys for each index below the stored count, then the count itself. The
     * reload that follows reads a count of 0, so the list empties and the tip shows.
     */
    private void clearPushInfos() {
        AppLog.debugTagged("pushlog", "clear infos");
        SharedPreferences sp = context.getSharedPreferences("push_items", Context.MODE_APPEND);

        SharedPreferences sp1 = context.getSharedPreferences("push_items_count", Context.MODE_APPEND);

        SharedPreferences.Editor edit = sp.edit();
        SharedPreferences.Editor edit1 = sp1.edit();

        int size = sp1.getInt("item_count", 0);

        for (int i = 0; i < size; i++) {
            edit.remove("info_body_" + i);
            edit.remove("jump_url_" + i);
            edit.remove("title_" + i);
            edit.remove("time_" + i);

            edit.commit();
        }

        edit1.remove("item_count");
        edit1.commit();

        loadPushInfos();
    }

    /** 显示清除对话框 */
    public static void invokeShowClearDialog(PushInfoCenter center) {
        center.showClearDialog();
    }

    private void showClearDialog() {
        // Built on first use and reused after that; it is marked not cancelable, and its buttons
        // go to the confirm and cancel listeners, which can reach it through getClearDialog.
        if (clearDialog == null) {
            clearDialog = new TwoButtonDialog(PushInfoCenter.this);
            clearDialog.setTitle(getResources().getString(R.string.clear_push_info_tip));
            clearDialog.setMessage(getResources().getString(R.string.clear_push_info_detail));
            clearDialog.setCancelable(false);
            clearDialog.setPositiveText(getResources().getString(android.R.string.ok));
            clearDialog.setPositiveListener(new ClearPushInfoConfirmListener(this));
            clearDialog.setNegativeText(getResources().getString(android.R.string.cancel));
            clearDialog.setNegativeListener(new ClearPushInfoCancelListener(this));
        }
        clearDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
