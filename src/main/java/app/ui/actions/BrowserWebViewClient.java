/*
 * Hooks the browser's WebView lifecycle into the activity. As resources load, it watches for video
 * sources. On page start and finish, it refreshes the bookmark icon, progress bar, address bar,
 * tab title and navigation buttons, and it runs the activity's page scan. Every request also
 * passes through the activity's ad blocker when one is set, and mainFrameUrl remembers the
 * top-level page so that subresources are judged against it. Most callbacks swallow exceptions, so
 * a failing step does not stop page loading.
 */
package app.ui.actions;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import selratro.videodownlaoder.R;
import selratro.videodownlaoder.allvideo.ActivityClasses.BrowserActivity;

public class BrowserWebViewClient extends WebViewClient
{

	public final BrowserActivity activity;
	public final ProgressBar progressBar;
	/**
	 * A zero-byte body returned for blocked requests, so the page gets an empty text response
	 * instead of the resource.
	 */
	public final InputStream emptyInput = new ByteArrayInputStream(new byte[0]);
	/**
	 * Holds the address of the last main-frame request seen; it starts empty until the first page
	 * request arrives.
	 */
	public String mainFrameUrl = "";

	public BrowserWebViewClient(BrowserActivity activity, ProgressBar progressBar)
	{
		super();
		this.activity = activity;
		this.progressBar = progressBar;
	}


	@Override
	public void onLoadResource(WebView webView, String url)
	{
		try
		{
			String pageUrl = webView.getUrl();
			// On instagram.com pages, each loaded resource starts a BrowserDownloadTask with the
			// page address and title. Throwing null then raises a NullPointerException that the
			// catch swallows, so the checks below are skipped for these pages.
			if (pageUrl != null && pageUrl.contains("instagram.com"))
			{
				new BrowserDownloadTask(this.activity, this.activity, url, pageUrl, webView.getTitle()).start();
				throw null;
			}
			if (url != null && url.contains("dailymotion.com") && url.contains("video"))
			{
				// For a dailymotion video resource, extraction is given the page address, not the
				// resource address.
				this.activity.extractVideo(webView.getUrl(), false);
			}

			if (url.contains("facebook.com"))
			{
				// Injects a script that makes each inline video element call FB.getFBLink with its
				// source and id on click, and removes the marker attribute so an element is
				// rewritten only once.
				webView.loadUrl("javascript:(function prepareVideo() { var el = document.querySelectorAll('div[data-sigil]');for(var i=0;i<el.length; i++){var sigil = el[i].dataset.sigil;if(sigil.indexOf('inlineVideo') > -1){delete el[i].dataset.sigil;console.log(i);var jsonData = JSON.parse(el[i].dataset.store);el[i].setAttribute('onClick', 'FB.getFBLink(\"'+jsonData['src']+'\",\"'+jsonData['videoID']+'\");');}}})()");
				webView.loadUrl("javascript:( window.onload=prepareVideo;)()");
			}
		}
		catch (Exception ignored)
		{

		}
	}

