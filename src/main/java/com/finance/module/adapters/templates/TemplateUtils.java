/*
 * Turns a server section into vlayout adapters and provides display helpers for template cards.
 * addTemplates first filters the section's column models against the template types allowed for
 * its section type. Filtering can also rewrite a 1002 section to a narrower type. It then appends
 * either one ActivityItemAdapter or a TemplateAdapter and schedules countdown refreshes on a
 * TimerHandler. addHeader and addHeaderToFront insert a header adapter counted from the end of the
 * list, so they place it correctly only after the section's adapter has been appended. The other
 * static methods compute rate colours, countdowns and progress, and build tag views, round stamps
 * and rich-text yield models.
 */
package com.finance.module.adapters.templates;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Message;
import android.support.annotation.Dimension;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import home.cards.FontManager;
import com.sylara.finance.widget.RoundStampTextView;
import com.sylara.finance.adapters.templates.view.TemplateCardTag;
import com.sylara.finance.adapters.templates.view.TemplateNoviceTag;
import com.sylara.finance.adapters.templates.view.TemplateRateView;
import com.sylara.finance.adapters.templates.view.TemplateTag;
import com.sylara.finance.app.model.SectionBean;
import com.sylara.finance.app.model.TemplateModel;
import com.finance.module.adapters.ActivityItemAdapter;
import com.finance.module.adapters.HeaderItemAdapter;
import com.finance.module.adapters.model.ListDataHeaderItem;

import home.cards.StatParams;
import home.cards.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 物料化通用模板工具类
 */
public class TemplateUtils {

    /**
     * Maps each section type to the template types its columns may use; checkTemplateType reads
     * it, and a section type with no entry accepts no models. 10011 holds the same set as 1001,
     * and 10024 and 10025 hold the same two types.
     */
    private static HashMap<Integer, HashSet<Integer>> templateTypeConverter = new HashMap<>();

    static {
        HashSet<Integer> ltb1_3 = new HashSet<>();
        ltb1_3.add(1);
        ltb1_3.add(2);
        ltb1_3.add(14);
        ltb1_3.add(11);
        ltb1_3.add(12);
        templateTypeConverter.put(1001, ltb1_3);

        HashSet<Integer> ltb1_3Copy = new HashSet<>();
        ltb1_3Copy.add(1);
        ltb1_3Copy.add(2);
        ltb1_3Copy.add(14);
        ltb1_3Copy.add(11);
        ltb1_3Copy.add(12);
        templateTypeConverter.put(10011, ltb1_3Copy);

        // The 1002 set holds exactly the template types that getHorizontalType maps, so the first
        // legal model of a 1002 section always gets an explicit narrower type.
        HashSet<Integer> ltbm = new HashSet<>();
        ltbm.add(3);
        ltbm.add(8);
        ltbm.add(9);
        ltbm.add(10);
        ltbm.add(13);
        templateTypeConverter.put(1002, ltbm);

        HashSet<Integer> type3 = new HashSet<>();
        type3.add(3);
        templateTypeConverter.put(10021, type3);

        HashSet<Integer> type8 = new HashSet<>();
        type8.add(8);
        templateTypeConverter.put(10022, type8);

        HashSet<Integer> type9 = new HashSet<>();
        type9.add(9);
        templateTypeConverter.put(10023, type9);

        HashSet<Integer> type1013 = new HashSet<>();
        type1013.add(10);
        type1013.add(13);
        templateTypeConverter.put(10024, type1013);

        HashSet<Integer> type1310 = new HashSet<>();
        type1310.add(13);
        type1310.add(10);
        templateTypeConverter.put(10025, type1310);

        HashSet<Integer> type46 = new HashSet<>();
        type46.add(4);
        type46.add(6);
        templateTypeConverter.put(1003, type46);

        HashSet<Integer> type7 = new HashSet<>();
        type7.add(7);
        templateTypeConverter.put(1004, type7);
    }

    // 红绿灰
    private static final int[] COLORS = new int[]{-367536, -14827680, -7958882};

    /**
     * Picks the COLORS slot: positive gives 0, negative gives 1, and zero gives 2; NaN also gives
     * 2 because both comparisons are false.
     */
    private static int index(float value) {
        return value > 0 ? 0 : (value < 0 ? 1 : 2);
    }

    public static int getRateValue(float rate) {
        return COLORS[index(rate)];
    }

    /**
     * Milliseconds left until specialTime, with augmentTime added to the local clock as an offset;
     * e.g. specialTime = now + 5000 and augmentTime = 1000 give 4000. The result is negative once
     * the time has passed.
     */
    public static long countdownTime(long specialTime, long augmentTime) {
        return specialTime - (System.currentTimeMillis() + augmentTime);
    }

