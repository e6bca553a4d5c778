package app.video;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;

import app.network.VideoLinkListener;

import java.util.regex.Pattern;

/**
 * A helper class to process link copied from apps and to decide video is available or not.
 */
public class VideoLinkHandler {

    public VideoLinkListener listener;
    public Context context;
    public RequestQueue queue;

    public VideoLinkHandler(Context context, VideoLinkListener listener) {
        this.context = context;
        this.listener = listener;
    }


    /**
     * Fetches the stream url for a video link and reports the result to the listener.
     */
    public void fetchVideo(String url) {
        // Null links and links without "video" fail at once, and no task is created.
        if (url != null && url.contains("video")) {
            // With showProgress true the dialog stays hidden, and an empty result goes to
            // onVideoFailed.
            new VideoUrlFetcher(context, url, true, new VideoUrlFetcher.VideoCallback() {
                @Override
                public void onVideoReady(String videoUrl, String title) {
                    if(videoUrl!=null && !videoUrl.isEmpty()) {
                        listener.onVideoFound(videoUrl);
                    }
                    else {
                        listener.onError("Something went wrong!");
                    }
                }

                @Override
                public void onVideoFailed() {
                    listener.onError("Failed to get video.");
                }
            }).execute();
        } else {
            listener.onError("Invalid link!");
        }
    }



    /***
     * Extracts the link from shared text and requests the page if it is an Instagram link.
     */
    public void handleSharedText(String url) {

        // find() accepts this text anywhere in the string, and the unescaped dot matches any
        // character.
        Pattern pattern = Pattern.compile("instagram.com");
        try {
            // Any exception leaves url empty, which the pattern cannot match, so the listener is
            // told the url is wrong.
            url = RegexHelper.firstGroup(url, "(http(s)?:\\/\\/(.+?\\.)?[^\\s\\.]+\\.[^\\s\\/]{1,9}(\\/[^\\s]+)?)");
        } catch (Exception e) {
            e.printStackTrace();
            url = "";
        }

        //Handle Link
        queue=com.android.volley.toolbox.Volley.newRequestQueue(context);
        if (pattern.matcher(url).find()) {
            StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                    new VideoResponseListener(this), new VideoErrorListener(this));

            // The response and error listeners report back through this handler's listener.
            queue.add(stringRequest);

        } else {
            listener.onError("Please Check If Your Url is Correct!");
        }
    }

    public void handleTwitter(String url) {

        if (url.length() > 0 && url.contains("twitter.com/")) {
            String regex = "\\/";
            Long id = null;
            try {
                String[] parts = url.split(regex);
                // The id must be the sixth '/'-separated part, e.g. "https:", "", "twitter.com",
                // "user", "status", "123?s=20" gives 123.
                id = Long.parseLong(parts[5].split("\\?")[0]);
            } catch (Exception e) {
                Log.d("TAG", "getTweetId: " + e.getLocalizedMessage());
                // A short URL or a non-numeric id ends up here, and id stays null.
                listener.onError("Enter a correct tweet url");
            }
            String tweetId = String.valueOf(id);
            // Only a parsed id asks for the tweet's media; its video link goes to the listener.
            if (id != null) {
                queue = com.android.volley.toolbox.Volley.newRequestQueue(context);
                queue.add(new StringRequest(Request.Method.GET, new app.core.AppPreferences(context).siteUrl(
                        "https://cdn.syndication.twimg.com/tweet-result?id=" + tweetId),
                        new TweetResponseListener(this), new VideoErrorListener(this)));
            }

        } else {
            listener.onError("Enter a correct tweet url");
        }

    }

}
