/*
 * Shows announcements chosen for the running app version, in one shared fragment instance.
 * getInstance builds that instance lazily under a static lock, and clearInstance drops it. When
 * the fragment becomes visible and loaded is still false, scheduleLoad posts a LoadRunnable on the
 * fragment's Handler. The runnable, the try-again listener and the adapter reach private state and
 * steps through the static accessors. These include filterAnnouncements, which keeps the entries
 * whose version range holds the app version, and updateAnnouncements, which swaps them into the
 * list the adapter shows.
 */
package com.baidu.finance.ui.announce;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.sylara.finance.FinanceApplication;
import com.baidu.finance.R;
import com.baidu.finance.cms.CmsAnnouncementConfig;
import com.baidu.finance.widget.RelayoutListView;

import java.util.ArrayList;
import java.util.List;

import unnamed.AnnounceAdapter;
import unnamed.FeatureFlags;
import unnamed.LoadRunnable;
import unnamed.LoginStateManager;
import unnamed.TryAgainListener;

public class AnnounceFragment extends Fragment {

    /**
     * Boxed flag that only setLoaded changes; setUserVisibleHint unboxes it to decide whether
     * another load is needed.
     */
    private Boolean loaded = false;
    /**
     * Static, so every getInstance and clearInstance call synchronizes on the same monitor,
     * whichever instance exists.
     */
    private static final Object lock = new Object();

    /**
     * Created with no Looper argument, so it posts to the Looper of the thread that constructs the
     * fragment.
     */
    private Handler handler = new Handler();

    /**
     * Replaced on each scheduleLoad, so it holds only the most recently posted runnable.
     */
    private Runnable loadRunnable;

    /**
     * Volatile, so a thread that sees it non-null in the unlocked first check also sees the fully
     * built fragment.
     */
    private static volatile AnnounceFragment instance = null;

    /**
     * The same list object lives for the fragment's lifetime; updateAnnouncements refills it in
     * place, so getAnnouncements callers always see the current contents.
     */
    private List<CmsAnnouncementConfig.Announcement> announcements = new ArrayList<CmsAnnouncementConfig.Announcement>();

    private RelayoutListView listView;

    private AnnounceAdapter adapter;

    private LayoutInflater inflater;

    private View announcementLayout;
    private View exceptionLayout;

    private Dialog loadingDialog;

    private Button tryAgainButton;

    public AnnounceFragment() {
    }

    // Accessors used by the listener, runnable and adapter classes.
    public static Boolean setLoaded(AnnounceFragment fragment, Boolean loaded) {
        fragment.loaded = loaded;
        // Returns the value it stored, so a caller can set and test the flag in one expression.
        return loaded;
    }

    public static List callFilterAnnouncements(AnnounceFragment fragment, List list) {
        return fragment.filterAnnouncements(list);
    }

    public static void callScheduleLoad(AnnounceFragment fragment) {
        fragment.scheduleLoad();
    }

    public static List getAnnouncements(AnnounceFragment fragment) {
        return fragment.announcements;
    }

    public static void callUpdateAnnouncements(AnnounceFragment fragment, List list) {
        fragment.updateAnnouncements(list);
    }

    public static LayoutInflater getInflater(AnnounceFragment fragment) {
        return fragment.inflater;
    }

    public static Dialog getLoadingDialog(AnnounceFragment fragment) {
        return fragment.loadingDialog;
    }

    public static View getAnnouncementLayout(AnnounceFragment fragment) {
        return fragment.announcementLayout;
    }

    public static View getExceptionLayout(AnnounceFragment fragment) {
        return fragment.exceptionLayout;
    }

