/*
 * Gathers the string names of preference files and of the keys used in them, plus the WebView text
 * size steps with their matching CSS class labels. All fields are public, static and not final, so
 * any code can read them and could also reassign them.
 */
package com.sina.sinaraider.constant;

import android.webkit.WebSettings;

public class PrefConstant {

    /**
     * Index 1 selects TextSize.NORMAL in textSizes and "s_middle" in textSizeLabels.
     */
    public static int defaultTextSizeIndex = 1;
    public static String textSizeKey = "text_size";
    /**
     * Ordered from smallest to largest, so valid indices run from 0 to 3 and a larger index means
     * larger text.
     */
    public static WebSettings.TextSize textSizes[] = new WebSettings.TextSize[]{
            WebSettings.TextSize.SMALLER,
            WebSettings.TextSize.NORMAL,
            WebSettings.TextSize.LARGER,
            WebSettings.TextSize.LARGEST};

    public static String guideVersionFile = "guide_version_file";
    public static String guideVersionKey = "guide_version_key";

    /**
     * Unlike the file and key pairs around them, these three switch keys have no file name
     * constant of their own next to them.
     */
    public static String switchDownloadButton = "switch_download_button";
    public static String switchGiftShow = "switch_gift_show";
    public static String switchAppRecommend = "switch_app_recommend";

    public static String danOptionFile = "dan_option_file";
    public static String danOptionKey = "dan_option_key";

    public static String appVersionFile = "app_version_file";
    public static String appVersionCodeKey = "app_version_code";

    public static String scanGameProgressFile = "scan_game_progress_file";
    public static String scanGameProgressValue = "scan_game_progress_value";

    public static String textSizeSettingFile = "text_size_setting_file";
    public static String textSizeSettingValue = "text_size_setting_value";

    /**
     * The CSS class of each of textSizes, by the same index.
     */
    public static String textSizeLabels[] = new String[]{"s_small", "s_middle", "s_large", "s_largemore"};

    public static String raiderDetailProgressFile = "raider_detail_progress_file";
    public static String raiderDetailProgressValue = "raider_detail_progress_value";
    public static String raiderDetailProgressTime = "raider_detail_progress_time";
    public static String raiderDetailAbsId = "raider_detail_absid";

    public static String scanShowDialogFile = "scan_show_dialog_file";
    public static String scanShowDialogValue = "scan_show_dialog_value";

    public static String newGiftCountFile = "new_gift_count_file";
    public static String giftCountKey = "gift_count";

}
