/*
 * Shows navigation entries as columns in one row through its own view holder. Each entry gets a
 * cell with an icon, a title and an optional badge, and a tap opens the entry's jump address with
 * a statistics event. The column helper's item count is fixed from the list size at construction.
 * The optional row height and icon top margin are converted to pixels once, when a context is
 * given, and applied on each bind. Icons load through Glide into a custom target, and the badge
 * text appears only after the icon has loaded.
 */
package home.cards;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.ColumnLayoutHelper;
import com.baidu.finance.R;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.sylara.finance.app.component.web.WebBrowser;
import com.sylara.finance.app.model.NavigationBarBean;
import com.sylara.finance.base.MarginDelegateAdapter;
import com.sylara.finance.pandora.glide.GlideRequestsFactory;
import com.sylara.finance.widget.FloatTextView;

import java.util.List;

public class VertNavigatorAdapter extends MarginDelegateAdapter {

    /**
     * Held by reference: either the caller's filtered list or a row sublist built by the factory.
     */
    private List<NavigationBarBean> items;
	/**
	 * Pixel values; 0 means the layout's own sizes are used.
	 */
	private int fixedHeight;
	private int topMargin;

    /**
     * One helper per adapter, created with this field and returned by initLayoutHelper.
     */
    ColumnLayoutHelper layoutHelper = new ColumnLayoutHelper();


	VertNavigatorAdapter(Context context, List<NavigationBarBean> items, int heightDp, int topMarginDp) {
        this.items = items;
        layoutHelper.setItemCount(items.size());
        // With no context, both overrides stay 0.
        if (context != null) {
			if (heightDp > 0) {
				fixedHeight = DensityUtils.dp2px(context, heightDp);
			}
			if (topMarginDp > 0) {
				topMargin = DensityUtils.dp2px(context, topMarginDp);
			}
		}
    }

    /**
     * Used for the two-row layout, with no size or margin overrides.
     */
    VertNavigatorAdapter(List<NavigationBarBean> items) {
        this.items = items;
        layoutHelper.setItemCount(items.size());
    }

    @Override
    public int getItemViewType(int position) {
		return 21;
	}

    @Override
    public LayoutHelper initLayoutHelper() {
        layoutHelper.setBgColor(0xFFF7F8FA);
        return layoutHelper;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((NavigatorViewHolder) holder, position);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    @NonNull
    public NavigatorViewHolder inflateHolder(@NonNull ViewGroup parent, int viewType) {
		return new NavigatorViewHolder(
				LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_navigator_vert_view, parent, false));
	}

    public void bindItem(@NonNull NavigatorViewHolder holder, int position) {
        NavigationBarBean bean = items.get(position);
        // Illegal entries hide all content, cancel any pending icon load so a late result cannot
        // show up in the recycled cell, and drop the click.
        if (bean.illegal()) {
            holder.titleView.setVisibility(View.GONE);
            holder.iconView.setVisibility(View.GONE);
            holder.floatTextView.setVisibility(View.GONE);
            GlideRequestsFactory.with(holder.itemView.getContext()).clear(holder.iconView);
            holder.itemView.setOnClickListener(null);
            return;
        }

        holder.titleView.setText(bean.getFunctionName());
        holder.titleView.setVisibility(View.VISIBLE);
        holder.iconView.setVisibility(View.VISIBLE);
		// Applied only when positive, otherwise the view keeps the values it already has; the cast
		// assumes VirtualLayoutManager params.
		if (fixedHeight > 0) {
			VirtualLayoutManager.LayoutParams lp = (VirtualLayoutManager
					.LayoutParams) holder.container.getLayoutParams();
			lp.height = fixedHeight;
		}
		if (topMargin > 0) {
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.iconView.getLayoutParams();
			lp.topMargin = topMargin;
		}
        Context context = holder.itemView.getContext();
        if (!TextUtils.isEmpty(bean.getFunctionIcon())) {

			// The icon is requested at 40dp square whatever the source size.
			int size = DensityUtils.dp2px(context, 40);
				GlideRequestsFactory.with(context).load(bean.getFunctionIcon())
                        .applyTargetOptions().placeholder(R.drawable.adapter_navigator_item_icon).error(R.drawable.adapter_navigator_item_icon).override(size, size).into(new DrawableImageViewTarget(holder.iconView) {
					@Override
					public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
						holder.iconView.setImageDrawable(resource);
                        // Animated drawables must be started or they stay on their first frame.
                        if (resource instanceof Animatable) {
                            ((Animatable) resource).start();
                        }
						// The badge depends on a successful load: it shows up to three characters
						// ("ABCDE" becomes "ABC") and is hidden when empty.
						String text = bean.getFloatText();
						if (!TextUtils.isEmpty(text)) {
                            if (text.length() > 3) {
                                text = text.substring(0, 3);
                            }
							holder.floatTextView.setText(text);
							holder.floatTextView.setVisibility(View.VISIBLE);
						} else {
							holder.floatTextView.setVisibility(View.GONE);
						}
					}

					@Override
					public void onLoadFailed(@Nullable Drawable errorDrawable) {
						// After the superclass handles the failure, the error drawable is set
						// again and the badge is hidden.
						super.onLoadFailed(errorDrawable);
						holder.iconView.setImageDrawable(errorDrawable);
						holder.floatTextView.setVisibility(View.GONE);
					}
				});
        } else {
			// With no icon address there is no load, so the badge is hidden here.
			holder.floatTextView.setVisibility(View.GONE);
		}
        // The position is captured at bind time for the statistics id.
        holder.itemView.setOnClickListener(view -> onItemClicked(position, bean, view));
    }


    @Override
    public int getItemCount() {
        // Returns 0 for a null or empty list.
        return CollectionUtils.isEmpty(items) ? 0 : items.size();
    }

    /**
     * The two rows differ here only through the spmFlag the factory assigned to each adapter.
     */
    private void onItemClicked(int position, NavigationBarBean item, View view) {
        final String spm = StatUtil.createId(spmFlag, position);
        StatTracker.track(view.getContext(), new StatEvent.Builder()
                .setSpm(spm)
                .setUrl(item.getJumpUrl())
				.setTag(spmFlag != null ? spmFlag.key : "")
				.setAction(spmFlag != null ? spmFlag.key : "")
				.build());
		WebBrowser.start(view.getContext(), item.getJumpUrl(), spm, spmFlag != null ? spmFlag.key : "");
	}

	/**
	 * Looks up the container, icon, title and badge views once per inflated view; bindItem's casts
	 * require RelativeLayout params on the icon and VirtualLayoutManager params on the container.
	 */
	static class NavigatorViewHolder extends RecyclerView.ViewHolder {
		private ImageView iconView;
        private TextView titleView;
        private FloatTextView floatTextView;
        private RelativeLayout container;

		public NavigatorViewHolder(View itemView) {
			super(itemView);
            container = (RelativeLayout) itemView.findViewById(R.id.adapter_navigator_layout);
			iconView = (ImageView) itemView.findViewById(R.id.adapter_navigator_vert_image);
            titleView = (TextView) itemView.findViewById(R.id.adapter_navigator_span_title);
			floatTextView = (FloatTextView) itemView.findViewById(R.id.adapter_navigator_float_text);
		}
	}
}
