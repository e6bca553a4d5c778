/*
 * Fetches a video's title and stream link from a JSON endpoint on a background thread and hands
 * them to a VideoCallback. onPreExecute cancels urls without "video" and shows the progress dialog
 * only when showProgress is false. doInBackground rewrites the url into a JSON request, passes it
 * through AppPreferences.siteUrl, sends it with the Apache HTTP client and reads
 * stream_h264_sd_url and title. onPostExecute dismisses the dialog and picks the callback. The
 * videoUrl and title fields carry the result from the background step to the main thread.
 */
package app.video;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import org.json.JSONObject;

public class VideoUrlFetcher extends AsyncTask<Void, Void, Void> {

    public Context context;
    public String url="";
    public String videoUrl="";
    public String title="";
    public VideoCallback callback;
    public ProgressDialog progressDialog;
    public boolean showProgress;

    public interface VideoCallback {
        void onVideoReady(String videoUrl,String title);
        void onVideoFailed();
    }

    public VideoUrlFetcher(Context context, String url, boolean showProgress, VideoCallback callback) {
        this.context = context;
        this.url=url;
        this.showProgress=showProgress;
        this.callback = callback;
        progressDialog = new ProgressDialog(this.context);
        progressDialog.setMessage("Fetching video...");
        progressDialog.setCancelable(false);
    }

    @Override
    public Void doInBackground(Void... params) {
        // Playlist links lose their query string before the JSON path is built, so
        // .../playlist/x?a=1 becomes .../playlist/x.
        if(url.contains("playlist") && url.contains("?")){

            url=url.substring(0,url.indexOf("?"));
        }

        String result = null;
        try {
            // Inserts "/json" at a fixed position after the host part of the url
            StringBuilder sb = new StringBuilder(url);
            // A url shorter than 27 characters throws here; the catch leaves result null, so
            // videoUrl stays empty and onPostExecute reports failure when showProgress is true.
            sb.insert(27, "/json");
            sb.append("?fields=title,stream_h264_sd_url");

            String url1 = new String(sb);

            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpGet httpGet = new HttpGet(new app.core.AppPreferences(context).siteUrl(url1));
            result = org.apache.http.util.EntityUtils.toString(httpClient.execute(httpGet).getEntity(), "UTF-8");

        } catch (Exception e) {
            Log.d("videourl", "" + e);
        }
        Log.d("videourl", "" + result);
        if (result != null && !result.isEmpty()) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                // getString returns a JSON null as the text "null", so that case is treated like a
                // missing key and videoUrl keeps its empty value.
                if(jsonObject.has("stream_h264_sd_url") && !jsonObject.getString("stream_h264_sd_url").equalsIgnoreCase("null")){

                videoUrl = jsonObject.getString("stream_h264_sd_url");}
                title=jsonObject.getString("title");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }   else {
            Log.d("videourl","null");
        }
        return null;
    }

    @Override
    public void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // With showProgress false, an empty videoUrl still goes to onVideoReady instead of
        // onVideoFailed.
        if (showProgress) {
            if (videoUrl==null || videoUrl.isEmpty()) {
                callback.onVideoFailed();
                return;
            }
        }
        callback.onVideoReady(videoUrl,title);
    }

    @Override
    public void onPreExecute() {
        // A cancelled task skips onPostExecute, so neither callback runs for a url without
        // "video".
        if(!url.contains("video")){
            cancel(true);
            return;
        }
        if (!showProgress) {
            progressDialog.show();
        }
        videoUrl="";
        super.onPreExecute();
    }
}