    public static int getProgress(long totalAsset, float validAsset) {
        // Percentage truncated toward zero, with a zero total giving 0 instead of dividing; e.g.
        // 50 of 200 gives 25, and 2 of 3 gives 66.
        return totalAsset == 0 ? 0 : (int) ((validAsset / (float) totalAsset) * 100);
    }

    /**
     * 拼接新手标签
     */
    public static void addNoviceMultiTags(TemplateModel model, Context context, ViewGroup viewGroup, int backColor) {
        List<TemplateModel.TemplateTagModel> tags = model.getTags();
        // Appends one tag view per non-null entry in list order; a null or empty list adds
        // nothing. Existing children stay, so rebinding without clearing the group would duplicate
        // tags.
        if (tags != null && tags.size() > 0) {
            for (int i = 0; i < tags.size(); i++) {
                TemplateModel.TemplateTagModel templetTagModel = tags.get(i);
                if (templetTagModel != null) {
                    String tagText = templetTagModel.getTag();
                    viewGroup.addView(new TemplateNoviceTag(context, backColor, tagText));
                }
            }
        }
    }

    /**
     * 拼接标签
     */
    public static void addMultiTags(TemplateModel model, Context context, ViewGroup viewGroup, int backColor) {
        List<TemplateModel.TemplateTagModel> tags = model.getTags();
        if (tags != null && tags.size() > 0) {
            for (int i = 0; i < tags.size(); i++) {
                TemplateModel.TemplateTagModel templetTagModel = tags.get(i);
                if (templetTagModel != null) {
                    String preTag = templetTagModel.getPrefixTag();
                    String tagText = templetTagModel.getTag();
                    // A tag with a prefix becomes a TemplateCardTag, which takes no background
                    // colour; only plain tags use backColor.
                    if (TextUtils.isEmpty(preTag)) {
                        viewGroup.addView(new TemplateTag(context, backColor, tagText));
                    } else {
                        viewGroup.addView(new TemplateCardTag(context, preTag, tagText));
                    }
                }
            }
        }
    }

    /**
     * A spmIndex of -1 means no index was given, and the StatParams then records 1.
     */
    public static int addTemplates(List<DelegateAdapter.Adapter> adapters, SectionBean bean, Context context, TimerHandler timerHandler, String pageId,
                                   int seqno) {
        return addTemplates(adapters, bean, context, timerHandler, pageId, seqno, -1, "");
    }

    public static int addTemplates(List<DelegateAdapter.Adapter> adapters, SectionBean bean, Context context, TimerHandler timerHandler, String pageId,
                                   int seqno, int spmIndex) {
        return addTemplates(adapters, bean, context, timerHandler, pageId, seqno, spmIndex, "");
    }

    public static int addTemplates(List<DelegateAdapter.Adapter> adapters, SectionBean bean, Context context, TimerHandler timerHandler, String pageId,
                                   int seqno, String extraInfo) {
        return addTemplates(adapters, bean, context, timerHandler, pageId, seqno, -1, extraInfo);
    }

    /**
     * 添加Adapter
     */
    public static int addTemplates(List<DelegateAdapter.Adapter> adapters, SectionBean bean, Context context, TimerHandler timerHandler, String pageId,
                                   int seqno, int spmIndex, String extraInfo) {
        int count = 0;
        if (bean == null || bean.getColumnList() == null) {
            return count;
        }

        // 内容过滤，只检测column
        filterLegalModels(bean);
        // A section with no legal models adds no adapter and returns 0.
        if (bean.getColumnList().size() == 0) {
            return count;
        }

        // Section types in this group become a single ActivityItemAdapter; every other type gets a
        // TemplateAdapter with one item per column.
        if (bean.getSectionType() == 1002 || bean.getSectionType() == 10021 || bean.getSectionType() == 10022
                || bean.getSectionType() == 10023 || bean.getSectionType() == 10024 || bean.getSectionType() == 10025) {
            ActivityItemAdapter activityAdapter = new ActivityItemAdapter(bean);
            activityAdapter.spmFlag = new StatParams(bean.getMtjEventId(), pageId, seqno, spmIndex == -1 ? 1 : spmIndex);
            activityAdapter.extendInfo = extraInfo;
            adapters.add(activityAdapter);
            count = 1; // 横向区域整体算作一项

            // Countdown scheduling runs after the adapter is added, in both branches; it does
            // nothing without a TimerHandler.
            fixTime(bean.getColumnList(), timerHandler);
        } else {
            TemplateAdapter adapter = new TemplateAdapter(bean.getColumnList(), bean.getSectionType(), context);
            adapter.spmFlag = new StatParams(bean.getMtjEventId(), pageId, seqno, spmIndex == -1 ? 1 : spmIndex);
            adapter.extendInfo = extraInfo;
            adapters.add(adapter);
            // Counts each filtered column, e.g. four models give 4, whereas the horizontal branch
            // counts 1.
            count += bean.getColumnList().size();

            fixTime(bean.getColumnList(), timerHandler);
        }

        return count;
    }

