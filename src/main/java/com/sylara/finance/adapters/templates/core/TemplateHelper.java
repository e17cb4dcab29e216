/*
 * Reads per-template metadata from TempMode and ExtendAttr annotations on the public fields named
 * TEMPLATE_<type> in Template, returning 0 when the field or annotation is absent. Those modes
 * decide which models group together, how lists are filtered and trimmed, and which header margins
 * apply. convertPowerTemplate rewrites a model list in place, switching models to dynamic type 22
 * when their downloaded files pass an MD5 and field-format check. The remaining methods copy
 * section beans into TemplateColumn objects.
 */
package com.sylara.finance.adapters.templates.core;

import android.text.TextUtils;

import com.sylara.finance.adapters.templates.common.Template;
import com.sylara.finance.adapters.templates.common.TemplateColumn;
import com.sylara.finance.adapters.templates.virtualview.PowerTemplateManager;
import com.sylara.finance.app.model.NewColumns;
import com.sylara.finance.app.model.PowerTemplate;
import com.sylara.finance.app.model.SectionBean;
import com.sylara.finance.app.model.TemplateModel;

import home.cards.AppLog;
import home.cards.Md5Utils;
import home.cards.FileUtils;
import home.cards.CollectionUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class TemplateHelper {
    // check tempModel is same template
    public static boolean checkTemplateType(int templateType1, int templateType2) {
        if (templateType1 == templateType2) {
            return true;
        }
        // Different types still match when their child modes, or their modes if no child mode is
        // set, are equal. Two types with no annotated field both yield 0 and therefore also match.
        return getTemplateChildMode(templateType1) == getTemplateChildMode(templateType2);
    }

    public static int getTemplateMode(int templateType) {
        try {
            // getField sees only public fields, so an unknown type throws NoSuchFieldException,
            // which is logged and gives 0.
            Field field = Template.class.getField("TEMPLATE_" + templateType);
            TempMode temp = field.getAnnotation(TempMode.class);
            if (temp == null) {
                return 0;
            }
            return temp.mode();
        } catch (Exception e) {
            AppLog.logException(e);
        }
        return 0;
    }

    public static int getTemplateChildMode(int templateType) {
        try {
            Field field = Template.class.getField("TEMPLATE_" + templateType);
            TempMode temp = field.getAnnotation(TempMode.class);
            if (temp == null) {
                return 0;
            }
            // A childMode of 0 means unset, so such types group by their main mode.
            if (temp.childMode() != 0) {
                return temp.childMode();
            } else {
                return temp.mode();
            }
        } catch (Exception e) {
            AppLog.logException(e);
        }
        return 0;
    }

    public static int getTemplateExpandMode(int templateType) {
        try {
            Field field = Template.class.getField("TEMPLATE_" + templateType);
            // Same lookup as above, but reads the ExtendAttr annotation instead of TempMode.
            ExtendAttr temp = field.getAnnotation(ExtendAttr.class);
            if (temp == null) {
                return 0;
            }
            return temp.mode();
        } catch (Exception e) {
            AppLog.logException(e);
        }
        return 0;
    }

    public static int getTemplateExpandStyle(int templateType) {
        try {
            Field field = Template.class.getField("TEMPLATE_" + templateType);
            ExtendAttr temp = field.getAnnotation(ExtendAttr.class);
            if (temp == null) {
                return 0;
            }
            return temp.style();
        } catch (Exception e) {
            AppLog.logException(e);
        }
        return 0;
    }

    /**
     * The list is changed in place through the iterator. mainApkLegal is true only while handling
     * the first non-null model that is not removed as type 22, so the container and ordering
     * checks bind that model alone. Each early return stops conversion and leaves the later models
     * unchanged.
     */
    public static void convertPowerTemplate(final List<TemplateModel> models) {
        if (CollectionUtils.isEmpty(models)) {
            return;
        }
        Iterator<TemplateModel> iterator = models.iterator();

        boolean mainApkLegal = true;
        while (iterator.hasNext()) {
            TemplateModel templateModel = iterator.next();
            if (templateModel == null) {
                continue;
            }
            // Models already typed 22 are dropped, so after this pass type 22 marks only models
            // converted here.
            if (templateModel.getTemplateType() == 22) {
                iterator.remove();
                continue;
            }

            int powerTemplateType = templateModel.getPowerTemplateType();
            if (powerTemplateType > 0) {
                // For example, template type 3 with power type 7 gives the expect type "3_7".
                templateModel.setExpectType(templateModel.getTemplateType() + "_" + templateModel.getPowerTemplateType());
                // 第一个模型的容器模板必须已下载且Md5校验通过，否则直接结束转换
                if (mainApkLegal) {
                    // A container type above 0 means this power template needs a container file as
                    // well, and that file is checked only for the first model.
                    int containerType = PowerTemplateManager.getContainerType(powerTemplateType);
                    if (containerType > 0) {
                        String localUrl = PowerTemplateManager.getLocalUrl(containerType);
                        if (!FileUtils.fileExists(localUrl) || !PowerTemplateManager.getMd5(containerType).equals(Md5Utils.md5FilePath(localUrl))) {
                            return;
                        }
                    }
                }
                // 如果模板下载了、Md5校验通过且格式合法，则转为动态模板
                String localUrl = PowerTemplateManager.getLocalUrl(powerTemplateType);
                if (!FileUtils.fileExists(localUrl) || !PowerTemplateManager.getMd5(powerTemplateType).equals(Md5Utils.md5FilePath(localUrl))
                        || !validFormat(templateModel, PowerTemplateManager.getValidFormatList(templateModel.getPowerTemplateType()))) {
                    // When the file or format check fails: a first model with a container aborts
                    // the whole conversion, a later one with a container is removed, and one
                    // without a container keeps its original type.
                    if (PowerTemplateManager.getContainerType(powerTemplateType) > 0) {
                        if (mainApkLegal) {
                            return;
                        } else {
                            iterator.remove();
                        }
                    }
                } else {
                    // Type 22 then maps to view type 1022 through TemplateFactory.getItemViewType.
                    templateModel.setTemplateType(22);
                }
            } else {
                // A first model that is not a power template must have mode 1001, or conversion
                // stops. Later plain models are left as they are.
                if (mainApkLegal && TemplateHelper.getTemplateMode(templateModel.getTemplateType()) != 1001) {
                    // 容器只允许横排下前置
                    return;
                }
            }
            // Cleared after the first model that got this far, so later iterations skip the
            // first-model rules above.
            mainApkLegal = false;
        }
    }

    /**
     * Recursive check that every named field of the object is non-null, non-empty text and a
     * non-empty list. When a rule has item rules, those are applied to each list element, or to
     * the value itself if it is not a list. An empty rule list passes. Rules with a blank name or
     * with skipNone set are ignored.
     */
    private static boolean validFormat(Object o, List<PowerTemplate.Data.ValidFormat> valids) {
        if (CollectionUtils.isEmpty(valids)) {
            return true;
        }
        for (PowerTemplate.Data.ValidFormat valid : valids) {
            if (valid == null) {
                continue;
            }
            String name = valid.getName();
            if (TextUtils.isEmpty(name) || valid.isSkipNone()) {
                continue;
            }
            Class<?> clazz = o.getClass();
            try {
                // getDeclaredField looks only at the object's own class, so a field declared in a
                // superclass throws here.
                Field field = clazz.getDeclaredField(name);
                field.setAccessible(true);
                Object value = field.get(o);
                // The accessible flag is reset right after the read.
                field.setAccessible(false);
                if (value == null) {
                    return false;
                } else if (value instanceof CharSequence && TextUtils.isEmpty((CharSequence) value)) {
                    return false;
                } else if (value instanceof List && CollectionUtils.isEmpty((List) value)) {
                    return false;
                } else if (!CollectionUtils.isEmpty(valid.getItemValid())) {
                    if (value instanceof List) {
                        for (Object originValue : (List) value) {
                            if (!validFormat(originValue, valid.getItemValid())) {
                                return false;
                            }
                        }
                    } else if (!validFormat(value, valid.getItemValid())) {
                        return false;
                    }
                }
            } catch (Exception e) {
                // A missing field or a failed read makes the whole object invalid.
                return false;
            }
        }
        return true;
    }

    /**
     * The first non-null model's type decides the whole result. Null or empty input, or a first
     * type outside 1–28 or equal to 5, returns null rather than an empty list.
     */
    public static List<TemplateModel> filterLegalModels(List<TemplateModel> origin) {
        if (CollectionUtils.isEmpty(origin)) {
            return null;
        }
        int templateType = 0;
        int startIndex = 0;
        for (; startIndex < origin.size(); startIndex++) {
            if (origin.get(startIndex) != null) {
                templateType = origin.get(startIndex).getTemplateType();
                break;
            }
        }

        if (templateType <= 0 || templateType > 28 || templateType == 5) {
            return null;
        }

        int templateMode = TemplateHelper.getTemplateMode(templateType);
        List<TemplateModel> realRows = new ArrayList<>();
        int totalSize = origin.size();
        for (int i = startIndex; i < totalSize; i++) {
            TemplateModel item = origin.get(i);
            // Only models matching the first type through checkTemplateType are kept. Nulls and
            // non-matching models are skipped without ending the loop.
            if (item != null && checkTemplateType(templateType, item.getTemplateType())) {
                // In mode 1005, a model without top banners or without a bottom list is skipped.
                if (templateMode == 1005) {
                    if (item.getSubItemListTop() == null || CollectionUtils.isEmpty(item.getSubItemListTop().getBanners())
                            || CollectionUtils.isEmpty(item.getSubItemListBottom())) {
                        // banner下有两个子itemlist，必须校验两个itemlist，否则整体不展示
                        continue;
                    } else {
                        realRows.add(item);
                    }
                } else {
                    realRows.add(item);
                }
            }
            // In mode 1003 the loop ends after the first non-null model, so at most one row is
            // kept.
            if (templateMode == 1003) {
                break;
            }
        }
        // Grid rows are trimmed to an even count of at most 4: 1 gives 0, 3 gives 2, 5 or more
        // give 4, and 2 or 4 stay as they are.
        if (templateMode == 1004) {
            if (realRows.size() == 1) {
                realRows.clear();
            } else if (realRows.size() == 3) {
                realRows.remove(realRows.size() - 1);
            } else if (realRows.size() > 4) {
                realRows.subList(4, realRows.size()).clear();
            }
        }

        return realRows;
    }

    public static TemplateColumn convertColumnBean(SectionBean columnBean) {
        // Null input gives null, and every field is otherwise copied across one to one.
        if (columnBean == null) {
            return null;
        }
        TemplateColumn templateColumn = new TemplateColumn();
        templateColumn.setTemplateMode(columnBean.getSectionType());
        templateColumn.setMtjEventId(columnBean.getMtjEventId());
        templateColumn.setProjectNum(columnBean.getProjectNum());
        templateColumn.setTemplateModels(columnBean.getColumnList());
        templateColumn.setMoreType(columnBean.getMoreType());
        templateColumn.setShowMore(columnBean.isShowMore());
        return templateColumn;
    }

    /**
     * 区域：0-推荐、1-banner、2-专题、3-列表
     **/
    public static TemplateColumn convertNewColumnBean(NewColumns newColumnsBean, int index) {
        // Any index outside 0–3 returns null. When the chosen area is null, the column keeps the
        // more settings but gets an empty event id, project number 0 and null models.
        if (newColumnsBean == null || index < 0 || index > 3) {
            return null;
        }
        TemplateColumn templateColumn = new TemplateColumn();
        templateColumn.setMoreType(newColumnsBean.getMoreType());
        templateColumn.setShowMore(newColumnsBean.isShowMore());

        List<TemplateModel> templateModels = null;
        String mtjEventId = "";
        int projectNum = 0;
        switch (index) {
            case 0:
                NewColumns.RecommendArea recommendArea = newColumnsBean.getRecommendArea();
                if (recommendArea != null) {
                    templateModels = recommendArea.getCardList();
                    mtjEventId = recommendArea.getMtjEventId();
                    projectNum = recommendArea.getProjectNum();
                }
                break;
            case 1:
                NewColumns.BannerArea bannerArea = newColumnsBean.getBannerArea();
                if (bannerArea != null) {
                    templateModels = bannerArea.getBanners();
                    mtjEventId = bannerArea.getMtjEventId();
                    projectNum = bannerArea.getProjectNum();
                }
                break;
            case 2:
                NewColumns.TopicArea topicArea = newColumnsBean.getTopicArea();
                if (topicArea != null) {
                    templateModels = topicArea.getTopicNewList();
                    mtjEventId = topicArea.getMtjEventId();
                    projectNum = topicArea.getProjectNum();
                }
                break;
            case 3:
                NewColumns.ListArea listArea = newColumnsBean.getListArea();
                if (listArea != null) {
                    templateModels = listArea.getColumnList();
                    mtjEventId = listArea.getMtjEventId();
                    projectNum = listArea.getProjectNum();
                }
                break;
            default:
                break;
        }
        templateColumn.setMtjEventId(mtjEventId);
        templateColumn.setProjectNum(projectNum);
        templateColumn.setTemplateModels(templateModels);
        return templateColumn;
    }

    public static int getHeaderBottomMargin(int templateType) {
        // Only expand style 101 gives 12; every other style returns -1.
        if (getTemplateExpandStyle(templateType) == 101) {
            return 12;
        }
        return -1;
    }

    public static int getHeaderTopMargin(int columnStyle, int templateType) {
        // Mode 1002 is checked first, so it gives 13 even when the expand style is 101.
        // templateType is compared to 1005 directly, while columnStyle goes through the annotation
        // lookups.
        if (getTemplateMode(columnStyle) == 1002) {
            return 13;
        }
        if (getTemplateExpandStyle(columnStyle) == 101 || templateType == 1005) {
            return 20;
        }
        return -1;
    }

    public static boolean isSupportExchange(boolean isEmpty, int sourceType, int position, int totalCount) {
        // For example, isEmpty true, sourceType 1, position 2 and totalCount 5 gives true.
        // Position 0, or a position at or past totalCount, gives false.
        return isEmpty && sourceType == 1 && position > 0 && totalCount > position;
    }
}
