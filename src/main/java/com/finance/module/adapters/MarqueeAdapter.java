/*
 * Shows a notice row: either a flipping marquee of remind messages with a close button, or, in its
 * other mode, a tip row that opens an upgrade notice. setNotices keeps the caller's list and
 * copies its items into an inner ArrayAdapter, which feeds both the in-row MarqueeView and, while
 * closing, an overlay copy handed to the AnimationListener. Closing collapses the row over 500 ms
 * and then empties the list, so getItemCount drops to 0. Logged-out users have closed or read
 * message codes saved in PrefStore; logged-in users report them to the server instead.
 */
package com.finance.module.adapters;

import android.animation.Animator;
import com.sylara.finance.utils.FormatUtils;
import com.sylara.finance.utils.FinanceRouter;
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

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.sylara.finance.app.component.http.ApiFactory;
import com.sylara.finance.app.component.login.LoginManager;
import com.sylara.finance.app.component.web.WebBrowser;
import com.sylara.finance.app.model.MessageRead;
import com.sylara.finance.app.model.MessageRemind;
import com.sylara.finance.utils.PrefStore;
import com.sylara.finance.widget.MarqueeView;
import com.finance.module.adapters.utils.AdapterUtils;

import home.cards.StatTracker;
import home.cards.DensityUtils;
import home.cards.ScreenUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MarqueeAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    public MarqueeAdapter(Context context) {
        // The application context is used for the dp conversion, the screen width and inflating
        // the overlay; the item adapter gets the context that was passed in.
        this.mContext = context.getApplicationContext();
        this.mMarqueeItemAdapter = new MarqueeItemAdapter(context);
    }

    private Context mContext;

    private MarqueeItemAdapter mMarqueeItemAdapter;

    /**
     * The same list object that setNotices received; it is cleared when the close animation ends
     * and is edited when a logged-out user reads a notice.
     */
    private List<MessageRemind.Data> reminds;

    private AnimationListener mAnimationListener;

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    /**
     * 18 selects the marquee row and 39 the tip row; it is returned for every position and decides
     * which holder onCreateViewHolder builds.
     */
    private int adapterType = 18;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == 18) {
            MarqueeViewHolder marqueeViewHolder = new MarqueeViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adapter_marquee_item, parent, false));
            // When the marquee shows child id, the label beside it takes that same index from
            // reminds; the bounds check covers a list that has shrunk.
            marqueeViewHolder.marqueeView.setMarqueeViewListener(id -> {
                if (reminds != null && id >= 0 && id < reminds.size()) {
                    marqueeViewHolder.adapterMarqueeLabel.setText(reminds.get(id).getLabel());
                }
            });
            holder = marqueeViewHolder;
        } else if (viewType == 39) {
            holder = new NetErrorTipViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adapter_neterror_tip, parent, false));
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        return adapterType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewholder, int position) {
        if (viewholder instanceof MarqueeAdapter.MarqueeViewHolder) {
            MarqueeViewHolder holder = (MarqueeViewHolder) viewholder;
            // The close animation shrinks these same layout params to 0, so the height is reset to
            // 55dp on every bind; a reused holder would otherwise stay collapsed.
            holder.marqueeLayout.getLayoutParams().height = DensityUtils.dp2px(mContext, 55.0F);
            holder.marqueeLayout.requestLayout();

            // onAnimationStart hides this view, so it is shown again here.
            holder.marquee.setVisibility(View.VISIBLE);
            holder.marqueeView.setAdapter(mMarqueeItemAdapter);
            // Flipping runs only with more than one notice; a single notice stays still.
            if (mMarqueeItemAdapter.getCount() > 1) {
                holder.marqueeView.startMarquee();
            } else {
                holder.marqueeView.stopFlipping();
            }

            holder.marqueeClose.setOnClickListener(v -> {
                StatTracker.trackEvent(v.getContext(), "A_Main_Notice_Close");
                if (LoginManager.isLoggedIn()) sendMessageRemindClose();
                if (reminds != null) {
                    // Captures the list at click time so that onAnimationEnd clears it only if
                    // setNotices has not replaced it meanwhile.
                    final List<MessageRemind.Data> closingReminds = reminds;
                    ViewGroup.LayoutParams layoutParams = holder.marqueeLayout.getLayoutParams();
                    // Animates the row height from its current value (55dp after bind) down to 0.
                    ValueAnimator animator = ValueAnimator.ofInt(layoutParams.height, 0);
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            // 这里获取到的是高度渐变的整型值
                            int currentValue = (Integer) animation.getAnimatedValue();

                            layoutParams.height = currentValue;
                            holder.marqueeLayout.setLayoutParams(layoutParams);
                            holder.marqueeLayout.requestLayout();
                        }
                    });
                    animator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            super.onAnimationStart(animation);
                            if (mAnimationListener != null) {
                                // The overlay is placed where the in-row marquee sits: top = row
                                // top + marquee top inside the row, and right margin = screen
                                // width minus marquee right edge; for example, a screen of 1080
                                // and a right edge of 1040 give 40. It shows the same child, so
                                // the listener can lay it over the list while the real row
                                // collapses.
                                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                params.height = holder.marquee.getHeight();
                                params.topMargin = holder.marqueeLayout.getTop() + holder.marquee.getTop();
                                params.leftMargin = holder.marquee.getLeft();
                                params.rightMargin = ScreenUtils.getScreenWidth(mContext) - holder.marquee.getRight();
                                View _topLayout = LayoutInflater.from(mContext).inflate(R.layout.layout_marquee_item, null);
                                MarqueeView _topMarqueeView = _topLayout.findViewById(R.id.adapter_marquee_view);
                                _topMarqueeView.setAdapter(mMarqueeItemAdapter);
                                _topMarqueeView.setDisplayedChild(holder.marqueeView.getDisplayedChild());
                                mAnimationListener.onAnimationStart(_topLayout, params);
                            }
                            // Hidden whether or not a listener is set, leaving only the collapsing
                            // background.
                            holder.marquee.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationEnd(@NonNull Animator animation) {
                            super.onAnimationEnd(animation);
                            // Clearing the list given to setNotices makes getItemCount return 0
                            // (unless adapterType is 39), which removes the row. A list set by
                            // setNotices during the animation is left as it is.
                            if (reminds == closingReminds) reminds.clear();
                            notifyDataSetChanged();
                            holder.marqueeView.refreshViews();
                        }
                    });
                    animator.setDuration(500).start();

                    // Runs as soon as the animation starts, before the list is cleared at its end,
                    // so every code in the list at close time is stored.
                    if (!LoginManager.isLoggedIn()) {
                        Set<String> allClosedCodes = new HashSet<>();
                        for (MessageRemind.Data data : reminds) {
                            allClosedCodes.add(data.getMsgCode());
                        }
                        PrefStore.RemindRids.addRemindRids(allClosedCodes);
                    }
                }
            });
        } else if (viewholder instanceof NetErrorTipViewHolder) {
            NetErrorTipViewHolder netErrorTipViewHolder = (NetErrorTipViewHolder) viewholder;
            // Tapping the tip row opens a tip page with a fixed title and subtitle and a body
            // taken from a string resource.
            netErrorTipViewHolder._itemView.setOnClickListener(v -> {
                FinanceRouter.openTip(v.getContext(), "通知", "持仓查看服务升级通知", FormatUtils.getFormattedString(v.getContext(), R.string.adapter_update_tip_warning));
            });
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        if (holder instanceof MarqueeViewHolder) {
            ((MarqueeViewHolder) holder).marqueeView.stopFlipping();
        }
    }

    @Override
    public int getItemCount() {
        // With type 18, a null or empty list gives 0 rows and any notice gives 1; with type 39
        // there is always 1 row, whatever the list holds.
        return (adapterType != 39 && (reminds == null || reminds.size() == 0)) ? 0 : 1;
    }

    public void setNotices(List<MessageRemind.Data> reminds) {
        // The caller's list itself is kept, while the inner adapter holds its own copy of the
        // items; removing a notice therefore has to update both.
        this.reminds = reminds;
        mMarqueeItemAdapter.clear();
        if (this.reminds != null) {
            mMarqueeItemAdapter.addAll(this.reminds);
        }
        notifyDataSetChanged();
    }

    /**
     * Recomputes each notice's display text for the given flag, then calls setNotices with the
     * same list so that the inner adapter refills and the row rebinds.
     */
    public void setShowEye(boolean showEye) {
        if (reminds != null) {
            for (MessageRemind.Data data : reminds) {
                data.setFullText(AdapterUtils.getRemindFullText(data, showEye));
            }
            setNotices(reminds);
        }
    }

    public void setAdapterType(int adapterType) {
        // The view type and item count both depend on this field, so the row is redrawn.
        this.adapterType = adapterType;
        notifyDataSetChanged();
    }

    public void setAnimationListener(AnimationListener animationListener) {
        this.mAnimationListener = animationListener;
    }

    public interface AnimationListener {
        /**
         * Receives the inflated overlay and layout params sized and placed over the in-row marquee
         * when closing begins.
         */
        void onAnimationStart(View _topLayout, final ViewGroup.LayoutParams layoutParams);
    }

    static class MarqueeViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout marqueeLayout;
        RelativeLayout marquee;
        MarqueeView marqueeView;
        View marqueeClose;
        TextView adapterMarqueeLabel;

        MarqueeViewHolder(View itemView) {
            super(itemView);
            marqueeLayout = itemView.findViewById(R.id.layout_marquee);
            marquee = itemView.findViewById(R.id.marquee);
            marqueeView = itemView.findViewById(R.id.adapter_marquee_view);
            marqueeClose = itemView.findViewById(R.id.adapter_marquee_close);
            adapterMarqueeLabel = itemView.findViewById(R.id.adapter_marquee_label);
        }
    }

    static class NetErrorTipViewHolder extends RecyclerView.ViewHolder {
        View _itemView;

        NetErrorTipViewHolder(View itemView) {
            super(itemView);
            this._itemView = itemView;
        }
    }

    private class MarqueeItemAdapter extends ArrayAdapter<MessageRemind.Data> {

        public MarqueeItemAdapter(@NonNull Context context) {
            // No layout resource is used, since getView inflates its own layout.
            super(context, -1);
        }

        @SuppressLint("ViewHolder")
        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            // A new view is inflated on every call and convertView is ignored.
            View v = LayoutInflater.from(getContext()).inflate(R.layout.adapter_marquee_inner_item, null);
            MessageRemind.Data item = getItem(position);
            TextView marqueeTitle = v.findViewById(R.id.adapter_marquee_title);
            if (item != null) {
                marqueeTitle.setText(item.getFullText());
            }
            // Opens the notice URL. A logged-in user's read is reported to the server. For a
            // logged-out user, the code is stored and the notice is removed from both lists; the
            // outer adapter is then notified, so the row disappears once the last notice goes, and
            // the marquee is refreshed.
            v.setOnClickListener(view -> {
                StatTracker.trackEvent(view.getContext(), "A_Main_Notice_Read");
                if (item != null) {
                    WebBrowser.start(view.getContext(), item.getUrl());
                    if (LoginManager.isLoggedIn()) sendMessageDetailRead(item.getType(), item.getMsgCode());
                    else {
                        PrefStore.RemindRids.addRemindRid(item.getMsgCode());
                        if (reminds != null) reminds.remove(item);
                        this.remove(item);
                        MarqueeAdapter.this.notifyDataSetChanged();
                        if (parent instanceof MarqueeView) {
                            ((MarqueeView) parent).refreshViews();
                        }
                    }
                }
            });
            return v;
        }
    }

    private void sendMessageRemindClose() {
        // The request is fire-and-forget: both callbacks are empty, so the response and any
        // failure are ignored.
        ApiFactory.INSTANCE.getBaseApiService().sendMessageRemindClose().enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {

            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {

            }
        });
    }

    private void sendMessageDetailRead(int type, String msgCode) {
        // The request is fire-and-forget in the same way, and the returned MessageRead is never
        // read.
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
