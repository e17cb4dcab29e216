/*
 * Adds one clickable customer-service row to a vlayout list. A tap checks MineState at that
 * moment: when logged in, it opens the chat page at PageUrls.licaiUcUrl and tracks an event.
 * Otherwise it passes the same URL and event name to the state's controller through
 * changeLoginState, and nothing is opened here.
 */
package com.finance.module.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.sylara.finance.app.model.MineState;

import home.cards.ChatLauncher;
import com.sylara.finance.app.common.PageUrls;
import home.cards.StatTracker;

public class MineBottomAdapter extends DelegateAdapter.Adapter<MineBottomAdapter.MineBottomViewHolder> {
    /**
     * Held from construction and used at click time to launch chat and track the event; the
     * holder's own fields are separate.
     */
    private Context mContext;
    private MineState mineState;

    public MineBottomAdapter(Context context, MineState mineState) {
        mContext = context;
        this.mineState = mineState;
    }


    @Override
    public LayoutHelper onCreateLayoutHelper() {
        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
        return linearLayoutHelper;
    }

    @Override
    public MineBottomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_mine_bottom, parent, false);
        return new MineBottomViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MineBottomViewHolder holder, int position) {
        holder.itemView.setOnClickListener(v -> {
            // The login state is read when the row is tapped, not when it is bound, so a later
            // login needs no rebind.
            if (mineState.isLogin()) {
                // A null context skips both the chat launch and the tracking.
                if (mContext != null) {
                    ChatLauncher.launch(mContext, PageUrls.licaiUcUrl);
                    StatTracker.trackEvent(mContext, "A_Me_CustomerService");
                }
            } else {
                // Logged out: the controller receives the chat URL and the tracking event name, so
                // the same target is available after login; the remaining arguments are fixed
                // values.
                mineState.mineStateController.changeLoginState(0, true, PageUrls.licaiUcUrl, "A_Me_CustomerService", "", 0, 0, true);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Always a single row.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 37;
    }

    public class MineBottomViewHolder extends RecyclerView.ViewHolder {
        private Context mContext;
        private TextView mCall;
        private TextView mOnline;

        public MineBottomViewHolder(View itemView) {
            super(itemView);
        }
    }
}
