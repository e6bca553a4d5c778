package app.video;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads a tweet's media data and reports its first mp4 video link.
 */
public class TweetResponseListener implements Response.Listener<String> {

    public final VideoLinkHandler owner;

    public TweetResponseListener(VideoLinkHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONArray media = new JSONObject(response).getJSONArray("mediaDetails");
            for (int i = 0; i < media.length(); i++) {
                JSONObject videoInfo = media.getJSONObject(i).optJSONObject("video_info");
                JSONArray variants = videoInfo == null ? new JSONArray() : videoInfo.getJSONArray("variants");
                for (int j = 0; j < variants.length(); j++) {
                    // the variants also hold a stream playlist, which is not a file
                    if ("video/mp4".equals(variants.getJSONObject(j).optString("content_type"))) {
                        owner.listener.onVideoFound(variants.getJSONObject(j).getString("url"));
                        return;
                    }
                }
            }
        } catch (Exception e) {
            // unreadable data is reported like a tweet without video
        }
        owner.listener.onError("Failed to get video.");
    }
}
