/*
 * Wraps another RecyclerView adapter to add endless looping and per-template item sizing. In
 * infinite mode, an inner adapter with more than one item makes the wrapper report
 * Integer.MAX_VALUE items. Each position is then mapped to an inner index by modulo, so the inner
 * adapter only sees real positions. After the inner adapter binds a holder, adjustSize rewrites
 * the item's width and margins for template types 16, 17, 21 and 25. Observer registration and
 * view lifecycle callbacks are forwarded to the inner adapter so its change notifications and
 * recycling hooks keep working.
 */
package com.sylara.finance.adapters.templates.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.sylara.finance.adapters.templates.core.BaseTemplateViewHolder;
import com.sylara.finance.adapters.templates.viewholder.Template16;

import home.cards.DensityUtils;
import home.cards.ScreenUtils;

/**
 * 批量型卡片的adapter
 */
public class TemplateRecyclerViewAdapter<VH extends BaseTemplateViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * The wrapped adapter; it creates and binds every holder and supplies the real count.
     */
    private RecyclerView.Adapter<VH> mAdapter;
    private boolean mIsInfinite;
    // 一些需要特殊处理的模板样式
    private int mTemplateType;

    /**
     * Package-private: TemplateRecyclerView creates it when a plain adapter is set.
     */
    TemplateRecyclerViewAdapter(@NonNull RecyclerView.Adapter<VH> adapter, int templateType) {
        mAdapter = adapter;
        mTemplateType = templateType;
    }

    public boolean isInfinite() {
        return mIsInfinite;
    }

    public void setInfinite(boolean isInfinite) {
        mIsInfinite = isInfinite;
    }

    public int getRealCount() {
        return mAdapter.getItemCount();
    }

    // 至于实际的position
    private int getRealPosition(int position) {
        // Example: 3 real items, position 7 maps to 7 % 3 = 1. A finite or empty adapter gets the
        // position unchanged.
        return mIsInfinite && mAdapter != null && mAdapter.getItemCount() > 0 ? position % mAdapter.getItemCount() : position;
    }

    /**
     * Receives the wrapper position, not the real one, so in infinite mode the last-item checks
     * compare against Integer.MAX_VALUE - 1 and the single-item branches only match a real count
     * of 1.
     */
    private void adjustSize(VH holder, int position) {
        View itemView = holder.itemView;
        if (itemView.getContext() == null) {
            return;
        }

        Context context = itemView.getContext();
        int screenWidth = ScreenUtils.getScreenWidth(context);
        int largeGap = DensityUtils.dp2px(context, 20);
        int normalGap = DensityUtils.dp2px(context, 15);
        int minGap = DensityUtils.dp2px(context, 10);
        DensityUtils.dp2px(context, 5);

        // Template types other than 16, 17, 21 and 25 keep whatever layout params the inner
        // adapter set.
        if (mTemplateType == 16) {
            if (getItemCount() == 1) {
                ViewGroup.MarginLayoutParams params;
                if (itemView.getLayoutParams() == null) {
                    params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                } else {
                    // An existing params object is reused; RecyclerView's own LayoutParams extend
                    // MarginLayoutParams, so the cast holds for views it laid out.
                    params = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                }
                // The params are applied only when the holder is a Template16, and both template
                // modes get largeGap on each side.
                if (holder instanceof Template16) {
                    if (((Template16) holder).getTemplateMode() == 1005) {
                        params.leftMargin = largeGap;
                        params.rightMargin = largeGap;
                    } else {
                        params.leftMargin = largeGap;
                        params.rightMargin = largeGap;
                    }
                    itemView.setLayoutParams(params);
                }
            } else {
                // 左右边距20，中间间距10
                int width = (screenWidth - largeGap * 2 - minGap) / 2;
                ViewGroup.MarginLayoutParams params;
                if (itemView.getLayoutParams() == null) {
                    params = new ViewGroup.MarginLayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
                } else {
                    params = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
                    params.width = width;
                }
                // Each card gets minGap after it, and the first and last get largeGap at the outer
                // edge. Example: a 1080 px screen with gaps of 60 and 30 px gives width (1080 -
                // 120 - 30) / 2 = 465, so exactly two cards fill the screen.
                params.rightMargin = minGap;
                params.leftMargin = 0;
                if (position == 0) {
                    params.leftMargin = largeGap;
                }
                if (position == getItemCount() - 1) {
                    params.rightMargin = largeGap;
                }
                itemView.setLayoutParams(params);
            }
        } else if (mTemplateType == 17) {
            ViewGroup.MarginLayoutParams params;
            // The width plus normalGap margins on both sides spans the full screen, one card at a
            // time.
            int width = screenWidth - normalGap * 2;
            if (itemView.getLayoutParams() == null) {
                params = new ViewGroup.MarginLayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
            } else {
                params = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
                params.width = width;
            }
            params.leftMargin = normalGap;
            params.rightMargin = normalGap;
            itemView.setLayoutParams(params);
        } else if (mTemplateType == 21) {
            int width = screenWidth - normalGap * 2;
            ViewGroup.MarginLayoutParams params;
            if (itemView.getLayoutParams() == null) {
                params = new ViewGroup.MarginLayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
            } else {
                params = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
                params.width = width;
            }
            if (getItemCount() == 1) {
                params.leftMargin = normalGap;
                params.rightMargin = normalGap;
            } else {
                // With several cards a fixed 290dp width replaces the screen-based one, and only
                // the outer ends are indented so neighbouring cards sit edge to edge.
                params.width = DensityUtils.dp2px(context, 290);
                params.leftMargin = 0;
                params.rightMargin = 0;
                // 首尾的时候要分别缩进
                if (position == 0) {
                    params.leftMargin = normalGap;
                }
                if (position == getItemCount() - 1) {
                    params.rightMargin = normalGap;
                }
            }
            itemView.setLayoutParams(params);
        } else if (mTemplateType == 25) {
            // 也是占满全屏
            int width = screenWidth - normalGap * 2;
            ViewGroup.MarginLayoutParams params;
            if (itemView.getLayoutParams() == null) {
                params = new ViewGroup.MarginLayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
            } else {
                params = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
                params.width = width;
            }
            if (getItemCount() == 1) {
                params.leftMargin = normalGap;
                params.rightMargin = normalGap;
            } else {
                // Several cards keep the inset width but drop their margins, so each card leaves 2
                // x normalGap of the row uncovered.
                params.width = width;
                params.leftMargin = 0;
                params.rightMargin = 0;
            }
            itemView.setLayoutParams(params);
        }
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return mAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        // The inner adapter binds with the real index first; adjustSize runs afterwards so its
        // width and margins override any set by the inner adapter.
        mAdapter.onBindViewHolder(holder, getRealPosition(position));
        adjustSize(holder, position);
    }

    @Override
    public int getItemCount() {
        if (mIsInfinite) {
            // A single real item is never repeated even in infinite mode, and an empty adapter
            // stays empty.
            if (mAdapter.getItemCount() > 1) {
                return Integer.MAX_VALUE;
            } else {
                return mAdapter.getItemCount();
            }
        } else {
            return mAdapter.getItemCount();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // View types and ids come from the real index, so every copy of an item shares its type
        // and id.
        return mAdapter.getItemViewType(getRealPosition(position));
    }

    @Override
    public long getItemId(int position) {
        return mAdapter.getItemId(getRealPosition(position));
    }

    @Override
    public void registerAdapterDataObserver(@NonNull RecyclerView.AdapterDataObserver observer) {
        super.registerAdapterDataObserver(observer);
        mAdapter.registerAdapterDataObserver(observer);
    }

    @Override
    public void unregisterAdapterDataObserver(@NonNull RecyclerView.AdapterDataObserver observer) {
        super.unregisterAdapterDataObserver(observer);
        mAdapter.unregisterAdapterDataObserver(observer);
    }

    @Override
    public void onViewRecycled(@NonNull VH holder) {
        super.onViewRecycled(holder);
        mAdapter.onViewRecycled(holder);
    }

    @Override
    public boolean onFailedToRecycleView(@NonNull VH holder) {
        return mAdapter.onFailedToRecycleView(holder);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull VH holder) {
        super.onViewAttachedToWindow(holder);
        mAdapter.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull VH holder) {
        super.onViewDetachedFromWindow(holder);
        mAdapter.onViewDetachedFromWindow(holder);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mAdapter.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        mAdapter.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public void setHasStableIds(boolean hasStableIds) {
        // Mirrored so both adapters agree on whether ids are stable.
        super.setHasStableIds(hasStableIds);
        mAdapter.setHasStableIds(hasStableIds);
    }
}
