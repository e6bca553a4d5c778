/*
 * Volley error listener that reports any failed request from its VideoLinkHandler as one fixed
 * message through the handler's listener, whatever the error was.
 */
package app.video;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class VideoErrorListener implements Response.ErrorListener {
    public final VideoLinkHandler owner;
    public VideoErrorListener(VideoLinkHandler owner) {
        this.owner=owner;
    }
    @Override
    public void onErrorResponse(VolleyError error) {

        owner.listener.onError("Please Check If Your Url is Correct!");
    }
}
