/*
 * Binds one template column's models into view holders made by TemplateFactory. It shows either
 * the full list or, when the column supports exchange, a window of the list that an
 * OnChangeListener rotates. Binding sets divider lines, delegates to the holder, and wires clicks
 * that track a stat event, may require login, and then let the holder handle the click or open the
 * jump URL in WebBrowser. While attached it is registered on EventBus, so a coupon message for a
 * type-26 column draws a coupon and passes the result to the next bound holder through mObject.
 */
package com.sylara.finance.adapters.templates.core;

import android.content.Context;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.LayoutHelper;
import com.sylara.finance.adapters.templates.TemplateEvents;
import com.sylara.finance.adapters.templates.common.TemplateColumn;
import com.sylara.finance.adapters.templates.virtualview.PowerTemplateManager;
import com.sylara.finance.app.component.http.ApiFactory;
import com.sylara.finance.app.component.login.LoginManager;
import com.sylara.finance.app.component.web.WebBrowser;
import com.sylara.finance.app.component.web.WebSpmUrl;
import com.sylara.finance.app.model.TemplateModel;
import com.sylara.finance.app.model.UserCouponBean;

import home.cards.ArrayUtils;
import home.cards.AppLog;
import home.cards.CollectionUtils;
import home.cards.StatEvent;
import home.cards.StatTracker;
import home.cards.StatUtil;
import home.cards.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class TemplateAdapter extends BaseTemplateAdapter<BaseTemplateViewHolder> {
    // 该页面首个item的样式
    private boolean mIsAdapterFirstItemUi;
    // 该页面尾个item的样式
    private boolean mIsAdapterLastItemUi;
    private Context mContext;
    private TemplateColumn mTemplateColumn;

    /**
     * The models currently shown. It stays null when the column has no models, and every count and
     * bind then treats it as empty.
     */
    private List<TemplateModel> mDatas;

    /**
     * Rotation cursor. Without a group split it is the index of the first shown model; with a
     * split it is the index of the current group.
     */
    private int mStartIndex;

    /**
     * With a group split, this is the model index where the next group starts.
     */
    private int mIndexLength;

    /**
     * One-shot value passed to the next holder bound, then cleared; onEvent sets it to the drawn
     * coupon.
     */
    private Object mObject;

    private TemplateEvents.OnChangeListener mOnChangeListener;

    /**
     * Exchange applies only when TemplateHelper.isSupportExchange accepts the column's show-more
     * flag, more type, project number and model count, and the template mode is not 1006.
     * Otherwise mDatas is the full list and no change listener is created.
     */
    public TemplateAdapter(@NonNull TemplateColumn column, Context context) {
        int projectNum = column.getProjectNum();
        int[] groupSplit = column.getGroupSplit();
        List<TemplateModel> templateModels = column.getTemplateModels();
        if (!CollectionUtils.isEmpty(templateModels)) {
            boolean shouldChange = TemplateHelper.isSupportExchange(column.isShowMore(), column.getMoreType(),
                    projectNum, templateModels.size());
            if (!shouldChange || TemplateHelper.getTemplateMode(column.getTemplateType()) == 1006) {
                mDatas = column.getTemplateModels();
            } else {
                // Without a group split, the first projectNum models are shown. With a split, the
                // first groupSplit[0] models are shown and mIndexLength marks where group 1
                // starts.
                if (ArrayUtils.isEmptyArray(groupSplit)) {
                    mDatas = column.getTemplateModels().subList(0, projectNum);
                } else {
                    mIndexLength = groupSplit[0];
                    mDatas = column.getTemplateModels().subList(0, groupSplit[0]);
                }

                // The listener reads mTemplateColumn when it runs, which is after the constructor
                // has assigned it. It acts only for more type 1, and it re-checks exchange support
                // against the column's current models.
                mOnChangeListener = () -> {
                    try {
                        if (mTemplateColumn.getMoreType() != 1) {
                            return;
                        }

                        List<TemplateModel> models = mTemplateColumn.getTemplateModels();
                        if (CollectionUtils.isEmpty(models)) {
                            return;
                        }

                        int num = mTemplateColumn.getProjectNum();
                        int[] moveNum = mTemplateColumn.getGroupSplit();
                        if (!TemplateHelper.isSupportExchange(mTemplateColumn.isShowMore(), mTemplateColumn.getMoreType(),
                                num, models.size())) {
                            return;
                        }

                        if (ArrayUtils.isEmptyArray(moveNum)) {
                            // Sliding window that wraps around. With 5 models and num 2, the
                            // cursor goes 0 to 2 and shows models 2 and 3, then goes to 4 and
                            // shows models 4 and 0.
                            mStartIndex = (mStartIndex + num) % models.size();

                            ArrayList<TemplateModel> list = new ArrayList<>();
                            for (int i = 0; i < num; i++) {
                                list.add(models.get((mStartIndex + i) % models.size()));
                            }

                            mDatas = list;
                            notifyChanged();
                        } else {
                            // Steps to the next group and wraps to group 0 after the last one. For
                            // groupSplit {2, 3}: start with models 0-1 and mIndexLength 2, then
                            // cursor 1 shows models 2-4 and mIndexLength becomes 5, then cursor 2
                            // resets to 0 and shows models 0-1 again.
                            mStartIndex++;
                            if (mStartIndex >= moveNum.length) {
                                mStartIndex = 0;
                                mIndexLength = 0;
                            }

                            ArrayList<TemplateModel> list = new ArrayList<>();
                            int length = mIndexLength + moveNum[mStartIndex];
                            for (int i = mIndexLength; i < length; i++) {
                                list.add(models.get(i));
                            }
                            // Groups can differ in size. A change in item count needs a full
                            // dataset notify, because a range change over the old count would not
                            // match.
                            int oldCount = getItemCount();
                            mDatas = list;
                            if (getItemCount() != oldCount) {
                                notifyDataSetChanged();
                            } else {
                                notifyChanged();
                            }

                            // Advanced after the list is built, so it points at the first model of
                            // the next group.
                            mIndexLength += moveNum[mStartIndex];
                        }

                    } catch (Exception e) {
                        AppLog.logException(e);
                    }
                };
            }
        }
        mContext = context;
        mTemplateColumn = column;
        templateType = column.getTemplateType();
        templateMode = column.getTemplateMode();
    }

    /**
     * Lets a holder restyle itself as the first or last item of the whole page through
     * bindUiChange.
     */
    public void setAdapterItemUi(boolean isAdapterFirstItemUi, boolean isAdapterLastItemUi) {
        mIsAdapterFirstItemUi = isAdapterFirstItemUi;
        mIsAdapterLastItemUi = isAdapterLastItemUi;
    }

    /**
     * Type 17 (banner) gets a full refresh; other types refresh only the shown range, because
     * their count is unchanged.
     */
    private void notifyChanged() {
        if (templateType == 17) {
            // Banner
            notifyDataSetChanged();
        } else {
            notifyItemRangeChanged(0, mDatas.size());
        }
    }

    @Override
    public LayoutHelper initLayoutHelper() {
        return TemplateFactory.onCreateLayoutHelper(mTemplateColumn.getTemplateType(), mContext, mDatas);
    }

    @Override
    public BaseTemplateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return TemplateFactory.onCreateViewHolder(parent.getContext(), viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull final BaseTemplateViewHolder holder, int position) {
        // Set before showLine and the holder's bind, because both read the holder's templateMode.
        holder.templateMode = templateMode;
        if (CollectionUtils.isEmpty(mDatas) || mDatas.get(position) == null) {
            holder.itemView.setVisibility(View.GONE);
        } else {
            final TemplateModel templateModel = mDatas.get(position);
            int containerType = PowerTemplateManager.getContainerType(templateModel.getPowerTemplateType());
            holder.showLine(mTemplateColumn.getTemplateType(), position, mDatas.size(), containerType);
            // mObject is consumed here, so a coupon result reaches only the first holder bound
            // after onEvent set it.
            boolean isBindSucceed = holder.onBindViewHolder(mTemplateColumn.getTemplateType(), mDatas, position, getItemCount(), mObject);
            mObject = null;
            holder.spmFlag = spmFlag;
            if (isBindSucceed) {
                // Tracking runs before the login check, so the click is recorded even when login
                // is then needed or fails. clickItem runs only when already logged in or after
                // login succeeds.
                holder.itemView.setOnClickListener(v -> {
                    String mTemplateSpm = recordEvent(holder, position, templateModel);
                    if (templateModel.isNeedLogin() && !LoginManager.isLoggedIn()) {
                        LoginManager.login(v.getContext(), new LoginManager.LoginCallback() {
                            @Override
                            public void onSuccess() {
                                clickItem(v, templateModel, holder, mTemplateSpm);
                            }

                            @Override
                            public void onFail(int code, String msg) {
                            }
                        });
                    } else {
                        clickItem(v, templateModel, holder, mTemplateSpm);
                    }
                });

                // bindUiChange is called only when the page asked for first-item or last-item
                // styling.
                if (mIsAdapterFirstItemUi || mIsAdapterLastItemUi) {
                    holder.bindUiChange(mDatas.get(position), position, getItemCount(), mIsAdapterFirstItemUi, mIsAdapterLastItemUi);
                }
            }
        }
    }

    /**
     * Uses the holder's own spm id when it returns one. Otherwise it builds an id from spmFlag and
     * the position and tracks a stat event with the jump URL, the spmFlag key (empty when spmFlag
     * is null), the event id and the ext info. The id is returned so the jump URL can carry it.
     */
    @NonNull
    private String recordEvent(BaseTemplateViewHolder baseTemplateViewHolder, int position, TemplateModel templateModel) {
        String mTemplateSpm;
        mTemplateSpm = baseTemplateViewHolder.recordEvent(baseTemplateViewHolder, position, templateModel);
        if (TextUtils.isEmpty(mTemplateSpm)) {
            mTemplateSpm = StatUtil.createId(spmFlag, position);
            StatTracker.track(baseTemplateViewHolder.itemView.getContext(),
                    new StatEvent.Builder()
                            .setSpm(mTemplateSpm)
                            .setUrl(templateModel.getJumpUrl())
                            .setAction(spmFlag != null ? spmFlag.key : "")
                            .setTag(templateModel.getMtjEventId())
                            .setExtInfo(getExtInfo(templateModel))
                            .build());
        }
        return mTemplateSpm;
    }

    /**
     * Starts from dpAppendInfo, with null read as empty. For power template types above 0 it adds
     * expect_type and show_type. If the text is not a JSON object, for example empty, it is
     * replaced by a new object holding only those two keys.
     */
    private String getExtInfo(@NonNull TemplateModel templateModel) {
        String extInfo = templateModel.getDpAppendInfo();
        if (extInfo == null) {
            extInfo = "";
        }
        if (templateModel.getPowerTemplateType() > 0) {
            String expectType = templateModel.getExpectType();
            String showType = String.valueOf(templateModel.getTemplateType());
            try {
                JSONObject jsonObject = new JSONObject(extInfo);
                jsonObject.put("expect_type", expectType);
                jsonObject.put("show_type", showType);
                extInfo = jsonObject.toString();
            } catch (JSONException e) {
                AppLog.logException(e);
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("expect_type", expectType);
                    jsonObject.put("show_type", showType);
                } catch (JSONException ex) {
                    AppLog.logException(ex);
                }
                extInfo = jsonObject.toString();
            }
        }
        return extInfo;
    }

    /**
     * Returns 0 when there are no models, and 1 when a single holder renders the whole list
     * (expand mode 2). Only the first non-null model is checked for a type-22 horizontal
     * container. Otherwise every model is its own item.
     */
    @Override
    public int getItemCount() {
        if (CollectionUtils.isEmpty(mDatas)) {
            return 0;
        }
        if (TemplateHelper.getTemplateExpandMode(mTemplateColumn.getTemplateType()) == 2) {
            return 1;
        }
        for (TemplateModel templateModel : mDatas) {
            if (templateModel == null) {
                continue;
            }
            if (templateModel.getTemplateType() == 22 && PowerTemplateManager.getContainerType(templateModel.getPowerTemplateType()) > 0) {
                return 1;
            } else {
                break;
            }
        }
        return mDatas.size();
    }

    /**
     * Empty or null entries map through TemplateFactory as type 0.
     */
    @Override
    public int getItemViewType(int position) {
        int templateType;
        if (CollectionUtils.isEmpty(mDatas) || mDatas.get(position) == null) {
            templateType = 0;
        } else {
            templateType = mDatas.get(position).getTemplateType();
        }
        return TemplateFactory.getItemViewType(templateType);
    }

    /**
     * Opens the jump URL, decorated with the spm id and event id, only when the holder's onClick
     * did not handle the click.
     */
    final void clickItem(View v, TemplateModel templateModel, BaseTemplateViewHolder baseTemplateViewHolder, String templateSpm) {
        if (!baseTemplateViewHolder.onClick(v, templateModel, baseTemplateViewHolder, templateSpm)) {
            new WebBrowser.Builder(WebSpmUrl.getSpmUrl(templateModel.getJumpUrl(), templateSpm, templateModel.getMtjEventId()))
                    .backResult(true)
                    .start(mContext);
        }
    }

    /**
     * Registers only when the constructor created a listener, that is, when the column supported
     * exchange.
     */
    public void setTemplateEvents(final TemplateEvents templateEvents) {
        if (templateEvents == null || mOnChangeListener == null) {
            return;
        }

        templateEvents.addOnChangeListener(mOnChangeListener);
    }

    /**
     * Delivered on the main thread. It handles only message 1021 for type-26 columns, carrying a
     * Pair whose first value is "1" and whose second is a non-empty coupon id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Message message) {
        if (message == null) {
            return;
        }
        //领券卡片领券
        if (message.what == 1021
                && mTemplateColumn != null
                && mTemplateColumn.getTemplateType() == 26) {
            if (message.obj instanceof Pair) {
                Pair data = (Pair) message.obj;
                if (((String) data.first).equals("1")) {
                    if (!TextUtils.isEmpty((CharSequence) data.second)) {
                        // The request runs on the io scheduler and results come back on the main
                        // thread. Errors are ignored, so a failed draw leaves the cards unchanged.
                        ApiFactory.INSTANCE.getBaseApiService().appDrawCoupon((String) data.second)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Subscriber<UserCouponBean>() {
                                    @Override
                                    public void onNext(UserCouponBean bean) {
                                        if (bean != null) { //领券
                                            // Stored before the full refresh, so the rebind hands
                                            // the coupon to the first holder bound.
                                            mObject = bean;
                                            notifyDataSetChanged();
                                            if (!TextUtils.isEmpty(bean.getData().getTotasMsg())) {
                                                ToastUtils.show(bean.getData().getTotasMsg());
                                            }
                                        }
                                    }

                                    @Override
                                    public void onCompleted() {
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                    }
                                });
                    }
                }
            }
        }
    }


    /**
     * EventBus registration follows observer attach; the isRegistered check stops a second
     * observer from registering twice.
     */
    @Override
    public void registerAdapterDataObserver(@NonNull RecyclerView.AdapterDataObserver observer) {
        super.registerAdapterDataObserver(observer);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void unregisterAdapterDataObserver(@NonNull RecyclerView.AdapterDataObserver observer) {
        super.unregisterAdapterDataObserver(observer);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
