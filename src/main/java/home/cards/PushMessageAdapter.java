/*
 * Shows a single card with an open action and a close action. Tapping open records a statistics
 * event and calls AppUtils.openAppDetailSettings. Tapping close records a different event and asks
 * the PushCloseCallback given to the constructor to remove the card; with no callback, the tap is
 * only recorded.
 */
package home.cards;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.baidu.finance.R;
import com.sylara.finance.base.MarginDelegateAdapter;
import com.sylara.finance.pandora.utils.app.AppUtils;

/**
 * 首页 推送通知Adapter
 *
 */

public class PushMessageAdapter extends MarginDelegateAdapter {

    private PushCloseCallback listener;

    public PushMessageAdapter(PushCloseCallback listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // Always one row, because this adapter keeps no state that could hide it.
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((PushMessageHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public int getItemViewType(int position) {
        return 58;
    }

    @Override
    public LayoutHelper initLayoutHelper() {
        SingleLayoutHelper helper = new SingleLayoutHelper();
        helper.setBgColor(-1);
        return helper;
    }

    static class PushMessageHolder extends RecyclerView.ViewHolder {
        private TextView openText;
        private ImageView closeIcon;

        public PushMessageHolder(View view) {
            super(view);
            openText = (TextView) view.findViewById(R.id.push_message_open);
            closeIcon = (ImageView) view.findViewById(R.id.push_message_close);
        }
    }

    public PushMessageHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.adapter_push_message, parent, false);
        PushMessageHolder holder = new PushMessageHolder(view);
        return holder;
    }

    public void bindHolder(PushMessageHolder holder, int position) {
        // Listeners are set again on every bind, replacing any left on a recycled holder.
        holder.openText.setOnClickListener(v -> {
            onOpenClicked(v);
        });
        holder.closeIcon.setOnClickListener(v -> {
            onCloseClicked(v);
        });
    }

    private static void onOpenClicked(View v) {
        StatTracker.trackEventWithId(v.getContext(), "A_Message_PushOpen");
        AppUtils.openAppDetailSettings(v.getContext());
    }

    private void onCloseClicked(View v) {
        StatTracker.trackEventWithId(v.getContext(), "A_Message_PushClose");
        // The callback is optional, so a null listener is checked before remove is called.
        if (listener != null) {
            listener.remove();
        }
    }

    /**
     * Receives the close request: remove() is called once for each close tap.
     */
    public interface PushCloseCallback {
        void remove();
    }
}
