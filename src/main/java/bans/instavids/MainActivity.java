/*
 * Lets the user paste a post link and turn it into a playable video address through
 * InstaVideoExtractorTask. It previews that video in a VideoView and saves it to storage with
 * Download_Common_FileTask. The search button starts extraction, and its success callback stores
 * the address in final_url. The download button reads final_url, so downloads do nothing until one
 * extraction has succeeded. On creation it asks for write-to-storage permission and loads an
 * interstitial ad, which is shown after a successful save, and each resume re-checks permissions
 * and copies clipboard text containing "insta" into the link box.
 */
package bans.instavids;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import bans.instavids._application.B_App;
import bans.instavids.constants.Constants;
import bans.instavids.tasks.Download_Common_FileTask;
import bans.instavids.tasks.InstaVideoExtractorTask;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.io.File;
import java.util.ArrayList;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

public class MainActivity extends AppCompatActivity
{
    private EditText url_box;
    private Context context;
    private VideoView simpleVideoView;

    //region PERMISSIONS
    private final int PERMISSION_ALL = 99;
    int total_permissions;
    private String[] all_permissions_arr;
    /**
     * Permissions this screen needs. check_all sorts them into perm_granted and perm_denied,
     * emptying and refilling both lists on each call.
     */
    private ArrayList<String> all_permissions;
    private ArrayList<String> perm_granted;
    private ArrayList<String> perm_denied;
    //endregion

    private String final_url;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        context = this;
        add_addsview();
        init_views();

