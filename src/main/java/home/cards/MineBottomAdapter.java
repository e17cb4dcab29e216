/*
 * Shows a single customer-service row as a vlayout section. A tap opens the support chat when
 * MineState reports a logged-in user, and otherwise hands the same page URL and statistics id to
 * the MineState controller's login-state change. The context, MineState and colour given to the
 * constructor decide what the row does and how its section looks.
 */
package home.cards;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.baidu.finance.R;
import com.sylara.finance.app.common.PageUrls;
import com.sylara.finance.app.model.MineState;
import com.sylara.finance.base.MarginDelegateAdapter;

public class MineBottomAdapter extends MarginDelegateAdapter {

    private Context context;
    private MineState mineState;
    /**
     * White is the default and means no background is set; initLayoutHelper applies only other
     * colours.
     */
    private int bgColor = Color.WHITE;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((MineBottomViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public MineBottomAdapter(Context context, MineState mineState, int bgColor) {
        this.context = context;
        this.mineState = mineState;
        this.bgColor = bgColor;
    }

    @Override
    public LayoutHelper initLayoutHelper() {
        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
        if (bgColor != Color.WHITE) {
            linearLayoutHelper.setBgColor(bgColor);
        }
        return linearLayoutHelper;
    }

    public MineBottomViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_mine_bottom, parent, false);
        return new MineBottomViewHolder(itemView);
    }

    public void bindItemViewHolder(MineBottomViewHolder holder, int position) {
        // The position is ignored because there is exactly one row.
        holder.itemView.setOnClickListener(this::onServiceClick);
    }

    private void onServiceClick(View view) {
        // Without a MineState the tap does nothing.
        if (mineState == null) {
            return;
        }
        if (mineState.isLogin()) {
            // With a null context a logged-in tap also does nothing, including the statistics
            // event.
            if (context != null) {
                ChatLauncher.launch(context, PageUrls.licaiUcUrl);
                StatTracker.trackEvent(context, "A_Me_CustomerService");
            }
        } else {
            if (mineState.mineStateController != null) {
                // A logged-out tap passes the chat URL and event id to the controller instead of
                // opening the chat here; nothing happens if the controller is null.
                mineState.mineStateController.changeLoginState(0, true, PageUrls.licaiUcUrl, "A_Me_CustomerService", "", 0, 0, true);
            }
        }
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 37;
    }

    /**
     * No child views are looked up; the whole item view is the click target.
     */
    public class MineBottomViewHolder extends RecyclerView.ViewHolder {

        public MineBottomViewHolder(View itemView) {
            super(itemView);
        }
    }
}
