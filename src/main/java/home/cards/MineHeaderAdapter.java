/*
 * Shows the profile header of the "my" page as one RecyclerView item: portrait, user name or login
 * prompt, VIP badge and member level badge, coloured from the header skin. Callers push data
 * through setPortrait, setUserName, setVip and setMember. Each stores a field and calls
 * notifyDataSetChanged, and onBindViewHolder reads those fields plus MineState to pick the
 * logged-in or logged-out layout and wire clicks. applySkin runs last in every bind and has the
 * final say on the member badge's visibility. context is captured in onCreateViewHolder and used
 * by all click handlers.
 */
package home.cards;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.baidu.finance.R;
import com.sylara.finance.app.component.web.WebBrowser;
import com.sylara.finance.app.model.Member;
import com.sylara.finance.app.model.MineState;
import com.sylara.finance.app.model.skin.MyHeaderSkinAssets;
import com.sylara.finance.base.MarginDelegateAdapter;
import com.sylara.finance.personal.activity.PersonCenterActivity;
import com.sylara.finance.utils.HomeDataManager;
import com.sylara.finance.widget.CircleImageView;

public class MineHeaderAdapter extends MarginDelegateAdapter {
    /**
     * When null, the bind shows the default unlogged portrait with no portrait click.
     */
    private Bitmap portraitBitmap;
    private String userName;
    /**
     * A null icon hides the VIP badge; vipUrl only decides whether the badge is clickable.
     */
    private Drawable vipIcon;
    /**
     * A null member hides the badge. It is also passed to PersonCenterActivity as an extra.
     */
    private Member member;

    private int bgColor = Color.WHITE;
    private Context context;
    private MineState mineState;
    private String vipUrl;

    public MineHeaderAdapter(MineState mineState, int bgColor) {
        this.mineState = mineState;
        this.bgColor = bgColor;
    }

    @Override
    public LayoutHelper initLayoutHelper() {
        LinearLayoutHelper layoutHelper = new LinearLayoutHelper();
        if (bgColor != Color.WHITE) {
            layoutHelper.setBgColor(bgColor);
        }
        return layoutHelper;
    }