    /**
     * 矫正当地时间
     */
    private static void fixTime(List<TemplateModel> models, TimerHandler timerHandler) {
        // Stores on each asset-limit model the offset between its server current time and the
        // local clock, then schedules a refresh for it; e.g. a server time 10000 ms ahead of local
        // gives fixTime 10000.
        if (models == null || timerHandler == null) {
            return;
        }
        for (TemplateModel model : models) {
            if (model != null && model.getAssetLimit() != null) {
                TemplateModel.TemplateAssetLimitModel assetLimitModel = model.getAssetLimit();
                assetLimitModel.setFixTime(assetLimitModel.getCurrentTimeOfPanicBuying() - System.currentTimeMillis());
                sendRefreshDelay(assetLimitModel, timerHandler);
            }
        }
    }

    /**
     * 根据开始时间发送延时消息
     */
    private static void sendRefreshDelay(TemplateModel.TemplateAssetLimitModel assetLimitModel, TimerHandler timerHandler) {
        // The local clock plus the stored offset estimates the server time now. A message is sent
        // only when the start time is positive and still ahead; the extra 1000 ms lands the
        // refresh after the start. E.g. 3000 ms to go schedules message 0 after 4000 ms, one
        // message per model.
        long timeFix = System.currentTimeMillis() + assetLimitModel.getFixTime();
        if (assetLimitModel.getStartTimeOfPanicBuying() > 0) {
            if (timeFix < assetLimitModel.getStartTimeOfPanicBuying()) {
                // Message 发延时
                if (timerHandler != null) {
                    timerHandler.sendEmptyMessageDelayed(0, assetLimitModel.getStartTimeOfPanicBuying() - timeFix + 1000);
                }
            }
        }
    }

    /**
     * 发送气泡事件
     */
    public static void sendBubbleEvent() {
        // Posts a pooled Message with what set to 1013 on the default EventBus, so only
        // subscribers accepting Message receive it.
        Message msg = Message.obtain();
        msg.what = 1013;
        EventBus.getDefault().post(msg);
    }

    public static int addHeader(SectionBean bean, List<DelegateAdapter.Adapter> adapters, String pageId, int seqno) {
        // Delegates with isLastSection false.
        return addHeader(bean, adapters, false, pageId, seqno);
    }

    /**
     * bean must be non-null, since its type is read before addHeaderToFront checks it.
     * isLastSection is passed on as isLastList, so the header always takes the slot just before
     * the last adapter; listed horizontal types get a bottom dimension of -1 and all others 0.
     */
    public static int addHeader(SectionBean bean, List<DelegateAdapter.Adapter> adapters, boolean isLastSection, String pageId, int seqno) {
        int count = 0;
        if (bean.getSectionType() == 1002 || bean.getSectionType() == 10021 || bean.getSectionType() == 10022 || bean.getSectionType() == 10023 || bean.getSectionType() == 10025) {
            count = TemplateUtils.addHeaderToFront(bean, adapters, -1, -1, pageId, seqno, false, isLastSection);
        } else {
            count = TemplateUtils.addHeaderToFront(bean, adapters, -1, 0, pageId, seqno, false, isLastSection);
        }
        return count;
    }

    /**
     * Unlike the overload above, isLastSection here moves the header one slot further back. When
     * recommendation info is present, it also supplies the section type used to choose the bottom
     * dimension.
     */
    public static int addHeader(SectionBean bean, List<DelegateAdapter.Adapter> adapters, String pageId, int seqno, boolean isLastSection) {
        int count = 0;
        int sectionType = bean.getSectionType();
        if (isLastSection && bean.getOperateRecommendInfo() != null) {
            sectionType = bean.getOperateRecommendInfo().getSectionType();
        }
        if (sectionType == 1002 || sectionType == 10021 || sectionType == 10022 || sectionType == 10023 || sectionType == 10025) {
            count = TemplateUtils.addHeaderToFront(bean, adapters, -1, -1, pageId, seqno, isLastSection);
        } else {
            count = TemplateUtils.addHeaderToFront(bean, adapters, -1, 0, pageId, seqno, isLastSection);
        }
        return count;
    }

