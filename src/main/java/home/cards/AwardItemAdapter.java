/*
 * Renders a linear list of award entries for a vlayout DelegateAdapter. Each row gets a title
 * styled by AlertTextBuilder, a plain subtitle, an icon loaded through Glide and a spacer whose
 * height comes from the constructor. createHolder fixes the spacer height once per view;
 * bindHolder fills a recycled holder from the list entry at its position.
 */
package home.cards;

import android.support.v4.widget.Space;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.baidu.finance.R;
import com.sylara.finance.app.model.NewUserMissionAwardBean;
import com.sylara.finance.base.MarginDelegateAdapter;
import com.sylara.finance.pandora.glide.GlideRequestsFactory;

import java.util.List;

public class AwardItemAdapter extends MarginDelegateAdapter {
    private List<NewUserMissionAwardBean> userAwardList;
    /**
     * Spacer height in pixels, applied to every holder's top space when it is created.
     */
    private int spacing;

    public AwardItemAdapter(List<NewUserMissionAwardBean> userAwardList, int spacing) {
        this.userAwardList = userAwardList;
        this.spacing = spacing;
    }

    @Override
    public LayoutHelper initLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public ItemHolder createHolder(ViewGroup parent, int viewType) {
        ItemHolder holder = new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.award_dialog_type3_inner_layout,
                parent, false));
        // Set at creation rather than at bind, so the height stays fixed for the holder's
        // lifetime; the width fills the row.
        holder.topSpace.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, spacing));
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ItemHolder) holder, position);
    }

    public void bindHolder(ItemHolder holder, int position) {
        NewUserMissionAwardBean newUserMissionAwardBean = userAwardList.get(position);
        if (newUserMissionAwardBean == null) {
            return;
        }

        holder.subtitle.setText(newUserMissionAwardBean.getAwardSubTitle());

        // With fewer than three entries the first row hides its spacer and later rows show it;
        // with three or more, the spacer visibility from the layout is left as is.
        if (userAwardList.size() < 3) {
            if (position == 0)
                holder.topSpace.setVisibility(View.GONE);
            else
                holder.topSpace.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(newUserMissionAwardBean.getAwardTitle())) {
            // 0xFF4E5C7A is the opaque ARGB color for text outside styled ranges; the emptiness
            // check above means buildStyledText never returns null here.
            SpannableStringBuilder ssb = AlertTextBuilder.buildStyledText(newUserMissionAwardBean.getAwardTitle(),
                    newUserMissionAwardBean.getAlertCSSList(), 0xFF4E5C7A);
            holder.title.setText(ssb);
        } else {
            // Clearing the text keeps a recycled row from showing the previous entry's title.
            holder.title.setText(null);
        }

        if (!TextUtils.isEmpty(newUserMissionAwardBean.getAwardPic())) {
            GlideRequestsFactory.with(holder.icon.getContext()).load(newUserMissionAwardBean.getAwardPic()).placeholder(R.drawable.award_dialog_default)
                    .error(R.drawable.award_dialog_default).into(holder.icon);
        } else {
            // Cancels any load still pending for this view before the default image is set, so an
            // earlier request for a recycled row cannot replace it.
            GlideRequestsFactory.with(holder.icon.getContext()).clear(holder.icon);
            holder.icon.setImageResource(R.drawable.award_dialog_default);
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return userAwardList == null ? 0 : userAwardList.size();
    }

    /**
     * Caches the four child views, looked up by id once per inflated row.
     */
    public class ItemHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView subtitle;
        public ImageView icon;
        public Space topSpace;

        public ItemHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.award_content_type3_title);
            subtitle = (TextView) itemView.findViewById(R.id.award_content_type3_subtitle);
            icon = (ImageView) itemView.findViewById(R.id.award_content_type3_icon);
            topSpace = (Space) itemView.findViewById(R.id.award_content_type3_top_space);
        }
    }
}
