/*
 * Builds the view pieces for templated list cards: getItemViewType maps a template type in 1–28 to
 * a view type by adding 1000, and onCreateViewHolder reverses that offset to load the matching
 * holder class and layout by name through reflection. Any failure there yields an InvalidTemplate
 * over a blank layout. onCreateLayoutHelper picks a vlayout helper from the mode that
 * TemplateHelper reads from annotations on the template constants.
 */
package com.sylara.finance.adapters.templates.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.BaseLayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.baidu.finance.R;
import com.sylara.finance.adapters.templates.viewholder.InvalidTemplate;
import com.sylara.finance.adapters.templates.viewholder.Template1;
import com.sylara.finance.app.model.TemplateModel;

import home.cards.AppLog;
import home.cards.DensityUtils;

import java.lang.reflect.Constructor;
import java.util.List;

public final class TemplateFactory {

    public static BaseTemplateViewHolder onCreateViewHolder(Context context, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // For example, view type 1005 gives templateId 5, which loads class Template5 and layout
        // template_5. View type 0, which getItemViewType returns for unsupported types, gives
        // -1000 and goes straight to the blank holder.
        int templateId = viewType - 1000;
        if (templateId > 0 && templateId <= 28) {   //support 1-28 template
            try {
                Class<?> clazz = Class.forName(Template1.class.getPackage().getName() + ".Template" + templateId);
                Constructor<?> constructor = clazz.getConstructor(View.class);
                // getIdentifier returns 0 when no layout has that name, and inflating id 0 throws,
                // so the catch below handles it.
                View view = inflater.inflate(context.getResources().getIdentifier("template_" + templateId, "layout", context.getPackageName()), null);
                return (BaseTemplateViewHolder) constructor.newInstance(view);
            } catch (Exception e) {
                // Any reflection, constructor or inflation failure is only logged, so the method
                // never returns null.
                AppLog.logException(e);
            }
        }
        return new InvalidTemplate(inflater.inflate(R.layout.adapter_blank, null));
    }

    public static LayoutHelper onCreateLayoutHelper(int templateType, Context context, List<TemplateModel> models) {
        // Without a context, fixed pixel values 40 and 9 stand in for 20dp and 4.5dp.
        int padding = context == null ? 40 : DensityUtils.dp2px(context, 20.0F);
        int vSpace = context == null ? 9 : DensityUtils.dp2px(context, 4.5f);
        BaseLayoutHelper layoutHelper;
        switch (TemplateHelper.getTemplateMode(templateType)) {
            case 1001:
            case 10011:
            case 10012:
                // A null model list gives an item count of 0.
                layoutHelper = new LinearLayoutHelper(0, models == null ? 0 : models.size());
                break;
            case 1003:
                layoutHelper = new SingleLayoutHelper();
                // The side padding is padding minus vSpace, e.g. 40 - 9 = 31 px when context is
                // null.
                layoutHelper.setPadding(padding - vSpace, 0, padding - vSpace, 0);
                break;
            case 1004:
                // Two columns, matching the 2- or 4-row trimming that filterLegalModels applies to
                // mode 1004.
                layoutHelper = new GridLayoutHelper(2, models == null ? 0 : models.size());
                layoutHelper.setPadding(padding, 0, padding, 0);
                break;
            default:
                layoutHelper = new LinearLayoutHelper();
        }
        // Every branch, including the default linear helper, gets the same background color.
        layoutHelper.setBgColor(0xfff7f8fa);
        return layoutHelper;
    }

    /**
     * Types outside 1–28 map to 0, which onCreateViewHolder turns into the blank holder.
     */
    public static int getItemViewType(int templateType) {
        if (templateType > 0 && templateType <= 28) {
            return templateType + 1000;
        } else {
            return 0;
        }
    }
}
