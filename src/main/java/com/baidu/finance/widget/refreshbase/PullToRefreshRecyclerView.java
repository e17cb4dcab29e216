/*
 * Specialises the pull-to-refresh container for a RecyclerView. The header is a
 * HeaderLoadingLayout, and the top check asks a LinearLayoutManager whether the first fully
 * visible item is position 0 or none. A scroll listener keeps a running offset for an optional
 * PullScrollListener and starts footer loads on scroll-state changes. The footer's reload callback
 * also starts footer loads. setHasMoreData, setLoadDataFailed and resetFooter set the footer state
 * afterwards.
 */
package com.baidu.finance.widget.refreshbase;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.finance.widget.refreshbase.components.FooterLoadingLayout;
import com.baidu.finance.widget.refreshbase.components.HeaderLoadingLayout;

public class PullToRefreshRecyclerView extends PullToRefreshBase<RecyclerView>
{

	private PullScrollListener scrollListener;
	private RecyclerView recyclerView;
	private LoadingLayout footerLayout;
	/**
	 * Running sum of -dy starting at 0: scrolling the content by dy 30 and then 20 gives -50.
	 */
	private int scrollOffset;
	/**
	 * The footer's reload action starts a new footer load.
	 */
	public FooterLoadingLayout.OnReloadDataListener reloadListener = new FooterLoadingLayout.OnReloadDataListener()
	{
		@Override
		public void onReloadData()
		{
			startFooterRefresh();
		}
	};

	public PullToRefreshRecyclerView(Context context)
	{
		super(context);
	}

	public PullToRefreshRecyclerView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	protected RecyclerView createRefreshableView(Context context, AttributeSet attrs)
	{
		return createRecyclerView(context, attrs);
	}

	@Override
	protected boolean isReadyForLoadMore()
	{
		// Always false, so the base interception only considers the top of the list.
		return false;
	}

	public void setOnScrollListener(PullScrollListener scrollListener)
	{
		this.scrollListener = scrollListener;
	}

	/**
	 * resetFooter first ends any running footer load. NO_MORE_DATA then makes hasMoreData false,
	 * which stops scroll-triggered loads.
	 */
	public void setHasMoreData(boolean hasMoreData)
	{
		resetFooter();
		State state = hasMoreData ? State.RESET : State.NO_MORE_DATA;
		if (footerLayout != null)
			footerLayout.setState(state);
	}

	public void setLoadDataFailed()
	{
		if (footerLayout != null)
			footerLayout.setState(State.LOADING_FAILED);
	}

	@Override
	protected void startFooterRefresh()
	{
		// The base sets the state and schedules the listener only when not already loading, but
		// the footer view is set to REFRESHING in every case.
		super.startFooterRefresh();
		if (footerLayout != null)
			footerLayout.setState(State.REFRESHING);
	}

	@Override
	public void resetFooter()
	{
		super.resetFooter();
		// A LOADING_FAILED footer keeps its state, so a reset does not hide the failure.
		if (null != footerLayout
				&& footerLayout.getState() != State.LOADING_FAILED)
			footerLayout.setState(State.RESET);
	}

	@Override
	public void setScrollLoadEnabled(boolean scrollLoadEnabled)
	{
		super.setScrollLoadEnabled(scrollLoadEnabled);
	}

	public void setNoMoreText(String noMoreText)
	{
		if (footerLayout != null
				&& footerLayout instanceof FooterLoadingLayout)
		{
			FooterLoadingLayout tmp = (FooterLoadingLayout) footerLayout;
			tmp.setNoMoreText(noMoreText);
		}
	}

	/**
	 * With no footer, more data is assumed.
	 */
	private boolean hasMoreData()
	{
		return null == footerLayout
				|| footerLayout.getState() != State.NO_MORE_DATA;
	}

	public LoadingLayout getLoadMoreFooterLayout()
	{
		return footerLayout;
	}

	@Override
	protected boolean isReadyForPullRefresh()
	{
		return isFirstItemVisible();
	}

	protected RecyclerView createRecyclerView(Context context, AttributeSet attrs)
	{
		recyclerView = new RecyclerView(context);
		RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		recyclerView.setLayoutParams(lp);
		recyclerView.setFadingEdgeLength(0);
		recyclerView.setVerticalFadingEdgeEnabled(false);
		recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
		{
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState)
			{
				super.onScrollStateChanged(recyclerView, newState);
				// A load starts only when scroll loading is enabled, more data remains, the state
				// is idle or dragging, and the list is ready for load more. The base ignores
				// repeat calls while a load runs.
				if (isScrollLoadEnabled()
						&& hasMoreData() && (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_DRAGGING)
						&& isReadyForLoadMore())
				{
					startFooterRefresh();
				}
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy)
			{
				super.onScrolled(recyclerView, dx, dy);
				scrollOffset = scrollOffset - dy;
				if (scrollListener != null)
				{
					scrollListener.onScrollOffsetChanged(scrollOffset);
				}
			}
		});
		return recyclerView;
	}

	@Override
	protected LoadingLayout createHeaderLoadingLayout(Context context, AttributeSet attrs)
	{
		return new HeaderLoadingLayout(context, attrs);
	}

	@Override
	protected LoadingLayout createFooterLoadingLayout(Context context, AttributeSet attrs)
	{
		// Stored in footerLayout so the state setters reach it; footerLayout stays null until this
		// factory runs.
		FooterLoadingLayout footLayout = new FooterLoadingLayout(context);
		footLayout.setOnReloadDataListener(reloadListener);
		footerLayout = footLayout;
		return footLayout;
	}

	/**
	 * No adapter counts as top, so an empty view can still be pulled, while a non-linear layout
	 * manager counts as not top. findFirstCompletelyVisibleItemPosition returns -1 when no item is
	 * fully visible, which passes the <= 0 test just like position 0.
	 */
	private boolean isFirstItemVisible()
	{
		RecyclerView.Adapter adapter = refreshView.getAdapter();
		if (null == adapter)
		{
			return true;
		}
		RecyclerView.LayoutManager layoutManager = refreshView.getLayoutManager();
		boolean topVisible = false;
		if (layoutManager != null && layoutManager instanceof LinearLayoutManager)
		{
			LinearLayoutManager llm = (LinearLayoutManager) layoutManager;
			topVisible = llm.findFirstCompletelyVisibleItemPosition() <= 0;
		}
		return topVisible;
	}
}
