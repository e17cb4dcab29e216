/*
 * Runs a three-page swipeable intro guide and then either opens the main screen or just closes,
 * depending on the "needtohome" extra read in onCreate. The pager adapter builds each page on
 * demand, and only the last page carries the enter view, whose click goes to onAgreeGuide. The
 * needToHome flag is shared by the enter path, the back button and the enter view's privacy
 * setting. The enterPressed flag links the click to onDestroy, which persists AGREE_GUIDE once the
 * activity is torn down after enter.
 */
package com.sylara.finance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baidu.finance.R;
import com.baidu.xray.agent.instrument.Instrumented;
import com.baidu.xray.agent.instrument.XrayTraceInstrument;
import com.sylara.finance.base.BaseActivity;
import com.sylara.finance.widget.GuideEnterView;
import com.sylara.finance.widget.indicator.BottomIndicator;
import com.sylara.finance.widget.video.VideoStateListener;

import home.cards.AppLog;
import home.cards.CommonConfig;
import home.cards.FileCache;
import home.cards.StatusBarUtil;
import home.cards.ToastUtils;

import rx.Observable;
import rx.Subscriber;

@Instrumented
public class PrologueActivity extends BaseActivity implements VideoStateListener {

    /**
     * Besides choosing the next screen, this flag also decides whether back does anything and is
     * handed to the enter view; it stays true when the extra is absent.
     */
    private boolean needToHome = true;// PrologueActivity下一步进入的是MainActivity还是finish
    /**
     * Starts at 0, so the first back press always yields a gap far above 2000 ms and shows the
     * prompt instead of exiting.
     */
    private long lastBackPressTime = 0;
    /**
     * Set only by onAgreeGuide and read only in onDestroy.
     */
    private boolean enterPressed = false;
    private LayoutInflater inflater;