    @NonNull
    @Override
    public HeaderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_mine_header_layout, parent, false);
        return new HeaderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final HeaderViewHolder viewHolder = (HeaderViewHolder) holder;
        // Binding waits until onCreateViewHolder has set context and while MineState is non-null.
        if (viewHolder == null || context == null || mineState == null) {
            return;
        }
        //默认头像
        if (portraitBitmap != null) {//头像
            viewHolder.portraitView.setImageBitmap(portraitBitmap);
            // When logged out, the branch below replaces this listener with loginFromHeader, so
            // the person center opens only for a logged-in user with a portrait.
            viewHolder.portraitView.setOnClickListener(MineHeaderAdapter.this::openPersonCenter);
        } else {
            viewHolder.portraitView.setImageResource(R.drawable.mine_header_unlogin_portrait);
            viewHolder.portraitView.setOnClickListener(null);
        }
        if (mineState.isLogin()) {
            viewHolder.unloginLayout.setVisibility(View.GONE);
            viewHolder.loginLayout.setVisibility(View.VISIBLE);
            // A null or empty name shows as blank text.
            viewHolder.nameView.setText(TextUtils.isEmpty(userName) ? "" : userName);
            //vip标志
            if (vipIcon != null) {
                viewHolder.vipView.setVisibility(View.VISIBLE);
                viewHolder.vipView.setImageDrawable(vipIcon);
                // An icon without a URL is shown but not clickable. The listener is cleared
                // explicitly so a recycled view keeps no old handler.
                if (!TextUtils.isEmpty(vipUrl)) {
                    viewHolder.vipView.setOnClickListener(MineHeaderAdapter.this::openVip);
                } else {
                    viewHolder.vipView.setOnClickListener(null);
                }
            } else {
                viewHolder.vipView.setVisibility(View.GONE);
            }
        } else {
            viewHolder.unloginLayout.setVisibility(View.VISIBLE);
            viewHolder.loginLayout.setVisibility(View.GONE);
            viewHolder.portraitView.setOnClickListener(MineHeaderAdapter.this::loginFromHeader);
            viewHolder.loginButton.setOnClickListener(MineHeaderAdapter.this::loginFromUnlogin);
        }
        //member
        if (member != null) {
            // The badge starts hidden in both branches. applySkin may show it for a logged-in
            // user, and when logged out nothing shows it again.
            viewHolder.memberLayout.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(member.getUrl())) {
                viewHolder.memberLayout.setOnClickListener(MineHeaderAdapter.this::openMemberPage);
            } else {
                viewHolder.memberLayout.setOnClickListener(null);
            }
            viewHolder.memberNameView.setText(member.getLevelName());
        } else {
            viewHolder.memberLayout.setVisibility(View.GONE);
        }
        // Must run after the member block, because it sets the badge visibility that block reset
        // to GONE.
        applySkin(viewHolder, mineState.isLogin());
    }

    private void openPersonCenter(View view) {
        // The member extra may be null if setMember was never called.
        Intent intent = new Intent(context, PersonCenterActivity.class);
        intent.putExtra("key_member", member);
        context.startActivity(intent);
    }

    private void openVip(View view) {
        WebBrowser.start(context, vipUrl);
        StatTracker.trackEvent(view.getContext(), "A_Me_Vip");
    }

    /**
     * Both login entries make the same controller call: type 0, needLogin true, empty URL and stat
     * strings, zero records and false. Each then logs A_Me_Login.
     */
    private void loginFromHeader(View view) {
        mineState.mineStateController.changeLoginState(0, true, "", "", "", 0, 0, false);
        //stat
        StatTracker.trackEvent(context, "A_Me_Login");
    }

    private void loginFromUnlogin(View view) {
        mineState.mineStateController.changeLoginState(0, true, "", "", "", 0, 0, false);
        StatTracker.trackEvent(context, "A_Me_Login");
    }

    /**
     * Wired only when the member URL is non-empty, and it reads the member field at click time.
     */
    private void openMemberPage(View view) {
        WebBrowser.start(context, member.getUrl());
        //stats
        StatTracker.trackEvent(context, "A_Me_Member");
    }

    /**
     * Each setter refreshes the whole adapter, so several setters in a row trigger one rebind
     * each.
     */
    public void setPortrait(Bitmap portrait) {
        this.portraitBitmap = portrait;
        notifyDataSetChanged();
    }

    public void setUserName(String userName) {
        this.userName = userName;
        notifyDataSetChanged();
    }

    /**
     * vip icon资源
     * 同时设置url
     *
     * @param VipUrl  地址
     * @param vipIcon 图片资源
     */
    public void setVip(Drawable vipIcon, String VipUrl) {
        this.vipIcon = vipIcon;
        this.vipUrl = VipUrl;
        notifyDataSetChanged();
    }

    public void setMember(Member member) {
        this.member = member;
        notifyDataSetChanged();
    }

    /**
     * Clears the login flag, name, VIP and portrait. The member field is kept, but applySkin shows
     * its badge only while logged in, so it stays hidden.
     */
    public void logout() {
        mineState.setLogin(false);
        setUserName((String) null);
        setVip(null, null);
        setPortrait((Bitmap) null);

        notifyDataSetChanged();
    }

    /**
     * Applies the header skin. It uses the second header_bg entry when the array has at least two
     * entries, otherwise the mine_header_2 default. A missing skin gives every SkinViewUtils call
     * a null value together with its default resource.
     */
    private void applySkin(HeaderViewHolder holder, boolean isLogin) {
        if (holder == null) {
            return;
        }
        Context skinContext = holder.headerLayout == null ? null : holder.headerLayout.getContext().getApplicationContext();
        MyHeaderSkinAssets assets = HomeDataManager.loadHeaderSkin(skinContext);
        String headerBg = assets == null || assets.header_bg == null || assets.header_bg.length <= 1
                ? null : assets.header_bg[1];
        SkinViewUtils.applySkinBackground(holder.headerLayout, headerBg, R.drawable.mine_header_2, "header");
        SkinViewUtils.applySkinColor(holder.portraitView, assets == null ? null : assets.header_portrait_color, R.color.color_e0ffffff);
        if (isLogin) {
            SkinViewUtils.applySkinColor(holder.nameView, assets == null ? null : assets.header_name_color, R.color.color_ffffff);
            MyHeaderSkinAssets.HeaderLevelIcon levelIcon = assets == null ? null : assets.header_level_icon;
            if (member != null) {
                // A RightsShowSkinBind of 0 always shows the badge for a logged-in member. Any
                // other value shows it only when the skin supplies a level icon.
                if (member.getRightsShowSkinBind() == 0) {
                    holder.memberLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.memberLayout.setVisibility(levelIcon == null ? View.GONE : View.VISIBLE);
                }
            }
            // Level background, text colour and arrow are skinned only when the skin has a level
            // icon; each call falls back to the given default resource.
            if (levelIcon != null) {
                SkinViewUtils.applySkinBackground(holder.memberLayout, levelIcon.level_bg, R.drawable.mine_header_member_bg, "header");
                SkinViewUtils.applySkinColor(holder.memberNameView, levelIcon.text_color, R.color.color_ffffff);
                SkinViewUtils.applySkinArrow(holder.memberNameView, 5,
                        levelIcon.level_arrow, R.drawable.mine_header_member_login_arrow, "header");
            }
        } else {
            // Logged out, the skin colours and arrow go on the login prompt instead of the name.
            SkinViewUtils.applySkinColor(holder.loginButton, assets == null ? null : assets.header_name_color, R.color.color_ffffff);
            SkinViewUtils.applySkinArrow(holder.loginButton, 5,
                    assets == null ? null : assets.header_logout_name_arrow, R.drawable.mine_header_unlogin_arrow, "header");
        }
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // One fixed view type, as the adapter only ever holds one header row.
        return 38;
    }

    /**
     * Holds references to both the logged-in and logged-out views; onBindViewHolder toggles their
     * visibility instead of inflating separate layouts.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout headerLayout;

        private CircleImageView portraitView;

        private RelativeLayout unloginLayout;
        private TextView loginButton;
        //login
        private RelativeLayout loginLayout;
        private TextView nameView;
        private ImageView vipView;
        private LinearLayout memberLayout;
        private TextView memberNameView;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            headerLayout = (LinearLayout) itemView.findViewById(R.id.mine_header_layout);
            portraitView = (CircleImageView) itemView.findViewById(R.id.mine_header_portrait);

            unloginLayout = (RelativeLayout) itemView.findViewById(R.id.mine_header_unlogin_layout);
            loginButton = (TextView) itemView.findViewById(R.id.mine_header_unlogin_login_btn);

            loginLayout = (RelativeLayout) itemView.findViewById(R.id.mine_header_login_layout);
            nameView = (TextView) itemView.findViewById(R.id.mine_header_login_name);
            vipView = (ImageView) itemView.findViewById(R.id.mine_header_login_vip);

            memberLayout = (LinearLayout) itemView.findViewById(R.id.mine_header_member);
            memberNameView = (TextView) itemView.findViewById(R.id.mine_header_member_name);
        }
    }
}
