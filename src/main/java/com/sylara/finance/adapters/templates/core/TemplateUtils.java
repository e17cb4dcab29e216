/*
 * Builds vlayout adapters for template columns and section headers, and provides helpers that
 * render tags, sign-based rate colours, round stamps, rich-text runs, progress values and
 * countdowns. addTemplates checks a TemplateParam's column, lets TemplateHelper convert and filter
 * its models, and chooses adapters by template mode. It appends them to the caller's adapter list
 * and returns a TemplateValue summary. addHeader inserts a HeaderTitleAdapter at a position
 * counted back from the end of that list. For flash-sale models, fixTime stores a server-to-local
 * clock offset and schedules a TimerHandler message for just after the sale starts.
 */
package com.sylara.finance.adapters.templates.core;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.baidu.finance.R;
import com.sylara.finance.adapters.templates.TimerHandler;
import com.sylara.finance.adapters.templates.common.HeaderParam;
import com.sylara.finance.adapters.templates.common.TemplateColumn;
import com.sylara.finance.adapters.templates.common.TemplateParam;
import com.sylara.finance.adapters.templates.common.TemplateValue;
import com.sylara.finance.adapters.templates.view.TemplateCardTag;
import com.sylara.finance.adapters.templates.view.TemplateNoviceTag;
import com.sylara.finance.adapters.templates.view.TemplateRateView;
import com.sylara.finance.adapters.templates.view.TemplateTag;
import com.sylara.finance.app.model.NewColumns;
import com.sylara.finance.app.model.SectionBean;
import com.sylara.finance.app.model.TemplateModel;
import com.sylara.finance.base.MarginDelegateAdapter;
import com.sylara.finance.widget.RoundStampTextView;

