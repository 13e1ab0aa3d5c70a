package org.anddev.andengine;

public final class R {
    public static final class array {
        public static final int ends_array = 2131034112;
        public static final int players_array = 2131034113;
    }
    public static final class attr {
        public static final int backgroundColor = 2130771968;
        public static final int keywords = 2130771971;
        public static final int primaryTextColor = 2130771969;
        public static final int refreshInterval = 2130771972;
        public static final int secondaryTextColor = 2130771970;
    }
    public static final class drawable {
        public static final int background = 2130837504;
        public static final int bluerock = 2130837505;
        public static final int button_plus = 2130837506;
        public static final int button_x = 2130837507;
        public static final int ice = 2130837508;
        public static final int icon = 2130837509;
        public static final int logo = 2130837510;
        public static final int redrock = 2130837511;
    }
    public static final class id {
        public static final int ad=0x7f050000;
		public static final int rendersurface=0x7f050001;
		public static final int startGameButton=0x7f050003;
		public static final int exitButton=0x7f050004;
		public static final int buttonLayout=0x7f050002;
		public static final int spinnerLayout=0x7f050005;
		public static final int endSpinner=0x7f050006;
		public static final int playerSpinner=0x7f050007;
		public static final int scoreButton=0x7f050008;
		public static final int scoreTable=0x7f050009;
    }
    public static final class layout {
        public static final int main = 2130903040;
        public static final int main_menu = 2130903041;
        public static final int scores = 2130903042;
    }
    public static final class string {
        public static final int app_name = 2130968576;
        public static final int end_prompt = 2130968577;
    }
    public static final class style {
        public static final int Theme_NoBackground = 2131099649;
        public static final int menuText = 2131099648;
    }
    public static final class styleable {
	public static final int[] com_admob_android_ads_AdView = { 0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004 };
	public static final int com_admob_android_ads_AdView_backgroundColor = 0;
	public static final int com_admob_android_ads_AdView_keywords = 3;
	public static final int com_admob_android_ads_AdView_primaryTextColor = 1;
	public static final int com_admob_android_ads_AdView_refreshInterval = 4;
	public static final int com_admob_android_ads_AdView_secondaryTextColor = 2;
    }
}
