/*
 * Two int theme ids, 0 and 1, and their key.
 */
package bans.instavids.constants;

public class THEME {
    public static final int DEFAULT = 0;
    public static final int DARK = 1;

    public static final String CURRENT = "CURRENT_THEME";
}
