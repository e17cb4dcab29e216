/*
 * Provides a one-row section, present only while a column is set, whose row hosts a horizontal
 * RecyclerViewPager showing an inner TemplateAdapter for the same column. Each bind attaches a
 * recycled view pool shared by this adapter's rows, sets the pager up for the column's template
 * type, copies spmFlag into the inner adapter, and adjusts the pager's bottom margin. setEvents
 * must run before the first bind, because binding registers a change listener on the events object
 * that scrolls the pager back to the start.
 */
package home.cards;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.baidu.finance.R;
import com.sylara.finance.adapters.templates.TemplateEvents;
import com.sylara.finance.adapters.templates.common.TemplateColumn;
import com.sylara.finance.adapters.templates.core.BaseTemplateAdapter;
import com.sylara.finance.adapters.templates.core.TemplateAdapter;
import com.sylara.finance.adapters.templates.core.TemplateHelper;
import com.sylara.finance.adapters.views.RecyclerViewPager;

public class ViewPagerTemplateAdapter extends BaseTemplateAdapter {

	private TemplateAdapter mTemplateAdapter;

	private TemplateColumn mColumn;

	/**
	 * One pool per adapter instance, shared by every pager holder it binds, so inner item views
	 * can be reused across rebinds.
	 */
	private RecyclerView.RecycledViewPool mRecycledViewPool = new RecyclerView.RecycledViewPool();

	private TemplateEvents mEvents;

	public ViewPagerTemplateAdapter(@NonNull TemplateColumn column, @NonNull Context context) {
		mColumn = column;

		// templateType is inherited from the base adapter and read later in bindPagerViewHolder to
		// choose the bottom margin.
		templateType = column.getTemplateType();

		mTemplateAdapter = new TemplateAdapter(column, context);
	}

	@Override
	public int getItemViewType(int position) {
		return 6;
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		return createPagerViewHolder(parent, viewType);
	}

	@NonNull
	public PagerViewHolder createPagerViewHolder(@NonNull ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.adapter_activity_item_layout, parent, false);
		return new PagerViewHolder(itemView);
	}

	public void bindPagerViewHolder(@NonNull final PagerViewHolder holder, int position) {
		if (mRecycledViewPool != null) {
			holder.pager.setRecycledViewPool(mRecycledViewPool);
		}

		holder.pager.setupForTemplateType(mColumn.getTemplateType(), holder.pager.getContext());
		// Copied on every bind, so the inner adapter always sees the current spmFlag.
		mTemplateAdapter.spmFlag = spmFlag;
		// The flag lives on the holder, so each holder registers its scroll-reset listener once no
		// matter how often it is rebound; without it, every bind would add another listener.
		if (!holder.changeListenerAdded) {
			holder.changeListenerAdded = true;
			mEvents.addOnChangeListener(() -> resetScrollPosition(holder));
		}
		holder.pager.setAdapter(mTemplateAdapter);
		TextViewUtils.disableItemAnimations(holder.pager);

		// The cast requires the pager's parent to give it MarginLayoutParams. The margin is
		// changed in place on that object.
		ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) holder.pager.getLayoutParams();
		// Expand style 101 gets a 7 dp bottom margin; every other style gets 15 dp.
		if (TemplateHelper.getTemplateExpandStyle(templateType) == 101) {
			lp.bottomMargin = DensityUtils.dp2px(holder.pager.getContext(), 7f);
		} else {
			lp.bottomMargin = DensityUtils.dp2px(holder.pager.getContext(), 15f);
		}
	}

	private static void resetScrollPosition(PagerViewHolder holder) {
		holder.pager.scrollToPosition(0);
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		bindPagerViewHolder((PagerViewHolder) holder, position);
	}

	@Override
	public int getItemCount() {
		// One row when a column exists, none otherwise.
		return mColumn == null ? 0 : 1;
	}

	@Override
	public LayoutHelper initLayoutHelper() {
		LinearLayoutHelper helper = new LinearLayoutHelper();
		helper.setBgColor(0xFFF7F8FA);
		return helper;
	}

	public void setEvents(TemplateEvents events) {
		mEvents = events;
		// Also passes the events to the inner adapter, which already exists from the constructor,
		// so this call can come at any point before binding.
		mTemplateAdapter.setTemplateEvents(mEvents);
	}

	static class PagerViewHolder extends RecyclerView.ViewHolder {
		RecyclerViewPager pager;
		boolean changeListenerAdded;

		/**
		 * The horizontal layout manager is set once per holder, so rebinding only swaps the
		 * adapter and settings.
		 */
		public PagerViewHolder(View itemView) {
			super(itemView);
			pager = itemView.findViewById(R.id.adapter_activity_viewpager);
			LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext(),
					LinearLayoutManager.HORIZONTAL, false);
			pager.setLayoutManager(layoutManager);

		}

	}

}
