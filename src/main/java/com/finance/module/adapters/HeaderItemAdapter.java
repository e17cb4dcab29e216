/*
 * Renders one header row inside a vlayout DelegateAdapter list. The row has a bold title and
 * either one subtitle line or a row of subtitle chips with icons. Depending on the header item's
 * type, it may also show a "more" link that logs a stat event and opens the URL in the in-app
 * browser, or a refresh control that forwards clicks to the listener set through
 * setOnRefreshClickListener and spins its icon. Padding, title size and a top divider are fixed at
 * construction, with -1 meaning "use the default". TitleHeader finds the child views once, and
 * onBindViewHolder fills them from the header item on every bind.
 */
package com.finance.module.adapters;

import android.graphics.Color;
import home.cards.StatParams;
import android.support.annotation.Dimension;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.sylara.finance.app.component.web.WebBrowser;
import com.sylara.finance.widget.MeasureLinearLayout;
import com.finance.module.adapters.model.ListDataHeaderItem;

import home.cards.StatTracker;
import home.cards.StatEvent;
import home.cards.StatUtil;
import home.cards.CollectionUtils;
import home.cards.DensityUtils;

public class HeaderItemAdapter extends DelegateAdapter.Adapter<HeaderItemAdapter.TitleHeader> {
    /**
     * Read only when the link is clicked. When it is null, an empty string is sent as action, tag
     * and browser key.
     */
    public StatParams spmFlag;
    /**
     * Default top padding in dp, used whenever the constructor was given -1. It is static and
     * mutable, so a change reaches every instance at its next bind.
     */
    @Dimension
    public static int normalPaddingTop = 26;
    /**
     * Default bottom padding in dp, used in the same way when paddingBottom is -1.
     */
    @Dimension
    public static int normalPaddingBottom = 13;

    /**
     * In these three fields -1 is a sentinel for the defaults. Any other value is taken as dp for
     * padding and as sp for the title size.
     */
    private int paddingTop = -1;
    private int paddingBottom = -1;
    private int titleTextSize = -1;
    private ListDataHeaderItem mHeaderItem;
    private View.OnClickListener mOnRefreshClickListener;
    private boolean mHasTopLine;

    /**
     * Chains down to the five-argument constructor with every size set to -1 and no top line.
     */
    public HeaderItemAdapter(ListDataHeaderItem headerItem) {
        this(headerItem, -1, -1);
    }

    public HeaderItemAdapter(ListDataHeaderItem headerItem, @Dimension int paddingTop, @Dimension int paddingBottom) {
        this(headerItem, -1, paddingTop, paddingBottom);
    }

    public HeaderItemAdapter(ListDataHeaderItem headerItem, @Dimension int paddingTop, @Dimension int paddingBottom, boolean hasTopLine) {
        this(headerItem, -1, paddingTop, paddingBottom, hasTopLine);
    }

    public HeaderItemAdapter(ListDataHeaderItem headerItem, int titleTextSize, int paddingTop, int paddingBottom) {
        this(headerItem, titleTextSize, paddingTop, paddingBottom, false);
    }

    /**
     * Stores the settings as given, without checks. They only take effect at bind time.
     */
    public HeaderItemAdapter(ListDataHeaderItem headerItem, int titleTextSize, int paddingTop, int paddingBottom, boolean hasTopLine) {
        this.mHeaderItem = headerItem;
        this.titleTextSize = titleTextSize;
        this.paddingTop = paddingTop;
        this.paddingBottom = paddingBottom;
        this.mHasTopLine = hasTopLine;
    }

    @Override
    public int getItemViewType(int position) {
        return 12;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Builds a new helper on each call, laying out the adapter's single item on a white
        // background.
        SingleLayoutHelper layoutHelper = new SingleLayoutHelper();
        layoutHelper.setBgColor(Color.WHITE);
        return layoutHelper;
    }

