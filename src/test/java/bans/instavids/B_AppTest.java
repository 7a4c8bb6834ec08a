package bans.instavids;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import bans.instavids._application.B_App;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class B_AppTest {

    @Test
    public void notificationsReplaceEachOtherAndCancel() {
        B_App app = B_App.getInstance();
        ShadowNotificationManager notifications = shadowOf(app.getSystemService(NotificationManager.class));
        app.sendNotification("first");
        // 1000 is the id both sendNotification overloads are expected to post under.
        Notification shown = notifications.getNotification(1000);
        assertEquals("b_memes_01", shown.getChannelId());
        assertEquals("first", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(MainActivity.class.getName(),
                shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());

        app.sendNotification("title", "second");
        // One entry after two sends shows the second replaced the first under the same id.
        assertEquals(1, notifications.size());
        assertEquals("second", notifications.getNotification(1000).extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        app.CancelNotification();
        assertEquals(0, notifications.size());
    }

    @Test
    public void helpersUseTheAppPreferencesToastFromAnyThreadAndDeleteTrees() throws Exception {
        // commit writes at once, so the read below sees it; getAppPref must open the private
        // "B_Memes" file.
        B_App.getAppPref().edit().putString("k", "v").commit();
        assertEquals("v", B_App.context().getSharedPreferences("B_Memes", Context.MODE_PRIVATE).getString("k", null));

        Thread background = new Thread(() -> B_App.showToast("from background"));
        background.start();
        // join ensures the background thread has handed the toast over before the looper runs.
        background.join();
        // The toast is expected to be shown through a task posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("from background", ShadowToast.getTextOfLatestToast());
        // showDialag is expected to show its message as a toast, not its title.
        B_App.getInstance().showDialag("title", "message");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("message", ShadowToast.getTextOfLatestToast());

        File root = new File(B_App.context().getCacheDir(), "tree");
        new File(root, "a/b").mkdirs();
        assertTrue(new File(root, "a/b/f.txt").createNewFile());
        // The tree holds a non-empty nested folder, so deleteDir must recurse and then remove the
        // root itself.
        assertTrue(B_App.deleteDir(root));
        assertFalse(root.exists());
    }
}
