/*
 * Dialog content for the type 1 coupon award: it inflates award_dialog_type1 and fills a title and
 * a subtitle from the first award in the coupon's user award list. createViewHolder and
 * bindViewHolder delegate to the overridable createHolder and bindAward. bindViewHolder casts its
 * holder, so the holder must come from createHolder.
 */
package home.cards;

import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.finance.R;
import com.sylara.finance.app.model.AlertResponseBean;
import com.sylara.finance.app.model.NewUserMissionAwardBean;

import java.util.List;

public class CouponAwardItem extends CouponDialog.DialogContent {

    private AlertResponseBean.CouponBean coupon;

    public CouponAwardItem(@NonNull AlertResponseBean.CouponBean coupon) {
        this.coupon = coupon;
    }

    @Override
    protected CouponDialog.DialogHolder createViewHolder(ViewGroup parent) {
        return createHolder(parent);
    }

    @Override
    protected void bindViewHolder(CouponDialog.DialogHolder holder) {
        bindAward((AwardViewHolder) holder);
    }

    protected AwardViewHolder createHolder(ViewGroup parent) {
        return new AwardViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.award_dialog_type1, parent, false));
    }

    protected void bindAward(AwardViewHolder holder) {
        // Returns without binding when the coupon, its award list or the first award is missing,
        // leaving the layout's own text in place.
        if (coupon == null) {
            return;
        }
        List<NewUserMissionAwardBean> userAwardList = coupon.getUserAwardList();
        if (CollectionUtils.isEmpty(userAwardList)) {
            return;
        }
        NewUserMissionAwardBean bean = userAwardList.get(0);
        if (bean == null) {
            return;
        }
        // Passes the award's CSS list and the opaque ARGB colour 0xff4e5c7a to the styled-text
        // builder. When the builder returns null, the plain title is shown instead.
        SpannableStringBuilder ssb = AlertTextBuilder.buildStyledText(bean.getAwardTitle(),
                bean.getAlertCSSList(), 0xff4e5c7a);
        if (ssb != null) {
            holder.titleText.setText(ssb);
        } else {
            holder.titleText.setText(bean.getAwardTitle());
        }
        holder.subtitleText.setText(bean.getAwardSubTitle());
    }

    @Override
    public AlertResponseBean.CouponBean getCoupon() {
        return coupon;
    }

    /**
     * Holds the title and subtitle views, looked up once from the inflated layout.
     */
    static class AwardViewHolder extends CouponDialog.DialogHolder {
        TextView titleText;
        TextView subtitleText;

        AwardViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.app_award_content_title);
            subtitleText = (TextView) itemView.findViewById(R.id.app_award_content_subtitle);
        }

    }
}
