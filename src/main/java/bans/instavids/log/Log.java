/*
 * Wraps android.util.Log so that every method writes only while the LOG flag is set; e splits long
 * messages into pieces of at most 2000 characters, and error_print turns an exception into its
 * stack trace text.
 */
package bans.instavids.log;

public class Log {

    private static final boolean LOG = true;
    private static final String LINE_SEPARATOR = "\n";

    public static void i(String info, String message) {
        if (LOG) android.util.Log.i(info, message);
    }

    public static void e(String info, String message) {
        // Null message or tag becomes the text "null", so the length and substring calls below
        // always have a string to work on.
        if (message == null) message = "null";
        if (info == null) info = "null";
        // A 4500 character message gives chunkCount 2, so the loop writes characters 0 to 2000,
        // 2000 to 4000 and 4000 to 4500.
        int chunkCount = message.length() / 2000;     // integer division
        for (int i = 0; i <= chunkCount; i++) {
            if (LOG) android.util.Log.e(info, message.substring(2000 * i, 2000 * (i + 1) > message.length() ? message.length() : 2000 * (i + 1)));
        }
    }

    /**
     * Returns "" for a null exception, otherwise the stack trace text, which is built and returned
     * whether or not LOG lets it be written.
     */
    public static String error_print(String meth, Exception x) {
        if (x == null) return "";
        String err = android.util.Log.getStackTraceString(x);
        if (LOG) android.util.Log.e(meth, "Exception: " + err);
        return err;
    }

    public static void error_print(String met, String msg, Exception x) {
        if (x == null) return;
        if (LOG) android.util.Log.e(met, "Exception: " + msg + " : " + android.util.Log.getStackTraceString(x));
    }

    public static void d(String info, String message) {
        if (LOG) android.util.Log.d(info, message);
    }

    public static void v(String info, String message) {
        if (LOG) android.util.Log.v(info, message);
    }

    public static void w(String info, String message) {
        if (LOG) android.util.Log.w(info, message);
    }

}
