package com.example.myapplication;

public final class R {
  private R() {}

  public static final class animator {
    public static final int sparkle_alpha = 2130837538;

    public static final int sparkle_pulse = 2130837539;

    private animator() {}
  }

  public static final class color {
    public static final int astro_gold = 2131099677;

    public static final int colorAccent = 2131099700;

    public static final int colorPrimary = 2131099701;

    public static final int colorPrimaryDark = 2131099702;

    private color() {}
  }

  public static final class dimen {
    public static final int activity_horizontal_margin = 2131165265;

    public static final int activity_vertical_margin = 2131165266;

    private dimen() {}
  }

  public static final class drawable {
    public static final int avd_sparkle = 2131230845;

    public static final int bg = 2131230846;

    public static final int bg2 = 2131230847;

    public static final int bg3 = 2131230848;

    public static final int bg_dialog_astro = 2131230849;

    public static final int dream = 2131230882;

    public static final int dream0 = 2131230883;

    public static final int dream1 = 2131230884;

    public static final int dream2 = 2131230885;

    public static final int ic_astro_ring = 2131230970;

    public static final int ic_launcher = 2131230980;

    public static final int ic_launcher_background = 2131230981;

    public static final int ic_launcher_foreground = 2131230982;

    public static final int ic_sparkle = 2131230992;

    public static final int paper = 2131231068;

    public static final int sparkle_alpha = 2131231069;

    public static final int sparkle_pulse = 2131231070;

    public static final int title = 2131231072;

    private drawable() {}
  }

  public static final class id {
    public static final int adView = 2131361862;

    public static final int btn_back2 = 2131361898;

    public static final int btn_restore = 2131361899;

    public static final int btn_subscribe = 2131361900;

    public static final int clearbox = 2131361919;

    public static final int dreamhis2 = 2131361970;

    public static final int dreamhisx = 2131361971;

    public static final int dreamlist2 = 2131361972;

    public static final int dreamlistx = 2131361973;

    public static final int dreamsub = 2131361974;

    public static final int horobt = 2131362078;

    public static final int ivRing = 2131362095;

    public static final int ivSparkle = 2131362096;

    public static final int playerView = 2131362229;

    public static final int searchbt = 2131362267;

    public static final int searchtxt = 2131362268;

    public static final int sharedream = 2131362274;

    public static final int sharenow = 2131362275;

    public static final int tv2 = 2131362364;

    public static final int tvMsg = 2131362365;

    public static final int tvx1 = 2131362366;

    public static final int tvx2 = 2131362367;

    public static final int tvx3 = 2131362368;

    public static final int tvx4 = 2131362369;

    public static final int tvx5 = 2131362370;

    private id() {}
  }

  public static final class layout {
    public static final int activity_main = 2131558428;

    public static final int activity_main1 = 2131558429;

    public static final int activity_main2 = 2131558430;

    public static final int activity_main3 = 2131558431;

    public static final int dialog_loading_astro = 2131558451;

    private layout() {}
  }

  public static final class menu {
    public static final int menu_main = 2131689472;

    private menu() {}
  }

  public static final class mipmap {
    public static final int ic_launcher = 2131755008;

    public static final int ic_launcher_round = 2131755009;

    private mipmap() {}
  }

  public static final class raw {
    public static final int bell = 2131886080;

    public static final int click = 2131886081;

    public static final int bgp = 2131886082;

    public static final int dream2 = 2131886085;

    private raw() {}
  }

  public static final class string {
    public static final int adsbanner = 2131951643;

    public static final int adsfull = 2131951644;

    public static final int app_name = 2131951646;

    private string() {}
  }

  public static final class style {
    public static final int AppTheme = 2132017163;

    public static final int AppTheme_FullScreen = 2132017164;

    private style() {}
  }
}
