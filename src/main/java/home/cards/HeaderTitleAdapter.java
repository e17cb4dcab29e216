/*
 * Renders one header row for a sectioned list: a title, then either a subtitle line (text plus a
 * remote image) or a row of tag labels, and at most one right-hand action. That action is a link,
 * a refresh button, or a position/total counter. HeaderBuilder collects the options, using -1 for
 * "use the built-in default", and build() copies them into the adapter once. onBindViewHolder
 * reads those fields and the ItemInfo to decide which views show and whether the title is laid out
 * left of the action. While an adapter data observer is attached, the adapter is subscribed to the
 * default EventBus. Message 1020 then rewrites the counter through the shared titleText buffer and
 * the holder kept for style 25.
 */
package home.cards;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.support.annotation.Dimension;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.baidu.finance.R;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.sylara.finance.adapters.templates.TemplateEvents;
import com.sylara.finance.app.component.web.WebBrowser;
import com.sylara.finance.base.MarginDelegateAdapter;
import com.sylara.finance.pandora.glide.GlideRequestsFactory;
import com.sylara.finance.widget.MeasureLinearLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HeaderTitleAdapter extends MarginDelegateAdapter {

    /**
     * Content shown in the row; the builder marks it non-null, but bind still checks, and with
     * null it applies only the spacing, title size, top line and padding.
     */
    private ItemInfo data;
    /**
     * Top spacer height in dp; -1 selects 28 dp at bind time.
     */
    private int titleHeight;
    /**
     * Title left padding in dp; any negative value keeps the layout's own padding.
     */
    private int paddingLeft;
    /**
     * Bottom spacer height in dp; -1 selects 20 dp at bind time.
     */
    private int subtitleHeight;
    /**
     * Title size in sp; -1 selects 20 sp.
     */
    private int titleSize;
    /**
     * Typeface style constant passed to Typeface.defaultFromStyle; BOLD unless the builder sets
     * another.
     */
    private int titleStyle;
    private boolean showTopLine;
    /**
     * Receives change() when the refresh action is tapped; may be null.
     */
    private TemplateEvents events;
    private boolean transparent;
    /**
     * Consulted only when data.enabled is false; with style 25 and a positive refreshCount it
     * turns the more slot into a counter.
     */
    private boolean hasExtra;
    private int style;
    /**
     * Total shown after the slash in counter mode, e.g. 5 gives "1/5" on the first bind.
     */
    private int refreshCount;
    /**
     * True until an EventBus update arrives, and while true each bind resets the counter to
     * 1/refreshCount. Afterwards binds reuse whatever titleText holds, so a position supplied by
     * an event survives rebinding.
     */
    private boolean animateCount = true;

    // In style 25 the holder is kept so event updates can reach the counter text.
    private HeaderViewHolder cachedHolder;

    /**
     * Single buffer reused for the counter; setCountText clears and refills it, and bind reapplies
     * it to moreText.
     */
    private SpannableStringBuilder titleText = new SpannableStringBuilder();

    /**
     * Private, so instances come only from HeaderBuilder.build(), which passes its transparent
     * flag as a separate argument.
     */
    private HeaderTitleAdapter(HeaderBuilder headerBuilder, boolean transparent) {
        this.data = headerBuilder.data;
        this.titleSize = headerBuilder.titleSize;
        this.titleStyle = headerBuilder.titleStyle;
        this.titleHeight = headerBuilder.titleHeight;
        this.paddingLeft = headerBuilder.paddingLeft;
        this.subtitleHeight = headerBuilder.subtitleHeight;
        this.showTopLine = headerBuilder.showTopLine;
        this.events = headerBuilder.events;
        this.transparent = transparent;
        this.hasExtra = headerBuilder.hasExtra;
        this.style = headerBuilder.style;
        this.refreshCount = headerBuilder.refreshCount;
    }

    @Override public LayoutHelper initLayoutHelper() {
        SingleLayoutHelper layoutHelper = new SingleLayoutHelper();
        // Opaque page background unless transparent was requested, in which case whatever is
        // behind the list shows through.
        if (!transparent) {
            layoutHelper.setBgColor(0xfff7f8fa);
        } else {
            layoutHelper.setBgColor(Color.TRANSPARENT);
        }
        return layoutHelper;
    }

    @Override public int getItemViewType(int position) {
        return 12;
    }

    @NonNull @Override public HeaderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_header_title, parent, false);
        // Style 25 keeps the holder so onEvent can update the counter text without a rebind.
        if (style == 25) {
            cachedHolder = new HeaderViewHolder(itemView);
            return cachedHolder;
        } else {
            return new HeaderViewHolder(itemView);
        }
    }

    @Override public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
        // Also covers a holder that reached bind before cachedHolder was set. Marking it
        // non-recyclable keeps it out of the pool, so the kept reference stays attached to the row
        // on screen.
        if (style == 25) {
            if (cachedHolder == null) {
                cachedHolder = headerHolder;
            }
            headerHolder.setIsRecyclable(false);
        }
        final Context context = headerHolder.itemView.getContext();
        if (context != null) {

            ViewGroup.LayoutParams topSpaceParams = headerHolder.topSpace.getLayoutParams();
            // -1 maps to the defaults; any other value is dp converted to pixels, e.g. 16 becomes
            // 48 px on a density-3 screen.
            topSpaceParams.height = DensityUtils.dp2px(context, titleHeight == -1 ? 28 : titleHeight);

            ViewGroup.LayoutParams bottomSpaceParams = headerHolder.bottomSpace.getLayoutParams();
            bottomSpaceParams.height = DensityUtils.dp2px(context, subtitleHeight == -1 ? 20 : subtitleHeight);

            headerHolder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleSize != -1 ? titleSize : 20);

            headerHolder.topLine.setVisibility(showTopLine ? View.VISIBLE : View.GONE);

            // Only a zero or positive paddingLeft replaces the left padding; top, right and bottom
            // are read back so they stay as they are.
            if (paddingLeft > -1) {
                int left = paddingLeft == -1 ? headerHolder.titleView.getPaddingLeft() : DensityUtils.dp2px(context, paddingLeft);
                headerHolder.titleView.setPadding(left,
                        headerHolder.titleView.getPaddingTop(),
                        headerHolder.titleView.getPaddingRight(),
                        headerHolder.titleView.getPaddingBottom());
            }

            if (data != null) {
                headerHolder.titleView.setText(data.title);
                headerHolder.titleView.setTypeface(Typeface.defaultFromStyle(titleStyle));

                // Tags and subtitle are exclusive: a non-empty tag list hides the subtitle
                // container, otherwise the subtitle/content pair decides what shows.
                if (CollectionUtils.isEmpty(data.tags)) {
                    headerHolder.subtitleList.setVisibility(View.GONE);

                    if (TextUtils.isEmpty(data.subtitle) && TextUtils.isEmpty(data.content)) {
                        headerHolder.subtitleContainer.setVisibility(View.GONE);
                    } else {
                        headerHolder.subtitleContainer.setVisibility(View.VISIBLE);
                        // data.content is the image source given to Glide. The image view becomes
                        // visible only when a drawable arrives, and it is hidden again if the load
                        // fails.
                        if (!TextUtils.isEmpty(data.content)) {
                            GlideRequestsFactory.with(context).load(data.content).into(new ImageViewTarget<Drawable>(headerHolder.subtitleImage) {
                                @Override protected void setResource(@Nullable Drawable resource) {
                                    showDrawable(resource);
                                }

                                protected void showDrawable(@Nullable Drawable resource) {
                                    headerHolder.subtitleImage.setImageDrawable(resource);
                                    headerHolder.subtitleImage.setVisibility(View.VISIBLE);
                                }

                                @Override public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                    super.onLoadFailed(errorDrawable);
                                    headerHolder.subtitleImage.setVisibility(View.GONE);
                                }
                            });
                        } else {
                            headerHolder.subtitleImage.setVisibility(View.GONE);
                        }
                        // Set even when only content is present, in which case the text shown is
                        // empty.
                        headerHolder.subtitleText.setText(data.subtitle);
                    }
                } else {
                    headerHolder.subtitleContainer.setVisibility(View.GONE);

                    // Cleared first because the same holder can be bound again; without this each
                    // bind would append another copy of every tag.
                    headerHolder.subtitleList.removeAllViews();
                    for (String tag : data.tags) {
                        TextView tv = new TextView(headerHolder.itemView.getContext());
                        tv.setText(tag);
                        tv.setTextColor(context.getResources().getColor(R.color.color_cc974e));
                        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                        tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.header_safe_yellow, 0, 0, 0);
                        tv.setCompoundDrawablePadding(DensityUtils.dp2px(tv.getContext(), 3));
                        tv.setGravity(Gravity.CENTER_VERTICAL);
                        tv.setMaxLines(1);
                        tv.setPadding(0, 0, DensityUtils.dp2px(tv.getContext(), 11), 0);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        headerHolder.subtitleList.addView(tv, layoutParams);
                    }
                    headerHolder.subtitleList.setVisibility(View.VISIBLE);
                }

                // The LEFT_OF rule below keeps a long title from running under whichever action is
                // visible; it is removed whenever no action shows.
                RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) headerHolder.titleView.getLayoutParams();
                if (data.enabled) {
                    // count picks the action: 0 shows the more link when a link exists, and 1
                    // shows refresh. Any other value changes neither view, so they keep their
                    // state from an earlier bind.
                    if (data.count == 0) {
                        headerHolder.refreshView.setVisibility(View.GONE);
                        if (!TextUtils.isEmpty(data.link)) {
                            headerHolder.moreView.setVisibility(View.VISIBLE);

                            // data.id, when non-empty, replaces the fixed default label; the
                            // refresh label below follows the same rule.
                            headerHolder.moreText.setText(TextUtils.isEmpty(data.id) ? "查看更多" : data.id);
                            // The lambda captures the bound position, which feeds the statistics
                            // id on click.
                            headerHolder.moreView.setOnClickListener(view -> onMoreClicked(position, view));
                            titleParams.addRule(RelativeLayout.LEFT_OF, R.id.adapter_title_more);
                        } else {
                            headerHolder.moreView.setVisibility(View.GONE);
                            titleParams.removeRule(RelativeLayout.LEFT_OF);
                        }
                    } else if (data.count == 1) {
                        headerHolder.moreView.setVisibility(View.GONE);
                        if (data.enabled) {
                            headerHolder.refreshView.setVisibility(View.VISIBLE);

                            headerHolder.refreshText.setText(TextUtils.isEmpty(data.id) ? "换一换" : data.id);
                            headerHolder.refreshView.setOnClickListener(view -> onRefreshClicked(position, headerHolder, view));
                            titleParams.addRule(RelativeLayout.LEFT_OF, R.id.adapter_title_refresh);
                        } else {
                            headerHolder.refreshView.setVisibility(View.GONE);
                            titleParams.removeRule(RelativeLayout.LEFT_OF);
                        }
                    }
                } else if (hasExtra) {
                    // Counter mode: the more slot hides its arrow and shows position/total
                    // instead.
                    if (style == 25) {
                        if (refreshCount > 0) {
                            headerHolder.moreView.setVisibility(View.VISIBLE);
                            headerHolder.moreArrow.setVisibility(View.GONE);
                            headerHolder.moreText.setVisibility(View.VISIBLE);
                            // Once an event has arrived, animateCount is false, so the text from
                            // that event is kept instead of being reset to 1.
                            if (animateCount) {
                                setCountText(headerHolder, "1", "/" + refreshCount, true);
                            }
                            headerHolder.moreText.setText(titleText);
                        } else {
                            hideActions(headerHolder, titleParams);
                        }
                    } else {
                        hideActions(headerHolder, titleParams);
                    }
                } else {
                    hideActions(headerHolder, titleParams);
                }
            }
        }
    }

    /**
     * Records a statistics event whose id comes from spmFlag and the position, then opens
     * data.link in the in-app browser with the same id. spmFlag's key, or an empty string when
     * spmFlag is null, fills both tag and action.
     */
    private void onMoreClicked(int position, View view) {
        String spm = StatUtil.createId(spmFlag, position);
        StatTracker.track(view.getContext(), new StatEvent.Builder()
                .setSpm(spm)
                .setUrl(data.link)
                .setTag(spmFlag != null ? spmFlag.key : "")
                .setAction(spmFlag != null ? spmFlag.key : "")
                .build());
        WebBrowser.start(view.getContext(), data.link, spm, spmFlag != null ? spmFlag.key : "");
    }

    /**
     * Tracks the tap the same way as onMoreClicked, asks events to swap the content, then spins
     * the refresh icon one full turn about its centre over 666 ms.
     */
    private void onRefreshClicked(int position, HeaderViewHolder headerHolder, View view) {
        String spm = StatUtil.createId(spmFlag, position);
        StatTracker.track(view.getContext(), new StatEvent.Builder()
                .setSpm(spm)
                .setUrl(data.link)
                .setTag(spmFlag != null ? spmFlag.key : "")
                .setAction(spmFlag != null ? spmFlag.key : "")
                .build());
        if (events != null) {
            events.change();
        }

        RotateAnimation animation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(666);
        headerHolder.refreshImage.startAnimation(animation);

    }

    /**
     * Hides both actions and drops LEFT_OF so the title may take the full row width.
     */
    private void hideActions(@NonNull HeaderViewHolder headerHolder, RelativeLayout.LayoutParams titleParams) {
        headerHolder.moreView.setVisibility(View.GONE);
        headerHolder.refreshView.setVisibility(View.GONE);
        titleParams.removeRule(RelativeLayout.LEFT_OF);
    }

    // Message 1020 carries the current position in arg1 and the total in arg2.
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Message message) {
        // Runs on the main thread with cachedHolder, which is null unless style is 25. With no
        // holder, setCountText shows nothing, but it still refills titleText and turns off the
        // reset to 1 for later binds.
        if (message != null && message.what == 1020) {
            setCountText(cachedHolder, message.arg1 + "", "/" + message.arg2, false);
        }
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    /**
     * Changes only the top spacer height; it takes effect when the row is next bound, and -1
     * restores 28 dp.
     */
    public void setTitleHeight(@Dimension(unit = Dimension.DP) int titleHeight) {
        this.titleHeight = titleHeight;
    }

    /**
     * Looks up every child view once per inflated row; bind dereferences them without null checks,
     * so the layout must contain each id.
     */
    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        View topSpace, bottomSpace;
        View topLine;
        TextView titleView;
        View subtitleContainer;
        ImageView subtitleImage;
        TextView subtitleText;
        MeasureLinearLayout subtitleList;
        View moreView;
        TextView moreText;
        ImageView moreArrow;
        LinearLayout refreshView;
        ImageView refreshImage;
        TextView refreshText;

        HeaderViewHolder(View itemView) {
            super(itemView);
            topSpace = itemView.findViewById(R.id.adapter_top_space);
            topLine = itemView.findViewById(R.id.adapter_top_line);
            titleView = itemView.findViewById(R.id.adapter_title_tv);
            subtitleContainer = itemView.findViewById(R.id.adapter_subtitle);
            subtitleImage = itemView.findViewById(R.id.adapter_subtitle_image);
            subtitleText = itemView.findViewById(R.id.adapter_subtitle_tv);
            subtitleList = itemView.findViewById(R.id.adapter_subtitle_list);
            moreView = itemView.findViewById(R.id.adapter_title_more);
            moreText = itemView.findViewById(R.id.adapter_title_more_text);
            moreArrow = itemView.findViewById(R.id.adapter_title_more_arrow);
            refreshView = itemView.findViewById(R.id.adapter_title_refresh);
            refreshImage = itemView.findViewById(R.id.adapter_title_refresh_img);
            refreshText = itemView.findViewById(R.id.adapter_title_refresh_msg);
            bottomSpace = itemView.findViewById(R.id.adapter_bottom_space);
        }
    }

    /**
     * Sizes and padding default to -1, meaning "use the adapter default". style and refreshCount
     * default to 0, which leaves counter mode off.
     */
    public static class HeaderBuilder {
        private ItemInfo data;
        private int titleHeight = -1;
        private int paddingLeft = -1;
        private int subtitleHeight = -1;
        private int titleSize = -1;
        private int titleStyle = Typeface.BOLD;
        private boolean showTopLine;
        private TemplateEvents events;
        private boolean transparent;
        private boolean hasExtra = false;
        private int style;
        private int refreshCount;

        public HeaderBuilder(@NonNull ItemInfo data) {
            this.data = data;
        }

        public HeaderBuilder setTitleHeight(@Dimension(unit = Dimension.DP) int titleHeight) {
            this.titleHeight = titleHeight;
            return this;
        }

        public HeaderBuilder setPaddingLeft(@Dimension(unit = Dimension.DP) int paddingLeft) {
            this.paddingLeft = paddingLeft;
            return this;
        }

        public HeaderBuilder setSubtitleHeight(@Dimension(unit = Dimension.DP) int subtitleHeight) {
            this.subtitleHeight = subtitleHeight;
            return this;
        }

        public HeaderBuilder setTitleSize(int titleSize) {
            this.titleSize = titleSize;
            return this;
        }

        public HeaderBuilder setTitleStyle(int titleStyle) {
            this.titleStyle = titleStyle;
            return this;
        }

        public HeaderBuilder setShowTopLine(boolean showTopLine) {
            this.showTopLine = showTopLine;
            return this;
        }

        public HeaderBuilder setEvents(TemplateEvents events) {
            this.events = events;
            return this;
        }

        public HeaderBuilder setTransparent(boolean transparent) {
            this.transparent = transparent;
            return this;
        }

        public HeaderBuilder setHasExtra(boolean hasExtra) {
            this.hasExtra = hasExtra;
            return this;
        }

        public HeaderBuilder setStyle(int style) {
            this.style = style;
            return this;
        }

        public HeaderBuilder setRefreshCount(int refreshCount) {
            this.refreshCount = refreshCount;
            return this;
        }

        /**
         * Options are copied at build time, so changing the builder afterwards does not affect the
         * built adapter.
         */
        public HeaderTitleAdapter build() {
            return new HeaderTitleAdapter(this, transparent);
        }
    }

    /**
     * Renders first in bold at 20 dp and second at 12 dp in another colour; e.g. "3" and "/5" show
     * a large 3 followed by a small /5. animate is stored in animateCount. The text goes to the
     * given holder, else the kept one, else nowhere, and any exception is logged instead of
     * thrown.
     */
    private void setCountText(HeaderViewHolder headerHolder, CharSequence first, CharSequence second, boolean animate) {
        try {
            animateCount = animate;
            titleText.clear();
            SpannableString s1 = new SpannableString(first);
            s1.setSpan(new AbsoluteSizeSpan(20, true), 0, first.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            s1.setSpan(new ForegroundColorSpan(0xff121c32), 0, first.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            s1.setSpan(new StyleSpan(Typeface.BOLD), 0, first.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            SpannableString s2 = new SpannableString(second);
            s2.setSpan(new AbsoluteSizeSpan(12, true), 0, second.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            s2.setSpan(new ForegroundColorSpan(0xff380000), 0, second.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            titleText.append(s1).append(s2);
            if (headerHolder != null) {
                headerHolder.moreText.setText(titleText);
            } else if (cachedHolder != null) {
                cachedHolder.moreText.setText(titleText);
            }
        } catch (Exception e) {
            AppLog.logException(e);
        }
    }

    @Override
    public void registerAdapterDataObserver(@NonNull RecyclerView.AdapterDataObserver observer) {
        super.registerAdapterDataObserver(observer);
        // The isRegistered check matters because EventBus rejects a second registration of the
        // same subscriber, which would otherwise happen when several observers attach.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void unregisterAdapterDataObserver(@NonNull RecyclerView.AdapterDataObserver observer) {
        super.unregisterAdapterDataObserver(observer);
        // Unsubscribes as soon as any observer detaches, even if others are still attached.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
