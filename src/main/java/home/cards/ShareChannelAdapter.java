/*
 * Binds ShareChannel entries to icon tiles in a RecyclerView and forwards taps to a
 * ChannelClickListener. For WeChat channels (types 1 and 2) and QQ channels (types 3 and 4), it
 * checks whether the app is installed. If not, the tile shows the gray icon and is disabled, so
 * taps do not reach the listener. Other types always show their normal icon. ShareDialog uses this
 * adapter for rows of fewer than five channels.
 */
package home.cards;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.finance.R;
import com.sylara.finance.share.activity.QQBaseActivity;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;

public class ShareChannelAdapter extends RecyclerView.Adapter<ShareChannelAdapter.ChannelViewHolder> {

    private Context context;
    private List<ShareChannel> channels;

    private ChannelClickListener listener;

    public ShareChannelAdapter(Context context, List<ShareChannel> channels) {
        // Only the application context is kept, so holders and SDK checks do not retain the
        // caller's activity.
        this.context = context.getApplicationContext();
        this.channels = channels;
    }

    @NonNull
    @Override
    public ChannelViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    @NonNull
    public ChannelViewHolder createHolder(@NonNull ViewGroup viewGroup, int i) {

        return new ChannelViewHolder(LayoutInflater.from(context).inflate(R.layout.item_share, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ChannelViewHolder channelViewHolder, int i) {
        bindChannel(channelViewHolder, i);
    }

    public void bindChannel(@NonNull ChannelViewHolder channelViewHolder, int i) {
        if (null == channels || channels.isEmpty()) {
            return;
        }

        ShareChannel channel = channels.get(i);
        if (channel == null) {
            return;
        }
        // A recycled holder may have been disabled for a missing app, so every bind re-enables it
        // first.
        channelViewHolder.itemLayout.setEnabled(true);
        switch (channel.getType()) {
            case 1:
            case 2:
                // A new API object is created and registered on every bind, before the installed
                // check runs.
                IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false);
                api.registerApp("YOUR_WECHAT_APP_ID");
                if (api.isWXAppInstalled()) {
                    channelViewHolder.icon.setImageResource(channel.getIcon());
                } else {
                    channelViewHolder.icon.setImageResource(channel.getGrayIcon());
                    channelViewHolder.itemLayout.setEnabled(false);
                }
                break;
            case 3:
            case 4:
                if (QQBaseActivity.isQQInstalled(context)) {
                    channelViewHolder.icon.setImageResource(channel.getIcon());
                } else {
                    channelViewHolder.icon.setImageResource(channel.getGrayIcon());
                    channelViewHolder.itemLayout.setEnabled(false);
                }
                break;
            default:
                channelViewHolder.icon.setImageResource(channel.getIcon());
                break;
        }
        channelViewHolder.label.setText(channel.getLabel());
        // The lambda captures the bind-time position i, and the listener is read only at click
        // time, so a listener set after binding still takes effect.
        channelViewHolder.itemLayout.setOnClickListener(view -> this.onItemClick(channel, i, view));
    }

    private void onItemClick(ShareChannel channel, int i, View v) {
        // With no listener set, taps are ignored.
        if (this.listener != null) {
            this.listener.onClick(channel.getType(), i);
        }
    }

    /**
     * Holds the tile root, icon and label found in the item_share layout.
     */
    class ChannelViewHolder extends RecyclerView.ViewHolder {

        View itemLayout;
        ImageView icon;
        TextView label;

        ChannelViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.layout_share);
            icon = (ImageView) itemView.findViewById(R.id.iv_share);
            label = (TextView) itemView.findViewById(R.id.tv_share);
        }
    }

    @Override
    public int getItemCount() {
        return channels == null ? 0 : channels.size();
    }

    public void setChannelClickListener(ChannelClickListener listener) {
        this.listener = listener;
    }
}
