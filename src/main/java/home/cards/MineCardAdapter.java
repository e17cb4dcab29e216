/*
 * Lays out the mine entries as a two-column vlayout grid whose background view is a header image,
 * and binds each cell's title, amount or description, red dot, divider and floating tip. The login
 * state from LoginManager is read at construction, at layout-helper creation, on every background
 * bind and on every cell bind; it picks the text style, what the description shows and which
 * header background is used. The headerBound and loggedIn fields let the background listener skip
 * rebinding until the background view is unbound or the login state changes. A tap clears the
 * item's red dot and tip, updates RedDotCache, and then passes the item's route data to the
 * MineState controller.
 */
package home.cards;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.BaseLayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.baidu.finance.R;
import com.sylara.finance.app.component.login.LoginManager;
import com.sylara.finance.app.model.MineItemsBean;
import com.sylara.finance.app.model.skin.MyHeaderSkinAssets;
import com.sylara.finance.base.MarginDelegateAdapter;
import com.sylara.finance.pandora.utils.str.StringUtil;
import com.sylara.finance.utils.HomeDataManager;

import java.util.List;

public class MineCardAdapter extends MarginDelegateAdapter {

    private Context context;
    private List<MineItemsBean> items;
    private int bgColor = Color.WHITE;
    /**
     * True after the background view has been bound; the unbind listener resets it so the next
     * bind draws again.
     */
    private boolean headerBound;
    /**
     * Login state at the last background bind, first taken at construction; a mismatch with
     * LoginManager forces a redraw.
     */
    private boolean loggedIn;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((MineCardViewHolder) holder, position);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public MineCardAdapter(List<MineItemsBean> items, Context context, int bgColor) {
        this.items = items;
        this.context = context;
        this.bgColor = bgColor;
        loggedIn = LoginManager.isLoggedIn();
    }

    @Override
    public LayoutHelper initLayoutHelper() {
        // Two columns, with the item count read from the list at the moment the helper is built.
        GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(2, getItemCount());
        if(bgColor!= Color.WHITE) {
            gridLayoutHelper.setBgColor(bgColor);
        }
        // Padding follows the login state at creation: 20dp on both sides and 13dp at the bottom,
        // with a 7dp top only when logged out.
        applyPadding(context, gridLayoutHelper);
        gridLayoutHelper.setLayoutViewBindListener(new BaseLayoutHelper.LayoutViewBindListener() {
            @Override
            public void onBind(View view, BaseLayoutHelper helper) {
                // Without a context nothing is drawn and both flags stay as they were.
                if (context==null) {
                    return;
                }
                // Trace: the first bind, with headerBound false, sets the image; later binds skip
                // while the login state matches. If the user logs in after a logged-out bind,
                // loggedIn (false) differs from LoginManager (true), so the fixed logged-in
                // drawable replaces the skinned one. Both branches cast the layout view to
                // ImageView.
                if(!headerBound || loggedIn != LoginManager.isLoggedIn()) {
                    if (LoginManager.isLoggedIn()) {
                        ((ImageView)view).setImageResource(R.drawable.adapter_mine_header_card_bottom_bg);
                    } else {
                        setHeaderBackground((ImageView)view);
                    }
                    loggedIn = LoginManager.isLoggedIn();
                    headerBound = true;
                    AppLog.debug("MineCardAdapter...bind...");
                }
            }
        });
        gridLayoutHelper.setLayoutViewUnBindListener(new BaseLayoutHelper.LayoutViewUnBindListener() {
            @Override
            public void onUnbind(View view, BaseLayoutHelper helper) {
                headerBound = false;
                AppLog.debug("MineCardAdapter...unbind...");
            }
        });
        return gridLayoutHelper;
    }

    private void applyPadding(Context context, GridLayoutHelper gridLayoutHelper) {
        if (context == null || gridLayoutHelper == null) {
            return;
        }
        int paddingLeft = DensityUtils.dp2px(context,20f);
        int paddingTop = DensityUtils.dp2px(context,7f);
        int paddingRight = DensityUtils.dp2px(context,20f);
        int paddingBottom = DensityUtils.dp2px(context,13f);
        if (LoginManager.isLoggedIn()) {
            gridLayoutHelper.setPadding(paddingLeft,0,paddingRight,paddingBottom);
        } else {
            gridLayoutHelper.setPadding(paddingLeft,paddingTop,paddingRight,paddingBottom);
        }
    }

