package bans.instavids;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import bans.instavids.constants.Constants;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app on its host, Robolectric: mvn -B test -Dtest=Launch [-Dlink=URL of a post].
 * Not a test: its name keeps it out of a plain mvn test.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void launch() throws Exception {
        // setup runs the activity through create, start and resume.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs work posted during startup, such as a clipboard paste and its toast, before the
        // screen is printed.
        shadowOf(Looper.getMainLooper()).idle();
        EditText box = activity.findViewById(R.id.editText);
        System.out.println("Screen: link box \"" + box.getText() + "\", latest toast: " + ShadowToast.getTextOfLatestToast());
        String link = System.getProperty("link");
        // Without -Dlink, only the launch screen is reported.
        if (link == null) return;

        box.setText(link);
        activity.findViewById(R.id.search).performClick();
        VideoView video = activity.findViewById(R.id.simpleVideoView);
        // Gives up after 10 s if the video view was never given an address.
        if (!MainActivityTest.waitFor(() -> shadowOf(video).getVideoURIString() != null)) {
            System.out.println("No video found; latest toast: " + ShadowToast.getTextOfLatestToast());
            return;
        }
        System.out.println("Playing: " + shadowOf(video).getVideoURIString());

        activity.findViewById(R.id.ic_download).performClick();
        // Only a dialog that has a tv2 view counts as the save dialog.
        if (!MainActivityTest.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv2) != null)) {
            System.out.println("Not saved");
            return;
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println("Dialog: " + ((TextView) dialog.findViewById(R.id.tv1)).getText()
                + " / " + ((TextView) dialog.findViewById(R.id.tv2)).getText());
        // Lists every file in the folder, including files left by earlier runs.
        for (File file : new File(Constants.FBVideosDir).listFiles()) {
            System.out.println("Saved: " + file + " (" + file.length() + " bytes)");
        }
    }
}