	@Override
	public void onPageFinished(WebView webView, String url)
	{
		try
		{
			// The tab title and tab list are refreshed only when the title is non-empty and
			// differs from lastTitle, which avoids repeated tab updates for the same page.
			if (webView.getTitle() != null && webView.getTitle().length() > 0 && !webView.getTitle().equals(this.activity.lastTitle))
			{
				this.activity.getCurrentTab().title = webView.getTitle();
				this.activity.updateTabs();
				this.activity.lastTitle = webView.getTitle();
			}
			if (this.activity.getCurrentWebView() != null)
			{
				// The back and forward icons switch between enabled and disabled images to match
				// the current WebView's history.
				if (this.activity.getCurrentWebView().canGoBack())
				{
					this.activity.backButton.setImageResource(R.drawable.ic_back);
				} else
				{
					this.activity.backButton.setImageResource(R.drawable.ic_back_false);
				}
				if (this.activity.getCurrentWebView().canGoForward())
				{
					this.activity.forwardButton.setImageResource(R.drawable.ic_forward_true);
				} else
				{
					this.activity.forwardButton.setImageResource(R.drawable.ic_forward_false);
				}
			}

			// The range check skips the adapter update when the current tab index is invalid, for
			// example -1 or past the end after a tab was closed.
			if (this.activity.currentTabIndex < this.activity.tabs.size() && this.activity.currentTabIndex >= 0)
			{
				this.activity.tabAdapter.updateItem(this.activity.tabs.get(this.activity.currentTabIndex), this.activity.currentTabIndex);
			}
		}
		catch (Exception ignored)
		{
		}
		try
		{
			if (url.contains("facebook.com"))
			{
				if (url.contains("settings/videos"))
				{
					Toast.makeText(this.activity, "Please enable 'Never Autoplay Videos' for better results.", Toast.LENGTH_LONG).show();
				}
				// Performs the same rewriting as in onLoadResource, but here the click passes only
				// the video source.
				webView.loadUrl("javascript:(function() { var el = document.querySelectorAll('div[data-sigil]');for(var i=0;i<el.length; i++){var sigil = el[i].dataset.sigil;if(sigil.indexOf('inlineVideo') > -1){delete el[i].dataset.sigil;var jsonData = JSON.parse(el[i].dataset.store);el[i].setAttribute('onClick', 'FB.getFBLink(\"'+jsonData['src']+'\");');}}})()");
			} else if (!url.contains("instagram"));
			// Only the visible tab's WebView writes into the shared address bar; background tabs
			// still scan and update their state.
			if (webView == this.activity.getCurrentWebView())
			{
				this.activity.urlBar.setText(webView.getUrl());
			}
			// A scan failure is logged and does not stop updateState below.
			try
			{
				this.activity.scanPage(webView, url, false);
			}
			catch (Exception exception)
			{
				exception.printStackTrace();
			}
			this.activity.updateState(webView);
		}
		catch (Exception e)
		{
		}
	}

	@Override
	public void onPageStarted(WebView webView, String url, Bitmap favicon)
	{
		boolean bookmarked = false;
		int i = 0;
		while (true) {
			// A linear search for an exact URL match in the bookmark list; the first match ends
			// it.
			if (i >= this.activity.bookmarks.size()) {
				break;
			} else if (this.activity.bookmarks.get(i).url.equals(url)) {
				bookmarked = true;
				break;
			} else {
				i++;
			}
		}
		if (bookmarked)
		{
			this.activity.bookmarkButton.setImageResource(R.drawable.bookmarked);
		} else
		{
			this.activity.bookmarkButton.setImageResource(R.drawable.addbookmark);
		}
		// Progress restarts at zero, and the bar is shown for the new load.
		this.progressBar.setProgress(0);
		this.progressBar.setVisibility(View.VISIBLE);
		if (webView == this.activity.getCurrentWebView())
		{
			this.activity.urlBar.setText(url);
		}
		this.activity.updateState(webView);
	}



	@Override
	public WebResourceResponse shouldInterceptRequest(WebView v, WebResourceRequest request) {
		if (this.activity.adBlocker != null) {
			try
			{
				// A main-frame request updates mainFrameUrl before the block check, so a page's
				// own request is judged against itself.
				if (request.isForMainFrame())
					this.mainFrameUrl = request.getUrl().toString();

				// A blocked request gets an empty text/plain response. With no ad blocker, or on
				// any error, the default handling loads the request normally.
				if (this.activity.adBlocker.shouldBlock(request.getUrl(), this.mainFrameUrl))
					return new WebResourceResponse("text/plain", "UTF-8", this.emptyInput);
			}
			catch (Exception ignored) {}
		}

		return super.shouldInterceptRequest(v, request);
	}


}
