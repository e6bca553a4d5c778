/*
 * Shows find-in-page progress in the activity's result text as the WebView reports matches.
 */
package app.ui.actions;

import android.webkit.WebView;

import selratro.videodownlaoder.allvideo.ActivityClasses.BrowserActivity;

public class FindResultListener implements WebView.FindListener
{
	public final BrowserActivity activity;

	public FindResultListener(BrowserActivity activity)
	{
		super();
		this.activity = activity;
	}


	@Override
	public final void onFindResultReceived(int matchIndex, int matchCount, boolean isDone)
	{
		// matchIndex is zero-based, so the first of 4 matches shows as 1 / 4; zero matches show
		// Not found.
		this.activity.findResultText.setText(matchCount == 0 ? "Not found" : String.format("%d / %d", matchIndex + 1, matchCount));
	}
}