    @NonNull
    public MineCardViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MineCardViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_mine_card, parent, false));
    }

    public void bindItemViewHolder(@NonNull MineCardViewHolder holder, int position) {
        if(items == null || items.size()<=position) {
            return;
        }
        final MineItemsBean item = items.get(position);
        CharSequence spannedContent = "";
        CharSequence spannedAmount = "";
        int maskFlag = 0;
        boolean hasRedDot = false;
        boolean isLogin = LoginManager.isLoggedIn();
        // Colours and text size are reset at the start of every bind because holders are recycled;
        // otherwise a gray item's colours from an earlier bind would remain.
        holder.title.setTextColor(0xFF121C32);
        holder.desc.setTextColor(isLogin ? 0xFF121C32 : 0xFFBEC2CC);
        holder.desc.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                isLogin ? 14f : 12f);
        if (item != null) {
            if (item.isGray()) {
                holder.title.setTextColor(0xFFBEC2CC);
                holder.desc.setTextColor(0xFFBEC2CC);
            }
            // maskFlag is 0 only when the item is flagged and its MineState's isEye() is false;
            // getMineState is called only for flagged items, so those items need a non-null state.
            maskFlag = item.isFlag() && !item.getMineState().isEye() ? 0 : 1;
            spannedContent = item.getSpannedContent();
            if (item.getAssetsBean() != null) {
                spannedAmount = item.getAssetsBean().getSpannedAmount();
                if (item.getAssetsBean().isHasRedDot()) {
                    // The red dot needs both the item's own flag and RedDotCache reporting a newer
                    // red-dot time; the tip needs only non-empty text and the same cache check.
                    hasRedDot = RedDotCache.hasNewRedDot(item.getType(), item.getAssetsBean().getLatestRedDotTime());
                }
                if (!TextUtils.isEmpty(item.getAssetsBean().getTip()) && RedDotCache.hasNewRedDot(item.getType(), item.getAssetsBean().getLatestRedDotTime())) {
                    // 浮标
                    holder.floatView.setText(item.getAssetsBean().getTip());
                    holder.floatView.setVisibility(View.VISIBLE);
                } else {
                    holder.floatView.setVisibility(View.GONE);
                }
            } else {
                holder.floatView.setVisibility(View.GONE);
            }

            // The listener is set only for non-null items, so a null entry leaves a recycled
            // holder's previous listener in place.
            holder.itemView.setOnClickListener(view -> MineCardAdapter.this.onItemClick(item,view));
        }
        // divider is shown only on odd positions
        holder.line.setVisibility(position % 2 != 1 ? View.GONE : View.VISIBLE);
        holder.title.setText(item != null ? item.getTitle() : "");
        // When logged out the item's content is shown; when logged in the amount is shown if
        // maskFlag is non-zero, and "****" if it is 0.
        holder.desc.setText(isLogin ? (maskFlag != 0 ? spannedAmount : "****") : spannedContent);

        // The red dot is shown only when logged in, even if the cache reports a new one.
        holder.redPoint.setVisibility((isLogin && hasRedDot ? View.VISIBLE : View.GONE));
    }

    private static void onItemClick(MineItemsBean item, View view) {
        if (item == null) return;
        // Example: an assets bean whose url is empty falls back to the item's own url.
        String url = (item.getAssetsBean() != null
                && !StringUtil.isEmpty(item.getAssetsBean().getUrl()))
                ? item.getAssetsBean().getUrl() : item.getUrl();
        // The flag and tip are cleared before invalidate so the redraw no longer shows them, then
        // the cache is updated from the item; this path and the call below need the item's
        // MineState and its controller to be non-null.
        if (null != item.getAssetsBean() &&
                (item.getAssetsBean().isHasRedDot() || !TextUtils.isEmpty(item.getAssetsBean().getTip()))) {
            item.getAssetsBean().setHasRedDot(false);
            item.getAssetsBean().setTip("");
            item.getMineState().mineStateController.invalidate();
            RedDotCache.updateRedDot(item);
        }
        item.getMineState().mineStateController.changeLoginState(item.getType(), item.isNeedLogin(),
                url, item.getMtj(), item.getStat(), item.getGroupRecord(), item.getSeatRecord(), false);
    }

    @Override
    public int getItemCount() {
        // A null list yields zero cells.
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 56;
    }

    public static class MineCardViewHolder extends RecyclerView.ViewHolder {
        private View line;
        private TextView title;
        private TextView desc;
        private View redPoint;
        private TextView floatView;


        public MineCardViewHolder(View itemView) {
            super(itemView);
            line = itemView.findViewById(R.id.mine_card_line);
            title = itemView.findViewById(R.id.mine_card_title);
            desc = itemView.findViewById(R.id.mine_card_desc);
            floatView = itemView.findViewById(R.id.mine_card_floatView);
            redPoint = itemView.findViewById(R.id.mine_card_redpoint);
        }
    }

    /**
     * Uses the fourth header_bg entry as the skin name; with a null skin, a null array or three or
     * fewer entries the name is null. Example: an array of 3 entries gives null, and
     * createHeaderDrawable then falls back to mine_header_3.
     */
    private void setHeaderBackground(ImageView view) {
        if (view == null) {
            return;
        }
        MyHeaderSkinAssets headerSkin = HomeDataManager.loadHeaderSkin(context == null ? null : context.getApplicationContext());
        String skinName = (headerSkin == null || headerSkin.header_bg == null || headerSkin.header_bg.length <= 3) ? null : headerSkin.header_bg[3];
        view.setImageDrawable(createHeaderDrawable(view.getResources(), skinName, R.drawable.mine_header_3));
    }

    /**
     * Stacks the skin drawable, or defRes when SkinFiles returns null, under adapter_mine_card_bg,
     * which is inset on the left and right by the dimen_11dp and dimen_9dp resources. On any
     * exception it logs and returns null, which leaves the view with no image.
     */
    private Drawable createHeaderDrawable(Resources res, String skinName, int defRes) {
        Drawable[] drawables;
        LayerDrawable layerDrawable;
        try {
            Drawable skinDrawable = SkinFiles.loadSkinDrawable("header", skinName);
            skinDrawable = skinDrawable == null ? res.getDrawable(defRes) : skinDrawable;
            drawables = new Drawable[]{
                    skinDrawable,
                    res.getDrawable(R.drawable.adapter_mine_card_bg)
            };
            layerDrawable = new LayerDrawable(drawables);
            layerDrawable.setLayerInset(1,
                    res.getDimensionPixelSize(R.dimen.dimen_11dp),
                    0,
                    res.getDimensionPixelSize(R.dimen.dimen_9dp),
                    0);
            // setLayerHeight is available only from API 23, so layer 0 gets the dimen_59dp height
            // there; older versions only enable bitmap filtering.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                layerDrawable.setLayerHeight(0, res.getDimensionPixelSize(R.dimen.dimen_59dp));
            } else {
                layerDrawable.setFilterBitmap(true);
            }
            return layerDrawable;
        } catch (Exception e) {
            AppLog.logException(e);
            return null;
        }
    }

}
