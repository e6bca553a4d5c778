/*
 * Searches a fetched page for og:video and og:image meta tags and reports to the owning
 * VideoLinkHandler's listener. Exactly one callback runs for each response: onVideoFound when a
 * video link was matched, otherwise onImageFound with the image link.
 */
package app.video;

import android.util.Log;

import com.android.volley.Response;

public class VideoResponseListener implements Response.Listener<String> {

    public final VideoLinkHandler owner;

    public VideoResponseListener(VideoLinkHandler owner) {
        this.owner=owner;
    }

    @Override
    public void onResponse(String response) {
        Log.d("Response: ",response);

        String videoUrl = RegexHelper.firstGroup(response,"property=\"og:video\" content=\"([^\"]+)\"");
        String imageUrl = RegexHelper.firstGroup(response,"property=\"og:image\" content=\"([^\"]+)\"");

        if(videoUrl.isEmpty()){
            owner.listener.onImageFound(imageUrl);
        }

        if(!videoUrl.isEmpty()){
            owner.listener.onVideoFound(videoUrl);
        }
    }
}
