package com.finance.module.adapters;

import android.graphics.Bitmap;
import com.sylara.finance.utils.FinanceRouter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.sylara.finance.app.component.http.ApiFactory;
import com.sylara.finance.app.model.MessageCenter;
import com.sylara.finance.app.model.MessageRead;
import com.sylara.finance.widget.CircleImageView;
import com.bumptech.glide.Glide;

import home.cards.StatTracker;
import home.cards.CollectionUtils;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One row per message category. The list is kept by reference, not copied.
 */
public class MessageCenterAdapter extends DelegateAdapter.Adapter<MessageCenterAdapter.MessageCenterHolder> {
    private List<MessageCenter.Data.MessageItemList> mMessageItemList;

    public MessageCenterAdapter(List<MessageCenter.Data.MessageItemList> messageItemList) {
        mMessageItemList = messageItemList;
    }


    @Override
    public int getItemViewType(int position) {
        return 59;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
        linearLayoutHelper.setBgColor(Color.WHITE);
        return linearLayoutHelper;
    }

    @Override
    public MessageCenterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_message_center, parent, false);
        return new MessageCenterHolder(v);
    }

    @Override
    public void onBindViewHolder(MessageCenterHolder holder, int position) {
        MessageCenter.Data.MessageItemList item = mMessageItemList.get(position);
        // A null entry skips both binding and click wiring.
        if (item != null) {
            if (!TextUtils.isEmpty(item.getName())) {
                holder.title.setVisibility(View.VISIBLE);
                holder.title.setText(item.getName());
            } else {
                holder.title.setVisibility(View.GONE);
            }

            String desc = item.getDesc();
            // Without a description, a "暂无" + name placeholder is shown. The time is shown only
            // when both a description and a date exist.
            if (!TextUtils.isEmpty(desc)) {
                holder.desc.setText(desc);
                String latestDate = item.getLatestDate();
                if (!TextUtils.isEmpty(latestDate)) {
                    holder.time.setVisibility(View.VISIBLE);
                    holder.time.setText(latestDate);
                } else {
                    holder.time.setVisibility(View.GONE);
                }
            } else {
                holder.time.setVisibility(View.GONE);
                holder.desc.setText("暂无" + item.getName());
            }

            int msgCount = item.getIncrMsgCount();
            if (msgCount > 0) {
                holder.redPoint.setVisibility(View.VISIBLE);

                // Counts above 99 are capped: 150 shows "99+" and 7 shows "7".
                if (msgCount > 99) {
                    holder.redPoint.setText("99+");
                } else {
                    holder.redPoint.setText(msgCount + "");
                }
            } else {
                holder.redPoint.setVisibility(View.GONE);
            }

            // An empty URL and a failed load both show the same color_f2f3f7 fill.
            String url = item.getIconUrl();
            // Any exception while loading is swallowed, and the icon keeps whatever it showed
            // before.
            try {
                if (!TextUtils.isEmpty(url)) {
                    holder.icon.setTag(R.id.message_item_icon, url);
                    Glide.with(holder.itemView.getContext()).asBitmap().load(url)
                            .apply(new RequestOptions().placeholder(new ColorDrawable(holder.itemView.getContext().getResources().getColor(R.color.color_f2f3f7)))
                            .error(new ColorDrawable(holder.itemView.getContext().getResources().getColor(R.color.color_f2f3f7))))
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                    // A null or already recycled bitmap is not set.
                                    if (resource != null && !resource.isRecycled() && url.equals(holder.icon.getTag(R.id.message_item_icon))) {
                                        holder.icon.setImageBitmap(resource);
                                    }
                                }

                                @Override
                                public void onLoadFailed(Drawable errorDrawable) {
                                    super.onLoadFailed(errorDrawable);
                                    if (url.equals(holder.icon.getTag(R.id.message_item_icon))) {
                                        holder.icon.setImageDrawable(new ColorDrawable(holder.itemView.getContext().getResources().getColor(R.color.color_f2f3f7)));
                                    }
                                }
                            });
                } else {
                    holder.icon.setTag(R.id.message_item_icon, null);
                    holder.icon.setImageDrawable(new ColorDrawable(holder.itemView.getContext().getResources().getColor(R.color.color_f2f3f7)));
                }
            } catch (Exception ignored) {

            }

            // The read report is sent before opening the category, and its result is not awaited.
            holder.layout.setOnClickListener(v -> {
                StatTracker.trackEvent(v.getContext(), "A_Message_" + item.getType());
                sendMessageListRead(item.getType());
                FinanceRouter.openMessageList(v.getContext(), item.getType(), item.getName(), "");
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero rows.
        return CollectionUtils.isEmpty(mMessageItemList) ? 0 : mMessageItemList.size();
    }

    static class MessageCenterHolder extends RecyclerView.ViewHolder {
        private View layout;
        private CircleImageView icon;
        private TextView title;
        private TextView desc;
        private TextView time;
        private TextView redPoint;

        public MessageCenterHolder(View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.message_center_item_layout);
            icon = itemView.findViewById(R.id.message_item_icon);
            title = itemView.findViewById(R.id.message_item_title);
            desc = itemView.findViewById(R.id.message_item_desc);
            time = itemView.findViewById(R.id.message_item_time);
            redPoint = itemView.findViewById(R.id.message_item_red_point);
        }
    }

    /**
     * Fire-and-forget: the response and any failure are ignored.
     */
    private void sendMessageListRead(int type) {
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
