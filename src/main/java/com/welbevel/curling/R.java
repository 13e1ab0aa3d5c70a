package com.welbevel.curling;

public final class R {
    public static final class array {
        public static final int ends_array=0x7f050000;
        public static final int players_array=0x7f050001;
    }
    public static final class attr {
        public static final int backgroundColor=0x7f010000;
        public static final int primaryTextColor=0x7f010001;
        public static final int secondaryTextColor=0x7f010002;
        public static final int keywords=0x7f010003;
        public static final int refreshInterval=0x7f010004;
    }
    public static final class drawable {
        public static final int background=0x7f020000;
        public static final int bluerock=0x7f020001;
        public static final int button_plus=0x7f020002;
        public static final int button_x=0x7f020003;
        public static final int ice=0x7f020004;
        public static final int icon=0x7f020005;
        public static final int logo=0x7f020006;
        public static final int redrock=0x7f020007;
    }
    public static final class id {
        public static final int ad=0x7f070000;
        public static final int buttonLayout=0x7f070002;
        public static final int endSpinner=0x7f070006;
        public static final int exitButton=0x7f070004;
        public static final int playerSpinner=0x7f070007;
        public static final int rendersurface=0x7f070001;
        public static final int scoreButton=0x7f070008;
        public static final int scoreTable=0x7f070009;
        public static final int spinnerLayout=0x7f070005;
        public static final int startGameButton=0x7f070003;
    }
    public static final class layout {
        public static final int main=0x7f030000;
        public static final int main_menu=0x7f030001;
        public static final int scores=0x7f030002;
    }
    public static final class string {
        public static final int app_name=0x7f040000;
        public static final int end_prompt=0x7f040001;
    }
    public static final class style {
        public static final int Theme_NoBackground=0x7f060001;
        public static final int menuText=0x7f060000;
    }
    public static final class styleable {
        /** The attributes for the AdView element. */
        public static final int[] com_admob_android_ads_AdView = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004
        };
        public static final int com_admob_android_ads_AdView_backgroundColor = 0;
        public static final int com_admob_android_ads_AdView_keywords = 3;
        public static final int com_admob_android_ads_AdView_primaryTextColor = 1;
        public static final int com_admob_android_ads_AdView_refreshInterval = 4;
        public static final int com_admob_android_ads_AdView_secondaryTextColor = 2;
    };
}
