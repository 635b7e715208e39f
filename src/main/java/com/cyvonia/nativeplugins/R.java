package com.cyvonia.nativeplugins;

public final class R {
    private R() {
    }

    public static final class dimen {
        public static int native_banner_height = 2131099765;
        public static int native_banner_icon = 2131099766;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int bg_border_round_16dp = 2131165266;
        public static int bg_button_cta = 2131165267;
        public static int bg_button_cta_4 = 2131165268;
        public static int bg_button_cta_4_extend = 2131165269;
        public static int bg_button_cta_extend = 2131165270;
        public static int bg_close_button_ads_open = 2131165271;
        public static int bg_close_progress_fill = 2131165272;
        public static int bg_close_progress_track = 2131165273;
        public static int bg_cta_button = 2131165274;
        public static int bg_cta_light_blue = 2131165275;
        public static int bg_gradient_cta_button_8 = 2131165276;
        public static int bg_gradient_dark = 2131165277;
        public static int bg_gradient_dark_fade = 2131165278;
        public static int bg_gradient_white = 2131165279;
        public static int bg_gradient_white_fade = 2131165280;
        public static int bg_native_cta = 2131165281;
        public static int bg_open_ad_content = 2131165282;
        public static int bg_open_ad_header = 2131165283;
        public static int bg_outline_round_16dp = 2131165284;
        public static int bg_round_16dp = 2131165285;
        public static int bg_round_32dp = 2131165286;
        public static int bg_round_4dp = 2131165287;
        public static int bg_round_8dp = 2131165288;
        public static int bg_rounded_corners_shape = 2131165289;
        public static int button_rounded_background = 2131165298;
        public static int close_rounded_background = 2131165299;
        public static int gradient_bottom = 2131165323;
        public static int ic_chevron_down = 2131165330;
        public static int ic_chevron_down_circle = 2131165331;
        public static int ic_chevron_right = 2131165332;
        public static int ic_close = 2131165333;
        public static int ic_close_circle = 2131165334;

        private drawable() {
        }
    }

    public static final class id {
        public static int ad_advertiser = 2131230786;
        public static int ad_app_name = 2131230787;
        public static int ad_badge = 2131230789;
        public static int ad_body = 2131230790;
        public static int ad_call_to_action = 2131230791;
        public static int ad_click_overlay = 2131230792;
        public static int ad_close_button = 2131230793;
        public static int ad_close_icon = 2131230794;
        public static int ad_headline = 2131230795;
        public static int ad_icon = 2131230796;
        public static int ad_layout = 2131230797;
        public static int ad_main_image = 2131230798;
        public static int ad_media = 2131230799;
        public static int ad_media_content = 2131230800;
        public static int ad_progress_fill_1 = 2131230802;
        public static int ad_progress_fill_2 = 2131230803;
        public static int ad_progress_group = 2131230804;
        public static int ad_rating_bar = 2131230805;
        public static int ad_time_group = 2131230806;
        public static int ad_time_remaining = 2131230807;
        public static int app_icon = 2131230819;
        public static int bg_ad_content = 2131230831;
        public static int frame_ad_body = 2131230903;
        public static int frame_ad_icon = 2131230904;
        public static int gradient_view_bottom = 2131230908;
        public static int guideline_split = 2131230914;
        public static int native_ad_view = 2131230952;
        public static int num_ad_shown = 2131230963;
        public static int wrap_ad_icon = 2131231091;
        public static int wrap_cta_button = 2131231094;

        private id() {
        }
    }

    public static final class layout {
        public static int ad_close_progress = 2131427356;
        public static int native_ad_open_01 = 2131427368;
        public static int native_ad_open_11 = 2131427369;
        public static int native_ad_open_land_01 = 2131427370;
        public static int native_ad_open_land_11 = 2131427371;
        public static int native_banner_01 = 2131427372;
        public static int native_banner_11 = 2131427373;
        public static int native_banner_collapse_01 = 2131427374;
        public static int native_banner_collapse_11 = 2131427375;
        public static int native_banner_land_01 = 2131427376;
        public static int native_banner_land_11 = 2131427377;
        public static int native_fullscreen_01 = 2131427378;
        public static int native_fullscreen_02 = 2131427379;
        public static int native_fullscreen_03 = 2131427380;
        public static int native_fullscreen_04 = 2131427381;
        public static int native_fullscreen_11 = 2131427382;
        public static int native_fullscreen_12 = 2131427383;
        public static int native_fullscreen_13 = 2131427384;
        public static int native_fullscreen_14 = 2131427385;
        public static int native_fullscreen_land_01 = 2131427386;
        public static int native_fullscreen_land_02 = 2131427387;
        public static int native_fullscreen_land_03 = 2131427388;
        public static int native_fullscreen_land_04 = 2131427389;
        public static int native_fullscreen_land_11 = 2131427390;
        public static int native_fullscreen_land_12 = 2131427391;
        public static int native_fullscreen_land_13 = 2131427392;
        public static int native_fullscreen_land_14 = 2131427393;
        public static int native_mrec_01 = 2131427394;
        public static int native_mrec_11 = 2131427395;
        public static int native_mrec_collapse_01 = 2131427396;
        public static int native_mrec_collapse_11 = 2131427397;

        private layout() {
        }
    }

    public static final class string {
        public static int ad = 2131623968;
        public static int advertisement = 2131623969;
        public static int close = 2131623979;
        public static int icon_desc = 2131624017;
        public static int install = 2131624018;
        public static int lorem1 = 2131624019;
        public static int lorem2 = 2131624020;
        public static int num_ad = 2131624027;
        public static int num_ad_format = 2131624028;
        public static int remaining = 2131624038;
        public static int remaining_format = 2131624039;
        public static int skip_in = 2131624048;
        public static int skip_in_format = 2131624049;
        public static int tap_to_continue = 2131624051;

        private string() {
        }
    }
}