    public static int addHeaderToFront(SectionBean bean, List<DelegateAdapter.Adapter> adapters, @Dimension int dimenTop,
                                       @Dimension int dimenBottom, String pageId, int seqno, boolean isLastSection) {
        return addHeaderToFront(bean, adapters, dimenTop, dimenBottom, pageId, seqno, isLastSection, false);
    }

    /**
     * 添加带header的数据
     */
    public static int addHeaderToFront(SectionBean bean, List<DelegateAdapter.Adapter> adapters, @Dimension int dimenTop,
                                       @Dimension int dimenBottom, String pageId, int seqno, boolean isLastSection, boolean isLastList) {
        if (bean == null || adapters == null) {
            return 0;
        }
        int count = 0;
        String title = bean.getSectionTitle(); // 大标题
        String subTitle = bean.getSectionDesc(); // 副标题
        List<String> subTitleList = bean.getSectionDescList(); // 副标题

        // No more link unless showMore is set; an empty more text falls back to the default label.
        String moreUrl = bean.isShowMore() ? bean.getMoreUrl() : "";
        String moreDesc = TextUtils.isEmpty(bean.getMoreDesc()) ? "查看更多" : bean.getMoreDesc();
        // Skips the header when there is no title and no more link and either subtitle form is
        // empty; e.g. a subtitle string with a null subtitle list still adds nothing.
        if (TextUtils.isEmpty(title) && (TextUtils.isEmpty(subTitle) || CollectionUtils.isEmpty(subTitleList)) && TextUtils.isEmpty(moreUrl)) {
            return count;
        }
        ListDataHeaderItem header = new ListDataHeaderItem();
        header.title = title;
        header.desc = subTitle;
        header.descList = subTitleList;
        header.url = moreUrl;
        header.moreDesc = moreDesc;
        HeaderItemAdapter headerAdapter = new HeaderItemAdapter(header, dimenTop, dimenBottom, isLastList);
        // The header records stat index 0.
        headerAdapter.spmFlag = new StatParams(bean.getMtjEventId(), pageId, seqno, 0);
        // Inserts before the last adapter, or before the last two when isLastSection and there are
        // at least two; e.g. [A, B, C] gives [A, B, H, C], or [A, H, B, C] for a last section. An
        // empty list gets the header at 0.
        if (adapters.size() > 0) {
            if (adapters.size() > 1 && isLastSection) {
                adapters.add(adapters.size() - 2, headerAdapter);
            } else {
                adapters.add(adapters.size() - 1, headerAdapter);
            }
        } else {
            adapters.add(0, headerAdapter);
        }
        count += 1;
        return count;
    }

    /**
     * 设置个性化角标
     */
    public static void setRoundStamp(TemplateModel.RoundStampModel model, RoundStampTextView roundStamp) {
        // Hidden first so a reused view whose model no longer qualifies does not keep an old
        // stamp.
        roundStamp.setVisibility(View.GONE);
        if (model != null) {
            boolean show = model.isShowRoundStamp();
            boolean isSoldOut = (show && model.isSoldOut());
            if (show) {
                StringBuilder sb = new StringBuilder();
                if (!TextUtils.isEmpty(model.getUpperInfo())) { // 上面信息
                    sb.append(model.getUpperInfo());
                }
                // Upper and lower lines are joined by a newline only when both are present; if
                // both are empty the stamp stays hidden.
                if (!TextUtils.isEmpty(model.getUpperInfo()) && !TextUtils.isEmpty(model.getLowerInfo())) {
                    sb.append("\n");
                }
                if (!TextUtils.isEmpty(model.getLowerInfo())) { // 下面信息
                    sb.append(model.getLowerInfo());
                }
                String text = sb.toString();
                if (!TextUtils.isEmpty(text)) {
                    roundStamp.setText(text);
                    roundStamp.setVisibility(View.VISIBLE);
                    roundStamp.setIsRed(!isSoldOut);//true代表红色，false代表灰色，sold out模板需要变灰
                }
            }
        }
    }

