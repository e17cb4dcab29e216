/*
 * ARGB background colors for templates: opaque white, opaque light grey, fully transparent.
 */
package com.sylara.finance.adapters.templates.common;

import android.graphics.Color;

public class TemplateConfig {
    public static final int BG_COLOR = 0xFFFFFFFF;

    public static final int GREY_BG_COLOR = 0xFFF7F8FA;

    public static final int TRANSPARENT_BG_COLOR = Color.TRANSPARENT;
}