    public static AnnounceFragment getInstance() {
        // Double-checked locking: the unlocked test skips the monitor once an instance exists, and
        // the second test stops two racing threads from each building one.
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new AnnounceFragment();
                }
            }
        }
        return instance;
    }

    public static void clearInstance() {
        // After this, the next getInstance call builds a fresh fragment with empty state and
        // loaded false.
        synchronized (lock) {
            instance = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        this.inflater = inflater;
        // Inflated with a null parent, so the root view gets no layout parameters from the
        // container; the ViewPager or FragmentManager attaches it later.
        View contentView = inflater.inflate(R.layout.fragment_viewpager_annoucement, null);
        listView = (RelayoutListView) contentView.findViewById(R.id.announcement_list);
        announcementLayout = contentView.findViewById(R.id.annoncement_layout);
        exceptionLayout = contentView.findViewById(R.id.exception_layout);
        tryAgainButton = (Button) contentView.findViewById(R.id.exception_try_again);
        // The listener receives this fragment, so a retry can run the same load path through the
        // static accessors.
        tryAgainButton.setOnClickListener(new TryAgainListener(this));
        adapter = new AnnounceAdapter(this, null);
        // The adapter starts with no data of its own and is told to redraw by updateAnnouncements.
        listView.setAdapter(adapter);
        return contentView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loads only on becoming visible, and only until something sets loaded to true; hiding the
        // page never cancels a posted load.
        if (isVisibleToUser && !this.loaded) {
            scheduleLoad();
        }
    }

    private void scheduleLoad() {
        loadRunnable = new LoadRunnable(this);
        // Posting defers the load to a later turn of the Handler's message loop instead of running
        // it inside the visibility callback.
        handler.post(loadRunnable);
    }

    private void updateAnnouncements(List<CmsAnnouncementConfig.Announcement> allAnnouncements) {
        // Clear and addAll keep the list object the adapter reads, rather than swapping in the
        // caller's list.
        announcements.clear();
        announcements.addAll(allAnnouncements);
        adapter.refresh();

        FeatureFlags featureFlags = FeatureFlags.getInstance(FinanceApplication.getAppContext());
        // After new data is shown, FeatureFlags and LoginStateManager are each asked to run their
        // checks with false as the argument.
        featureFlags.forceCheckSwitch(false);

        LoginStateManager.getInstance().forceSync(false);
    }

    private List<CmsAnnouncementConfig.Announcement> filterAnnouncements(List<CmsAnnouncementConfig.Announcement> nurls) {
        List<CmsAnnouncementConfig.Announcement> results = new ArrayList<CmsAnnouncementConfig.Announcement>();

        // Null and empty input both give a new empty list, never null.
        if (nurls == null || nurls.size() == 0) {
            return results;
        }

        String version = FinanceApplication.getAppVersionName();
        for (CmsAnnouncementConfig.Announcement oneNurl : nurls) {
            // An entry with either bound missing is dropped rather than treated as open-ended.
            if (TextUtils.isEmpty(oneNurl.max_version)
                    || TextUtils.isEmpty(oneNurl.min_version)) {
                continue;
            }
            // Versions compare part by part, numerically where possible, and both bounds are inclusive.
            if (compareVersions(version, oneNurl.max_version) > 0
                    || compareVersions(version, oneNurl.min_version) < 0) {
                continue;
            }
            // Example: app version 3.2.1 with min 3.0 and max 3.2.1 is kept; with max 3.2 it
            // compares as 3.2.1 against 3.2.0, so it is dropped.
            results.add(oneNurl);
        }
        return results;
    }

    private static int compareVersions(String a, String b) {
        // Split on literal dots; the backslashes escape the regex wildcard.
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        int n = Math.max(pa.length, pb.length);
        for (int i = 0; i < n; i++) {
            // A missing part counts as 0, so 2 and 2.0.0 compare equal.
            String sa = i < pa.length ? pa[i].trim() : "0";
            String sb = i < pb.length ? pb[i].trim() : "0";
            int c;
            try {
                // Numeric compare when both parts parse as longs, so 10 ranks above 9 in 1.10
                // against 1.9.
                c = Long.valueOf(sa).compareTo(Long.valueOf(sb));
            } catch (NumberFormatException e) {
                // If either part is not a number, the two parts compare as strings. For example,
                // 1.a against 1.b compares a with b. If only one part is numeric, the pair is also
                // compared as text.
                c = sa.compareTo(sb);
            }
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

}
