/*
 * Renders a vertical list of message-center entries as one section of a vlayout delegate list.
 * Each row shows a title, a description with an optional time, an unread-count badge and a
 * circular icon loaded through Glide. RecyclerView calls onCreateViewHolder and onBindViewHolder,
 * which forward to createItemViewHolder and bindItemViewHolder. The list passed to the constructor
 * is read on every bind and count, and the adapter never modifies it. Tapping a row records a
 * statistics event, queues a read request through the shared Retrofit API service, and then opens
 * the message list for that entry's type.
 */
package home.cards;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.baidu.finance.R;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.sylara.finance.app.component.http.ApiFactory;
import com.sylara.finance.app.model.MessageCenter;
import com.sylara.finance.app.model.MessageRead;
import com.sylara.finance.base.MarginDelegateAdapter;
import com.sylara.finance.pandora.glide.GlideRequestsFactory;
import com.sylara.finance.utils.FinanceRouter;
import com.sylara.finance.widget.CircleImageView;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MessageCenterAdapter extends MarginDelegateAdapter {

    /**
     * Rows are shown in list order; getItemCount reports zero whenever CollectionUtils.isEmpty is
     * true for this list.
     */
    private List<MessageCenter.Data.MessageItemList> messageList = null;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemViewHolder is the only source of holders here and it
        // always returns a MessageViewHolder.
        bindItemViewHolder((MessageViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public MessageCenterAdapter(List<MessageCenter.Data.MessageItemList> messageList) {
        this.messageList = messageList;
    }

    @Override
    public LayoutHelper initLayoutHelper() {
        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
        linearLayoutHelper.setBgColor(Color.WHITE);
        return linearLayoutHelper;
    }

    public MessageViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so the parent only supplies layout params; RecyclerView adds the
        // view itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_message_center, parent, false);
        return new MessageViewHolder(itemView);
    }

    public void bindItemViewHolder(MessageViewHolder holder, int position) {
        // A null entry binds nothing, so a recycled holder keeps the texts, icon and click
        // listener of its previous row.
        final MessageCenter.Data.MessageItemList item = messageList.get(position);
        if (item == null) {
            return;
        }

        // An empty name hides the title instead of leaving a blank line.
        if (TextUtils.isEmpty(item.getName())) {
            holder.title.setVisibility(View.GONE);
        } else {
            holder.title.setVisibility(View.VISIBLE);
            holder.title.setText(item.getName());
        }

        String itemDesc = item.getDesc();
        // The time is shown only when both the description and the latest date are non-empty; an
        // empty description is replaced by a fixed prefix followed by the name, and the time is
        // hidden.
        if (!TextUtils.isEmpty(itemDesc)) {
            holder.desc.setText(itemDesc);
            String updateTime = item.getLatestDate();
            if (!TextUtils.isEmpty(updateTime)) {
                holder.time.setVisibility(View.VISIBLE);
                holder.time.setText(updateTime);
            } else {
                holder.time.setVisibility(View.GONE);
            }
        } else {
            holder.time.setVisibility(View.GONE);
            holder.desc.setText("暂无" + item.getName());
        }

        int messageCount = item.getIncrMsgCount();
        // Badge examples: a count of 5 shows "5", 150 shows "99+", and 0 or a negative count hides
        // the badge.
        if (messageCount > 0) {
            holder.redPoint.setVisibility(View.VISIBLE);
            // 超过99显示成99+
            if (messageCount > 99) {
                holder.redPoint.setText("99+");
            } else {
                holder.redPoint.setText("" + messageCount);
            }
        } else {
            holder.redPoint.setVisibility(View.GONE);
        }

        String iconUrl = item.getIconUrl();
        try {
            if (!TextUtils.isEmpty(iconUrl)) {
                // The URL is stored as a tag on the icon before loading, so each Glide callback
                // can compare it with the holder's current tag; if the holder has since been
                // rebound to another row, the tags differ and the late bitmap or error colour is
                // dropped.
                holder.icon.setTag(R.id.message_item_icon, iconUrl);
                GlideRequestsFactory.with(holder.itemView.getContext()).asBitmap().load(iconUrl)
                        .placeholder(new ColorDrawable(holder.itemView.getContext().getResources().getColor(R.color.color_f2f3f7)))
                        .error(new ColorDrawable(holder.itemView.getContext().getResources().getColor(R.color.color_f2f3f7)))
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition transition) {
                                // A bitmap that is already recycled is not set on the icon.
                                if (!resource.isRecycled() && iconUrl.equals(holder.icon.getTag(R.id.message_item_icon))) {
                                    holder.icon.setImageBitmap(resource);
                                }
                            }

                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                super.onLoadFailed(errorDrawable);
                                if (iconUrl.equals(holder.icon.getTag(R.id.message_item_icon))) {
                                    holder.icon.setImageDrawable(new ColorDrawable(holder.itemView.getContext().getResources().getColor(R.color.color_f2f3f7)));
                                }
                            }
                        });
            } else {
                // Clearing the tag makes any load still in flight for an earlier URL fail its
                // equals check, so it cannot overwrite the plain placeholder colour.
                holder.icon.setTag(R.id.message_item_icon, null);
                holder.icon.setImageDrawable(new ColorDrawable(holder.itemView.getContext().getResources().getColor(R.color.color_f2f3f7)));
            }
        } catch (Exception e) {
            AppLog.logException(e);
        }


        // The listener is replaced on every bind so it captures this position's item, not one from
        // an earlier bind of the same holder.
        holder.itemLayout.setOnClickListener(v -> onItemClick(item,v));
    }

    /**
     * The event is tracked first, then the read request is queued asynchronously, and the list
     * page opens at once without waiting for the server's answer.
     */
    private void onItemClick(MessageCenter.Data.MessageItemList item, View v) {
        //1.统计
        StatTracker.trackEvent(v.getContext(), item.getMtjEventId());
        //2.修改接口消息已读情况
        markMessageRead(item.getType());
        FinanceRouter.openMessageList(v.getContext(),
                item.getType(), item.getName(), item.getMtjEventId());
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports the same constant view type, so all rows share one holder pool.
        return 59;
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.isEmpty(messageList) ? 0 : messageList.size();
    }

    /**
     * Looks up the row's child views once at creation so each bind reuses them.
     */
    static class MessageViewHolder extends RecyclerView.ViewHolder {

        private View itemLayout;
        private CircleImageView icon;
        private TextView title;
        private TextView desc;
        private TextView time;
        private TextView redPoint;

        public MessageViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.message_center_item_layout);
            icon = (CircleImageView) itemView.findViewById(R.id.message_item_icon);
            title = (TextView) itemView.findViewById(R.id.message_item_title);
            desc = (TextView) itemView.findViewById(R.id.message_item_desc);
            time = (TextView) itemView.findViewById(R.id.message_item_time);
            redPoint = (TextView) itemView.findViewById(R.id.message_item_red_point);
        }
    }

    /**
     * Both callbacks are empty, so success and failure are ignored; the adapter never lowers the
     * item's unread count itself, so the badge keeps its value after the tap.
     */
    private void markMessageRead(final int type) {
        ApiFactory.INSTANCE.getBaseApiService().sendMessageListRead(type).enqueue(new Callback<MessageRead>() {
            @Override
            public void onResponse(Call<MessageRead> call, Response<MessageRead> response) {
            }

            @Override
            public void onFailure(Call<MessageRead> call, Throwable t) {
            }
        });
    }
}
