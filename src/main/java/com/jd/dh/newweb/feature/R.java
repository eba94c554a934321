package com.jd.dh.newweb.feature;

public final class R {
    public static final class attr {
        public static final int demo_background = 2063663104;

        public static final int demo_enabled = 2063663105;

        public static final int demo_scale = 2063663106;

        public static final int demo_size = 2063663107;
    }

    public static final class color {
        public static final int colorAccent = 2063728640;

        public static final int colorPrimary = 2063728641;

        public static final int colorPrimaryDark = 2063728642;
    }

    public static final class drawable {
        public static final int bg_dialog = 2063794176;

        public static final int bg_dialog_confirm = 2063794177;

        public static final int ic_launcher = 2063794178;

        public static final int webview_ic_arrow_back = 2063794179;

        public static final int webview_ic_volume_1 = 2063794180;

        public static final int webview_ic_volume_2 = 2063794181;

        public static final int webview_ic_volume_3 = 2063794182;

        public static final int webview_ic_volume_4 = 2063794183;

        public static final int webview_ic_volume_5 = 2063794184;

        public static final int webview_ic_volume_6 = 2063794185;

        public static final int webview_shape_dialog_button = 2063794186;

        public static final int webview_shape_dialog_top = 2063794187;
    }

    public static final class id {
        public static final int ivBack = 2063859712;

        public static final int iv_volume = 2063859713;

        public static final int ll_container = 2063859714;

        public static final int pbLoading = 2063859715;

        public static final int rootLayout = 2063859716;

        public static final int tvCancle = 2063859717;

        public static final int tvConfirm = 2063859718;

        public static final int tvContent = 2063859719;

        public static final int tvTitle = 2063859720;

        public static final int tv_finish = 2063859721;

        public static final int tv_title = 2063859722;

        public static final int wvWeb = 2063859723;
    }

    public static final class layout {
        public static final int dialog_warn = 2063925248;

        public static final int webview_activity_agreement_web = 2063925249;

        public static final int webview_dialog_audio_record = 2063925250;
    }

    public static final class string {
        public static final int app_name = 2063990784;

        public static final int demo_app_name = 2063990785;
    }

    public static final class style {
        public static final int lib_demo_app_theme = 2064056320;

        public static final int lib_demo_layout = 2064056321;

        public static final int lib_demo_layout_2 = 2064056322;
    }

    public static final class styleable {
        public static final int Customized_demo_background = 0;

        public static final int Customized_demo_enabled = 1;

        public static final int Customized_demo_scale = 2;

        public static final int Customized_demo_size = 3;

        public static final int[] Customized = new int[]{2063663104, 2063663105, 2063663106, 2063663107};
    }

}
