/*
 * Shows a one-row ticker of reminder notices, or a fixed tap-to-open tip row when the adapter type
 * is 39, inside a vlayout page. setNotices stores the caller's list and copies it into an inner
 * ArrayAdapter, which the row's MarqueeView flips through. The close button and item clicks share
 * the stored reminds list and the uid field: they mark notices read under ids built from the
 * current uid, remove them, and refresh both adapters. setAdapterType decides both the view type
 * and how many rows are reported.
 */
package com.finance.module.adapters;

import android.annotation.SuppressLint;
import home.cards.AccountUtils;
import com.sylara.finance.utils.FormatUtils;
import com.sylara.finance.utils.FinanceRouter;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.sylara.finance.app.component.web.WebBrowser;
import com.baidu.finance.utils.RemindUtils;
import com.sylara.finance.widget.MarqueeView;
import com.baidu.finance.xmodel.MessageRemindBean;
import com.finance.module.adapters.utils.AdapterUtils;

import home.cards.StatTracker;
import com.sylara.finance.app.component.login.LoginManager;

import java.util.List;

public class MarqueueAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    private MarqueueItemAdapter marqueueItemAdapter;
    private List<MessageRemindBean.RegularRemindBean> reminds;
    /**
     * Shared by the outer close handler and the inner item click handler; each reloads it from
     * AccountUtils just before building remind ids, so a user switch after creation is picked up.
     */
    private String uid;
    /**
     * Returned as the view type for every position and checked in getItemCount, so one value
     * controls both which holder is built and whether the row shows.
     */
    private int adapterType = 18;

    public MarqueueAdapter(Context context) {
        marqueueItemAdapter = new MarqueueItemAdapter(context);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // viewType always equals adapterType here because getItemViewType returns that field for
        // every position.
        if (viewType == 18) {
            // The uid is read when the holder is created and read again on each close or item
            // click. Remind ids for the close button and item clicks are built from this value.
            uid = AccountUtils.getUid();
            final MarqueueViewHolder holder1 = new MarqueueViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_marqueue_item, parent, false));
            holder = holder1;
            holder1.marqueeView.setBackgroundColor(Color.WHITE);
            // The bounds check keeps the label update from throwing after a click or close has
            // shrunk or cleared reminds while the marquee still reports an old position.
            holder1.marqueeView.setMarqueeViewListener(position -> {
                if(reminds != null && position >= 0 && position < reminds.size())
                    holder1.adapterMarqueueLaebl.setText(reminds.get(position).getLabel());
            });
        } else if (viewType == 39) {
            holder = new NetErrorTipViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_neterror_tip, parent, false));
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        return adapterType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder rootHolder, int position) {
        if (rootHolder instanceof MarqueueViewHolder) {
            MarqueueViewHolder holder = (MarqueueViewHolder) rootHolder;
            holder.marqueeView.setAdapter(marqueueItemAdapter);
            // Flipping starts only with two or more notices; with one or zero the view is held
            // still so a single notice does not scroll to itself.
            if (marqueueItemAdapter.getCount() > 1) {
                holder.marqueeView.startMarquee();
            } else {
                holder.marqueeView.stopFlipping();
            }

            // The close handler marks every current notice read under the current uid before
            // emptying the list.
            holder.marqueeClose.setOnClickListener(v -> {
                StatTracker.trackEvent(v.getContext(), "A_Main_Notice_Close");
                if (reminds == null) {
                    return;
                }
                uid = AccountUtils.getUid();
                for (MessageRemindBean.RegularRemindBean bean: reminds) {
                    RemindUtils.readStore.markRead(AdapterUtils.getRemindId(uid, bean));
                }
                // reminds is the caller's list from setNotices, not a copy, so clearing it also
                // empties the caller's list; getItemCount then returns 0 and the row disappears on
                // the following notifyDataSetChanged.
                reminds.clear();
                notifyDataSetChanged();
                holder.marqueeView.refreshViews();
            });
        } else if (rootHolder instanceof NetErrorTipViewHolder) {
            ((NetErrorTipViewHolder) rootHolder)._itemView.setOnClickListener(v -> FinanceRouter.openTip(v.getContext(), "通知", "持仓查看服务升级通知", FormatUtils.getFormattedString(v.getContext(), R.string.adapter_update_tip_warning)));
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // Flipping is stopped on recycle so an off-screen marquee does not keep animating.
        if (holder instanceof MarqueueViewHolder) {
            ((MarqueueViewHolder) holder).marqueeView.stopFlipping();
        }
    }

    @Override
    public int getItemCount() {
        // The tip mode always shows one row; the marquee mode shows one row only while reminds is
        // non-null and non-empty, so an empty list hides the ticker entirely.
        if (adapterType == 39) {
            return 1;
        } else {
            if (reminds == null || reminds.size() == 0) {
                return 0;
            }
            return 1;
        }
    }

    static class NetErrorTipViewHolder extends RecyclerView.ViewHolder {
        View _itemView;

        NetErrorTipViewHolder(View itemView) {
            super(itemView);
            _itemView = itemView;
        }
    }

    static class MarqueueViewHolder extends RecyclerView.ViewHolder {
        MarqueeView marqueeView;
        View marqueeClose;
        TextView adapterMarqueueLaebl;

        MarqueueViewHolder(View itemView) {
            super(itemView);
            marqueeView = itemView.findViewById(R.id.adapter_marqueue_view);
            marqueeClose = itemView.findViewById(R.id.adapter_marqueue_close);
            adapterMarqueueLaebl = itemView.findViewById(R.id.adapter_marqueue_label);
        }
    }

    public void setNotices(List<MessageRemindBean.RegularRemindBean> notices) {
        reminds = notices;
        // The item adapter is emptied before refilling so repeated calls do not duplicate notices;
        // ArrayAdapter keeps its own backing list, so this does not touch reminds.
        marqueueItemAdapter.clear();
        if (reminds != null) {
            marqueueItemAdapter.addAll(reminds);
        }
        notifyDataSetChanged();
    }
    /**
     * Rebuilds each notice's full text for the given eye flag, then passes the same list back
     * through setNotices so the item adapter is refilled with the updated beans.
     */
    public void setShowEye(boolean isShowEye) {
        if (reminds != null) {
            for (MessageRemindBean.RegularRemindBean bean: reminds) {
                bean.setFullText(AdapterUtils.getRemindFullText(bean, isShowEye));
            }
            setNotices(reminds);
        }
    }

    public void setAdapterType(int type) {
        adapterType = type;
        notifyDataSetChanged();
    }

    /**
     * Inner, not static, so its click handler can reach the outer reminds, uid and
     * notifyDataSetChanged.
     */
    class MarqueueItemAdapter extends ArrayAdapter<MessageRemindBean.RegularRemindBean> {

        public MarqueueItemAdapter(@NonNull Context context) {
            // The resource id is never used because getView inflates its own layout.
            super(context, -1);
        }

        @SuppressLint("ViewHolder")
        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            // A fresh view is inflated for each call and convertView is ignored, so every flip
            // gets a newly bound view and click listener.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.adapter_marqueue_inner_item, null);
            MessageRemindBean.RegularRemindBean item = getItem(position);
            TextView view1 = view.findViewById(R.id.adapter_marqueue_title);
            if(item!=null) {
                view1.setText(item.getFullText());
            }
            // A click marks the notice read, opens its URL, and removes it from both the outer
            // list and this adapter so it is not shown again.
            view.setOnClickListener(v -> {
                StatTracker.trackEvent(v.getContext(), "A_Main_Notice_Read");
                if (item != null) {
                    uid = AccountUtils.getUid();
                    RemindUtils.readStore.markRead(AdapterUtils.getRemindId(uid, item));
                    WebBrowser.start(v.getContext(), item.getUrl());
                    if (reminds != null) {
                        reminds.remove(item);
                    }
                    remove(item);
                }
                MarqueueAdapter.this.notifyDataSetChanged();

                // The parent is refreshed only when it is a MarqueeView, so the ticker redraws
                // without the removed item.
                if(parent instanceof MarqueeView) {
                    ((MarqueeView) parent).refreshViews();
                }
            });
            return view;
        }
    }
}
