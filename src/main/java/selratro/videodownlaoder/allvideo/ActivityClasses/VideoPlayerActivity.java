/*
 * Shows a video view that starts playing the path or link passed as the "url" extra as soon as the
 * screen is created, with the system media controller attached for pausing and seeking.
 */
package selratro.videodownlaoder.allvideo.ActivityClasses;

import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import selratro.videodownlaoder.R;

/**
 * Plays the video file named by the "url" extra, with play/pause and seek controls.
 */
public class VideoPlayerActivity extends AppCompatActivity {

    public VideoView videoView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        videoView = findViewById(R.id.videoView);
        MediaController controller = new MediaController(this);
        // The controller's bar is placed over the video view, and setMediaController lets a tap on
        // the video bring it up.
        controller.setAnchorView(videoView);
        videoView.setMediaController(controller);
        videoView.setVideoPath(getIntent().getStringExtra("url"));
        videoView.start();
    }
}