    @Override
    public TitleHeader onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_header_title, parent, false);
        return new TitleHeader(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TitleHeader holder, int position) {
        // Every dp conversion and chip creation below needs a Context, so the bind stops without
        // one.
        if (holder.itemView == null || holder.itemView.getContext() == null) {
            return;
        }
        // Left padding is a fixed 20dp and right padding is 0. For example, paddingTop -1 gives
        // dp2px(26), while paddingTop 8 gives dp2px(8).
        holder.root.setPadding(DensityUtils.dp2px(holder.itemView.getContext(), 20), paddingTop == -1 ? DensityUtils.dp2px(holder.itemView.getContext(), normalPaddingTop) : DensityUtils.dp2px(holder.itemView.getContext(), paddingTop),
                0,
                paddingBottom == -1 ? DensityUtils.dp2px(holder.itemView.getContext(), normalPaddingBottom) : DensityUtils.dp2px(holder.itemView.getContext(), paddingBottom));

        // -1 falls back to a 20sp title.
        holder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleTextSize == -1 ? 20 : titleTextSize);
        if (mHasTopLine) {
            holder.topLine.setVisibility(View.VISIBLE);
        } else {
            holder.topLine.setVisibility(View.GONE);
        }
        if (mHeaderItem != null) {
            holder.title.setText(mHeaderItem.title);

            // A non-empty descList takes priority over desc. desc is shown only when
            // CollectionUtils.isEmpty reports descList as empty, and then only if desc itself has
            // text.
            if (CollectionUtils.isEmpty(mHeaderItem.descList)) {
                holder.subTitleList.setVisibility(View.GONE);
                holder.subTitle.setVisibility(TextUtils.isEmpty(mHeaderItem.desc) ? View.GONE : View.VISIBLE);
                holder.subTitle.setText(mHeaderItem.desc);
            } else {
                holder.subTitle.setVisibility(View.GONE);
                // Chips are rebuilt from scratch on each bind. Without this clear, a rebound or
                // recycled holder would stack a second copy of every chip.
                holder.subTitleList.removeAllViews();
                for (String desc : mHeaderItem.descList) {
                    TextView descView = new TextView(holder.itemView.getContext());
                    descView.setText(desc);
                    descView.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.color_cba14e));
                    descView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                    descView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.header_safe_yellow, 0, 0, 0);
                    descView.setCompoundDrawablePadding(DensityUtils.dp2px(descView.getContext(), 3));
                    descView.setGravity(Gravity.CENTER_VERTICAL);
                    descView.setMaxLines(1);
                    descView.setPadding(0, 0, DensityUtils.dp2px(descView.getContext(), 11), 0);

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                    );
                    holder.subTitleList.addView(descView, params);
                }
                holder.subTitleList.setVisibility(View.VISIBLE);
            }

            // 查看更多设置
            if (mHeaderItem.type == 0) {
                holder.refresh.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(mHeaderItem.url)) {
                    holder.more.setVisibility(View.VISIBLE);
                    holder.more.setText(TextUtils.isEmpty(mHeaderItem.moreDesc) ? "查看更多" : mHeaderItem.moreDesc);
                    // The stat event is tracked before the browser opens. Both use the same id,
                    // built from spmFlag and the bound position.
                    holder.more.setOnClickListener(view -> {
                        String spm = StatUtil.createId(spmFlag, position);
                        StatTracker.track(view.getContext(), new StatEvent.Builder()
                                .setSpm(spm)
                                .setUrl(mHeaderItem.url)
                                .setAction(spmFlag != null ? spmFlag.key : "")
                                .setTag(spmFlag != null ? spmFlag.key : "")
                                .build());
                        WebBrowser.start(view.getContext(), mHeaderItem.url, spm, spmFlag != null ? spmFlag.key : "");
                    });
                } else {
                    holder.more.setVisibility(View.GONE);
                }
            }
            // 刷新设置
            else if (mHeaderItem.type == 1) {
                holder.more.setVisibility(View.GONE);
                if (mHeaderItem.isShowMore) {
                    holder.refresh.setVisibility(View.VISIBLE);
                    holder.refreshTextView.setText(TextUtils.isEmpty(mHeaderItem.moreDesc) ? "换一换" : mHeaderItem.moreDesc);
                    // The external listener runs first, then the icon turns once about its centre
                    // over 666ms. When no listener is set, the animation still plays.
                    holder.refresh.setOnClickListener(view -> {
                        if (mOnRefreshClickListener != null) {
                            mOnRefreshClickListener.onClick(view);
                        }
                        RotateAnimation rotateAnimation = new RotateAnimation(
                                0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
                                Animation.RELATIVE_TO_SELF, 0.5f
                        );
                        rotateAnimation.setDuration(666);
                        holder.refreshImageView.startAnimation(rotateAnimation);
                    });
                } else {
                    holder.refresh.setVisibility(View.GONE);
                }
            }

            // 啥都没有设置
            else {
                holder.more.setVisibility(View.GONE);
                holder.refresh.setVisibility(View.GONE);
            }
        } else {
            // With no header item, the title is cleared and every optional part is hidden.
            // Padding, title size and the top line still follow the constructor settings.
            holder.title.setText(null);
            holder.subTitle.setVisibility(View.GONE);
            holder.subTitleList.setVisibility(View.GONE);
            holder.more.setVisibility(View.GONE);
            holder.refresh.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    /**
     * The field is read when the refresh control is clicked, not when the row is bound. A listener
     * set or replaced after binding therefore still takes effect.
     */
    public void setOnRefreshClickListener(View.OnClickListener listener) {
        this.mOnRefreshClickListener = listener;
    }

    /**
     * Finds the child views once per inflated row so that later binds can reuse them. The title is
     * drawn with fake bold set on its paint.
     */
    static class TitleHeader extends RecyclerView.ViewHolder {

        TextView title;
        TextView subTitle;
        MeasureLinearLayout subTitleList;
        TextView more;
        LinearLayout refresh;
        ImageView refreshImageView;
        TextView refreshTextView;
        View root;
        View topLine;

        TitleHeader(View itemView) {
            super(itemView);
            topLine = itemView.findViewById(R.id.adapter_top_line);
            title = (TextView) itemView.findViewById(R.id.adapter_title_tv);
            subTitle = (TextView) itemView.findViewById(R.id.adapter_subtitle_tv);
            subTitleList = (MeasureLinearLayout) itemView.findViewById(R.id.adapter_subtitle_list);
            more = (TextView) itemView.findViewById(R.id.adapter_title_more);
            refresh = (LinearLayout) itemView.findViewById(R.id.adapter_title_refresh);
            refreshImageView = (ImageView) itemView.findViewById(R.id.adapter_title_refresh_img);
            refreshTextView = (TextView) itemView.findViewById(R.id.adapter_title_refresh_msg);
            root = itemView.findViewById(R.id.adapter_header_root);
            title.getPaint().setFakeBoldText(true);
        }
    }
}