        // The lists must exist before check_all runs, because it clears and fills them.
        all_permissions = new ArrayList<>();
        perm_granted = new ArrayList<>();
        perm_denied = new ArrayList<>();
        all_permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        total_permissions = all_permissions.size();
        // The system is asked only when something is missing. With the single storage permission
        // already granted, check_all returns true and no prompt appears.
        if (!check_all())
        {
            all_permissions_arr = new String[total_permissions];
            // toArray fills the array sized to total_permissions and returns it, so the request
            // receives every listed permission.
            all_permissions_arr = all_permissions.toArray(all_permissions_arr);
            ActivityCompat.requestPermissions(this, all_permissions_arr, PERMISSION_ALL);
        }
    }


    private static final String live_add_id = "ca-app-pub-0000000000000000/0000000000";
    private static final String test_add_id = "ca-app-pub-3940256099942544/1033173712";
    private static final String AD_UNIT_ID = live_add_id;
    /**
     * One interstitial is reused for every showing. showInterstitial starts a new load when it is
     * neither loaded nor loading.
     */
    private InterstitialAd interstitialAd;

    private void add_addsview()
    {
        MobileAds.initialize(this, new OnInitializationCompleteListener()
        {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        interstitialAd = new InterstitialAd(this);
        // set the ad unit ID
        interstitialAd.setAdUnitId(AD_UNIT_ID);

        AdRequest adRequest = new AdRequest.Builder().build();

        // Load ads into Interstitial Ads
        interstitialAd.setAdListener(new AdListener() {
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdClosed() {
            }
        });
        // Starts the first load at once, so an ad may be ready by the time a download finishes.
        interstitialAd.loadAd(adRequest);
    }
    /**
     * Shows the ad only if one is ready. Otherwise it starts a load when none is in flight, so a
     * later call can show it; the current call shows nothing.
     */
    private void showInterstitial() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }else {
            if(interstitialAd!=null && !interstitialAd.isLoading() && !interstitialAd.isLoaded()){
                AdRequest adRequest = new AdRequest.Builder().build();
                interstitialAd.loadAd(adRequest);
            }
        }
    }

    private void init_views()
    {
        simpleVideoView = findViewById(R.id.simpleVideoView);
        findViewById(R.id.ic_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // final_url stays null until an extraction succeeds, so taps on download before
                // that are ignored.
                if(final_url!=null){
                    download_media(final_url);
                }
            }
        });
        url_box = findViewById(R.id.editText);

        findViewById(R.id.search).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // length() counts the characters in the box. Input such as "abc" (3) is rejected
                // with a toast, and anything of 10 or more characters is passed on without further
                // checks.
                if(url_box.length()<10){
                    B_App.showToast("Enter valid url!");
                }else {
                    request(url_box.getText().toString());

                }
            }
        });
    }

    /**
     * Public and taking a View, the signature Android requires for click handlers named in layout
     * XML.
     */
    public void clear_text(View v)
    {
        url_box.setText("");
    }

    public void instructions(View v)
    {
        ShowInstructionsDialog();
    }

    /**
     * On success the returned address is kept for download and streamed into the VideoView, which
     * is made visible and starts playing. On failure the screen stays as it was.
     */
    private void request(String url){
        new InstaVideoExtractorTask(this, url, new InstaVideoExtractorTask.Callback()
        {
            @Override
            public boolean success(String result)
            {
                final_url = result;
                Uri uri=Uri.parse(result);
                simpleVideoView.setVisibility(View.VISIBLE);
                simpleVideoView.setVideoURI(uri);
                simpleVideoView.start();
                return false;
            }

            @Override
            public void failure(String result)
            {

            }
        }).execute();
    }

    private void download_media(final String FinalUrl){
        // The target folder comes from Constants. mkdirs creates any missing parent folders before
        // the file path is built.
        File FBDL = new File(Constants.FBVideosDir);
        if(!FBDL.exists()){
            FBDL.mkdirs();
        }
        // A millisecond timestamp keeps names distinct between saves, for example
        // 1234567890123.mp4.
        String name = System.currentTimeMillis() + ".mp4";
        final File dest_file = new File(FBDL,name);
        new Download_Common_FileTask(context, dest_file.getAbsolutePath(),
                FinalUrl, new Download_Common_FileTask.Callback() {
            @Override
            public boolean success(String result) {

                // The save is confirmed by checking the path the task reports, not dest_file
                // itself. Nothing happens if that file does not exist.
                File file = new File(result);
                if(file.exists()){
                    showInterstitial();
                    // Asks the media scanner to index the new file so gallery apps can list it.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(dest_file)));
                    ShowDialog("Video", "Video saved to gallery!");
                }
                return false;
            }

            @Override
            public void failure(String result) {

            }
        }).execute();
    }

    //region TEMPDIALOG
    private void ShowDialog(String title, String msg){
        // Builds a centered dialog with a transparent background from R.layout.happy. It shows
        // title and msg with the green success styling and closes on the back button or on an
        // outside tap.
        Window window;

        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.happy);

        // Make the dialog background transparent
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        window = dialog.getWindow();
        // Center the dialog and use the dialog animation
        window.setGravity(Gravity.CENTER);
        // Setting windowAnimations before show() makes the dialog use this style when it opens and
        // closes.
        window.getAttributes().windowAnimations = R.style.DialogAimation;

        Button okay_btn = dialog.findViewById(R.id.back);
        TextView tv1 = dialog.findViewById(R.id.tv1);
        TextView tv2 = dialog.findViewById(R.id.tv2);
        ImageView status = dialog.findViewById(R.id.status);

        tv1.setText(title);
        tv2.setText(msg);
        status.setImageResource(R.drawable.happy);
        tv1.setTextColor(getResources().getColor(R.color.green));
        okay_btn.setBackgroundResource(R.drawable.green);
        okay_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setCancelable(true);
        // Sizes the window to its content in both directions.
        window.setLayout(WRAP_CONTENT, WRAP_CONTENT);
        dialog.show();
    }
    //endregion

    private void ShowInstructionsDialog(){
        // Same window setup as ShowDialog, but with the fixed instructions layout and no text to
        // fill in.
        Window window;

        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.instructions);

        // Make the dialog background transparent
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        window = dialog.getWindow();
        // Center the dialog and use the dialog animation
        window.setGravity(Gravity.CENTER);
        window.getAttributes().windowAnimations = R.style.DialogAimation;

        View okay_btn = dialog.findViewById(R.id.back);
        okay_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setCancelable(true);
        window.setLayout(WRAP_CONTENT, WRAP_CONTENT);
        dialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        // Ignores the passed results and re-reads the current state, so perm_granted and
        // perm_denied reflect what the user chose.
        check_all();
    }


    private boolean check_all()
    {
        perm_denied.clear();
        perm_granted.clear();

        for (String str : all_permissions)
        {
            if (ContextCompat.checkSelfPermission(context, str) != PackageManager.PERMISSION_GRANTED)
            {
                perm_denied.add(str);

            } else
            {
                perm_granted.add(str);

            }
        }

        // True only when nothing was denied. An empty permission list would also give true.
        return perm_denied.size() == 0;
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Refreshes the lists in case a permission changed while the screen was away, for example
        // in system settings.
        check_all();
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard.getPrimaryClip() != null) {

            // Prefixing "" turns a null item text into the string "null". That fails the check
            // below, so a clip without text is skipped.
            String pasteData = "" + clipboard.getPrimaryClip().getItemAt(0).getText();
            // Any clip containing "insta" replaces the box text on every resume, overwriting what
            // was typed.
            if (pasteData.contains("insta"))
            {
                url_box.setText(pasteData);
                B_App.showToast("Some text detected from clipboard!");
            }
        }
    }


}
