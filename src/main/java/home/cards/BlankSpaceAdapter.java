/*
 * Supplies one blank row of fixed pixel height to a delegate-adapter list, used as a spacer
 * between cards. The constructors set the height, optional transparency and an optional color.
 * initLayoutHelper colors the section background, and bindBlankViewHolder sizes the inflated
 * spacer view and picks its background. In both places a bgColor of -1 means no custom color was
 * given, so the fixed default color is used.
 */
package home.cards;

import android.graphics.Color;
import android.support.annotation.Dimension;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.baidu.finance.R;
import com.sylara.finance.base.MarginDelegateAdapter;

/**
 * 空白间隔adapter
 */
public class BlankSpaceAdapter extends MarginDelegateAdapter {

    private int height;
    private boolean transparent;
    /**
     * -1 is the "not set" marker, so a caller passing -1 as a real color gets the default color
     * instead.
     */
    private int bgColor = -1;

    public BlankSpaceAdapter(@Dimension(unit = Dimension.PX) int height) {
        this.height = height;
    }

    public BlankSpaceAdapter(@Dimension(unit = Dimension.PX) int height, boolean transparent) {
        this.height = height;
        this.transparent = transparent;
    }

    public BlankSpaceAdapter(@Dimension(unit = Dimension.PX) int height, boolean transparent, int bgColor) {
        this.height = height;
        this.transparent = transparent;
        this.bgColor = bgColor;
    }

    @Override
    public LayoutHelper initLayoutHelper() {
        LinearLayoutHelper helper = new LinearLayoutHelper();
        // The default background is applied first and is replaced below only when a custom color
        // was supplied.
        helper.setBgColor(-526086);

        if (bgColor != -1) {
            helper.setBgColor(bgColor);
        }
        return helper;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position and every instance returns the same constant. Binding re-sizes the view
        // each time, so a holder of this type fits any spacer height.
        return 75;
    }

    @Override
    public int getItemCount() {
        // The section always holds exactly one spacer row.
        return 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createBlankViewHolder(parent, viewType);
    }

    @NonNull
    public BlankViewHolder createBlankViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BlankViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_blank, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever builds BlankViewHolder.
        bindBlankViewHolder((BlankViewHolder) holder, position);
    }

    public void bindBlankViewHolder(@NonNull BlankViewHolder holder, int position) {
        ViewGroup.LayoutParams layoutParams = holder.blankSpace.getLayoutParams();
        // The height is set on every bind because a recycled holder may still carry the height
        // from an earlier bind.
        layoutParams.height = height;

        holder.blankSpace.setLayoutParams(layoutParams);

        // Transparency takes precedence over bgColor. Otherwise the view uses the same color that
        // initLayoutHelper chose for the section background.
        if (transparent) {
            holder.blankSpace.setBackgroundColor(Color.TRANSPARENT);
        } else {
            if (bgColor == -1) {
                holder.blankSpace.setBackgroundColor(-526086);
            } else {
                holder.blankSpace.setBackgroundColor(bgColor);
            }
        }
    }

    static class BlankViewHolder extends RecyclerView.ViewHolder {

        private View blankSpace;

        BlankViewHolder(View itemView) {
            super(itemView);
            // The spacer view is looked up once per holder, so each bind only adjusts its params
            // and color.
            blankSpace = itemView.findViewById(R.id.blank_space);
        }
    }
}
