/*
 * Application object that stores itself and its context in static fields when created. This lets
 * static helpers such as showToast and getAppPref work from anywhere once the app has started. It
 * also posts notifications into a single slot that opens MainActivity when tapped, and it offers a
 * recursive directory delete. Toasts are posted to the main thread, so code on background threads
 * can call them.
 */
package bans.instavids._application;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import bans.instavids.MainActivity;
import bans.instavids.R;

import java.io.File;

public class B_App extends Application
{

    /**
     * Every notification uses this ID, so each new one replaces the one showing, and
     * CancelNotification removes whichever is current.
     */
    private static final int NOTY_ID = 1000;
    private Activity activeActivity;
    private SharedPreferences shared;
    /**
     * instance and context are set in onCreate. Anything reading them before that gets null.
     */
    private static B_App instance;
    private static Context context;
    private final String NOTIFICATION_CHANNEL_ID = "b_memes_01";
    NotificationManager notificationManager;
    NotificationCompat.Builder notificationBuilder;
    NotificationCompat.Builder LOInotificationBuilder;
    private static final String TAG = "B_App";

    public static B_App getInstance()
    {
        return instance;
    }

    public static Context context()
    {
        return context;
    }

    /**
     * Deletes depth-first, children before their directory. The first failed child stops the walk
     * and returns false, and entries already deleted stay gone. For a/b/c.txt the order is c.txt,
     * then b, then a.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        instance = this;
        context = this;
        // getAppPref reads the static context, so this call must come after the assignment above.
        shared = getAppPref();
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);


    }


    //region PREFERENCES
    public static SharedPreferences getAppPref()
    {
        // A private preferences file named B_Memes; every call opens the same file.
        return context.getSharedPreferences("B_Memes", Context.MODE_PRIVATE);
    }
    //endregion

    //region NOTIFICATION SERVICE
    public void sendNotification(String message)
    {
        // Notification channels exist only from Android O. On earlier versions the compat builder
        // ignores the channel ID.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            CharSequence name = "Sample Channel";
            String description = message;
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, name, importance);
            mChannel.setDescription(description);
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            mChannel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
            mChannel.enableVibration(true);
            // Runs on every send. Creating a channel whose ID already exists does not add a second
            // channel.
            notificationManager.createNotificationChannel(mChannel);
        }
        notificationBuilder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("B_Memes")
                .setContentText(message)
                .setAutoCancel(true)
                .setGroup("B_Memes");

        Intent notificationIntent = new Intent(this, MainActivity.class);

        // Request code 0 with FLAG_UPDATE_CURRENT makes both overloads share one PendingIntent,
        // which is updated in place on each call.
        PendingIntent pendingIntent = PendingIntent.getActivity(
                B_App.this,
                0,
                notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT
        );
        notificationBuilder.setContentIntent(pendingIntent);

        notificationManager.notify(NOTY_ID, notificationBuilder.build());

    }

    public void sendNotification(String title, String message)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            CharSequence name = "Sample Channel";
            String description = title;
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, name, importance);
            mChannel.setDescription(description);
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            mChannel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
            mChannel.enableVibration(true);
            notificationManager.createNotificationChannel(mChannel);
        }

        Bitmap bm = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);

         // Later builder calls replace earlier ones. The ticker, expanded text and large icon
         // therefore end up as message and the launcher bitmap, and title appears as the content
         // title and channel description.
         NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setLargeIcon(bm)
                        .setTicker(title)
                        .setContentTitle(title)
                        .setContentText(message)
                        .setAutoCancel(true)
                        .setTicker(message)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(title))
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                        .setPriority(Notification.PRIORITY_MAX)
                        .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher))
                        .setDefaults(Notification.DEFAULT_ALL);

        Intent notificationIntent = new Intent(this, MainActivity.class);

        PendingIntent pendingIntent = PendingIntent.getActivity(
                B_App.this,
                0,
                notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT
        );
        mBuilder.setContentIntent(pendingIntent);

        notificationManager.notify(NOTY_ID, mBuilder.build());

    }

    public void CancelNotification()
    {
        // The guard covers calls made before onCreate has set the manager.
        if (notificationManager != null)
        {
            notificationManager.cancel(NOTY_ID);
        }
    }
    //endregion


    public static void showToast(final String s)
    {
        // Posting to the main looper lets background tasks call this. The "" prefix turns a null
        // argument into the text "null".
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, "" + s, Toast.LENGTH_SHORT).show());
    }

    //region TEMPDIALOG
    public void showDialag(String txt1, final String txt2){
        // Only txt2 is displayed, as a short toast posted to the main thread.
        new Handler(Looper.getMainLooper()).post(()->
                Toast.makeText(context, ""+txt2, Toast.LENGTH_SHORT).show());
    }
    //endregion


    public static boolean AmIDev(){
        return true;
    }

}
