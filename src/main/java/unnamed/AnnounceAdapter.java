/*
 * Lists the announcements of AnnounceFragment, reading the list from the fragment on every count,
 * item and row call. Because of this, refresh only has to notify the list after the fragment's
 * list changes. Each row shows title, time and content, and a row whose url is non-empty opens
 * that url in WebBrowser with the title.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.finance.R;
import com.baidu.finance.cms.CmsAnnouncementConfig;
import com.baidu.finance.ui.announce.AnnounceFragment;
import com.sylara.finance.app.component.web.WebBrowser;

import java.util.List;

/**
 * The announcements of {@link AnnounceFragment}: title, time and text; one with a page opens it.
 */
public class AnnounceAdapter extends BaseAdapter {

    private final AnnounceFragment fragment;

    public AnnounceAdapter(AnnounceFragment fragment, List<CmsAnnouncementConfig.Announcement> announcements) {
        this.fragment = fragment;
    }

    /**
     * Call this after the fragment's list changes; the count and rows are then read from it again.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    @SuppressWarnings("unchecked")
    private List<CmsAnnouncementConfig.Announcement> items() {
        return AnnounceFragment.getAnnouncements(fragment);
    }

    @Override
    public int getCount() {
        return items().size();
    }

    @Override
    public Object getItem(int position) {
        return items().get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids do not stay with an announcement across a refresh.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when one is given; otherwise it inflates announce_item without
        // attaching it to the parent.
        View view = convertView != null ? convertView
                : AnnounceFragment.getInflater(fragment).inflate(R.layout.announce_item, parent, false);
        final CmsAnnouncementConfig.Announcement announcement = items().get(position);
        ((TextView) view.findViewById(R.id.announce_item_title)).setText(announcement.title);
        ((TextView) view.findViewById(R.id.announce_item_time)).setText(announcement.time);
        ((TextView) view.findViewById(R.id.announce_item_content)).setText(announcement.content);
        // Recycled rows keep their old listener, so an empty url must clear it with null or the
        // row would open another announcement's page.
        view.setOnClickListener(TextUtils.isEmpty(announcement.url) ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebBrowser.start(v.getContext(), announcement.url, announcement.title);
            }
        });
        return view;
    }
}
