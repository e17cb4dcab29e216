/*
 * Shows a single row in one of two forms, chosen by the viewType field: a message marquee with a
 * close button (18) or a tip row from adapter_neterror_tip (39). setMessages copies the list into
 * an inner ArrayAdapter that feeds the MarqueeView; the messages field itself serves labels, click
 * removal and closing. Tapping a message opens its URL. For logged-in users a read request then
 * goes to the server; for others the message code is saved in PrefStore and the message is dropped
 * locally. Closing animates the row to zero height and can hand a copy of the marquee to a
 * listener. It then clears the messages, so the marquee type's row count drops to zero.
 */
package home.cards;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.baidu.finance.R;
import com.sylara.finance.app.component.http.ApiFactory;
import com.sylara.finance.app.component.http.callback.EmptyVoidCallback;
import com.sylara.finance.app.component.login.LoginManager;
import com.sylara.finance.app.component.web.WebBrowser;
import com.sylara.finance.app.model.MessageRead;
import com.sylara.finance.app.model.MessageRemind;
import com.sylara.finance.base.MarginDelegateAdapter;
import com.sylara.finance.utils.FinanceRouter;
import com.sylara.finance.utils.FormatUtils;
import com.sylara.finance.utils.PrefStore;
import com.sylara.finance.widget.MarqueeView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MessageNoticeAdapter extends MarginDelegateAdapter<RecyclerView.ViewHolder> {

    /**
     * The same list object passed to setMessages; closing and logged-out clicks change it in place
     * with clear and remove.
     */
    private List<MessageRemind.Data> messages;
    /**
     * Application context, used for dp conversion, screen width and inflating the copy view.
     */
    private Context context;
    /**
     * Item source shared by the bound marquee and the copy view; setMessages or matching remove
     * calls keep it in step with messages.
     */
    private MessageMarqueeAdapter adapter;
    private MarqueeAnimationListener animationListener;
    /**
     * Starts as the marquee type; setViewType switches the single row to the tip type 39.
     */
    private int viewType = 18;
    //跑马灯底部间距(dp)
    private int marginDp;

    public MessageNoticeAdapter(Context context, int margin) {
        // The inner adapter still receives the context as passed in.
        this.context = context.getApplicationContext();
        adapter = new MessageMarqueeAdapter(context);
        this.marginDp = margin;
    }

    @Override
    public LayoutHelper initLayoutHelper() {
        LinearLayoutHelper helper = new LinearLayoutHelper();
        helper.setBgColor(0xfff7f8fa);
        return helper;
    }

    @SuppressWarnings("RedundantCast")
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // Any viewType other than 18 or 39 returns null here.
        if (viewType == 18) {
            View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_marquee_item, parent, false);
            final MessageMarqueeHolder realholder = new MessageMarqueeHolder(rootView);
            viewHolder = realholder;
            // Set once when the holder is created; it reads the messages field at callback time,
            // so it follows later setMessages calls.
            realholder.marqueeView.setMarqueeViewListener(currentPage -> bindMarquee(realholder, currentPage));
        } else if (viewType == 39) {
            View errorView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_neterror_tip, parent, false);
            viewHolder = new ErrorTipHolder(errorView);
        }
        return viewHolder;
    }

    private void bindMarquee(MessageMarqueeHolder holder, int currentPage) {
        // Labels come from messages, not from the inner adapter; an index outside messages leaves
        // the label unchanged.
        if (messages != null && currentPage >= 0 && currentPage < messages.size()) {
            holder.labelView.setText(messages.get(currentPage).getLabel());
        }
    }

    @Override
    public int getItemViewType(int position) {
        return viewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder baseHolder, int position) {
        if (baseHolder instanceof MessageMarqueeHolder) {
            final MessageMarqueeHolder holder = (MessageMarqueeHolder) baseHolder;
            // The bottom margin is re-applied on every bind from marginDp, so 10dp becomes 30px at
            // density 3.
            holder.layoutMarquee.requestLayout();
            ((RelativeLayout.LayoutParams) holder.marqueeContainer.getLayoutParams()).bottomMargin = DensityUtils.dp2px(context, marginDp);
            // Undoes the GONE set when a close animation started, so a rebound holder shows the
            // marquee again.
            holder.marqueeContainer.setVisibility(View.VISIBLE);
            holder.marqueeView.setAdapter(adapter);
            // Flips only with two or more messages; a single message stays still.
            if (adapter.getCount() > 1) {
                holder.marqueeView.startMarquee();
            } else {
                holder.marqueeView.stopFlipping();
            }
            holder.closeButton.setOnClickListener(v -> onCloseClicked(holder, v));
        } else if (baseHolder instanceof ErrorTipHolder) {
            // Tip holders use VirtualLayoutManager.LayoutParams for the same bottom margin, and
            // the whole item view is the tap target.
            ErrorTipHolder holder = (ErrorTipHolder) baseHolder;
            ((VirtualLayoutManager.LayoutParams) holder.errorTipLayout.getLayoutParams()).bottomMargin = DensityUtils.dp2px(context, marginDp);
            holder.errorTip.setOnClickListener(v -> showUpgradeNotice(v));
        }
    }

    private void onCloseClicked(MessageMarqueeHolder holder, View v) {
        StatTracker.trackEvent(v.getContext(), "A_Main_Notice_Close");
        // Only logged-in users tell the server the notice was closed; the local collapse runs
        // either way while messages is non-null.
        if (LoginManager.isLoggedIn()) {
            sendCloseRequest();
        }
        // With a null list nothing animates and nothing is stored locally.
        if (messages != null) {
            ViewGroup.LayoutParams layoutParams = holder.layoutMarquee.getLayoutParams();
            // Saved so the height can be put back after collapsing.
            final int openHeight = layoutParams.height;
            // Drives the layout height from its current value down to 0 over 500 ms, applying it
            // on each frame.
            ValueAnimator closeAnimator = ValueAnimator.ofInt(layoutParams.height, 0);
            closeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    layoutParams.height = (int) animation.getAnimatedValue();
                    holder.layoutMarquee.setLayoutParams(layoutParams);
                    holder.layoutMarquee.requestLayout();
                }
            });
            closeAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    // A registered listener gets a new view from layout_marquee_item that shares
                    // the inner adapter and shows the same child. Its params copy the container's
                    // height, set top to row top plus container top, left to container left, and
                    // right to screen width minus container right. On a 1080px screen, a container
                    // spanning 30..1050 gets 30 on both sides.
                    if (animationListener != null) {
                        RelativeLayout.LayoutParams shadowLayoutParams = new RelativeLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        shadowLayoutParams.height = holder.marqueeContainer.getHeight();
                        shadowLayoutParams.topMargin = holder.layoutMarquee.getTop() + holder.marqueeContainer.getTop();
                        shadowLayoutParams.leftMargin = holder.marqueeContainer.getLeft();
                        shadowLayoutParams.rightMargin = ScreenUtils.getScreenWidth(context) - holder.marqueeContainer.getRight();
                        View shadowView = LayoutInflater.from(context).inflate(R.layout.layout_marquee_item, null);
                        MarqueeView marqueeAdapterView = shadowView.findViewById(R.id.adapter_marquee_view);
                        marqueeAdapterView.setAdapter(adapter);
                        marqueeAdapterView.setDisplayedChild(holder.marqueeView.getDisplayedChild());
                        animationListener.onAnimationStart(shadowView, shadowLayoutParams);
                    }
                    // Hidden at once, so only the handed-over copy, if any, shows while the row
                    // shrinks.
                    holder.marqueeContainer.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Empties the list given to setMessages; with it empty, getItemCount returns 0
                    // for the marquee type, so the notify below removes the row.
                    messages.clear();
                    // Restores the row height so a recycled holder shows new messages when rebound.
                    layoutParams.height = openHeight;
                    holder.layoutMarquee.setLayoutParams(layoutParams);
                    MessageNoticeAdapter.this.notifyDataSetChanged();
                    holder.marqueeView.refreshViews();
                }
            });
            closeAnimator.setDuration(500L).start();

            // Runs right after start(), before the animation ends, so messages still holds every
            // item when the codes are collected.
            if (!LoginManager.isLoggedIn()) {
                // 未登录时， 持仓通知的点击逻辑： 保存所有已浏览的通知rid， 同步 PrefStore本地缓存,  标记所有的消息已读。
                Set<String> allRids = new HashSet<>();
                for (MessageRemind.Data messageBean : messages) {
                    // The HashSet drops duplicate codes.
                    allRids.add(messageBean.getMsgCode());
                }
                PrefStore.RemindRids.addRemindRids(allRids);
            }
        }
    }

    private static void showUpgradeNotice(View v) {
        FinanceRouter.openTip(v.getContext(), "通知", "持仓查看服务升级通知", FormatUtils.getFormattedString(v.getContext(), R.string.adapter_update_tip_warning));
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder baseHolder) {
        super.onViewRecycled(baseHolder);
        // Only the marquee holder has flipping to stop.
        if (baseHolder instanceof MessageMarqueeHolder) {
            ((MessageMarqueeHolder) baseHolder).marqueeView.stopFlipping();
        }
    }

    @Override
    public int getItemCount() {
        // The tip type always shows one row; the marquee type shows one only while messages is
        // non-empty.
        return viewType == 39 ? 1 : (messages == null || messages.size() == 0 ? 0 : 1);
    }

    public void setMessages(List<MessageRemind.Data> messages) {
        // Replaces the inner adapter's items with the new list; null leaves it empty and, for the
        // marquee type, hides the row.
        this.messages = messages;
        adapter.clear();
        if (this.messages != null) {
            adapter.addAll(this.messages);
        }
        this.notifyDataSetChanged();
    }

    /**
     * Rebuilds each message's display text for the expanded or collapsed state, then passes the
     * same list to setMessages so the inner adapter and views refresh.
     */
    public void updateFullText(boolean isExpand) {
        if (messages != null) {
            for (MessageRemind.Data data : messages) {
                data.setFullText(TextSpanUtils.buildTitleSpans(data, isExpand));
            }
            this.setMessages(messages);
        }
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
        // Notifying re-creates the row, because getItemViewType returns this field.
        notifyDataSetChanged();
    }

    public void setAnimationListener(MarqueeAnimationListener listener) {
        this.animationListener = listener;
    }

    /**
     * Called once at the start of a close animation with the copy view and its placement.
     */
    public interface MarqueeAnimationListener {
        void onAnimationStart(View view, ViewGroup.LayoutParams layoutParams);
    }

    static class MessageMarqueeHolder extends RecyclerView.ViewHolder {
        RelativeLayout layoutMarquee;
        RelativeLayout marqueeContainer;
        MarqueeView marqueeView;
        View closeButton;
        TextView labelView;

        MessageMarqueeHolder(View btn) {
            super(btn);
            layoutMarquee = (RelativeLayout) btn.findViewById(R.id.layout_marquee);
            marqueeContainer = btn.findViewById(R.id.marquee);
            marqueeView = btn.findViewById(R.id.adapter_marquee_view);
            closeButton = btn.findViewById(R.id.adapter_marquee_close);
            labelView = btn.findViewById(R.id.adapter_marquee_label);
        }
    }

    static class ErrorTipHolder extends RecyclerView.ViewHolder {
        RelativeLayout errorTipLayout;
        View errorTip;

        ErrorTipHolder(View btn) {
            super(btn);
            errorTipLayout = (RelativeLayout) btn.findViewById(R.id.adapter_neterror_tip_layout);
            // The root view itself is used as the tap target.
            errorTip = btn;
        }
    }

    private class MessageMarqueeAdapter extends ArrayAdapter<MessageRemind.Data> {

        public MessageMarqueeAdapter(@NonNull Context context) {
            super(context, -1);
        }

        @SuppressLint("ViewHolder")
        @Override
        public @NonNull
        View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            View view;
            // Inflates a new item view on every call and ignores convertView.
            view = LayoutInflater.from(getContext()).inflate(R.layout.adapter_marquee_inner_item, null);
            final MessageRemind.Data item = getItem(position);
            TextView text = (TextView) view.findViewById(R.id.adapter_marquee_title);
            if (item != null) {
                text.setText(item.getFullText());
            }
            // The listener is attached even for a null item; handleItemClick then only logs the
            // event.
            view.setOnClickListener(v -> handleItemClick(item, parent, v));
            return view;
        }

        private void handleItemClick(MessageRemind.Data item, ViewGroup parent, View v) {
            StatTracker.trackEvent(v.getContext(), "A_Main_Notice_Read");
            if (item != null) {
                WebBrowser.start(v.getContext(), item.getUrl());
                // When logged in, only a read request is sent and the message stays. When logged
                // out, the code goes to PrefStore and the item is removed from both messages and
                // the inner adapter, keeping the two in step.
                if (LoginManager.isLoggedIn()) {
                    markRead(item.getType(), item.getMsgCode());
                } else {
                    // 未登录时， 持仓通知的点击逻辑： 保存已浏览rid，同步 PrefStore本地缓存。
                    PrefStore.RemindRids.addRemindRid(item.getMsgCode());
                    if (messages != null) {
                        messages.remove(item);
                    }
                    remove(item);
                    MessageNoticeAdapter.this.notifyDataSetChanged();
                    // Refreshes the marquee when it is the parent passed to getView, so the
                    // removed item's view goes away.
                    if (parent instanceof MarqueeView) {
                        //noinspection ConstantConditions
                        ((MarqueeView) parent).refreshViews();
                    }
                }
            }
        }
    }

    private void sendCloseRequest() {
        // The result goes to an EmptyVoidCallback; nothing local depends on it.
        ApiFactory.INSTANCE.getBaseApiService().sendMessageRemindClose().enqueue(
                new EmptyVoidCallback()
        );
    }

    private void markRead(int type, String msgCode) {
        // Both callbacks are empty, so success and failure are handled alike and no local state
        // changes.
        ApiFactory.INSTANCE.getBaseApiService().sendMessageDetailRead(type, msgCode).enqueue(new Callback<MessageRead>() {
            @Override
            public void onResponse(Call<MessageRead> call, Response<MessageRead> response) {

            }

            @Override
            public void onFailure(Call<MessageRead> call, Throwable t) {

            }
        });
    }

}
