/*
 * Builds one tab per name in the channel_names array. Selecting a tab lower-cases its label and
 * passes it to loadChannels, which builds a new Retrofit client for that channel and, on success,
 * refills the shared videos list that the adapter and the click listener both index into.
 * Downloads first show a progress dialog, then hand the video page to VideoLinkHandler with a
 * VideoChannelDownloadCallback; hideProgress is the method that closes that dialog.
 */
package selratro.videodownlaoder.allvideo.ActivityClasses;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import app.core.AppPreferences;
import app.main.core.adapters.VideoListAdapter;
import app.model.Item;
import app.model.VideoList;
import app.network.VideosApi;
import app.ui.actions.RefreshTabListener;
import app.ui.actions.VideoChannelDownloadCallback;
import app.video.VideoLinkHandler;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import selratro.videodownlaoder.R;

/**
 * One tab per Dailymotion channel, each listing the channel's most visited videos. A tap plays a
 * video, a row's download button saves it.
 */
public class VideoChannelsActivity extends AppCompatActivity {

    public TabLayout tabLayout;
    public SwipeRefreshLayout refreshLayout;
    public ListView listView;
    public ProgressBar progressBar;
    public ProgressDialog progressDialog;
    /**
     * Cleared and refilled in place rather than reassigned, so the adapter built on it and the
     * click listener see the same entries and positions.
     */
    public ArrayList<Item> videos = new ArrayList<>();
    public VideoListAdapter videoAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_channels);
        setTitle(R.string.channels_title);
        tabLayout = findViewById(R.id.tabLayout);
        refreshLayout = findViewById(R.id.refreshLayout);
        listView = findViewById(R.id.videoList);
        progressBar = findViewById(R.id.progressBar);
        // Not cancelable, so it stays up while a link is looked up until hideProgress dismisses
        // it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Fetching data...");
        progressDialog.setCancelable(false);
        videoAdapter = new VideoListAdapter(this, videos);
        listView.setAdapter(videoAdapter);
        // a tap plays the video
        listView.setOnItemClickListener((parent, view, position, id) -> startActivity(
                new Intent(this, DmVideoPlayerActivity.class).putExtra("video_id", videos.get(position).id)));
        // pulling down reloads the selected tab
        refreshLayout.setOnRefreshListener(new RefreshTabListener(this)::run);
        // Only a change of selection loads a channel; tapping the tab already selected does
        // nothing.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The label becomes part of the request path, so a tab "Music" asks for
                // channel/music/.
                loadChannels(tab.getText().toString().toLowerCase());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // the first tab added is selected, which loads it
        for (String channel : getResources().getStringArray(R.array.channel_names)) {
            tabLayout.addTab(tabLayout.newTab().setText(channel));
        }
    }

    /**
     * Fetches the channel's videos and shows them in place of the current list.
     */
    public void loadChannels(String channel) {
        progressBar.setVisibility(View.VISIBLE);
        // A fresh client is built on each load. Retrofit needs a base URL ending in "/", which is
        // why the channel path passed to siteUrl has a trailing slash.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(new AppPreferences(this).siteUrl("https://api.dailymotion.com/channel/" + channel + "/"))
                .addConverterFactory(GsonConverterFactory.create())
                // results come back on the main thread
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
        retrofit.create(VideosApi.class).getVideos().enqueue(new Callback<VideoList>() {
            @Override
            public void onResponse(Call<VideoList> call, Response<VideoList> response) {
                progressBar.setVisibility(View.GONE);
                // An HTTP error or an empty body goes through onFailure with a null Throwable, so
                // every failure shows the same toast.
                if (!response.isSuccessful() || response.body() == null) {
                    onFailure(call, null);
                    return;
                }
                // The old list is only cleared once a good response arrives, so a failed load
                // leaves the previous channel's videos on screen.
                videos.clear();
                videos.addAll(response.body().items);
                videoAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<VideoList> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(VideoChannelsActivity.this, R.string.videos_load_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Looks up the video's download link; VideoChannelDownloadCallback saves it.
     */
    public void downloadVideo(Item item) {
        // Shown before the lookup starts; nothing here dismisses it, so whatever handles the
        // result must call hideProgress.
        progressDialog.show();
        new VideoLinkHandler(this, new VideoChannelDownloadCallback(this))
                .fetchVideo("https://www.dailymotion.com/video/" + item.id);
    }

    public void hideProgress() {
        // Checked so it can be called when the dialog was never shown or is already closed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
