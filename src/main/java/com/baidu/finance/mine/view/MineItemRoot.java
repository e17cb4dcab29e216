/*
 * A row of the "mine" list: an icon, a name on the left, a right-hand value or default text, a
 * divider, and a click that can be gated on login. Items are made either through Builder, which
 * hands its values to the protected constructor, or through the public constructors, which all
 * inflate the same bound layout through initLayout. The click handler reads clickEvent, loginCheck
 * and clickRecord only when a click happens. refreshView fills the right value by reading a public
 * field, chosen by class and field name, from any object passed in. When an icon URL failed to
 * load, a later refresh loads it again.
 */
package com.baidu.finance.mine.view;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.baidu.finance.R;
import com.baidu.finance.mine.ClickRecorder;
import com.baidu.finance.mine.ItemClickEvent;
import com.baidu.finance.mine.LoginByItemCallback;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.sylara.finance.app.component.login.LoginManager;
import com.sylara.finance.pandora.utils.str.StringUtil;

import java.lang.reflect.Field;

import gpt.MineItemViewRootBinding;
import home.cards.DensityUtils;

public class MineItemRoot extends RelativeLayout {
    /**
     * Given getTitle() on each click when a click event is set; see the click handler for the
     * order.
     */
    ClickRecorder clickRecord;
    ItemClickEvent clickEvent;
    LoginByItemCallback loginCheck;
    MineItemViewRootBinding binding;
    /**
     * Set by the Glide listener in loadImgUrl and read by loadImgOnRefresh to decide whether to
     * load the icon again.
     */
    boolean imageLoadFailed = false;
    /**
     * Empty unless a URL constructor or subclass stores one, so loadImgOnRefresh does nothing for
     * items built from a resource id.
     */
    String drawableUrl = "";
    /**
     * Shown in place of an empty refreshed value.
     */
    String noDataText;
    /**
     * Resolved with Class.forName in refreshView; null or unresolvable names end in that method's
     * catch.
     */
    String refreshClassName;
    String refreshField;
    /**
     * When false, setEyeState is ignored and the eye is always bound as open.
     */
    boolean needCloseEye;
    /**
     * Returned by getTitle, with null turned into an empty string.
     */
    String mtjTag;
    private Context context;

    protected MineItemRoot(Builder builder) {
        super(builder.context);
        context = builder.context;
        clickEvent = builder.clickEvent;
        loginCheck = builder.loginCheck;
        refreshField = builder.field;
        refreshClassName = builder.className;
        noDataText = builder.noDataText;
        // Must be set before initFromBuilder, which reads this field, not the builder, when it
        // binds the eye state.
        needCloseEye = builder.needCloseEye;
        clickRecord = builder.clickRecord;
        mtjTag = builder.mtjTag;
        initFromBuilder(builder);
    }

    private void initFromBuilder(Builder builder) {
        binding = DataBindingUtil.inflate(
                LayoutInflater.from(builder.context), R.layout.mine_item_view_root, this, true);
        binding.setIsLogin(builder.isLogin);
        binding.rightIcon.setVisibility(INVISIBLE);
        binding.tagView.setVisibility(GONE);
        binding.subTitle.setVisibility(GONE);
        // Eye is open unless hiding is enabled and the stored state is closed; with needCloseEye
        // true and eyeState false it starts closed.
        binding.setEyeOpen(!needCloseEye || builder.eyeState);
        binding.getRoot().setClickable(true);
        binding.getRoot().setOnClickListener(v -> {
            // With no click event the click does nothing at all, not even recording.
            if (clickEvent != null) {
                if (clickRecord != null) {
                    clickRecord.getPosition(getTitle());
                }
                // No login check means the item never needs login; otherwise a logged-out user is
                // sent to loginCheck with the event handed over, and onItemClick is not called
                // here.
                if (loginCheck == null) {
                    clickEvent.onItemClick();
                } else if (LoginManager.isLoggedIn()) {
                    clickEvent.onItemClick();
                } else {
                    loginCheck.login(clickEvent);
                }
            }
        });
        binding.itemIcon.setImageResource(builder.drawableId);
        binding.itemName.setText(builder.leftTextDetail);
        binding.setDefaultText(builder.defaultText);
        // view types 4 and 8 hide the divider
        if (builder.viewType == 4 || builder.viewType == 8) {
            binding.divider.setVisibility(INVISIBLE);
        }
    }

