/*
 * Integer ids for the content templates, 1 through 28, each tagged with how it is laid out.
 * @TempMode gives the display mode from TemplateMode and, for most horizontal templates, a
 * childMode variant. @ExtendAttr adds a mode (OLD_MODE, LINE_MODE or ARRAY_MODE), a style
 * (SHADOW_STYLE), or both. The modes in TemplateMode carry @TempType lists that name these ids
 * back, so adding a template or changing its mode means editing both places.
 */
package com.sylara.finance.adapters.templates.common;

import com.sylara.finance.adapters.templates.core.ExtendAttr;
import com.sylara.finance.adapters.templates.core.TempMode;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * description: 所有的模板类型, 注解标明各模板对应的展示模式
 */

public interface Template {
    /**
     * Vertical templates with a LINE_MODE extension; 1, 2, 11, 12, 18, 22–24 and 26–28 all use
     * this same pair of annotations.
     */
    @ExtendAttr(mode = TemplateMode.LINE_MODE)
    @TempMode(mode = TemplateMode.VERTICAL_MODE)
    int TEMPLATE_1 = 1;
    @ExtendAttr(mode = TemplateMode.LINE_MODE)
    @TempMode(mode = TemplateMode.VERTICAL_MODE)
    int TEMPLATE_2 = 2;
    /**
     * These horizontal templates pair OLD_MODE with shadow style and differ only in childMode: 3
     * uses the 170 variant, 8 the 140, 9 the 180, and 10 and 13 the 164.
     */
    @ExtendAttr(mode = TemplateMode.OLD_MODE, style = TemplateMode.SHADOW_STYLE)
    @TempMode(mode = TemplateMode.HORIZONTAL_MODE, childMode = TemplateMode.HORIZONTAL_MODE_170)
    int TEMPLATE_3 = 3;
    /**
     * Single-item templates 4 and 6 carry identical annotations: shadow style with no extension
     * mode.
     */
    @ExtendAttr(style = TemplateMode.SHADOW_STYLE)
    @TempMode(mode = TemplateMode.SINGLE_MODE)
    int TEMPLATE_4 = 4;
    @Deprecated
    int TEMPLATE_5 = 5;
    @ExtendAttr(style = TemplateMode.SHADOW_STYLE)
    @TempMode(mode = TemplateMode.SINGLE_MODE)
    int TEMPLATE_6 = 6;
    @TempMode(mode = TemplateMode.GRID_MODE)
    int TEMPLATE_7 = 7;
    @ExtendAttr(mode = TemplateMode.OLD_MODE, style = TemplateMode.SHADOW_STYLE)
    @TempMode(mode = TemplateMode.HORIZONTAL_MODE, childMode = TemplateMode.HORIZONTAL_MODE_140)
    int TEMPLATE_8 = 8;
    @ExtendAttr(mode = TemplateMode.OLD_MODE, style = TemplateMode.SHADOW_STYLE)
    @TempMode(mode = TemplateMode.HORIZONTAL_MODE, childMode = TemplateMode.HORIZONTAL_MODE_180)
    int TEMPLATE_9 = 9;
    @ExtendAttr(mode = TemplateMode.OLD_MODE, style = TemplateMode.SHADOW_STYLE)
    @TempMode(mode = TemplateMode.HORIZONTAL_MODE, childMode = TemplateMode.HORIZONTAL_MODE_164)
    int TEMPLATE_10 = 10;
    @ExtendAttr(mode = TemplateMode.LINE_MODE)
    @TempMode(mode = TemplateMode.VERTICAL_MODE)
    int TEMPLATE_11 = 11;
    @ExtendAttr(mode = TemplateMode.LINE_MODE)
    @TempMode(mode = TemplateMode.VERTICAL_MODE)
    int TEMPLATE_12 = 12;
    @ExtendAttr(mode = TemplateMode.OLD_MODE, style = TemplateMode.SHADOW_STYLE)
    @TempMode(mode = TemplateMode.HORIZONTAL_MODE, childMode = TemplateMode.HORIZONTAL_MODE_164)
    int TEMPLATE_13 = 13;
    @ExtendAttr(style = TemplateMode.SHADOW_STYLE)
    @TempMode(mode = TemplateMode.VERTICAL_MODE)
    int TEMPLATE_14 = 14;

