/*
 * Constant ids for template display modes, their child variants and extension attributes. Each
 * top-level mode carries a @TempType listing the Template ids that use it, the reverse of each
 * template's @TempMode.
 */
package com.sylara.finance.adapters.templates.common;

import com.sylara.finance.adapters.templates.core.TempType;

public interface TemplateMode {
    @TempType(type = {
            Template.TEMPLATE_3,
            Template.TEMPLATE_8,
            Template.TEMPLATE_9,
            Template.TEMPLATE_10,
            Template.TEMPLATE_13,
            Template.TEMPLATE_16,
            Template.TEMPLATE_17,
            Template.TEMPLATE_21,
            Template.TEMPLATE_25})
    int HORIZONTAL_MODE = 1002;

    int HORIZONTAL_MODE_140 = 10022;

    int HORIZONTAL_MODE_170 = 10021;

    int HORIZONTAL_MODE_180 = 10023;

    int HORIZONTAL_MODE_164 = 10024;

    int HORIZONTAL_MODE_150 = 10025;

    int HORIZONTAL_MODE_194 = 10026;

    // 竖列模式
    @TempType(type = {
            Template.TEMPLATE_1,
            Template.TEMPLATE_2,
            Template.TEMPLATE_11,
            Template.TEMPLATE_12,
            Template.TEMPLATE_14,
            Template.TEMPLATE_18,
            Template.TEMPLATE_19,
            Template.TEMPLATE_22,
            Template.TEMPLATE_23,
            Template.TEMPLATE_24,
            Template.TEMPLATE_26,
    })
    int VERTICAL_MODE = 1001;

    /**
     * Vertical sub-variants share the 1001 prefix; no Template constant refers to them.
     */
    int LICAI_VERTICAL_MODE = 10011;

    int RECOMMEND_VERTICAL_MODE = 10012;

    @TempType(type = {
            Template.TEMPLATE_4,
            Template.TEMPLATE_6
    })
    int SINGLE_MODE = 1003;

    int COMMON_MODE = 0;

    @TempType(type = {
            Template.TEMPLATE_15,
    })
    int BANNER_MODE = 1006;

    @TempType(type = {
            Template.TEMPLATE_7,
    })
    int GRID_MODE = 1004;

    @TempType(type = {
            Template.TEMPLATE_20,
    })
    int GROUP_MODE = 1005;

    int DEFAULT_STYLE = 100;
    int SHADOW_STYLE = 101;
    int LINE_MODE = 3;

    int OLD_MODE = 1;
    int ARRAY_MODE = 2;
}
