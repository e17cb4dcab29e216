/*
 * Supplies award dialog content whose layout holds a RecyclerView. Binding creates a vlayout
 * manager and a DelegateAdapter for it and adds one AwardItemAdapter built from the coupon's award
 * list. The list size chooses both the height rule and the spacing between rows.
 */
package home.cards;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.baidu.finance.R;
import com.sylara.finance.app.model.AlertResponseBean;
import com.sylara.finance.app.model.NewUserMissionAwardBean;

import java.util.List;

public class AwardType3Adapter extends AwardDialogContent.Adapter<AwardType3Adapter.Type3Holder> {
    private AlertResponseBean.CouponBean coupon;

    public AwardType3Adapter(@NonNull AlertResponseBean.CouponBean coupon) {
        this.coupon = coupon;
    }

    @Override
    protected Type3Holder createHolder(ViewGroup parent) {
        Type3Holder holder = new Type3Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.award_dialog_type3
                , parent, false));

        return holder;
    }

    @Override
    protected void bindHolder(Type3Holder holder) {
        // With no coupon or an empty award list, the RecyclerView is left without a layout manager
        // or adapter.
        if (coupon == null || CollectionUtils.isEmpty(coupon.getUserAwardList())) {
            return;
        }

        // A new layout manager and adapter are created on every bind, replacing any set by an
        // earlier bind.
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(holder.recyclerView.getContext());
        holder.recyclerView.setLayoutManager(layoutManager);
        DelegateAdapter adapter = new DelegateAdapter(layoutManager, true);
        holder.recyclerView.setAdapter(adapter);

        List<NewUserMissionAwardBean> userAwardList = coupon.getUserAwardList();

        // Fewer than three entries: wrap content with 30 dp spacing; three or more: fill the
        // parent with 20 dp spacing. The same threshold decides in AwardItemAdapter whether the
        // first row's spacer is hidden.
        if (userAwardList.size() < 3) {
            holder.recyclerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            adapter.addAdapter(new AwardItemAdapter(userAwardList, DensityUtils.dp2px(holder.recyclerView.getContext(), 30.0F)));
        } else {
            holder.recyclerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            adapter.addAdapter(new AwardItemAdapter(userAwardList, DensityUtils.dp2px(holder.recyclerView.getContext(), 20.0F)));
        }
    }


    @Override
    public AlertResponseBean.CouponBean getCoupon() {
        return coupon;
    }

    class Type3Holder extends AwardDialogContent.Holder {
        RecyclerView recyclerView;

        Type3Holder(View itemView) {
            super(itemView);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.award_dialog_rv);
        }
    }
}
