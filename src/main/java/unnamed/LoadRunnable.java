/*
 * When run, shows the announcement fragment's loading dialog, if there is one, and asks the CMS
 * manager for the announcement config. On success the dialog closes, the fragment is marked
 * loaded, the fragment filters the announcements and shows them, and the announcement layout
 * replaces the exception layout. On failure the dialog closes and only the exception layout is
 * shown.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.finance.cms.CmsAnnouncementConfig;
import com.baidu.finance.cms.CmsManager;
import com.baidu.finance.ui.announce.AnnounceFragment;
import com.sylara.finance.app.common.DomainConfig;

/**
 * Loads the announcements of {@link AnnounceFragment} from the CMS: the ones for this version are
 * shown and the page counts as loaded; a failure shows the retry view.
 */
public class LoadRunnable implements Runnable {

    /**
     * Relative path joined to DomainConfig.baseUrl with no separator, so the base URL has to end
     * with a slash.
     */
    static final String ANNOUNCEMENT_CONFIG = "content/resource/mobile/announcement.cfg";

    private final AnnounceFragment fragment;

    public LoadRunnable(AnnounceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // The dialog is read once here and both callbacks capture it, so the dialog that was shown
        // is the one dismissed even if the fragment's dialog changes during the request.
        final Dialog loading = AnnounceFragment.getLoadingDialog(fragment);
        if (loading != null) {
            loading.show();
        }
        CmsManager.getInstance().getAnnouncementConfig(DomainConfig.baseUrl + ANNOUNCEMENT_CONFIG,
                new Response.Listener<CmsAnnouncementConfig>() {
                    @Override
                    public void onResponse(CmsAnnouncementConfig config) {
                        if (loading != null) {
                            loading.dismiss();
                        }
                        // Only the success path sets this flag; the failure path leaves it as it
                        // was.
                        AnnounceFragment.setLoaded(fragment, true);
                        AnnounceFragment.callUpdateAnnouncements(fragment,
                                AnnounceFragment.callFilterAnnouncements(fragment, config.announcements));
                        // Each path sets both layouts, so after any answer only one of the
                        // announcement list and the retry view is visible.
                        AnnounceFragment.getExceptionLayout(fragment).setVisibility(View.GONE);
                        AnnounceFragment.getAnnouncementLayout(fragment).setVisibility(View.VISIBLE);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (loading != null) {
                            loading.dismiss();
                        }
                        AnnounceFragment.getAnnouncementLayout(fragment).setVisibility(View.GONE);
                        AnnounceFragment.getExceptionLayout(fragment).setVisibility(View.VISIBLE);
                    }
                });
    }
}
