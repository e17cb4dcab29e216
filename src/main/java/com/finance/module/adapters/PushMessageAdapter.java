/*
 * Shows a single fixed prompt row with two buttons. The open button logs an event and opens the
 * app's settings link. The close button logs an event and hands removal to the caller through
 * OnRemoveClickListener. The adapter holds no data; binding only attaches the two click handlers.
 */
package com.finance.module.adapters;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.sylara.finance.app.component.web.WebBrowser;

import home.cards.StatTracker;

/**
 * 推送消息的适配器
 *
 */

public class PushMessageAdapter extends DelegateAdapter.Adapter<PushMessageAdapter.PushMessageHolder> {
    /**
     * The listener may be null; the close button then only records its event.
     */
    public PushMessageAdapter(OnRemoveClickListener onRemoveClickListener) {
        this.onRemoveClickListener = onRemoveClickListener;
    }

    static class PushMessageHolder extends RecyclerView.ViewHolder {

        private TextView open;
        private ImageView close;

        public PushMessageHolder(View itemView) {
            super(itemView);
            //设置
            open = itemView.findViewById(R.id.push_message_open);
            //关闭
            close = itemView.findViewById(R.id.push_message_close);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return 58;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        SingleLayoutHelper singleLayoutHelper = new SingleLayoutHelper();
        singleLayoutHelper.setBgColor(Color.WHITE);
        return singleLayoutHelper;
    }

    @Override
    public PushMessageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_push_message,parent,false);
        return new PushMessageHolder(view);
    }

    @Override
    public void onBindViewHolder(PushMessageHolder holder, int position) {
        holder.open.setOnClickListener((v) -> {
            // Each button records its own event name before acting.
            StatTracker.trackEvent(v.getContext(), "A_Message_PushOpen");
            WebBrowser.start(v.getContext(), "bdlicai://finance/settings");
        });
        holder.close.setOnClickListener((v) -> {
            StatTracker.trackEvent(v.getContext(), "A_Message_PushClose");
            // The adapter never removes its own row, and getItemCount keeps returning one, so
            // hiding it is up to the listener.
            if (onRemoveClickListener != null) {
                onRemoveClickListener.remove();
            }
        });
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    private OnRemoveClickListener onRemoveClickListener;

    /**
     * Called from the close button after its event is tracked.
     */
    public interface OnRemoveClickListener {
        void remove();
    }
}
