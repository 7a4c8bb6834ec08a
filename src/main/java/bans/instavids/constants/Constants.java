/*
 * Holds shared key strings and a set of storage folder paths that all sit under one media folder
 * in the device's public Pictures directory.
 */
package bans.instavids.constants;

import android.os.Environment;

public class Constants {
    /**
     * Each key's value equals its name, except IS_REGISTERED, which holds "REGISTERED", and
     * NEW_INSTALL, which holds "first_run".
     */
    public static final String DEVICE_EMAIL = "DEVICE_EMAIL";
    public static final String IMEI = "IMEI";
    public static final String IS_ADMIN = "IS_ADMIN";
    public static final String LAST_LOGIN = "LAST_LOGIN";
    public static final String IS_REGISTERED = "REGISTERED";
    public static final String USER_ID = "USER_ID";
    public static final String USER_NAME = "USER_NAME";
    public static final String USER_PHONE = "USER_PHONE";
    public static final String USER_DP = "USER_DP";
    public static final String USER_DP_THUMB = "USER_DP_THUMB";
    public static final String USER_GENDER = "USER_GENDER";
    public static final String PUSH_TOKEN = "PUSH_TOKEN";
    public static final String GENDER = "GENDER";
    public static final String NEW_INSTALL = "first_run";

    /**
     * This is resolved once, when the class is first loaded, and every folder path below is built
     * from it by appending a subfolder name, so WalpaperDir ends in "/B_Memes/b_wallpapers".
     */
    public static final String SD_CARD_DIR =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/B_Memes";
    public static final String MediaDir = Constants.SD_CARD_DIR;
    public static final String WalpaperDir = Constants.SD_CARD_DIR + "/b_wallpapers";
    public static final String FBVideosDir = Constants.SD_CARD_DIR + "/fb_videos";
    public static final String Profile = Constants.SD_CARD_DIR + "/_Profile";
    public static final String Meme_tempsDir = Constants.SD_CARD_DIR + "/templates";
    /**
     * The profile folder, where profile photos go.
     */
    public static final String SD_CARD_Profile_Photo_Dir = Constants.Profile;

}
