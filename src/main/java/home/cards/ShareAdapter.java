/*
 * Fills a RecyclerView with share channels, one scroll_share row each, showing an icon and a
 * label. The adapter callbacks delegate to createItemViewHolder and bindItemViewHolder. Binding
 * shows a gray icon and disables the row when the app a channel needs is not installed. A tap on
 * an enabled row passes the channel type and position to the listener given to setClickListener;
 * with no listener, taps do nothing.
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

public class ShareAdapter extends RecyclerView.Adapter {

    private List<ShareChannel> items;
    private Context context;
    private ChannelClickListener clickListener;
    /**
     * Keeps the application context, not the caller's, so the adapter holds no Activity. The list
     * is stored as given, so the caller's later changes show on the next bind.
     */
    public ShareAdapter(Context context, List<ShareChannel> items) {
        this.context = context.getApplicationContext();
        this.items = items;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The unchecked cast holds because onCreateViewHolder only ever builds ShareViewHolder.
        bindItemViewHolder((ShareViewHolder) holder, position);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @NonNull
    public ShareViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is false so RecyclerView adds the row itself, while parent still supplies
        // the layout params.
        View view = inflater.inflate(R.layout.scroll_share, parent, false);
        return new ShareViewHolder(view);
    }


    public void bindItemViewHolder(@NonNull ShareViewHolder holder, int position) {
        if (items == null || items.isEmpty()) {
        } else {
            ShareChannel shareChannel = items.get(position);
            if (shareChannel == null) {
                return;
            }

            // Holders are recycled, so a row disabled for a missing app must be re-enabled before
            // it is reused for another channel.
            holder.itemLayout.setEnabled(true);
            // Types 1 and 2 depend on the WeChat client and types 3 and 4 on QQ. Any other type
            // keeps its normal icon and stays enabled.
            switch (shareChannel.getType()) {
                case 1://微信好友or朋友圈
                case 2:
                    // An API object is created and registered on each bind of these types just to
                    // ask whether the client is installed. When it isn't, the disabled row fires
                    // no click.
                    IWXAPI wxapi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false);
                    wxapi.registerApp("YOUR_WECHAT_APP_ID");
                    if (wxapi.isWXAppInstalled()) {
                        holder.icon.setImageResource(shareChannel.getIcon());
                    } else {
                        holder.icon.setImageResource(shareChannel.getGrayIcon());
                        holder.itemLayout.setEnabled(false);
                    }
                    break;
                case 3:
                case 4:
                    if (QQBaseActivity.isQQInstalled(context)) {
                        holder.icon.setImageResource(shareChannel.getIcon());
                    } else {
                        holder.icon.setImageResource(shareChannel.getGrayIcon());
                        holder.itemLayout.setEnabled(false);
                    }
                    break;
                default:
                    holder.icon.setImageResource(shareChannel.getIcon());
                    break;
            }
            holder.label.setText(shareChannel.getLabel());
            // The lambda captures this bind's channel and position, which onItemClicked hands to
            // the listener.
            holder.itemLayout.setOnClickListener(view -> onItemClicked(shareChannel, position, view));
        }
    }

    private void onItemClicked(ShareChannel item, int position, View view) {
        if (clickListener != null) {
            clickListener.onClick(item.getType(), position);
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void setClickListener(ChannelClickListener clickListener) {
        this.clickListener = clickListener;
    }


    class ShareViewHolder extends RecyclerView.ViewHolder  {

        View itemLayout;
        ImageView icon;

        TextView label;

        ShareViewHolder(View view) {
            super(view);
            itemLayout = view.findViewById(R.id.layout_share);
            icon = view.findViewById(R.id.iv_share);
            label = view.findViewById(R.id.tv_share);
        }

    }
}
