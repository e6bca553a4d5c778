/*
 * Plays one Dailymotion video in the SDK's PlayerWebView and offers share and download buttons
 * under it. onCreate reads the video id from the launching intent, loads it into the player and
 * wires the buttons. Share sends a text intent with the video page link. Download shows a blocking
 * progress dialog and hands the page URL to VideoLinkHandler; its VideoLinkListener callbacks
 * close the dialog and either start a FileMover download or show an error toast. The button row
 * appears only in portrait, and the player web view follows the activity's pause, resume and back
 * events.
 */
package selratro.videodownlaoder.allvideo.ActivityClasses;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dailymotion.android.player.sdk.PlayerWebView;

import com.dailymotion.android.player.sdk.events.FullScreenToggleRequestedEvent;
import com.dailymotion.android.player.sdk.events.PlayerEvent;

import java.text.SimpleDateFormat;
import java.util.Date;

import app.downloader.core.util.FileMover;
import app.network.VideoLinkListener;
import app.video.VideoLinkHandler;

import selratro.videodownlaoder.R;

public class DmVideoPlayerActivity extends AppCompatActivity {
    public ImageView shareButton;
    public ProgressBar progressBar;
    /**
     * Time of the last accepted share tap, in SystemClock.elapsedRealtime milliseconds; 0 lets the
     * first tap through.
     */
    public long lastShareTime = 0;
    public LinearLayout buttonsLayout;
    public ImageView downloadButton;
    /**
     * Id from the "video_id" extra, used for loading, sharing and building the page URL for
     * download.
     */
    public String videoId = "";
    public ProgressDialog progressDialog;
    public VideoLinkHandler downloader;
    public PlayerWebView playerWebView;

    @Override
    public void onBackPressed() {
        // Stops and releases the player before handing off to AppExitHelper; this path is also
        // taken when the player requests a full-screen toggle.
        if (playerWebView != null) {
            playerWebView.stopLoading();
            playerWebView.release();
        }
        AppExitHelper.handleBack();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dmvideo_player);
        this.playerWebView = findViewById(R.id.playerWebView);
        this.shareButton = findViewById(R.id.shareBtn);
        this.buttonsLayout = findViewById(R.id.btnsLayout);
        this.downloadButton = findViewById(R.id.downloadBtn);
        this.progressBar = findViewById(R.id.progressBar);
        // Starts hidden so it stays gone in landscape; updateButtonsVisibility fades it in only
        // when the screen opens in portrait.
        buttonsLayout.setVisibility(View.GONE);
        updateButtonsVisibility();
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Fetching data...");
        // Non-cancelable, so it stays up until a listener callback calls dismissProgress.
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // ignore repeated taps within one second
                    if (SystemClock.elapsedRealtime() - lastShareTime < 1000) {
                        return;
                    }
                    // Only accepted taps reset the clock: after a tap at 5000 ms, one at 5600 ms
                    // is dropped (600 < 1000) and one at 6000 ms goes through.
                    lastShareTime = SystemClock.elapsedRealtime();
                    Intent sendIntent;
                    String v = videoId;
                    sendIntent = new Intent("android.intent.action.SEND");
                    sendIntent.setAction("android.intent.action.SEND");
                    sendIntent.putExtra("android.intent.extra.SUBJECT", v);
                    // The text carries the video page link for this id, followed by this app's
                    // store listing built from getPackageName.
                    sendIntent.putExtra("android.intent.extra.TEXT", "\nWatch & Download Videos in HD.\nhttps://www.dailymotion.com/video/" + videoId + "\n\nhttps://play.google.com/store/apps/details?id=" + getPackageName());
                    sendIntent.setType("text/*");
                    startActivity(Intent.createChooser(sendIntent, "share"));
                } catch (Exception e) {

                }
            }
        });

        // Receives VideoLinkHandler's results; each callback first closes the dialog opened by the
        // download button.
        VideoLinkListener ref = new VideoLinkListener() {
            @Override
            public void onVideoFound(String link) {
                dismissProgress();
                // File names carry a hyphen-separated timestamp from year to second, with .mp4 for
                // videos and .jpg for images.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
                FileMover downloadUtil = new FileMover(DmVideoPlayerActivity.this);
                downloadUtil.download(link, "Video - " + sdf.format(new Date()) + ".mp4");
            }

            @Override
            public void onImageFound(String link) {
                dismissProgress();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
                FileMover downloadUtil = new FileMover(DmVideoPlayerActivity.this);
                downloadUtil.download(link, "Image - " + sdf.format(new Date()) + ".jpg");
            }

            @Override
            public void onError(String error) {
                dismissProgress();
                try {

                    // Builds a custom toast from toast_item showing the error text, centered
                    // vertically; any failure while building or showing it is swallowed.
                    View view = getLayoutInflater().inflate(R.layout.toast_item, null);
                    // view is the custom layout that you have created for Toast

                    // set the text in the TextView of the toast item
                    TextView message = view.findViewById(R.id.tvTitleToastLayout);
                    message.setText(error);

                    Toast toast = new Toast(DmVideoPlayerActivity.this);
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.setView(view);
                    toast.show();
                } catch (Exception e) {

                }


            }
        };

        // Results come back through ref, which is where the download dialog gets closed.
        downloader = new VideoLinkHandler(this, ref);

        if (getIntent()!=null){
            // Overwrites the empty default with the intent extra before the player loads it.
            videoId = getIntent().getStringExtra("video_id");
        }
        playerWebView.setFullscreenButton(true);
        playerWebView.load(videoId);
        // Requests playback right after loading the video.
        playerWebView.queueCommand("play");


        downloadButton.setOnClickListener(view -> {
            // Shows the dialog only if it is not already up, then fetches links for the video
            // page; the outcome arrives in one of ref's callbacks.
            if (progressDialog != null && !progressDialog.isShowing()) {
                progressDialog.show();
            }
            downloader.fetchVideo("https://www.dailymotion.com/video/" + videoId);
        });

        playerWebView.setPlayerEventListener(new PlayerWebView.PlayerEventListener() {
            @Override
            public void onEvent(PlayerEvent event) {
                // A full-screen toggle request from the player is treated as leaving the screen.
                if (event instanceof FullScreenToggleRequestedEvent) {
                    onBackPressed();
                }
            }
        });
        playerWebView.setEventListener(new PlayerWebView.EventListener() {
        });
    }

    /**
     * Acts only when the dialog exists and is showing, so every callback can call it regardless of
     * state.
     */
    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Shows the buttons in portrait and hides them in landscape, when the screen opens and when
     * the orientation changes. Orientations other than landscape or portrait leave them unchanged.
     */
    public void updateButtonsVisibility() {
        try {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                buttonsLayout.setVisibility(View.GONE);

            } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                Animation animFadein = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein_anim);

                buttonsLayout.startAnimation(animFadein);
                buttonsLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {

        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Checks the orientation of the screen
        try {
            // Landscape hides the row directly; portrait goes through updateButtonsVisibility,
            // which fades it back in.
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

                buttonsLayout.setVisibility(View.GONE);
            } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

                updateButtonsVisibility();
            }
        } catch (Exception e) {

        }


    }


    @Override
    public void onPause() {
        // Forwards pause and resume to the player's web view, before the superclass call in both
        // cases.
        playerWebView.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        playerWebView.onResume();
        super.onResume();
    }
}