    /**
     * Retries only after a failed load of a stored URL; an item whose last load succeeded, or that
     * has no URL, is left alone.
     */
    public void loadImgOnRefresh(int holderResourceId) {
        if (imageLoadFailed && !StringUtil.isEmpty(drawableUrl)) {
            loadImgUrl(drawableUrl, holderResourceId);
        }
    }

    /**
     * The parameter shadows the field, so calling this does not store the URL for later retries;
     * callers that want retries assign drawableUrl themselves. A holderResourceId of 0 selects
     * mine_my_default for both the placeholder and the error image.
     */
    public void loadImgUrl(String drawableUrl, final int holderResourceId) {
        try {
            if (!TextUtils.isEmpty(drawableUrl)) {
                Glide.with(getContext())
                        .load(drawableUrl)
                        .apply(new RequestOptions()
                                .placeholder(holderResourceId == 0 ? R.mipmap.mine_my_default : holderResourceId)
                                .error(holderResourceId == 0 ? R.mipmap.mine_my_default : holderResourceId))
                        .listener(new RequestListener<Drawable>() {

                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                imageLoadFailed = true;
                                // Returning false lets Glide still show the error drawable set
                                // above.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                imageLoadFailed = false;
                                // False lets Glide put the drawable into itemIcon itself.
                                return false;
                            }
                        })
                        .into(binding.itemIcon);
            } else {
                // An empty URL shows the placeholder directly and leaves imageLoadFailed
                // unchanged.
                binding.itemIcon.setImageResource(holderResourceId == 0 ? R.mipmap.mine_my_default : holderResourceId);
            }
        } catch (Exception e) {
            // Any exception while starting the load falls back to the same placeholder.
            binding.itemIcon.setImageResource(holderResourceId == 0 ? R.mipmap.mine_my_default : holderResourceId);
        }
    }

    /**
     * Does what initFromBuilder does up to the click handler, but takes needCloseEye from the
     * parameter because the public constructors assign the field only after this call.
     */
    private void initLayout(Context context, boolean needCloseEye, boolean eyeState, boolean isLogin) {
        binding = DataBindingUtil.inflate(
                LayoutInflater.from(context), R.layout.mine_item_view_root, this, true);
        binding.setIsLogin(isLogin);
        binding.rightIcon.setVisibility(INVISIBLE);
        binding.tagView.setVisibility(GONE);
        binding.subTitle.setVisibility(GONE);
        binding.setEyeOpen(!needCloseEye || eyeState);
        binding.getRoot().setClickable(true);
        binding.getRoot().setOnClickListener(v -> {
            if (clickEvent != null) {
                if (clickRecord != null) {
                    clickRecord.getPosition(getTitle());
                }
                if (loginCheck == null) {
                    clickEvent.onItemClick();
                } else if (LoginManager.isLoggedIn()) {
                    clickEvent.onItemClick();
                } else {
                    loginCheck.login(clickEvent);
                }
            }
        });
    }

    /**
     * Icon, name and the other fields are set by each constructor after this returns.
     */
    private void initWithDefaultText(Context context, String defaultText, final boolean needCloseEye, final boolean eyeState, boolean isLogin) {
        initLayout(context, needCloseEye, eyeState, isLogin);
        binding.setDefaultText(defaultText);
    }

    public void setLoginState(boolean isLogin) {
        binding.setIsLogin(isLogin);
    }

    public void setEyeState(boolean eyeState) {
        // Items built without eye hiding ignore the header's eye state.
        if (needCloseEye) {
            binding.setEyeOpen(eyeState);
        }
    }

    /**
     * Reads a public field, its own or inherited, as getField finds only those, from object and
     * shows its toString, or noDataText when that text is empty. Example: a field holding 12.5
     * shows "12.5". A missing class or field, or a null value, ends in the catch with the right
     * value unchanged, and then the icon is not reloaded.
     */
    public void refreshView(Object object) {
        try {
            Class<?> refrashClass = Class.forName(refreshClassName);
            Field refrashField = refrashClass.getField(refreshField);
            String s = refrashField.get(object).toString();
            binding.setRightValue(StringUtil.isEmpty(s) ? noDataText : s);
            // Refresh also retries a failed URL icon, with the default placeholder.
            loadImgOnRefresh(0);
        } catch (Exception e) {

        }
    }

    public void setRightLoginValue(String value) {
        binding.setRightValue(value);
    }

    public void setDefultText(String defultText) {
        binding.setDefaultText(defultText);
    }

    /**
     * Base items report no request of their own, and requestOwnData does nothing.
     */
    public boolean hasOwnRequest() {
        return false;
    }

    public void requestOwnData() {
    }

    public void setItemName(String text) {
        binding.itemName.setText(text);
    }

    /**
     * Replaces the divider's layout params with a full-width, 1-pixel-high line; the first row
     * starts at the left edge and the others are inset by 43 dp.
     */
    public void setLineLeftMargin(boolean isFirst) {
        if (context != null) {
            RelativeLayout.LayoutParams params;
            params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, 1);
            if (isFirst) {
                params.setMargins(0, 0, 0, 0);
            } else {
                params.setMargins(DensityUtils.dp2px(context, 43), 0, 0, 0);
            }
            binding.divider.setLayoutParams(params);
        }
    }

    /**
     * Icon from a resource, empty default text and no eye hiding; refreshClassName stays null, so
     * refreshView always ends in its catch.
     */
    public MineItemRoot(Context context, LoginByItemCallback mLoginByItem, ItemClickEvent mineClickEvent, int drawableID, String leftTextDetail, boolean isLogin, ClickRecorder clickRecord, String mtjTag) {
        super(context);
        this.context = context;
        initWithDefaultText(context, "", false, false, isLogin);
        binding.itemIcon.setImageResource(drawableID);
        binding.itemName.setText(leftTextDetail);
        this.clickEvent = mineClickEvent;
        this.loginCheck = mLoginByItem;
        this.clickRecord = clickRecord;
        this.mtjTag = mtjTag;
    }

    /**
     * The only public constructor that sets the reflective refresh names; the right value starts
     * as the default text until refreshView replaces it.
     */
    public MineItemRoot(Context context, LoginByItemCallback mLoginByItem, ItemClickEvent mineClickEvent, int drawableID, String leftTextDetail, String defautText, String noDataText, String className, String field, boolean needCloseEye, boolean eyeState, boolean isLogin, ClickRecorder clickRecord, String mtjTag) {
        super(context);
        this.context = context;
        initWithDefaultText(context, defautText, needCloseEye, eyeState, isLogin);
        binding.itemIcon.setImageResource(drawableID);
        binding.itemName.setText(leftTextDetail);
        binding.setRightValue(defautText);
        this.clickEvent = mineClickEvent;
        this.loginCheck = mLoginByItem;
        this.refreshField = field;
        this.refreshClassName = className;
        this.noDataText = noDataText;
        this.needCloseEye = needCloseEye;
        this.clickRecord = clickRecord;
        this.mtjTag = mtjTag;
    }

    /**
     * Stores the URL before loading it so a failed load can be retried on refresh.
     */
    public MineItemRoot(Context context, LoginByItemCallback mLoginByItem, ItemClickEvent mineClickEvent, String drawableUrl, String leftTextDetail, String defaultText, String noDataText, boolean needCloseEye, boolean eyeState, boolean isLogin, ClickRecorder clickRecord, String mtjTag) {
        super(context);
        this.context = context;
        initWithDefaultText(context, defaultText, needCloseEye, eyeState, isLogin);
        this.drawableUrl = drawableUrl;
        loadImgUrl(drawableUrl, 0);
        binding.itemName.setText(leftTextDetail);
        this.clickEvent = mineClickEvent;
        this.loginCheck = mLoginByItem;
        this.noDataText = noDataText;
        this.needCloseEye = needCloseEye;
        this.clickRecord = clickRecord;
        this.mtjTag = mtjTag;
    }

    /**
     * Sets no icon and no default text; subclasses such as MineRebateView load the icon
     * themselves.
     */
    public MineItemRoot(Context context, LoginByItemCallback mLoginByItem, ItemClickEvent mineClickEvent, String leftTextDetail, String noDataText, boolean needCloseEye, boolean eyeState, boolean isLogin, ClickRecorder clickRecord, String mtjTag) {
        super(context);
        this.context = context;
        initLayout(context, needCloseEye, eyeState, isLogin);
        binding.itemName.setText(leftTextDetail);
        this.clickEvent = mineClickEvent;
        this.loginCheck = mLoginByItem;
        this.noDataText = noDataText;
        this.needCloseEye = needCloseEye;
        this.clickRecord = clickRecord;
        this.mtjTag = mtjTag;
    }

    public void setTypeFace(Typeface tf) {
        binding.rightText.setTypeface(tf);
    }

    public void setRedPoint(boolean isNew) {
        binding.setShowRedPoint(isNew);
    }

    public String getTitle() {
        return StringUtil.isEmpty(mtjTag) ? "" : mtjTag;
    }

    /**
     * String fields default to empty, the eye to not hidden and viewType to 0. Each setter returns
     * the builder for chaining, and buildItem gives the same result as build.
     */
    public static class Builder {
        private LoginByItemCallback loginCheck;
        private ItemClickEvent clickEvent;
        private int drawableId;
        private String leftTextDetail;
        private Context context;
        private String defaultText = "";
        private String noDataText = "";
        private String className = "";
        private String field = "";
        private String mtjTag = "";
        private boolean needCloseEye = false;
        private boolean eyeState = false;
        private int viewType;
        private ClickRecorder clickRecord;
        public boolean isLogin;

        public Builder(Context context, LoginByItemCallback loginCheck, ItemClickEvent imgClickEvent, int drawableId, String leftTextDetail, boolean isLogin) {
            this.context = context;
            this.loginCheck = loginCheck;
            this.clickEvent = imgClickEvent;
            this.drawableId = drawableId;
            this.leftTextDetail = leftTextDetail;
            this.isLogin = isLogin;
        }

        public Builder setDefaultText(String defaultText) {
            this.defaultText = defaultText;
            return this;
        }

        public Builder setViewType(int viewType) {
            this.viewType = viewType;
            return this;
        }

        public Builder setClickRecord(ClickRecorder clickRecord) {
            this.clickRecord = clickRecord;
            return this;
        }

        public Builder setNoDataText(String noDataText) {
            this.noDataText = noDataText;
            return this;
        }

        public Builder setClassName(String className) {
            this.className = className;
            return this;
        }

        public Builder setMtjTag(String mtjTag) {
            this.mtjTag = mtjTag;
            return this;
        }

        public Builder setField(String field) {
            this.field = field;
            return this;
        }

        public Builder setNeedCloseEye(boolean needCloseEye) {
            this.needCloseEye = needCloseEye;
            return this;
        }

        public Builder setEyeState(boolean eyeState) {
            this.eyeState = eyeState;
            return this;
        }

        public MineItemRoot build() {
            return new MineItemRoot(this);
        }

        public MineItemRoot buildItem() {
            return build();
        }
    }
}
