package bans.instavids;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static java.nio.charset.StandardCharsets.UTF_8;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import bans.instavids._application.B_App;
import bans.instavids.constants.Constants;
import bans.instavids.tasks.Download_Common_FileTask;
import bans.instavids.tasks.InstaVideoExtractorTask;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Filled with 7 rather than zeros, so a file of zeros cannot match.
     */
    private static final byte[] VIDEO = new byte[3000];
    private HttpServer server;
    private String base;
    private final List<String> calls = new ArrayList<>();

    @Before
    public void serve() throws Exception {
        Arrays.fill(VIDEO, (byte) 7);
        // Port 0 lets the system choose a free port; base is built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // The address carries &amp;, which the app is expected to decode to & before playing it.
        respond("/p/abc/", ("<meta property=\"og:video\" content=\"" + base + "/v.mp4?a=1&amp;b=2\">").getBytes(UTF_8));
        respond("/plain/", "<html>no video here</html>".getBytes(UTF_8));
        respond("/v.mp4", VIDEO);
        server.start();
    }

    /**
     * HttpServer matches contexts by path prefix, so a longer path under a served one gets 404
     * with the same body.
     */
    private void respond(String path, byte[] body) {
        server.createContext(path, exchange -> {
            exchange.sendResponseHeaders(path.equals(exchange.getRequestURI().getPath()) ? 200 : 404, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
    }

    @After
    public void stop() {
        // Stops at once so each test binds its own fresh server.
        server.stop(0);
    }

    /** Runs the main looper until done holds or 10 s pass; returns whether it holds. */
    static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls every 20 ms for up to 10 s, idling the main looper so results posted from
        // background tasks get delivered.
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checks once more, so a condition that becomes true at the deadline still passes.
        return done.getAsBoolean();
    }

    private static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static View viewWithText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        // Matching ignores case and accepts contained text; the first match is taken, and none
        // found throws.
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    private VideoView findVideo(MainActivity activity) throws InterruptedException {
        ((EditText) activity.findViewById(R.id.editText)).setText(base + "/p/abc/");
        activity.findViewById(R.id.search).performClick();
        VideoView video = activity.findViewById(R.id.simpleVideoView);
        assertTrue(waitFor(() -> shadowOf(video).getVideoURIString() != null));
        return video;
    }

    @Test
    public void startCreatesAppFirstAndAsksForStorageOnlyWhileDenied() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity activity = start();
        // B_App must be the application Robolectric created before the activity.
        assertSame(app, B_App.getInstance());
        assertNotNull(activity.findViewById(R.id.editText));
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // 99 is the request code the activity uses; the result below is passed back with it.
        assertEquals(99, request.requestCode);
        assertArrayEquals(new String[]{WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);

        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        // 0 is PackageManager.PERMISSION_GRANTED.
        activity.onRequestPermissionsResult(99, request.requestedPermissions, new int[]{0});
        // Reads the private field perm_granted by name, so renaming it breaks this test.
        Field granted = MainActivity.class.getDeclaredField("perm_granted");
        granted.setAccessible(true);
        assertEquals(Collections.singletonList(WRITE_EXTERNAL_STORAGE), granted.get(activity));
        // A second start with the permission already granted must request nothing.
        assertNull(shadowOf(start()).getLastRequestedPermission());
    }

    @Test
    public void resumePastesOnlyClipboardTextWithInsta() {
        ClipboardManager clipboard = RuntimeEnvironment.getApplication().getSystemService(ClipboardManager.class);
        clipboard.setPrimaryClip(ClipData.newPlainText("link", "https://www.instagram.com/p/abc/"));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        EditText box = controller.get().findViewById(R.id.editText);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://www.instagram.com/p/abc/", box.getText().toString());
        assertEquals("Some text detected from clipboard!", ShadowToast.getTextOfLatestToast());

        box.setText("");
        clipboard.setPrimaryClip(ClipData.newPlainText("note", "just some text"));
        // Resume runs the clipboard check again; text without "insta" must leave the box empty.
        controller.pause().resume();
        assertEquals("", box.getText().toString());
    }

    @Test
    public void searchPlaysTheOgVideoAddress() throws Exception {
        VideoView video = findVideo(start());
        // The &amp; from the page has become a plain &.
        assertEquals(base + "/v.mp4?a=1&b=2", shadowOf(video).getVideoURIString());
        assertEquals(View.VISIBLE, video.getVisibility());
    }

    @Test
    public void searchRejectsShortInputWithoutStartingATask() {
        MainActivity activity = start();
        ((EditText) activity.findViewById(R.id.editText)).setText("too short");
        activity.findViewById(R.id.search).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Enter valid url!", ShadowToast.getTextOfLatestToast());
        // No dialog is the sign that the short input started no task.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void extractorCallsBackOnlyForAFoundVideoAndFailsOnAnHttpError() throws Exception {
        InstaVideoExtractorTask.Callback callback = new InstaVideoExtractorTask.Callback() {
            public void failure(String msg) { calls.add("failure " + msg); }
            public boolean success(String obj) { calls.add("success " + obj); return false; }
        };
        MainActivity activity = start();
        // The page has no og:video, so neither callback may fire; get waits for the background
        // work and idle delivers any result.
        new InstaVideoExtractorTask(activity, base + "/plain/", callback).execute().get(10, SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.emptyList(), calls);

        // No context matches this path, so the server answers 404 and the failure message must
        // name the url.
        new InstaVideoExtractorTask(activity, base + "/p/missing", callback).execute().get(10, SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, calls.size());
        assertTrue(calls.get(0), calls.get(0).startsWith("failure ") && calls.get(0).contains("/p/missing"));
    }

    @Test
    public void downloadSavesTheServedBytesAndShowsTheDialog() throws Exception {
        MainActivity activity = start();
        findVideo(activity);
        activity.findViewById(R.id.ic_download).performClick();
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv2) != null));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Video", ((TextView) dialog.findViewById(R.id.tv1)).getText().toString());
        assertEquals("Video saved to gallery!", ((TextView) dialog.findViewById(R.id.tv2)).getText().toString());

        // The first broadcast must be the media scan of the saved file.
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        File saved = new File(scan.getData().getPath());
        assertEquals(new File(Constants.FBVideosDir), saved.getParentFile());
        assertTrue(saved.getName().endsWith(".mp4"));
        // The saved file must match the served bytes exactly.
        assertArrayEquals(VIDEO, Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void downloadDoesNothingBeforeAVideoAndSavesNothingOffline() throws Exception {
        MainActivity activity = start();
        // Before any video has been found, download shows no dialog.
        activity.findViewById(R.id.ic_download).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());

        // With the active network disconnected, the task must fail with "Network not available"
        // and never create dest.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        File dest = new File(activity.getCacheDir(), "offline.mp4");
        new Download_Common_FileTask(activity, dest.getPath(), base + "/v.mp4", new Download_Common_FileTask.Callback() {
            public void failure(String msg) { calls.add(msg); }
            public boolean success(String obj) { calls.add("success"); return false; }
        }).execute().get(10, SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("Network not available"), calls);
        assertFalse(dest.exists());
    }

    @Test
    public void clearEmptiesTheBox() {
        MainActivity activity = start();
        EditText box = activity.findViewById(R.id.editText);
        box.setText("https://www.instagram.com/p/abc/");
        viewWithText(activity.getWindow().getDecorView(), "Clear").performClick();
        assertEquals("", box.getText().toString());
    }

    @Test
    public void instructionsDialogOpensAndCloses() {
        MainActivity activity = start();
        viewWithText(activity.getWindow().getDecorView(), "Help").performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(viewWithText(dialog.getWindow().getDecorView(), "Tap Search"));
        dialog.findViewById(R.id.back).performClick();
        assertFalse(dialog.isShowing());
    }
}
