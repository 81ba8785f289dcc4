package com.renmeria.sigieapafa;

public final class R {
    private R() {}

    public static final class color {
        private color() {}
        public static int black = 2131034145;

        public static int renmeria_gold = 2131034878;

        public static int renmeria_muted = 2131034879;

        public static int renmeria_primary = 2131034880;

        public static int renmeria_primary_dark = 2131034881;

        public static int renmeria_secondary = 2131034882;

        public static int renmeria_surface = 2131034883;

        public static int renmeria_text = 2131034884;

        public static int white = 2131034893;
    }

    public static final class drawable {
        private drawable() {}
        public static int bg_badge_green = 2131165305;

        public static int bg_badge_purple = 2131165306;

        public static int bg_button_primary = 2131165307;

        public static int bg_button_secondary = 2131165308;

        public static int bg_card = 2131165309;

        public static int bg_card_soft = 2131165310;

        public static int bg_hero_dashboard = 2131165311;

        public static int bg_input = 2131165312;

        public static int bg_menu_button = 2131165313;

        public static int bg_splash = 2131165314;

        public static int bg_stat_tile = 2131165315;

        public static int ic_launcher_background = 2131165339;

        public static int ic_launcher_foreground = 2131165340;

        public static int ic_renmeria_apafa_adaptive_background = 2131165349;

        public static int logo_renmeria_apafa_full = 2131165351;

        public static int logo_renmeria_apafa_launcher_full_bleed = 2131165352;

        public static int logo_renmeria_apafa_mark = 2131165353;
    }

    public static final class id {
        private id() {}
        public static int mainContainer = 2131230962;
    }

    public static final class layout {
        private layout() {}
        public static int activity_main = 2131427356;
    }

    public static final class mipmap {
        private mipmap() {}
        public static int ic_renmeria_apafa_launcher = 2131558400;

        public static int ic_renmeria_apafa_launcher_round = 2131558401;
    }

    public static final class string {
        private string() {}
        public static int app_name = 2131689500;
    }

    public static final class style {
        private style() {}
        public static int Base_Theme_SIGIEAPAFA = 2131755128;

        public static int Theme_SIGIEAPAFA = 2131755637;
    }

    public static final class xml {
        private xml() {}
        public static int backup_rules = 2131886080;

        public static int data_extraction_rules = 2131886081;
    }
}
