/*
 * Downloads the file at a URL to a local path in the background while a horizontal percent dialog
 * shows, then reports the outcome through Callback on the main thread. onPreExecute builds the
 * dialog on the UI thread, doInBackground checks the network and copies the bytes,
 * onProgressUpdate moves the bar, and onPostExecute dismisses the dialog and picks success or
 * failure. The only state passed between these steps is the failure text, written in the
 * background and read after it finishes. Success is judged only by whether a file exists at
 * filepath once the work is done.
 */
package bans.instavids.tasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import bans.instavids.connection.ConnectionDetector;
import bans.instavids.log.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.net.URLConnection;

public class Download_Common_FileTask extends AsyncTask<Void, Integer, Void> {
    /**
     * Held weakly, so the task does not keep the context alive while it runs.
     */
    private WeakReference<Context> context;
    private boolean show_progress_dialog;
    private ProgressDialog mProgressDialog = null;
    private Callback callback;
    /**
     * Starts as "", so a failure reported without a set reason carries an empty message.
     */
    private String file_url, filepath, failure = "";

    public Download_Common_FileTask(Context context, String filepath, String file_url, Callback callback) {
        this.context = new WeakReference<>(context);
        // The only constructor sets this to true, and the dialog is built either way; this flag
        // only decides whether it is shown.
        this.show_progress_dialog = true;
        this.file_url = file_url;
        this.filepath = filepath;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        mProgressDialog = new ProgressDialog(context.get());
        mProgressDialog.setTitle("Instagram Video");
        mProgressDialog.setMessage("downloading...");
        mProgressDialog.setIndeterminate(false);
        mProgressDialog.setMax(100);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setCancelable(false);

        if (show_progress_dialog) mProgressDialog.show();
    }

    @Override
    protected Void doInBackground(Void... strings) {
        // Checked before any stream opens, so without a network the method returns at once with
        // this reason and no file is touched.
        if (!new ConnectionDetector(context.get()).isConnectingToInternet()) {
            failure = "Network not available";
            return null;
        }
        /* downloading */
        InputStream input = null;
        OutputStream output = null;
        try {
            Log.e("file_url", "" + file_url);
            int count;
            URL url = new URL(file_url);
            // This connection supplies only the content length; the bytes themselves are read from
            // a separate url.openStream() below.
            URLConnection conection = url.openConnection();
            conection.connect();

            // used to show a 0-100% progress bar
            int lenghtOfFile = conection.getContentLength();

            // download the file
            input = new BufferedInputStream(url.openStream());
            // Creates or truncates the file; if its parent folder does not exist this throws and
            // the catch below reports the failure.
            output = new FileOutputStream(filepath);

            byte data[] = new byte[1024];

            long total = 0;

            // Reads up to 1024 bytes per pass until read returns -1 at end of stream, counting
            // every byte so the percent can be worked out.
            while ((count = input.read(data)) != -1) {
                total += count;
                // Multiply before dividing to keep precision: 512 of 2048 bytes gives 51200 / 2048
                // = 25 percent. An unknown length (-1) leaves the bar where it is.
                if (lenghtOfFile > 0) publishProgress((int) (total * 100 / lenghtOfFile));
                output.write(data, 0, count);
            }

            // flushing output
            output.flush();

            // closing streams
            output.close();
            input.close();

        } catch (Exception e) {
            Log.error_print("Download_FileTask", e);
            // closes what the failed step left open
            try {
                if (input != null) input.close();
                if (output != null) output.close();
            } catch (Exception ignored) {
            }
            // Removes any partly written file so that onPostExecute finds no file and reports
            // failure rather than success.
            if (new File(filepath).exists()) new File(filepath).delete();
            failure = "Failed " + e.getMessage();
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        super.onProgressUpdate(progress);

        // Runs on the UI thread; progress[0] is the 0 to 100 percent sent by publishProgress.
        mProgressDialog.setProgress(progress[0]);
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);

        // The dialog is closed before either callback is posted.
        if (mProgressDialog != null && mProgressDialog.isShowing()) mProgressDialog.dismiss();

        if (filepath != null && new File(filepath).exists()) {
            PostSuccess(filepath);
        } else {
            PostFailure(failure);
        }
    }

    private void PostMessage(String message) {
        new Handler(Looper.getMainLooper()).post(() ->
                Toast.makeText(context.get(), "" + message, Toast.LENGTH_SHORT).show()
        );
    }

    private void PostFailure(String message) {
        // Posting to the main looper runs the callback after onPostExecute has returned, on the
        // main thread.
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