    /**
     * Callers that start this activity with a plain Intent get no extra, so needToHome falls back
     * to true.
     */
    public static void start(Activity activity, boolean needToHome) {
        Intent intent = new Intent(activity, PrologueActivity.class);
        intent.putExtra("needtohome", needToHome);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        XrayTraceInstrument.enterActivityLifecycleMethod(this, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.finance_guide_main);
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setLightStatusBar(this, true);
        Intent intent = getIntent();
        if (intent != null) {
            needToHome = intent.getBooleanExtra("needtohome", true);
        }
        // Must be assigned before the adapter is attached, because instantiateItem inflates every
        // page through this field.
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // 根据index设置当前所需显示的view
        ViewPager guideViewPager = (ViewPager) findViewById(R.id.viewpager);
        guideViewPager.setAdapter(new GuidePagerAdapter());
        // With 3 pages and a limit of 2 on each side of the current one, every page stays attached
        // once created, so destroyItem is not reached during normal swiping.
        guideViewPager.setOffscreenPageLimit(2);
        BottomIndicator bottomIndicator = (BottomIndicator) findViewById(R.id.bottomIndicator);
        // The count of 3 has to match GuidePagerAdapter.getCount, or the dots and the pages get
        // out of step.
        bottomIndicator.setUpWithViewPager(guideViewPager, 3);

        // No scheduler is set, so the subscribe call runs initAppServices synchronously on the
        // main thread during onCreate.
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                initAppServices(subscriber);
            }
        }).subscribe(new Subscriber<Boolean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Boolean aBoolean) {
                handleResult(aBoolean);
            }

            public void handleResult(Boolean aBoolean) {
            }
        });

        guideViewPager.setVisibility(View.VISIBLE);
        bottomIndicator.setVisibility(View.VISIBLE);
        XrayTraceInstrument.exitActivityLifecycleMethod(this, "onCreate");
    }

    private void initAppServices(Subscriber<? super Boolean> subscriber) {
        FileCache.getInstance(getApplication()).clear();
    }

    @Override
    public void onBackPressed() {
        // When needToHome is false, the override does nothing, so back never closes the guide.
        if (needToHome) {
            try {
                long now = System.currentTimeMillis();
                // Example: a press at 10000 ms shows the prompt and stores 10000; a press at 11500
                // ms gives 1500, which is not above 2000, so the activity finishes; a press at
                // 12500 ms instead gives 2500 and prompts again.
                if (now - lastBackPressTime > 2000) {
                    ToastUtils.show("再按一次退出程序");
                    lastBackPressTime = now;
                } else {
                    finish();
                    // Clearing this static flag lets SplashPresenter.startPushInit register push
                    // again on the next launch in the same process.
                    FinanceApplication.pendingCheck = false;
                }
            } catch (Exception e) {
                AppLog.logException(e);
            }
        }
    }

    private void navigateToMain() {
        if (needToHome) {
            startActivity(new Intent(this, MainActivity.class));
        }
        // Runs on both paths; when needToHome is false the guide simply closes and reveals
        // whatever started it.
        finish();
    }

    /**
     * Only the needToHome path writes AGREE_GUIDE here. onDestroy writes it as well once enter was pressed.
     */
    private void onAgreeGuide() {
        enterPressed = true;
        if (needToHome) {
            navigateToMain();
            // The write comes after navigateToMain calls finish; finish does not destroy the
            // activity at once, so this line still runs.
            CommonConfig.getInstance().putBoolean("AGREE_GUIDE", true);
        } else {
            finish();
        }
    }

    @Override
    protected void onStop() {
        XrayTraceInstrument.enterActivityLifecycleMethod(this, "onStop");
        super.onStop();
        XrayTraceInstrument.exitActivityLifecycleMethod(this, "onStop");
    }

    @Override
    protected void onDestroy() {
        XrayTraceInstrument.enterActivityLifecycleMethod(this, "onDestroy");
        super.onDestroy();
        // A destroy marks the guide as agreed only after the enter button was pressed.
        if (enterPressed) {
            CommonConfig.getInstance().putBoolean("AGREE_GUIDE", true);
        }
        XrayTraceInstrument.exitActivityLifecycleMethod(this, "onDestroy");
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Positions 0 and 1 share one layout and differ only in image, while position 2 uses the
     * last-page layout and wires the enter view; any other position yields a bare Object that is
     * never added to the container.
     */
    private class GuidePagerAdapter extends PagerAdapter {

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            if (position == 0) {
                View firstPage = inflater.inflate(R.layout.finance_guide_page, container, false);
                ImageView mStartImage = (ImageView) firstPage.findViewById(R.id.start_image);
                mStartImage.setImageResource(R.drawable.guide_page1);
                mStartImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                container.addView(firstPage);
                return firstPage;
            } else if (position == 1) {
                View secondPage = inflater.inflate(R.layout.finance_guide_page, container, false);
                ImageView mStartImage = (ImageView) secondPage.findViewById(R.id.start_image);
                mStartImage.setImageResource(R.drawable.guide_page2);
                mStartImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                container.addView(secondPage);
                return secondPage;
            } else if (position == 2) {
                View thirdPage = inflater.inflate(R.layout.finance_guide_last_page, container, false);
                ImageView mStartImage = (ImageView) thirdPage.findViewById(R.id.start_image);
                mStartImage.setImageResource(R.drawable.guide_page3);
                mStartImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                GuideEnterView guideEnterView = (GuideEnterView) thirdPage.findViewById(R.id.guide_start_btn);
                // Forwards the same flag that decides where enter leads.
                guideEnterView.setNeedPrivacy(needToHome);
                guideEnterView.setOnEnterClickListener(v -> onEnterClicked(v));
                container.addView(thirdPage);
                return thirdPage;
            } else {
                return new Object();
            }
        }

        private void onEnterClicked(View v) {
            onAgreeGuide();
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // The cast relies on every in-range item being the inflated page View.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Identity comparison works because instantiateItem returns the page view itself as
            // the key.
            return view == object;
        }
    }

    @Override
    public void onVideoStart() {
    }

    @Override
    public void onVideoEnd() {
        resetVideo();
    }

    private void resetVideo() {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true without adding items means the options menu is created empty.
        return true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        XrayTraceInstrument.enterOnWindowFocusChanged(this,hasFocus);
        super.onWindowFocusChanged(hasFocus);
        XrayTraceInstrument.exitOnWindowFocusChanged(this);
    }
}
