/*
 * Supplies award dialog content that inflates a fixed layout and binds nothing into it, while
 * exposing the coupon given at construction through getCoupon.
 */
package home.cards;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.finance.R;
import com.sylara.finance.app.model.AlertResponseBean;

public class AwardType2Adapter extends AwardDialogContent.Adapter<AwardType2Adapter.Type2Holder> {
    private AlertResponseBean.CouponBean coupon;

    public AwardType2Adapter(@NonNull AlertResponseBean.CouponBean coupon) {
        this.coupon = coupon;
    }

    @Override
    protected Type2Holder createHolder(ViewGroup parent) {
        // attachToRoot is false, so inflate returns the layout's own root, which becomes the
        // holder's item view.
        Type2Holder holder = new Type2Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.award_dialog_type2,
                parent, false));

        return holder;
    }

    @Override
    protected void bindHolder(Type2Holder holder) {

    }


    @Override
    public AlertResponseBean.CouponBean getCoupon() {
        return coupon;
    }

    class Type2Holder extends AwardDialogContent.Holder {

        Type2Holder(View itemView) {
            super(itemView);
        }
    }
}