import home.cards.AppLog;
import home.cards.CollectionUtils;
import home.cards.FontManager;
import home.cards.HeaderTitleAdapter;
import home.cards.ItemInfo;
import home.cards.StatParams;
import home.cards.ViewPagerTemplateAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TemplateUtils {
    /**
     * Indexed by index(value): slot 0 for positive, 1 for negative, 2 for zero or NaN, so this
     * table and COLORS must keep the same length and order.
     */
    private static final int[] CIRCLE_COLORS =
            {R.drawable.dotted_circle_red, R.drawable.dotted_circle_green, R.drawable.dotted_circle_gray};


    /**
     * ARGB colour ints chosen by the same sign index as CIRCLE_COLORS.
     */
    private static final int[] COLORS =
            {0xFFF75348, 0xFF1DBF60, 0xFF868E9E};

    /**
     * 发送泡泡有更新的事件
     */
    public static void sendBubbleEvent() {
        // The message comes from Android's pool and is posted on the default EventBus; subscribers
        // tell it apart only by what == 1013.
        Message message = Message.obtain();
        message.what = 1013;
        EventBus.getDefault().post(message);
    }

    /**
     * Example: 2.5f maps to COLORS[0], -0.1f to COLORS[1], and 0f or NaN to COLORS[2], because NaN
     * fails both comparisons in index().
     */
    public static int getRateValue(float value) {

        return COLORS[index(value)];
    }

    public static int getCircleRateValue(float value) {
        return CIRCLE_COLORS[index(value)];
    }

    /**
     * Milliseconds left until startTime on the corrected clock, where timeFix is an offset like
     * the one fixTime stores. Example: start 10000, local now 7000, fix 1000 gives 2000. The
     * result turns negative once the start has passed.
     */
    public static long countdownTime(long startTime, long timeFix) {
        return startTime - (System.currentTimeMillis() + timeFix);
    }



    /**
     * 小白多标签样式
     */
    public static void addNoviceMultiTags(TemplateModel model, Context context, ViewGroup titleContainer, int style) {
        // Views are only appended and the container is never cleared, so calling this twice on the
        // same container shows every tag twice; null entries are skipped.
        List<TemplateModel.TemplateTagModel> tags = model.getTags();
        if (tags == null || tags.size() <= 0) {
            return;
        }
        for (int i = 0; i < tags.size(); ++i) {
            TemplateModel.TemplateTagModel tag = tags.get(i);
            if (null == tag) {
                continue;
            }
            String txt = tag.getTag();
            TemplateNoviceTag noviceTag = new TemplateNoviceTag(context, style, txt);
            titleContainer.addView(noviceTag);
        }
    }


    /**
     * 模板多标签样式
     */
    public static void addMultiTags(List<TemplateModel.TemplateTagModel> tagModelList, ViewGroup titleContainer, int style) {
        // Uses the container's own context, so a null container must be rejected before anything
        // else.
        if(titleContainer == null){
            return;
        }
        if (tagModelList == null || tagModelList.size() <= 0) {
            return;
        }
        for (int i = 0; i < tagModelList.size(); ++i) {
            TemplateModel.TemplateTagModel tem = tagModelList.get(i);
            if (tem == null) {
                continue;
            }
            String prefix = tem.getPrefixTag();
            String txt = tem.getTag();

            // An empty or null prefix selects the plain TemplateTag with the given style; a prefix
            // selects TemplateCardTag, which does not receive style.
            if (TextUtils.isEmpty(prefix)) {
                TemplateTag templateTag = new TemplateTag(titleContainer.getContext(), style, txt);//标签
                titleContainer.addView(templateTag);
            } else {
                TemplateCardTag templateTag = new TemplateCardTag(titleContainer.getContext(), prefix, txt);//标签
                titleContainer.addView(templateTag);
            }
        }
    }

    /**
     * Every early exit and any caught exception return the empty TemplateValue.create(), and the
     * exception is only logged. Adapters already added before an exception stay in the caller's
     * list.
     */
    public static TemplateValue addTemplates(TemplateParam param) {
        try {
            if (null == param || param.getAdapters() == null) {
                return TemplateValue.create();
            }
            TemplateColumn templateColumn = param.getColumnBean();

            if (templateColumn == null) {
                return TemplateValue.create();
            }

            List<TemplateModel> templateModels = templateColumn.getTemplateModels();

            if (CollectionUtils.isEmpty(templateModels)) {
                return TemplateValue.create();
            }

            // Conversion runs before filtering, and the filtered list is written back to the
            // column so every adapter below sees only the kept models. The column's type is taken
            // from the first kept model.
            TemplateHelper.convertPowerTemplate(templateModels);
            templateModels = TemplateHelper.filterLegalModels(templateModels);
            if (CollectionUtils.isEmpty(templateModels)) {
                return TemplateValue.create();
            }
            templateColumn.setTemplateModels(templateModels);
            int templateType = templateModels.get(0).getTemplateType();
            templateColumn.setTemplateType(templateType);
            int templateMode = templateColumn.getTemplateMode();
            // Mode 0 means unset; the mode derived from the type is stored on the column so the
            // adapters built from it read the same value.
            if (templateMode == 0) {
                templateMode = TemplateHelper.getTemplateMode(templateType);
                templateColumn.setTemplateMode(templateMode);
            }
            // Mode 1002 adds exactly one adapter: expand mode 1 gives a ViewPagerTemplateAdapter,
            // anything else a TemplateComplexAdapter. The returned count is therefore 1.
            if (templateMode == 1002) {
                MarginDelegateAdapter adapter;
                if (TemplateHelper.getTemplateExpandMode(templateType) == 1) {
                    adapter = new ViewPagerTemplateAdapter(templateColumn, param.getContext());
                    ((ViewPagerTemplateAdapter) adapter).setEvents(param.getTemplateEvents());
                } else {
                    adapter = new TemplateComplexAdapter(templateColumn, param.getContext());
                    ((TemplateComplexAdapter) adapter).setTemplateEvents(param.getTemplateEvents());
                }
                // A position of -1 is reported to statistics as 1; every branch here applies the
                // same rule.
                adapter.spmFlag = new StatParams(templateColumn.getMtjEventId(), param.getPage(), param.getModule(), param.getPosition() == -1 ? 1: param.getPosition());
                param.getAdapters().add(adapter);
                fixTime(templateColumn.getTemplateModels(), param.getTimerHandler());
                return TemplateValue.create(1, templateType, templateModels.size());
            }
            // Mode 1005 adds two adapters per project: a TemplateComplexAdapter over top banners
            // (type 16) and a TemplateAdapter over bottom items (type 18). When exchange is
            // unsupported, projectNum becomes 0 on the column and every model gets its own pair.
            // Otherwise only the first projectNum models do.
            if (templateMode == 1005) {
                int size = templateModels.size();
                int projectNum = templateColumn.getProjectNum();
                if (!TemplateHelper.isSupportExchange(templateColumn.isShowMore(), templateColumn.getMoreType(), projectNum,
                        size)) {
                    templateColumn.setProjectNum(0);
                    projectNum = size;
                }

                int index = 0;
                // Pre-incremented before each adapter, so numbering starts at the module itself.
                // Example: module 3 with two projects gives 3, 4, 5, 6.
                int moduleIndex = param.getModule() - 1;
                for (int i = 0; i < projectNum; i++) {

                    TemplateModel containerModel = templateModels.get(i);
                    // The clone is taken after setProjectNum(0) above, so its getProjectNum()
                    // tells which gathering rule applies.
                    TemplateColumn newColumn = templateColumn.clone();

                    List<TemplateModel> resource = new ArrayList<>();
                    if (newColumn.getProjectNum() == 0) {
                        resource.addAll(containerModel.getSubItemListTop().getBanners());
                    } else {
                        // Both loops walk models backwards cyclically from i, and resource gets
                        // the items in the same order as split gets the counts. Example with size
                        // 3 and i = 1: models 1, 0, 2, so split = [n1, n0, n2]. With i = 0 the
                        // order is 0, 2, 1.
                        int[] split = new int[size];
                        for (int j = i; j >= 0; j--) {
                            split[i - j] = templateModels.get(j).getSubItemListTop().getBanners().size();
                            resource.addAll(templateModels.get(j).getSubItemListTop().getBanners());
                        }
                        for (int j = size - 1; j > i; j--) {

                            split[size - (j - i)] =
                                    templateModels.get(j).getSubItemListTop().getBanners().size();
                            resource.addAll(templateModels.get(j).getSubItemListTop().getBanners());
                        }
                        newColumn.setGroupSplit(split);
                    }
                    newColumn.setTemplateModels(resource);
                    newColumn.setTemplateType(16);

                    TemplateComplexAdapter adapter = new TemplateComplexAdapter(newColumn, param.getContext());
                    adapter.spmFlag = new StatParams(newColumn.getMtjEventId(), param.getPage(), ++moduleIndex, param.getPosition() == -1? 1: param.getPosition());
                    adapter.setTemplateEvents(param.getTemplateEvents());
                    param.getAdapters().add(adapter);
                    // index counts adapters added, so the returned first field equals twice the
                    // number of projects looped.
                    index++;
                    // A fresh clone is needed because the first clone's models, type and split now
                    // belong to the top adapter.
                    newColumn = templateColumn.clone();

                    resource = new ArrayList<>();
                    if (newColumn.getProjectNum() == 0) {
                        resource.addAll(containerModel.getSubItemListBottom());
                    } else {
                        // Same cyclic order as the banner split, so top and bottom groups line up
                        // model for model.
                        int[] split = new int[size];
                        for (int j = i; j >= 0; j--) {
                            split[i - j] = templateModels.get(j).getSubItemListBottom().size();
                            resource.addAll(templateModels.get(j).getSubItemListBottom());
                        }
                        for (int j = size - 1; j > i; j--) {

                            split[size - (j - i)] = templateModels.get(j).getSubItemListBottom().size();
                            resource.addAll(templateModels.get(j).getSubItemListBottom());
                        }
                        newColumn.setGroupSplit(split);
                    }

                    newColumn.setTemplateModels(resource);
                    newColumn.setTemplateType(18);

                    TemplateAdapter adapterBottom = new TemplateAdapter(newColumn, param.getContext());
                    adapterBottom.spmFlag = new StatParams(newColumn.getMtjEventId(), param.getPage(), ++moduleIndex, param.getPosition() == -1? 1: param.getPosition());
                    adapterBottom.setTemplateEvents(param.getTemplateEvents());
                    param.getAdapters().add(adapterBottom);
                    ++index;
                }

                return TemplateValue.create(index, 20, templateModels.size());
            }
            // Default path: one TemplateAdapter for the whole column. The reported count is
            // projectNum when exchange is supported, otherwise the model count. Example: 6 models
            // with supported projectNum 3 report 3.
            int size = templateModels.size();
            int projectNum = templateColumn.getProjectNum();
            if (!TemplateHelper.isSupportExchange(templateColumn.isShowMore(), templateColumn.getMoreType(), projectNum,
                    size)) {
                templateColumn.setProjectNum(0);
            } else {
                size = projectNum;
            }
            TemplateAdapter adapter = new TemplateAdapter(templateColumn, param.getContext());
            // Item UI is set only when at least one of the first or last flags is true, leaving
            // the adapter's own default otherwise.
            if (param.isAdapterFirstItemUi() || param.isAdapterLastItemUi()) {
                adapter.setAdapterItemUi(param.isAdapterFirstItemUi(), param.isAdapterLastItemUi());
            }
            adapter.spmFlag = new StatParams(templateColumn.getMtjEventId(), param.getPage(), param.getModule(),
                    param.getPosition() == -1? 1: param.getPosition());
            adapter.setTemplateEvents(param.getTemplateEvents());
            param.getAdapters().add(adapter);
            fixTime(templateColumn.getTemplateModels(), param.getTimerHandler());
            return TemplateValue.create(size, templateType, templateModels.size());
        } catch (Exception e) {
            AppLog.logException(e);
        }
        return TemplateValue.create();
    }

    /**
     * Only the 1002 and default paths call this. Each model with an asset limit stores server time
     * minus local time as its offset, then schedules its own refresh.
     */
    private static void fixTime(List<TemplateModel> templateModels, TimerHandler timerHandler) {
        if (templateModels == null || timerHandler == null) {
            return;
        }
        for (TemplateModel model : templateModels) {
            if (model == null || model.getAssetLimit() == null) {
                continue;
            }
            TemplateModel.TemplateAssetLimitModel assetLimit = model.getAssetLimit();
            // 记录抢购当前时间与本地时间的差值
            assetLimit.setFixTime(assetLimit.getCurrentTimeOfPanicBuying() - System.currentTimeMillis());
            sendRefreshDelay(assetLimit, timerHandler);
        }
    }

    private static void sendRefreshDelay(TemplateModel.TemplateAssetLimitModel assetLimit, TimerHandler timerHandler) {
        // Local time shifted by the stored offset approximates server time. Example: start 50000,
        // corrected now 45000 gives a delay of 6000 ms. No message is sent when the start is not
        // positive or has already passed.
        long now = System.currentTimeMillis() + assetLimit.getFixTime();
        // 抢购开始一秒后刷新
        if (assetLimit.getStartTimeOfPanicBuying() > 0L && now < assetLimit.getStartTimeOfPanicBuying() && timerHandler != null) {
            // Each qualifying model posts its own what == 0 message, so several models mean
            // several refreshes.
            timerHandler.sendEmptyMessageDelayed(0, assetLimit.getStartTimeOfPanicBuying() - now + 1000L);
        }
    }

    /**
     * Returns 1 when a header was inserted and 0 otherwise. An index of 0, missing inputs, an
     * empty header or any logged exception all give 0.
     */
    public static int addHeader(HeaderParam param) {
        try {
            if (null == param || param.getContext() == null) {
                return 0;
            }
            if(param.getIndex() == 0){
                return 0;
            }

            List<DelegateAdapter.Adapter> list = param.getAdapters();
            if (null == list) {
                return 0;
            }

            SectionBean sectionBean = param.getSectionBean();
            if (sectionBean == null) {
                return 0;
            }

            //头部
            String title = sectionBean.getSectionTitle();
            String des = sectionBean.getSectionDesc();
            String sectionDescImg = sectionBean.getSectionDescImg();
            List<String> sectionDescList = sectionBean.getSectionDescList();

            boolean showMore = sectionBean.isShowMore();
            // The more URL is read only when show-more is on; otherwise it stays empty and cannot
            // keep the header alive by itself.
            String moreUrl = "";
            if (showMore) {
                moreUrl = sectionBean.getMoreUrl();
            }
            int moreType = sectionBean.getMoreType();
            String moreDesc = sectionBean.getMoreDesc();

            ItemInfo info = new ItemInfo();
            info.title = title;
            info.subtitle = des;
            info.content = sectionDescImg;
            info.tags = sectionDescList;


            // The header is kept if a title exists, if a more URL exists, or if both the
            // description and the description list are non-empty. A description alone does not
            // keep it.
            if (TextUtils.isEmpty(title)&&((TextUtils.isEmpty(des)||CollectionUtils.isEmpty(sectionDescList))) && TextUtils.isEmpty(moreUrl)) {
                return 0;
            }

            boolean hasExtra = false;
            int style = -1;
            // Without show-more, only template type 25 adds the extra element with style 25; every
            // other case keeps style -1 and no extra.
            if (!showMore) {
                if (param.getTemplateType() == 25) {
                    hasExtra = true;
                    style = 25;
                }
            } else {
                // More type 1 re-decides show-more. Modes 1003, 1004 and 1006 turn it off. For
                // NewColumns, the first area that supports exchange turns it on. Otherwise
                // TemplateHelper decides from the column list size, using 0 for an empty list.
                if (moreType == 1) {
                    int templateModeT = TemplateHelper.getTemplateMode(param.getTemplateType());

                    if (templateModeT == 1003
                            || templateModeT == 1004
                            || templateModeT == 1006) {
                        //如果是自定义样式就不支持切一组
                        showMore = false;
                    } else {
                        if (sectionBean instanceof NewColumns) {
                            NewColumns columnsBean = (NewColumns) sectionBean;
                            NewColumns.RecommendArea recommendArea = columnsBean.getRecommendArea();
                            NewColumns.BannerArea bannerArea = columnsBean.getBannerArea();
                            NewColumns.TopicArea topicArea = columnsBean.getTopicArea();
                            NewColumns.ListArea listArea = columnsBean.getListArea();
                            if (recommendArea != null && recommendArea.isSupportExchange()) {
                                showMore = true;
                            } else if (bannerArea != null && bannerArea.isSupportExchange()) {
                                showMore = true;
                            } else if (topicArea != null && topicArea.isSupportExchange()) {
                                showMore = true;
                            } else if (listArea != null && listArea.isSupportExchange()) {
                                showMore = true;
                            } else {
                                showMore = false;
                            }
                        } else {
                            List<TemplateModel> templateModelList = sectionBean.getColumnList();
                            showMore = TemplateHelper.isSupportExchange(showMore, sectionBean.getMoreType(),
                                    sectionBean.getProjectNum(), CollectionUtils.isEmpty(templateModelList)?0:templateModelList.size());
                        }
                    }
                }
                // ItemInfo's generic fields carry the more link, the final show-more flag, the
                // more type and the more description to the header adapter.
                info.link = moreUrl;
                info.enabled = showMore;
                info.count = moreType;
                info.id = moreDesc;
            }

            // -1 means the caller gave no padding; the bottom margin then comes from the template
            // type.
            int subtitleHeight = param.getPaddingBottom();
            if (subtitleHeight == -1) {
                subtitleHeight = TemplateHelper.getHeaderBottomMargin(param.getTemplateType());
            }

            int titleHeight = param.getPaddingTop();
            int reIndex = 0;
            int size = list.size();
            // The insertion point is counted from the end: index adapters of this section already
            // sit at the tail. Example: size 5 and index 2 give reIndex 3. The header goes before
            // the last two, and list.get(2) decides the top margin when paddingTop is -1.
            if (size > 0 && size > param.getIndex()) {

                // When index is at least size, reIndex stays 0: the header goes first and
                // titleHeight keeps the caller's value. A negative index pushes reIndex past the
                // end, and the resulting exception is caught, so 0 is returned.
                reIndex = size - param.getIndex();
                if (reIndex > 0) {
                    DelegateAdapter.Adapter previousAdapter = list.get(reIndex - 1);

                    if (previousAdapter instanceof BaseTemplateAdapter && titleHeight == -1) {
                        titleHeight = TemplateHelper.getHeaderTopMargin(((BaseTemplateAdapter) previousAdapter).templateType,
                                ((BaseTemplateAdapter) previousAdapter).templateMode);
                    }
                }
            }

            HeaderTitleAdapter headerTitleAdapter = new HeaderTitleAdapter.HeaderBuilder(info).setTitleHeight(
                    titleHeight).setSubtitleHeight(subtitleHeight)
                    .setShowTopLine(param.isTopLine()).setEvents(param.getTemplateEvents()).setHasExtra(hasExtra)
                    .setStyle(style).setRefreshCount(param.getAdapterNum()).build();
            // Headers always report statistics position 0, unlike template adapters.
            headerTitleAdapter.spmFlag = new StatParams(sectionBean.getMtjEventId(), param.getPage(), param.getModule(),0);

            list.add(reIndex, headerTitleAdapter);

            return 1;
        } catch (Exception e) {
            AppLog.logException(e);
        }
        return 0;
    }

    public static void setRoundStamp(TemplateModel.RoundStampModel roundStamp,RoundStampTextView roundStampTextView) {
        // Hiding first keeps a reused view from showing an earlier stamp; the stamp reappears only
        // when it is enabled and has text.
        roundStampTextView.setVisibility(View.GONE);

        if(roundStamp==null){
          return;
        }

        boolean showRoundStamp = roundStamp.isShowRoundStamp();

        // True only for a shown, sold-out stamp, so setIsRed(true) applies to every shown stamp
        // that is not sold out.
        boolean isNormalRatio = showRoundStamp&&roundStamp.isSoldOut();
        if (showRoundStamp) {
            StringBuilder builder = new StringBuilder();
            if (!TextUtils.isEmpty(roundStamp.getUpperInfo())) {
                builder.append(roundStamp.getUpperInfo());
            }
            // The newline is added only when both parts are present, so a single part never
            // carries a stray line break.
            if (!TextUtils.isEmpty(roundStamp.getUpperInfo()) && !TextUtils.isEmpty(roundStamp.getLowerInfo())) {
                builder.append("\n");
            }
            if (!TextUtils.isEmpty(roundStamp.getLowerInfo())) {
                builder.append(roundStamp.getLowerInfo());
            }
            String roundStampImageValue = builder.toString();
            if(!TextUtils.isEmpty(roundStampImageValue)){
                roundStampTextView.setText(roundStampImageValue);
                roundStampTextView.setVisibility(View.VISIBLE);
                roundStampTextView.setIsRed(!isNormalRatio);
            }
        }
    }

    /**
     * Returns null for null or empty input, but returns an empty list when every element is null.
     */
    public static List<TemplateRateView.RichTextModel> convertSpannableString(List<TemplateModel.TempRichYield> richTexts) {

        if (richTexts == null || richTexts.size() == 0) {
            return null;
        }

        List<TemplateRateView.RichTextModel> richText = new ArrayList<>();
        for (TemplateModel.TempRichYield data : richTexts) {
            if (data == null) {
                continue;
            }

            TemplateRateView.RichTextModel model = new TemplateRateView.RichTextModel();

            int textSize = 15;
            try {
                // The font value is halved: "28" gives 14. A result of 0, such as from "1", keeps
                // the default 15. Null or non-numeric text throws inside the try and also keeps
                // 15; a negative value like "-30" is kept as -15.
                int parsedSize = Integer.parseInt(data.getFont()) / 2;
                if (parsedSize != 0) {
                    textSize = parsedSize;
                }
            } catch (Exception e) {
                // 字号无法解析时使用默认值
            }

            Typeface typeface = Typeface.DEFAULT;
            boolean isPingFang = FontManager.isPingFangFont(data.getFontName());
            String fontName = data.getFontName();
            model.isBold = false;
            // A PingFang name only sets the bold flag and keeps the default typeface. Other names
            // switch typeface only when they equal the bold or regular name from FontManager.
            if (isPingFang) {
                model.isBold = true;
            } else if (!TextUtils.isEmpty(fontName)) {
                if (fontName.equals(FontManager.getBoldFontName())) {
                    typeface = FontManager.getBoldFontOther();
                }
                if (fontName.equals(FontManager.getRegularFontName())) {
                    typeface = FontManager.getRegularFont();
                }
            }
            int textColor;
            try {
                // Any colour string that Color.parseColor rejects, including null, falls back to
                // black.
                textColor = Color.parseColor(data.getColor());
            } catch (Exception e) {
                textColor = Color.BLACK;
            }
            // The cast comes before the division, so the fraction survives: a baseline of 3 gives
            // a padding of 1.5.
            float f = (float) data.getBaseLine() / 2;

            model.padding = f;
            model.textColor = textColor;
            model.textSize = textSize;
            model.typeface = typeface;
            model.text = data.getText();

            richText.add(model);

        }
        return richText;
    }

    /**
     * Truncated percentage of left over total. Example: total 200 and left 50 give 25, and 0.999
     * of the total gives 99. A total of 0 returns 0 to avoid dividing by zero; results are not
     * clamped, so left greater than total exceeds 100.
     */
    public static int getProgress(long total, float left) {
        if (total == 0 ) {
            return 0;
        }
        return (int) ((float) (left/ (float) total) * 100);
    }




    /**
     * Maps the sign of value to a table slot: positive 0, negative 1, and 2 for zero and NaN.
     */
    private static int index(float value) {
        return value > 0 ? 0 : (value < 0 ? 1 : 2);
    }
}
