/*
 * Shows an activity as a half-height sheet. onCreate picks a translucent theme, inflates a shared
 * frame with an action bar, a loading view and a container, then asks the subclass for its body
 * through makeContentView and adds it to the container. A static instance counter goes up in
 * onCreate and down in finish or onDestroy, so a new sheet can tell it is opening over another
 * sheet and skip the dimmed theme. Subclasses can call setTitle, setRightText, setBackIcon and
 * showLikeLoadingPage from inside makeContentView, because every view is looked up before it runs.
 */
package com.baidu.finance.mycard.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.finance.FinanceApplication;
import com.baidu.finance.R;
import com.baidu.finance.base.PandoraFragmentActivity;
import com.baidu.finance.widget.HalfScreenContainerLayout;

import gpt.BasePresenter;

import java.util.List;

public abstract class HalfScreenBaseActivity<P extends BasePresenter> extends PandoraFragmentActivity<P>
        implements View.OnClickListener {

    private HalfScreenContainerLayout halfScreenContainer;
    private ImageView halfActionBarLeftImg;
    private TextView halfActionBarRightTxt;
    private TextView halfActionBarTitle;

    //此布局是loading页面
    private View halfLoading;
    private View halfScreenPage;
    /**
     * Number of live half-screen instances across all subclasses. It never goes below zero and
     * resetInstanceCount clears it.
     */
    private static int sInstanceCount = 0;

    /**
     * True when this instance got the no-dim theme, that is, when hideBackgroundIfNecessary found
     * another half-screen activity beneath it.
     */
    boolean activityState;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Counted before the check below, so the first sheet sees 1 and a sheet opened over it
        // sees 2.
        sInstanceCount++;
        activityState = hideBackgroundIfNecessary();
        if (activityState) {
            // The theme style is applied before super.onCreate and setContentView so the window
            // and the inflated layout both use it.
            getTheme().applyStyle(R.style.ThemeActivitTranslucentNoDim, true);
        } else {
            getTheme().applyStyle(R.style.ThemeActivitTranslucent, true);
        }
        super.onCreate(savedInstanceState);
        //禁止截屏和录屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.half_screen_activity);
        halfScreenContainer = (HalfScreenContainerLayout) findViewById(R.id.half_screen_container);
        halfActionBarLeftImg = (ImageView) findViewById(R.id.half_action_bar_left_img);
        halfActionBarRightTxt = (TextView) findViewById(R.id.half_action_bar_right_txt);
        halfActionBarTitle = (TextView) findViewById(R.id.half_action_bar_title);
        halfLoading = findViewById(R.id.common_loading);

        // The container starts INVISIBLE behind the loading view; a subclass must call
        // showLikeLoadingPage(false) to reveal its content.
        showLikeLoadingPage(true);
        // Sets the close icon before makeContentView runs, so a subclass that calls setBackIcon
        // there replaces it.
        populateUpResource();

        View contentView = makeContentView();
        if (contentView == null) {
            throw new RuntimeException("ContentView cannot be null");
        }
        halfScreenContainer.addView(contentView);

        halfActionBarLeftImg.setOnClickListener(this);
    }

    private boolean hideBackgroundIfNecessary() {
        boolean result = false;
        try {
            // Example: the first sheet gives count 1, so the result stays false and the dimmed
            // theme is used. A second sheet gives count 2, and then the last entry of
            // FinanceApplication.activityStack is checked. Any exception leaves the result false.
            if (sInstanceCount > 1) {
                List<Activity> activityStack = FinanceApplication.activityStack;
                if (activityStack != null && activityStack.size() > 0) {
                    int index = activityStack.size() - 1;
                    if (index >= 0) {
                        Activity activity = activityStack.get(index);
                        //如果之前是半屏界面，那么该界面背景透明
                        if (activity instanceof HalfScreenBaseActivity) {
                            result = true;
                        }
                    } else {
                        result = false;
                    }
                }
            }
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 填充图片资源
     */
    private void populateUpResource() {
        halfActionBarLeftImg.setImageResource(R.drawable.halfscreen_actionbar_close);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void finish() {
        // Read before super.finish, which makes isFinishing true, so repeated finish calls
        // decrement the count only once.
        boolean alreadyFinishing = isFinishing();
        super.finish();
        if (!alreadyFinishing && sInstanceCount > 0) {
            sInstanceCount--;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Decrements here only when the activity is destroyed without finish having been called,
        // so an instance that went through finish is not counted down twice.
        if (!isFinishing() && sInstanceCount > 0) {
            sInstanceCount--;
        }
    }

    /**
     * 重置半屏页面的实例计数
     */
    public static void resetInstanceCount(){
        sInstanceCount = 0;
    }
    /**
     * 设置标题
     */
    public void setTitle(String title) {
        halfActionBarTitle.setText(title);
    }

    /**
     * 设置actionbar右侧文字
     */
    public void setRightText(String rightText) {
        // Passing null clears any listener set earlier through the two-argument overload.
        setRightText(rightText, null);
    }

    /**
     * 设置actionbar右侧文字和点击监听
     */
    public void setRightText(String rightText, View.OnClickListener listener) {
        halfActionBarRightTxt.setText(rightText);
        halfActionBarRightTxt.setOnClickListener(listener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.half_action_bar_left_img:
                HalfScreenBaseActivity.this.finish();
                break;
        }
    }

    public void showLikeLoadingPage(boolean isLoading) {
        halfLoading.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        // INVISIBLE rather than GONE keeps the container laid out at full size while the loading
        // view shows.
        halfScreenContainer.setVisibility(isLoading ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Called once from onCreate; it must return a non-null view or onCreate throws a
     * RuntimeException.
     */
    protected abstract View makeContentView();

    protected void setBackIcon(int id) {
        if (halfActionBarLeftImg != null) {
            halfActionBarLeftImg.setImageResource(id);
        }
    }

}