    /**
     * The only banner template and the only one that uses ARRAY_MODE.
     */
    @ExtendAttr(mode = TemplateMode.ARRAY_MODE)
    @TempMode(mode = TemplateMode.BANNER_MODE)
    int TEMPLATE_15 = 15;

    @TempMode(mode = TemplateMode.HORIZONTAL_MODE)
    int TEMPLATE_16 = 16;

    /**
     * 17 and 21 share the 150 child variant and 25 uses the 194 one; unlike 3, 8, 9, 10 and 13,
     * these three have shadow style without OLD_MODE.
     */
    @ExtendAttr(style = TemplateMode.SHADOW_STYLE)
    @TempMode(mode = TemplateMode.HORIZONTAL_MODE, childMode = TemplateMode.HORIZONTAL_MODE_150)
    int TEMPLATE_17 = 17;
    @ExtendAttr(mode = TemplateMode.LINE_MODE)
    @TempMode(mode = TemplateMode.VERTICAL_MODE)
    int TEMPLATE_18 = 18;
    @ExtendAttr(style = TemplateMode.SHADOW_STYLE)
    @TempMode(mode = TemplateMode.VERTICAL_MODE)
    int TEMPLATE_19 = 19;

    /**
     * The only template laid out in GROUP_MODE.
     */
    @ExtendAttr(style = TemplateMode.SHADOW_STYLE)
    @TempMode(mode = TemplateMode.GROUP_MODE)
    int TEMPLATE_20 = 20;

    @ExtendAttr(style = TemplateMode.SHADOW_STYLE)
    @TempMode(mode = TemplateMode.HORIZONTAL_MODE, childMode = TemplateMode.HORIZONTAL_MODE_150)
    int TEMPLATE_21 = 21;

    @ExtendAttr(mode = TemplateMode.LINE_MODE)
    @TempMode(mode = TemplateMode.VERTICAL_MODE)
    int TEMPLATE_22 = 22;

    @ExtendAttr(mode = TemplateMode.LINE_MODE)
    @TempMode(mode = TemplateMode.VERTICAL_MODE)
    int TEMPLATE_23 = 23;

    @ExtendAttr(mode = TemplateMode.LINE_MODE)
    @TempMode(mode = TemplateMode.VERTICAL_MODE)
    int TEMPLATE_24 = 24;

    @ExtendAttr(style = TemplateMode.SHADOW_STYLE)
    @TempMode(mode = TemplateMode.HORIZONTAL_MODE, childMode = TemplateMode.HORIZONTAL_MODE_194)
    int TEMPLATE_25 = 25;

    @ExtendAttr(mode = TemplateMode.LINE_MODE)
    @TempMode(mode = TemplateMode.VERTICAL_MODE)
    int TEMPLATE_26 = 26;

    @ExtendAttr(mode = TemplateMode.LINE_MODE)
    @TempMode(mode = TemplateMode.VERTICAL_MODE)
    int TEMPLATE_27 = 27;

    @ExtendAttr(mode = TemplateMode.LINE_MODE)
    @TempMode(mode = TemplateMode.VERTICAL_MODE)
    int TEMPLATE_28 = 28;

    /**
     * Equals the highest id, so 1..TEMPLATE_COUNT spans every id, deprecated 5 included.
     */
    int TEMPLATE_COUNT = 28;
    /**
     * 0 lies outside the 1..28 range used by the real templates.
     */
    int TEMPLATE_INVALID = 0;

    /**
     * SOURCE retention means the compiler drops this annotation, so reflection cannot read it at
     * runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface Templates {
    }
}
