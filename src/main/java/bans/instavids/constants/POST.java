/*
 * Key strings for the fields of a post, each with a value equal to its constant's name, so the key
 * for the likes field is "post_likes".
 */
package bans.instavids.constants;

public class POST {
    public static final String post_id = "post_id";
    public static final String post_by_u_id = "post_by_u_id";
    public static final String post_text_color = "post_text_color";
    public static final String post_text = "post_text";
    public static final String post_back_color = "post_back_color";
    public static final String post_back_url = "post_back_url";
    public static final String post_header = "post_header";
    /**
     * The spelling here is part of the key value, so any data read or written with it must use
     * exactly "post_footar".
     */
    public static final String post_footar = "post_footar";
    public static final String post_likes = "post_likes";
    public static final String post_dislikes = "post_dislikes";
    public static final String post_by_u_dp = "post_by_u_dp";
    public static final String post_by_u_name = "post_by_u_name";
    public static final String post_time = "post_time";
    public static final String post_downloads = "post_downloads";
}