    /**
     * Replaces the column list with only the non-null models whose template type is allowed for
     * the section type, and may change the section type itself. A null or empty column list ends
     * up as an empty list.
     */
    public static void filterLegalModels(SectionBean bean) {
        if (bean == null) {
            return;
        }
        int sectionType = bean.getSectionType();
        List<TemplateModel> legalList = new ArrayList<>();
        List<TemplateModel> originList = bean.getColumnList();
        if (originList != null && originList.size() > 0) {
            for (int i = 0; i < originList.size(); i++) {
                TemplateModel model = originList.get(i);
                if (model != null) {
                    boolean isLegal = checkTemplateType(sectionType, model.getTemplateType());
                    if (isLegal) {
                        legalList.add(model);
                        // 大图带小图的处理, 需要补充判断进行降级处理
                        if (sectionType == 1002 && legalList.size() == 1) {
                            // The first legal model of a 1002 section fixes a narrower type, and
                            // later models are checked against that. E.g. a first model of type 8
                            // turns the section into 10022, whose set allows only 8, so a later
                            // type-3 model is dropped.
                            TemplateModel firstModel = legalList.get(0);
                            sectionType = getHorizontalType(firstModel.getTemplateType());
                            bean.setSectionType(sectionType);
                        }
                    }
                }

                // For 1003 the loop stops after the first element, legal or not, so at most one
                // model survives; a null or illegal first element leaves the list empty.
                if (sectionType == 1003) {
                    break; // 一拖三只处理第一个元素
                }
            }

            // 四宫格，如果只有3个则remove最后一个，如果只有1个就丢弃
            if (sectionType == 1004) {
                // For 1004 a single model is dropped, three lose the last, and more than four are
                // cut to the first four; two or four stay as they are. The cut case returns early
                // with a subList view of the filtered list.
                if (legalList.size() == 1) {
                    legalList.clear();
                } else if (legalList.size() == 3) {
                    legalList.remove(legalList.size() - 1);
                } else if (legalList.size() > 4) {
                    bean.setColumnList(legalList.subList(0, 4));
                    return;
                }
            }
        }

        bean.setColumnList(legalList);
    }

    // 大图小图的类型转换
    public static int getHorizontalType(int subType) {
        // Subtypes not listed fall back to 10021.
        int type = 10021;
        switch (subType) {
            case 3:
                type = 10021;
                break;
            case 8:
                type = 10022;
                break;
            case 9:
                type = 10023;
                break;
            case 10:
                type = 10024;
                break;
            case 13:
                type = 10025;
                break;
        }
        return type;
    }

    private static boolean checkTemplateType(int supType, int subType) {
        // Returns false for a section type with no entry, so every model of such a section is
        // filtered out.
        if (templateTypeConverter != null) {
            HashSet<Integer> integers = templateTypeConverter.get(supType);
            if (integers != null) {
                return integers.contains(subType);
            }
        }
        return false;
    }

    /** 字符串局部label重构
     *
     */
    public static List<TemplateRateView.RichTextModel> convertSpannableString(List<TemplateModel.TempRichYield> yields) {
        // Returns null, not an empty list, for null or empty input; null entries are skipped.
        List<TemplateRateView.RichTextModel> items = null;
        if (yields != null && yields.size() != 0) {
            items = new ArrayList<>();
            for (TemplateModel.TempRichYield yield : yields) {
                if (yield != null) {
                    TemplateRateView.RichTextModel item = new TemplateRateView.RichTextModel();
                    // Font size is the parsed font value halved, with 15 used when parsing fails
                    // or the half is 0; e.g. "28" gives 14, while "1" gives 0 and so 15.
                    int size = 15;
                    try {
                        size = Integer.parseInt(yield.getFont()) / 2;
                        if (size == 0) {
                            size = 15;
                        }
                    } catch (Exception e) {

                    }
                    Typeface face = Typeface.DEFAULT;
                    String fontName = yield.getFontName();
                    item.isBold = false;
                    // PingFang names only set the bold flag and keep the default typeface. Other
                    // names select the bold or regular typeface on an exact match, otherwise the
                    // default stays.
                    if (FontManager.isPingFangFont(fontName)) {
                        item.isBold = true;
                    } else {
                        if (!TextUtils.isEmpty(fontName)) {
                            if (fontName.equals(FontManager.getBoldFontName())) {
                                face = FontManager.getBoldFontOther();
                            }
                            if (fontName.equals(FontManager.getRegularFontName())) {
                                face = FontManager.getRegularFont();
                            }
                        }
                    }

                    int color = Color.BLACK;
                    // Any colour string that fails to parse leaves black.
                    try {
                        color = Color.parseColor(yield.getColor());
                    } catch (Exception e) {

                    }
                    // The baseline is halved like the font size and used as padding.
                    float baseLine = yield.getBaseLine() / 2.0F;
                    item.padding = baseLine;
                    item.textColor = color;
                    item.textSize = size;
                    item.typeface = face;
                    item.text = yield.getText();
                    items.add(item);
                }
            }
        }
        return items;
    }
}
