package app.downloader.core.download.presenter;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.core.AppPreferences;
import app.downloader.core.download.VideoInfoListener;
import app.downloader.core.download.model.DownloadItem;
import app.downloader.core.util.FileMover;
import selratro.videodownlaoder.R;

/**
 * Reads a Vimeo video's formats for the view, and starts the download of the one picked.
 */
public class DownloadPresenter {
    public VideoInfoListener view;
    public Context context;
    public SharedPreferences preferences;
    public RequestQueue queue;

    public DownloadPresenter(Context context, SharedPreferences preferences) {
        this.context = context;
        this.preferences = preferences;
    }

    /**
     * Asks the player config of url (e.g. "https://player.vimeo.com/video/123"); the view gets
     * its formats on the main thread, or an empty list when the request or the reading fails.
     */
    public void fetchVideoInfo(String url) {
        if (queue == null) {
            queue = Volley.newRequestQueue(context);
        }
        queue.add(new StringRequest(Request.Method.GET, new AppPreferences(context).siteUrl(url + "/config"),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        view.onFormatsReceived(readFormats(response));
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        view.onFormatsReceived(new ArrayList<DownloadItem>());
                    }
                }));
    }

    /**
     * The progressive formats of the config; stores the video's title and thumbnail for the
     * download that follows.
     */
    public List<DownloadItem> readFormats(String config) {
        List<DownloadItem> formats = new ArrayList<>();
        try {
            JSONObject json = new JSONObject(config);
            JSONArray progressive = json.getJSONObject("request").getJSONObject("files").getJSONArray("progressive");
            for (int i = 0; i < progressive.length(); i++) {
                DownloadItem format = new DownloadItem();
                format.url = progressive.getJSONObject(i).getString("url");
                format.quality = progressive.getJSONObject(i).optString("quality");
                formats.add(format);
            }
            JSONObject video = json.getJSONObject("video");
            JSONObject thumbs = video.optJSONObject("thumbs");
            preferences.edit()
                    .putString(context.getString(R.string.video_title), video.optString("title"))
                    .putString(context.getString(R.string.video_thumbnail), thumbs == null ? "" : thumbs.optString("base"))
                    .apply();
        } catch (JSONException e) {
            formats.clear();
        }
        return formats;
    }

    /**
     * Downloads url into path/fileName. The thumbnail is the one stored with the title; the
     * system's download list shows only the name.
     */
    public void startDownload(String path, String url, String fileName, String thumbnail) {
        new FileMover(context).download(path, url, fileName);
    }
}
