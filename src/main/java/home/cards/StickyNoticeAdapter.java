/*
 * Shows one notice row that vlayout's StickyLayoutHelper keeps pinned at the configured offset.
 * setData or setTitle store the text and click listeners and call notifyDataSetChanged. Each bind
 * then either hides the row's root layout for an empty title or shows the title with a red arrow
 * or a close icon.
 */
package home.cards;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.StickyLayoutHelper;
import com.baidu.finance.R;
import com.sylara.finance.base.MarginDelegateAdapter;

/***
 * 粘性View适配器
 */
public class StickyNoticeAdapter extends MarginDelegateAdapter {
    private String title;
    private View.OnClickListener itemClickListener;
    private View.OnClickListener arrowClickListener;
    private boolean showRedArrow;
    // 相对于顶部的偏移值，正数表示离顶部有一定距离，负数表示部分内容滑出屏外
    private int offset;
    /**
     * Color.WHITE leaves the sticky helper without a background color.
     */
    private int bgColor = Color.WHITE;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindNoticeViewHolder((NoticeViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createNoticeViewHolder(parent, viewType);
    }

    /**
     * Offset and color are read only when initLayoutHelper builds the helper.
     */
    public StickyNoticeAdapter(int offset, int bgColor) {
        this.offset = offset;
        this.bgColor = bgColor;
    }

    @Override
    public LayoutHelper initLayoutHelper() {
        StickyLayoutHelper stickyLayoutHelper = new StickyLayoutHelper();
        stickyLayoutHelper.setOffset(offset);
        if (bgColor != Color.WHITE) {
            stickyLayoutHelper.setBgColor(bgColor);
        }
        return stickyLayoutHelper;
    }

    @Override
    public int getItemViewType(int position) {
        return 35;
    }

    public NoticeViewHolder createNoticeViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_mine_notice_linear, parent, false);
        return new NoticeViewHolder(view);
    }

    /**
     * Shortcut that shows the red arrow with no arrow listener.
     */
    public void setTitle(String title, View.OnClickListener listener) {
        setData(title, listener, true, null);
    }

    /***
     * 更新公告数据
     *
     * @param title              标题
     * @param itemClickListener  标题点击事件
     * @param showRedArrow       显示红色箭头还是关闭按钮
     * @param arrowClickListener 箭头点击事件
     */
    public void setData(String title, View.OnClickListener itemClickListener, boolean showRedArrow,
                        View.OnClickListener arrowClickListener) {
        this.title = title;
        this.itemClickListener = itemClickListener;
        this.showRedArrow = showRedArrow;
        this.arrowClickListener = arrowClickListener;
        // Rebinds the row so the new title and listeners take effect.
        notifyDataSetChanged();
    }

    public void bindNoticeViewHolder(NoticeViewHolder holder, int position) {
        // An empty or null title hides the root layout, but the item count stays 1, so the holder
        // is still bound and laid out.
        if (TextUtils.isEmpty(title)) {
            holder.rootLayout.setVisibility(View.GONE);
        } else {
            holder.rootLayout.setVisibility(View.VISIBLE);
            holder.textView.setText(title);
            // The title listener is set on the whole item view, while the arrow gets its own
            // listener.
            holder.itemView.setOnClickListener(itemClickListener);
            // Only the icon differs between branches; a null arrow listener clears any earlier one
            // on the view.
            if (showRedArrow) {
                holder.arrowView.setImageResource(R.drawable.icon_advance_more_red);
                holder.arrowView.setOnClickListener(arrowClickListener);
            } else {
                holder.arrowView.setImageResource(R.drawable.icon_close);
                holder.arrowView.setOnClickListener(arrowClickListener);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Always one row, even with no title; visibility handles the empty case.
        return 1;
    }

    /**
     * Views are looked up once by id when the holder is created.
     */
    public class NoticeViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout rootLayout;
        private TextView textView;
        private ImageView arrowView;

        public NoticeViewHolder(View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.mine_safe_hint);
            textView = itemView.findViewById(R.id.mine_safe_text);
            arrowView = itemView.findViewById(R.id.mine_notice_advance);
        }
    }
}
