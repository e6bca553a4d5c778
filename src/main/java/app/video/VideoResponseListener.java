package app.video;

import android.util.Log;

import d.b.b.q;

public class VideoResponseListener implements q.b_2 {

    public final VideoLinkHandler owner;

    public VideoResponseListener(VideoLinkHandler owner) {
        this.owner=owner;
    }

    @Override
    public void a(Object o) {
        String response = (String) o;
        Log.d("Response: ",response.toString());

        String videoUrl = f.a.i.a.a_2.G(response,"property=\"og:video\" content=\"([^\"]+)\"");
        String imageUrl = f.a.i.a.a_2.G(response,"property=\"og:image\" content=\"([^\"]+)\"");

        // Each response makes exactly one call: the image link when videoUrl is empty, otherwise
        // the video link.
        if(videoUrl.isEmpty()){
            owner.listener.onImageLinkFound(imageUrl);
        }

        if(!videoUrl.isEmpty()){
            owner.listener.onVideoLinkFound(videoUrl);
        }
    }
}
