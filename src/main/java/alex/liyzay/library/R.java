package alex.liyzay.library;

public final class R {

    public static final class id {
        public static final int Height = 2131624116;
        public static final int Width = 2131624117;
        public static final int progressbar = 2131623999;
        public static final int tv_content = 2131624016;
    }

    public static final class string {
        public static final int cancel = 2131165428;
        public static final int loading = 2131165682;
        public static final int newversion = 2131165683;
        public static final int positive = 2131165684;
        public static final int tips = 2131165343;
    }
    public static final class style {
        public static final int LoadingDialog = 2131361829;
        public static final int ProgressBar = 2131361832;
        public static final int ProgressBarSmall = 2131361833;
    }
    public static final class styleable {
        public static final int[] HorizontalTextTab = {16842901, 16842904, 2130772294, 2130772295, 2130772296, 2130772297, 2130772298};
        public static final int HorizontalTextTab_android_textColor = 1;
        public static final int HorizontalTextTab_android_textSize = 0;
        public static final int HorizontalTextTab_balloonSrc = 6;
        public static final int HorizontalTextTab_dividerHeight = 2;
        public static final int HorizontalTextTab_dividerWidth = 3;
        public static final int HorizontalTextTab_underLineHeight = 5;
        public static final int HorizontalTextTab_underLineWidth = 4;
        public static final int[] NavigationTab = {2130772296, 2130772297, 2130772298, 2130772318};
        public static final int NavigationTab_balloonSrc = 2;
        public static final int NavigationTab_underLineColor = 3;
        public static final int NavigationTab_underLineHeight = 1;
        public static final int NavigationTab_underLineWidth = 0;
        public static final int[] SquareView = {2130772353, 2130772354};
        public static final int SquareView_ratio = 0;
        public static final int SquareView_ratioBy = 1;
    }
    public static final class layout {
        public static final int loading_dialog = 2130968902;
    }
    public static final class drawable {
        public static final int bg_dialog_loading = 2130837591;
    }
    public static final class attr {
        public static final int dividerHeight = 2130772294;
        public static final int dividerWidth = 2130772295;
        public static final int underLineWidth = 2130772296;
        public static final int underLineHeight = 2130772297;
        public static final int balloonSrc = 2130772298;
        public static final int underLineColor = 2130772318;
        public static final int ratio = 2130772353;
        public static final int ratioBy = 2130772354;
    }
}
