/*
 * Turns a long press on a WebView into a call to the activity's link menu, passing the link and/or
 * image address under the finger. It returns false when nothing usable was hit, so the event goes
 * on to default handling.
 */
package app.ui.actions;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;

import selratro.videodownlaoder.allvideo.ActivityClasses.BrowserActivity;

public class BrowserLongClickListener implements View.OnLongClickListener
{
	public final BrowserActivity activity;

	public BrowserLongClickListener(BrowserActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public final boolean onLongClick(View view)
	{
		String link;
		String image = null;
		WebView webView = (WebView) view;
		WebView.HitTestResult result = webView.getHitTestResult();
		int type = result.getType();
		// Unknown and e-mail hits skip straight to the focus-node lookup.
		if (type != WebView.HitTestResult.UNKNOWN_TYPE && type != WebView.HitTestResult.EMAIL_TYPE) {
			// A plain image passes its address as the image, with no link.
			if (type == WebView.HitTestResult.IMAGE_TYPE) {
				this.activity.showLinkMenu(null, result.getExtra());
				return true;
			}
			if (type == WebView.HitTestResult.SRC_ANCHOR_TYPE) {
				link = result.getExtra();
				this.activity.showLinkMenu(link, image);
				return true;
			}
			// Any other known type, such as phone or edit text, is not handled.
			if (type != WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
				return false;
			}
		}
		// Unknown, e-mail and image-link hits: ask the WebView for the focused link and image
		Message message = new Handler().obtainMessage();
		// The WebView fills the message's data with url and src entries; empty strings become
		// null, so showLinkMenu sees a missing value the same way as in the direct cases.
		webView.requestFocusNodeHref(message);
		link = message.getData().getString("url");
		if ("".equals(link)) {
			link = null;
		}
		image = message.getData().getString("src");
		if ("".equals(image)) {
			image = null;
		}
		// Returns false only when neither a link nor an image was found.
		if (link == null && image == null) {
			return false;
		}
		this.activity.showLinkMenu(link, image);
		return true;
	}
}
