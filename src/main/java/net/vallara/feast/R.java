package net.vallara.feast;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int content_type = 0x7f0400bf;
        private attr() {
        }
    }
    
    public static final class color {
        public static final int black_10_transparent = 0x7f060051;
        public static final int black_24_transparent = 0x7f060054;
        public static final int black_40_transparent = 0x7f060057;
        public static final int black_80_transparent = 0x7f06005d;
        public static final int color_00ff00 = 0x7f0600ba;
        public static final int color_32215d = 0x7f0600bb;
        public static final int color_5c34ac = 0x7f0600bc;
        public static final int color_ff0000 = 0x7f0600be;
        public static final int transparent_background = 0x7f06020e;
        public static final int white_10_transparent = 0x7f060241;

        private color() {
        }

    }

    public static final class drawable {
        public static final int bg_news_charge_report_button = 0x7f080106;
        public static final int ic_arrow_back_black_24dp = 0x7f0801d9;
        public static final int ic_close = 0x7f0801ec;
        public static final int shape_ffc202_radius = 0x7f08044a;
        private drawable() {

        }
    }

    public static final class dimen {
        public static final int navigationBarHeight = 0x7f07019a;
        public static final int navigationCloseIconSize = 0x7f07019b;
        public static final int navigationIconSize = 0x7f07019c;

        private dimen() {
        }
    }


    public static final class id {
        public static final int container_view = 0x7f0a019a;
        public static final int feast_view_feast_activity = 0x7f0a0222;
        public static final int fm_result_activity = 0x7f0a0242;
        public static final int game_loading_page_icon = 0x7f0a024d;
        public static final int game_loading_page_loading_pb = 0x7f0a024e;
        public static final int game_loading_page_loading_text = 0x7f0a024f;
        public static final int game_loading_page_title = 0x7f0a0250;
        public static final int guideline_bottom = 0x7f0a0273;
        public static final int guideline_top = 0x7f0a027b;
        public static final int gvlv_gvlv = 0x7f0a027c;
        public static final int iv_back_feast_activity = 0x7f0a02c9;
        public static final int iv_close_feast_activity = 0x7f0a02d0;
        public static final int iv_close_feast_interstital_activity = 0x7f0a02d1;
        public static final int loading_page_stub = 0x7f0a0495;
        public static final int progress_bar_news_loading = 0x7f0a0572;
        public static final int view_feast_ad_pic = 0x7f0a075e;
        public static final int view_feast_ad_video = 0x7f0a075f;
        public static final int view_feast_ad_view_interstitial_activity = 0x7f0a0760;

        private id() {
        }

    }

    public static final class layout {
        public static final int activity_feast = 0x7f0d0078;
        public static final int activity_feast_interstitial = 0x7f0d0079;
        public static final int activity_feast_result = 0x7f0d007a;
        public static final int view_feast_ad = 0x7f0d01f3;
        public static final int view_feast_game_vendor_loading = 0x7f0d01f4;
        public static final int view_feastview = 0x7f0d01f5;
        public static final int view_new_loading = 0x7f0d01f6;

        private layout() {
        }
    }


    public static final class string {
        public static final int app_name = 0x7f1200f0;
        public static final int game_activity_loading = 0x7f1201bf;
        public static final int game_activity_loading_description = 0x7f1201c0;

        private string() {
        }
    }

    public static final class styleable {
        public static final int feast_content_type = 0;
        public static final int[] feast = {R.attr.content_type};

        private styleable() {
        }

    }
}
