/*
 * Immutable triple of adapter number, template type and adapter count, created only through the
 * static create methods.
 */
package com.sylara.finance.adapters.templates.common;

/**
 * description: 封装模板返回的adapter数量值, 模板类型和adapter个数
 */

public class TemplateValue {
    public final int adapterNum;
    public final int templateType;
    public final int adapterCount;

    private TemplateValue(int num, int type, int count) {
        this.adapterNum = num;
        this.templateType = type;
        this.adapterCount = count;
    }

    public static TemplateValue create(int num, int type, int count) {
        return new TemplateValue(num, type, count);
    }

    public static TemplateValue create() {
        // The empty value uses type -1, which matches no Template id, not even TEMPLATE_INVALID
        // (0).
        return new TemplateValue(0, -1, 0);
    }

}
