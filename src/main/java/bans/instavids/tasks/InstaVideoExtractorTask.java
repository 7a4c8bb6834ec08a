/*
 * Fetches a web page in the background and pulls a video address out of its og:video meta tag,
 * passing it to Callback on the main thread. A loading dialog shows from onPreExecute until
 * onPostExecute. Failure is reported only when the fetch or parsing throws; a page with no
 * matching tag ends with neither callback called.
 */
package bans.instavids.tasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import bans.instavids.connection.B_HTTP;
import bans.instavids.log.Log;

import java.lang.ref.WeakReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InstaVideoExtractorTask extends AsyncTask<Void, Void, Void> {
    private WeakReference<Context> context;
    private boolean show_progress_dialog;
    private ProgressDialog pd = null;
    private Callback callback;
    private String url;

    public InstaVideoExtractorTask(Context context, String url, Callback callback) {
        this.context = new WeakReference<>(context);
        this.show_progress_dialog = true;
        this.callback = callback;
        this.url = url;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        pd = new ProgressDialog(context.get());
        pd.setTitle("Video");
        pd.setMessage("loading...");
        pd.setCancelable(false);

        if (show_progress_dialog) pd.show();
    }

    @Override
    protected Void doInBackground(Void... strings) {

        return process_data();
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);

        try {
            // Any error from dismissing the dialog is swallowed so that finishing the task never
            // throws.
            if (pd != null && pd.isShowing()) pd.dismiss();
        } catch (Exception ignored) {
        }
    }

    private Void process_data() {
        try {
            // Fetches the page with a GET through B_HTTP, passing 5000.
            String data = B_HTTP.make(url).connect_GET(5000);
            // the video url is taken from the page's og:video meta tag
            Matcher matcher = Pattern.compile("og:video\" content=\"(.*?)\"").matcher(data);
            String video_url = null;
            // Every match is visited and each overwrites video_url, so when a page has several
            // such tags the last one wins.
            while (matcher.find()) {
                if (matcher.groupCount() > 0) {
                    video_url = matcher.group(1);
                    if (video_url == null) continue;
                    Log.e("video_url", "found " + video_url);
                    // fix up html encoding
                    video_url = video_url.replace("\"", "").replace("amp;", "");
                    Log.e("video_url", "Filtered " + video_url);
                }
            }

            // With no match video_url stays null and no callback is posted.
            if (video_url != null) PostSuccess(video_url);
        } catch (Exception e) {
            // The message passed on may be null if the exception carries none.
            PostFailure(e.getMessage());
            Log.error_print("SinglePostsLoadingTask", e);
        }
        return null;
    }

    private void PostMessage(String message) {
        new Handler(Looper.getMainLooper()).post(() ->
                Toast.makeText(context.get(), "" + message, Toast.LENGTH_SHORT).show()
        );
    }

    private void PostFailure(String message) {
        new Handler(Looper.getMainLooper()).post(() -> callback.failure(message));
    }

    private void PostSuccess(String obj) {
        new Handler(Looper.getMainLooper()).post(() -> callback.success(obj));
    }

    public interface Callback {
        void failure(String msg);

        boolean success(String obj);
    }
}
