package com.android.databinding.library;

public final class R {

    private R() {
    }

    public static final class id {

        public static final int forever = 2131297052;
        public static final int icon = 2131297214;
        public static final int icon_group = 2131297215;
        public static final int info = 2131297266;
        public static final int italic = 2131297276;
        public static final int notification_background = 2131297553;
        public static final int blocking = 2131296582;
        public static final int title = 2131298296;
        public static final int async = 2131296371;
        public static final int chronometer = 2131296711;
        public static final int time = 2131298288;
        public static final int normal = 2131297545;
        public static final int text = 2131298267;
        public static final int right_icon = 2131297823;
        public static final int dataBinding = 2131296797;
        public static final int text2 = 2131298268;
        public static final int actions = 2131296297;
        public static final int notification_main_column_container = 2131297555;
        public static final int notification_main_column = 2131297554;
        public static final int action_divider = 2131296288;
        public static final int line3 = 2131297342;
        public static final int line1 = 2131297341;
        public static final int right_side = 2131297824;
        public static final int action_container = 2131296286;
        public static final int action_image = 2131296289;
        public static final int action_text = 2131296295;

        private id() {
        }
    }


    public static final class color {

        public static final int notification_icon_bg_color = 2131100254;
        public static final int secondary_text_default_material_light = 2131100468;
        public static final int ripple_material_light = 2131100424;
        public static final int notification_action_color_filter = 2131100253;

        private color() {
        }
    }


    public static final class dimen {

        public static final int compat_control_corner_material = 2131165333;
        public static final int compat_button_inset_horizontal_material = 2131165329;
        public static final int compat_button_inset_vertical_material = 2131165330;
        public static final int compat_button_padding_horizontal_material = 2131165331;
        public static final int compat_button_padding_vertical_material = 2131165332;
        public static final int notification_large_icon_height = 2131165651;
        public static final int notification_subtext_size = 2131165659;
        public static final int notification_small_icon_background_padding = 2131165657;
        public static final int notification_small_icon_size_as_large = 2131165658;
        public static final int notification_big_circle_margin = 2131165649;
        public static final int notification_right_icon_size = 2131165655;
        public static final int notification_top_pad_large_text = 2131165661;
        public static final int notification_large_icon_width = 2131165652;
        public static final int notification_main_column_padding_top = 2131165653;
        public static final int notification_action_text_size = 2131165647;
        public static final int notification_right_side_padding_top = 2131165656;
        public static final int notification_action_icon_size = 2131165646;
        public static final int notification_media_narrow_margin = 2131165654;
        public static final int notification_content_margin_start = 2131165650;
        public static final int notification_top_pad = 2131165660;

        private dimen() {
        }
    }


    public static final class layout {

        public static final int notification_action = 2131493168;
        public static final int notification_action_tombstone = 2131493169;
        public static final int notification_template_custom_big = 2131493177;
        public static final int notification_template_icon_group = 2131493178;
        public static final int notification_template_part_time = 2131493183;
        public static final int notification_template_part_chronometer = 2131493182;

        private layout() {
        }
    }


    public static final class style {

        public static final int TextAppearance_Compat_Notification_Time = 2131820904;
        public static final int TextAppearance_Compat_Notification_Title = 2131820906;
        public static final int TextAppearance_Compat_Notification_Info = 2131820899;
        public static final int TextAppearance_Compat_Notification = 2131820898;
        public static final int Widget_Compat_NotificationActionContainer = 2131821080;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131820901;
        public static final int Widget_Compat_NotificationActionText = 2131821081;

        private style() {
        }
    }


    public static final class attr {

        public static final int fontWeight = 2130968837;
        public static final int font = 2130968827;
        public static final int fontProviderAuthority = 2130968829;
        public static final int fontProviderQuery = 2130968834;
        public static final int fontProviderFetchStrategy = 2130968831;
        public static final int fontStyle = 2130968835;
        public static final int fontProviderCerts = 2130968830;
        public static final int fontProviderFetchTimeout = 2130968832;
        public static final int fontProviderPackage = 2130968833;

        private attr() {
        }
    }


    public static final class bool {

        public static final int abc_action_bar_embed_tabs = 2131034112;

        private bool() {
        }
    }


    public static final class string {

        public static final int status_bar_notification_info_overflow = 2131755990;

        private string() {
        }
    }


    public static final class integer {

        public static final int status_bar_notification_info_maxnum = 2131361809;

        private integer() {
        }
    }


    public static final class drawable {

        public static final int notification_icon_background = 2131231253;
        public static final int notify_panel_notification_icon_bg = 2131231257;
        public static final int notification_tile_bg = 2131231256;
        public static final int notification_bg_normal_pressed = 2131231250;
        public static final int notification_template_icon_bg = 2131231254;
        public static final int notification_template_icon_low_bg = 2131231255;
        public static final int notification_bg = 2131231245;
        public static final int notification_bg_normal = 2131231249;
        public static final int notification_action_background = 2131231244;
        public static final int notification_bg_low_pressed = 2131231248;
        public static final int notification_bg_low = 2131231246;
        public static final int notification_bg_low_normal = 2131231247;

        private drawable() {
        }
    }


    public static final class styleable {

        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_ttcIndex = 9;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, 16844143, 16844144, 2130968827, 2130968835, 2130968836, 2130968837, 2130969286};
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int[] FontFamily = {2130968829, 2130968830, 2130968831, 2130968832, 2130968833, 2130968834};

        private styleable() {
        }
    }


}
