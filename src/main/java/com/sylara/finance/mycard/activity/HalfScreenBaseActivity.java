/*
 * Base for activities shown as a half-screen sheet. onCreate applies a translucent theme, inflates
 * a shared frame with a title, a close image, a right text and a loading view, and places the
 * subclass's createContentView result inside that frame. A static depth counter and the
 * application's activity stack together decide whether a new sheet opens on top of another; a
 * stacked sheet uses the no-dim theme. onCreate raises the counter, and it is lowered either in
 * finish or in onDestroy when the activity is not finishing. The loading view starts visible, and
 * subclasses call setLoadingVisible(false) when their content is ready.
 */
package com.sylara.finance.mycard.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.finance.R;
import com.baidu.xray.agent.instrument.Instrumented;
import com.sylara.finance.FinanceApplication;
import com.sylara.finance.base.PandoraFragmentActivity;
import com.sylara.finance.widget.HalfScreenContainerLayout;

import home.cards.BasePresenter;
import home.cards.StatusBarUtil;

import java.util.List;

@Instrumented
public abstract class HalfScreenBaseActivity<P extends BasePresenter> extends PandoraFragmentActivity<P> implements View.OnClickListener {

    /**
     * Shared by all instances. It counts half-screen activities that were created and not yet
     * finished or destroyed, and it is never lowered below zero.
     */
    private static int activityDepth = 0;

    boolean nestedHalfScreen;

    private HalfScreenContainerLayout containerLayout;

    private ImageView leftImage;
    private TextView rightText;
    private TextView titleText;

    private View loadingView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Raised before the check, so a second stacked sheet sees a depth of 2.
        activityDepth++;
        nestedHalfScreen = isTopOfHalfScreenStack();
        // The theme is applied before super.onCreate and setContentView, so the window is built
        // with it.
        if (nestedHalfScreen) {
            getTheme().applyStyle(R.style.ThemeActivitTranslucentNoDim, true);
        } else {
            getTheme().applyStyle(R.style.ThemeActivitTranslucent, true);
        }
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        StatusBarUtil.setTranslucent(this);
        setContentView(R.layout.half_screen_activity);
        containerLayout = (HalfScreenContainerLayout) findViewById(R.id.half_screen_container);
        leftImage = (ImageView)findViewById(R.id.half_action_bar_left_img);
        rightText = (TextView) findViewById(R.id.half_action_bar_right_txt);
        titleText = (TextView) findViewById(R.id.half_action_bar_title);
        loadingView = findViewById(R.id.common_loading);
        // Content is kept INVISIBLE until a subclass turns loading off.
        setLoadingVisible(true);
        initLeftImage();

        View contentView = createContentView();
        // A subclass that returns null fails here at once, instead of showing an empty sheet.
        if (contentView == null) {
            throw new RuntimeException("ContentView cannot be null");
        }
        containerLayout.addView(contentView);

        leftImage.setOnClickListener(this);
    }

    /**
     * True only when more than one sheet has been counted and the last entry in
     * FinanceApplication.activityStack is a HalfScreenBaseActivity. Any exception while reading
     * the stack gives false.
     */
    private boolean isTopOfHalfScreenStack() {
        try {
            if (activityDepth > 1) {
                List<Activity> stack = FinanceApplication.activityStack;
                if (stack != null && stack.size() > 0) {
                    int last = stack.size() - 1;
                    if (last >= 0) {
                        Activity top = stack.get(last);
                        if (top instanceof HalfScreenBaseActivity) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    private void initLeftImage() {
        leftImage.setImageResource(R.drawable.halfscreen_actionbar_close);
    }

    protected void setLeftImageRes(int res) {
        if (leftImage != null) {
            leftImage.setImageResource(res);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }



    @Override
    public void finish() {
        // isFinishing is read before super.finish, so repeated finish calls lower the depth only
        // once.
        boolean alreadyFinishing = isFinishing();
        super.finish();
        if (!alreadyFinishing && activityDepth > 0) {
            activityDepth--;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Covers destruction that did not go through finish, such as a configuration change; if
        // finish ran first, the depth has already been lowered.
        if (!isFinishing()) {
            if (activityDepth > 0) {
                activityDepth--;
            }
        }
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    public void setRightText(String  text, View.OnClickListener listener) {
        rightText.setText(text);
        rightText.setOnClickListener(listener);
    }

    protected abstract View createContentView();

    @Override
    public void onClick(View v) {
        // Only the left image is handled here; the right text uses the listener passed to
        // setRightText.
        int id = v.getId();
        if (id == R.id.half_action_bar_left_img) {
            finish();
        }
    }

    /**
     * Loading and content take turns. The content uses INVISIBLE rather than GONE, so it keeps its
     * layout space while loading is shown.
     */
    public void setLoadingVisible(boolean visible) {
        loadingView.setVisibility(visible ? View.VISIBLE : View.GONE);
        containerLayout.setVisibility(visible ? View.INVISIBLE : View.VISIBLE);
    }
}
