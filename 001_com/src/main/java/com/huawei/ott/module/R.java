package com.huawei.ott.module;

public final class R {
    public static final class attr {
        public static final int font = 2130772311;
        public static final int fontProviderAuthority = 2130772304;
        public static final int fontProviderCerts = 2130772307;
        public static final int fontProviderFetchStrategy = 2130772308;
        public static final int fontProviderFetchTimeout = 2130772309;
        public static final int fontProviderPackage = 2130772305;
        public static final int fontProviderQuery = 2130772306;
        public static final int fontStyle = 2130772310;
        public static final int fontWeight = 2130772312;
    }

    public static final class id {
        public static final int action0 = 2131690260;
        public static final int action_container = 2131690255;
        public static final int action_divider = 2131690264;
        public static final int action_image = 2131690256;
        public static final int action_text = 2131690257;
        public static final int actions = 2131690273;
        public static final int async = 2131689550;
        public static final int blocking = 2131689551;
        public static final int cancel_action = 2131690261;
        public static final int chronometer = 2131690269;
        public static final int end_padder = 2131690275;
        public static final int forever = 2131689552;
        public static final int icon = 2131689621;
        public static final int icon_group = 2131690274;
        public static final int info = 2131690270;
        public static final int italic = 2131689553;
        public static final int line1 = 2131689491;
        public static final int line3 = 2131689492;
        public static final int media_actions = 2131690263;
        public static final int normal = 2131689525;
        public static final int notification_background = 2131690271;
        public static final int notification_main_column = 2131690266;
        public static final int notification_main_column_container = 2131690265;
        public static final int right_icon = 2131690272;
        public static final int right_side = 2131690267;
        public static final int status_bar_latest_event_content = 2131690262;
        public static final int text = 2131689499;
        public static final int text2 = 2131689500;
        public static final int time = 2131690268;
        public static final int title = 2131689501;
    }

    public static final class styleable {
        public static final int[] FontFamily = {2130772304, 2130772305, 2130772306, 2130772307, 2130772308, 2130772309};
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 3;
        public static final int FontFamily_fontProviderFetchStrategy = 4;
        public static final int FontFamily_fontProviderFetchTimeout = 5;
        public static final int FontFamily_fontProviderPackage = 1;
        public static final int FontFamily_fontProviderQuery = 2;
        public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, 2130772310, 2130772311, 2130772312};
        public static final int FontFamilyFont_font = 4;
        public static final int FontFamilyFont_fontStyle = 3;
        public static final int FontFamilyFont_fontWeight = 5;
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131427447;
        public static final int TextAppearance_Compat_Notification_Info = 2131427448;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131427449;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131427622;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131427623;
        public static final int TextAppearance_Compat_Notification_Media = 2131427450;
        public static final int TextAppearance_Compat_Notification_Time = 2131427451;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131427452;
        public static final int TextAppearance_Compat_Notification_Title = 2131427453;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131427454;
        public static final int Widget_Compat_NotificationActionContainer = 2131427455;
        public static final int Widget_Compat_NotificationActionText = 2131427456;
    }

    public static final class string {
        public static final int status_bar_notification_info_overflow = 2131296378;
    }

    public static final class layout {
        public static final int notification_action = 2130968747;
        public static final int notification_action_tombstone = 2130968748;
        public static final int notification_media_action = 2130968751;
        public static final int notification_media_cancel_action = 2130968752;
        public static final int notification_template_big_media = 2130968753;
        public static final int notification_template_big_media_custom = 2130968754;
        public static final int notification_template_big_media_narrow = 2130968755;
        public static final int notification_template_big_media_narrow_custom = 2130968756;
        public static final int notification_template_custom_big = 2130968757;
        public static final int notification_template_icon_group = 2130968758;
        public static final int notification_template_lines_media = 2130968759;
        public static final int notification_template_media = 2130968760;
        public static final int notification_template_media_custom = 2130968761;
        public static final int notification_template_part_chronometer = 2130968762;
        public static final int notification_template_part_time = 2130968763;
    }

    public static final class integer {
        public static final int cancel_button_image_alpha = 2131755010;
        public static final int status_bar_notification_info_maxnum = 2131755017;
    }

    public static final class drawable {
        public static final int notification_action_background = 2130838061;
        public static final int notification_bg = 2130838062;
        public static final int notification_bg_low = 2130838063;
        public static final int notification_bg_low_normal = 2130838064;
        public static final int notification_bg_low_pressed = 2130838065;
        public static final int notification_bg_normal = 2130838066;
        public static final int notification_bg_normal_pressed = 2130838067;
        public static final int notification_icon_background = 2130838068;
        public static final int notification_template_icon_bg = 2130838230;
        public static final int notification_template_icon_low_bg = 2130838231;
        public static final int notification_tile_bg = 2130838069;
        public static final int notify_panel_notification_icon_bg = 2130838070;
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131361948;
        public static final int compat_button_inset_vertical_material = 2131361949;
        public static final int compat_button_padding_horizontal_material = 2131361950;
        public static final int compat_button_padding_vertical_material = 2131361951;
        public static final int compat_control_corner_material = 2131361952;
        public static final int notification_action_icon_size = 2131361981;
        public static final int notification_action_text_size = 2131361982;
        public static final int notification_big_circle_margin = 2131361983;
        public static final int notification_content_margin_start = 2131361836;
        public static final int notification_large_icon_height = 2131361984;
        public static final int notification_large_icon_width = 2131361985;
        public static final int notification_main_column_padding_top = 2131361837;
        public static final int notification_media_narrow_margin = 2131361838;
        public static final int notification_right_icon_size = 2131361986;
        public static final int notification_right_side_padding_top = 2131361834;
        public static final int notification_small_icon_background_padding = 2131361987;
        public static final int notification_small_icon_size_as_large = 2131361988;
        public static final int notification_subtext_size = 2131361989;
        public static final int notification_top_pad = 2131361990;
        public static final int notification_top_pad_large_text = 2131361991;
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131558400;
        public static final int notification_icon_bg_color = 2131558798;
        public static final int notification_material_background_media_default_color = 2131558799;
        public static final int primary_text_default_material_dark = 2131558839;
        public static final int ripple_material_light = 2131558889;
        public static final int secondary_text_default_material_dark = 2131558900;
        public static final int secondary_text_default_material_light = 2131558901;
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2131492864;
    }
}
