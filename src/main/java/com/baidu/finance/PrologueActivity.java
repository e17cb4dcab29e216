/*
 * Three-page intro pager with a page indicator; the last page has an enter button and a privacy
 * link. The "needtohome" extra, true by default, controls whether entering opens MainActivity,
 * whether back uses double-press exit, and whether the enter view asks for privacy consent.
 * onCreate also triggers a stats sync through an Observable.
 */
package com.baidu.finance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.baidu.finance.common.webview.WebBrowser;
import com.baidu.finance.widget.GuideEnterView;
import com.baidu.finance.widget.indicator.BottomIndicator;
import com.baidu.finance.widget.video.VideoCallback;

import gpt.AppStatsSync;
import gpt.ToastUtils;

import rx.Observable;
import rx.Subscriber;

public class PrologueActivity extends Activity implements VideoCallback {
    private ViewPager viewPager;
    private BottomIndicator bottomIndicator;
    private LayoutInflater inflater;
    private GuideEnterView enterView;
    private boolean pagerHidden = false;
    /**
     * Default true; replaced by the "needtohome" extra whenever an intent is present.
     */
    private boolean needToHome = true;
    private long lastBackPressTime = 0L;

    public static void launch(Activity context, boolean needToHome) {
        Intent intent = new Intent(context, PrologueActivity.class);
        intent.putExtra("needtohome", needToHome);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.finance_guide_main);

        Intent intent = getIntent();
        if (null != intent) {
            needToHome = intent.getBooleanExtra("needtohome", true);
        }
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(new GuidePagerAdapter());
        // With 3 pages, a limit of 2 keeps every created page alive, so each page is built once
        // while the activity lives.
        viewPager.setOffscreenPageLimit(2);
        bottomIndicator = (BottomIndicator) findViewById(R.id.bottomIndicator);
        // The 3 here must match GuidePagerAdapter.getCount.
        bottomIndicator.setUpWithViewPager(viewPager, 3);
        // No scheduler is given, so the sync runs synchronously on the main thread during
        // onCreate.
        Observable.create((Observable.OnSubscribe<Object>) subscriber -> {
            AppStatsSync.getInstance(PrologueActivity.this.getApplication()).sync();
        }).subscribe(new Subscriber() {
            public void onResult(Boolean isOld) {
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Object o) {
                onResult((Boolean) o);
            }
        });

        if (pagerHidden) {
            viewPager.setVisibility(View.GONE);
            bottomIndicator.setVisibility(View.GONE);
        } else {
            viewPager.setVisibility(View.VISIBLE);
            bottomIndicator.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public void onBackPressed() {
        try {
            // When needToHome is false, back presses are ignored entirely. Otherwise the same 2000
            // ms double-press exit as MainActivity applies.
            if (needToHome) {
                long currentTime = System.currentTimeMillis();

                if ((currentTime - lastBackPressTime) > 2000) {
                    ToastUtils.show("再按一次退出程序");
                    lastBackPressTime = currentTime;
                } else {
                    finish();
                    FinanceApplication.isExitConfirmed = false;
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Opens MainActivity only when needToHome is true; the guide is finished either way.
     */
    private void goToMain() {
        if (needToHome) {
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }

    /**
     * With needToHome false, finishing returns to the activity that launched the guide.
     */
    private void onEnterClicked() {
        if (needToHome) {
            goToMain();
        } else {
            finish();
        }
    }

    private void onGuideFinished() {
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onPlayComplete() {
        onGuideFinished();
    }

    @Override
    public void onPlayError() {
    }

    /**
     * Positions 0 and 1 share the plain page layout with different images, and 2 uses the
     * last-page layout with the enter button. Any other position returns null.
     */
    private class GuidePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            RelativeLayout layout = null;

            if (position == 0) {
                layout = (RelativeLayout) inflater.inflate(R.layout.finance_guide_page, null);
                ((android.widget.ImageView) layout.findViewById(R.id.start_image)).setImageResource(R.drawable.guide_page1);
                // The inflated layout is both added and returned, which lets isViewFromObject
                // match by identity.
                container.addView(layout);
            } else if (position == 1) {
                layout = (RelativeLayout) inflater.inflate(R.layout.finance_guide_page, null);
                ((android.widget.ImageView) layout.findViewById(R.id.start_image)).setImageResource(R.drawable.guide_page2);
                container.addView(layout);
            } else if (position == 2) {
                layout = (RelativeLayout) inflater.inflate(R.layout.finance_guide_last_page, null);
                ((android.widget.ImageView) layout.findViewById(R.id.start_image)).setImageResource(R.drawable.guide_page3);
                enterView = (GuideEnterView) layout.findViewById(R.id.guide_start_btn);
                // The privacy requirement on the enter view follows needToHome.
                enterView.setNeedPrivacy(needToHome);
                enterView.setOnEnterClickListener(v -> onEnterClicked());
                layout.findViewById(R.id.guide_privacy_text).setOnClickListener(v -> {
                    WebBrowser.start(PrologueActivity.this, "https://www.privacy.example/duty/wise/wise_secretright.html");
                });
                container.addView(layout);
            }
            return layout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
