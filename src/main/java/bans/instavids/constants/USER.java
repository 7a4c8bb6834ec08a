/*
 * Key strings for user record fields, plus int codes for block state and for gender and a string
 * id.
 */
package bans.instavids.constants;

public class USER {
    /**
     * Several keys differ from their constant names: User_L_name is "lname", User_email is
     * "email_id", User_Rewards is "reward_points" and User_imei is "imei_no".
     */
    public static final String User_ID = "user_id";
    public static final String User_L_name = "lname";
    public static final String User_f_name = "fname";
    public static final String User_name = "user_name";
    public static final String User_email = "email_id";
    public static final String User_dp_image = "user_dp";
    public static final String User_dp_thumb = "dp_thumb";
    public static final String User_phone = "phone";
    public static final String User_dob = "dob";
    public static final String User_gender = "gender";
    public static final String User_country = "country";
    public static final String User_city = "city";
    public static final String User_state = "state";
    public static final String User_Rewards = "reward_points";
    public static final String User_imei = "imei_no";
    public static final String User_device_id = "device_id";
    public static final String User_latitude = "latitude";
    public static final String User_longitude = "longitude";
    public static final String User_last_longitude = "last_longitude";
    public static final String User_last_latitude = "last_latitude";
    public static final String User_timestamp = "timestamp";
    public static final String User_status = "status";

    /**
     * Block state uses 0 and 1, while the gender codes below use 11 and 22, so the two sets never
     * share a value.
     */
    public static final int UNBLOCK = 0;
    public static final int BLOCK = 1;
    public static final int IS_GIRL = 22;
    public static final int IS_BOY = 11;

    /**
     * Held as a String rather than an int, so it is compared as text.
     */
    public static final String USER_C_LITE_ID = "445";
}
