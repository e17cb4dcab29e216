/*
 * Opens the detail page for the tapped push. It reads the push from the inbox's list by the tapped
 * position and passes its title, body and jump url as extras.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.finance.model.PushInfo;
import com.baidu.finance.ui.more.PushInfoDetail;
import com.baidu.finance.ui.more.PushInfoCenter;

/**
 * A tapped push opens its detail: its title, its text and, when it has one, its page.
 */
public class PushInfoItemClickListener implements AdapterView.OnItemClickListener {

    private final PushInfoCenter center;

    public PushInfoItemClickListener(PushInfoCenter center) {
        this.center = center;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the inbox list directly, so the list view must have no header rows
        // ahead of the items.
        PushInfo pushInfo = (PushInfo) PushInfoCenter.getPushInfos(center).get(position);
        Intent intent = new Intent(PushInfoCenter.getActivityContext(center), PushInfoDetail.class);
        intent.putExtra("title", pushInfo.title);
        intent.putExtra("info_body", pushInfo.info_body);
        // Put even when null; the detail then reads a null jump url.
        intent.putExtra("jump_url", pushInfo.jump_url);
        center.startActivity(intent);
    }
}
