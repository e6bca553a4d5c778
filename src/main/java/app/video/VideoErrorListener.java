package app.video;

import d.b.b.q;
import d.b.b.u;

public class VideoErrorListener implements q.a_2 {
    public final VideoLinkHandler owner;
    public VideoErrorListener(VideoLinkHandler owner) {
        this.owner=owner;
    }
    @Override
    public void a(u error) {

        // Every request error gets the same message, whatever its cause.
        owner.listener.onError("Please Check If Your Url is Correct!");
    }
}
