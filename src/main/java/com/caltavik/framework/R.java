package com.caltavik.framework;

public final class R {

    public static final class attr {

        public static final int Inside_Interval = 2130772142;
        public static final int Paint_Color = 2130772141;
        public static final int Paint_Width = 2130772140;
        public static final int circularsrc = 2130772136;
        public static final int defaultDrawable = 2130772137;
        public static final int defaultSrc = 2130772133;
        public static final int fill = 2130772139;
        public static final int inDensity = 2130772135;
        public static final int max = 2130772138;
        public static final int url = 2130772134;
    }

    public static final class color {

        public static final int link = 2131296290;
        public static final int zxinglib_possible_result_points = 2131296287;
        public static final int zxinglib_result_image_border = 2131296288;
        public static final int zxinglib_result_points = 2131296289;
        public static final int zxinglib_result_view = 2131296286;
        public static final int zxinglib_status_text = 2131296281;
        public static final int zxinglib_transparent = 2131296282;
        public static final int zxinglib_viewfinder_frame = 2131296283;
        public static final int zxinglib_viewfinder_laser = 2131296284;
        public static final int zxinglib_viewfinder_mask = 2131296285;
    }

    public static final class dimen {

        public static final int fling_x = 2131427361;
        public static final int font_size = 2131427362;
        public static final int offset_x = 2131427363;
    }

    public static final class drawable {

        public static final int lv_backtotop = 2130837970;
        public static final int new_tt_downface = 2130838014;
        public static final int pic_cat_moban = 2130838035;
        public static final int sidebar_text_bg = 2130838111;
    }

    public static final class id {

        public static final int toast_text = 2131100209;
        public static final int hdpi = 2131099694;
        public static final int ldpi = 2131099692;
        public static final int mdpi = 2131099693;
        public static final int xhdpi = 2131099695;
        public static final int zxinglib_auto_focus = 2131099696;
        public static final int zxinglib_decode = 2131099697;
        public static final int zxinglib_decode_failed = 2131099698;
        public static final int zxinglib_decode_succeeded = 2131099699;
        public static final int zxinglib_preview_view = 2131100362;
        public static final int zxinglib_quit = 2131099700;
        public static final int zxinglib_return_scan_result = 2131099701;
        public static final int zxinglib_status_view = 2131100364;
        public static final int zxinglib_viewfinder_view = 2131100363;
    }

    public static final class layout {

        public static final int layout_toast = 2130903205;
        public static final int zxinglib_capture = 2130903271;
    }

    public static final class raw {

        public static final int zxinglib_beep = 2131034113;
    }

    public static final class string {

        public static final int running_face_detection = 2131165249;
        public static final int zxinglib_app_name = 2131165247;
        public static final int zxinglib_msg_default_status = 2131165248;
    }

    public static final class styleable {

        public static final int AsyncImageView_defaultSrc = 0;
        public static final int AsyncImageView_inDensity = 2;
        public static final int AsyncImageView_url = 1;
        public static final int CircleProgressBar_Inside_Interval = 4;
        public static final int CircleProgressBar_Paint_Color = 3;
        public static final int CircleProgressBar_Paint_Width = 2;
        public static final int CircleProgressBar_fill = 1;
        public static final int CircleProgressBar_max = 0;
        public static final int ForegroundAsyncImageView_circularsrc = 0;
        public static final int RecyclingImageView_defaultDrawable = 0;
        public static final int[] AsyncImageView = {2130772133, 2130772134, 2130772135};
        public static final int[] CircleProgressBar = {2130772138, 2130772139, 2130772140, 2130772141, 2130772142};
        public static final int[] ForegroundAsyncImageView = {2130772136};
        public static final int[] RecyclingImageView = {2130772137};
    }

}
