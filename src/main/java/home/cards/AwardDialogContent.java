/*
 * Lets a coupon dialog body use its own holder type, turning the dialog's untyped create and bind
 * calls into typed ones.
 */
package home.cards;

import android.view.View;
import android.view.ViewGroup;

/**
 * Coupon dialog bodies with a typed holder.
 */
public class AwardDialogContent {

    public static abstract class Adapter<H extends Holder> extends CouponDialog.DialogContent {

        protected abstract H createHolder(ViewGroup parent);

        protected abstract void bindHolder(H holder);

        @Override
        protected CouponDialog.DialogHolder createViewHolder(ViewGroup parent) {
            return createHolder(parent);
        }

        /**
         * CouponDialog binds the same holder that createViewHolder returned, so this cast matches
         * H.
         */
        @SuppressWarnings("unchecked")
        @Override
        protected void bindViewHolder(CouponDialog.DialogHolder holder) {
            bindHolder((H) holder);
        }
    }

    public static class Holder extends CouponDialog.DialogHolder {

        public Holder(View itemView) {
            super(itemView);
        }
    }
}
