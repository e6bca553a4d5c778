package com.dailymotion.android.player.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import d.d.a.a.a.e.l_2;
import d.d.a.a.a.e.w;

/**
 * Plain stand-in for the Dailymotion player SDK's PlayerWebView (not served by any registry): a
 * WebView that loads the embed page of a video, sends player commands to it as JavaScript and
 * hands the page's events (JavaScript interface "dmPlayer", onEvent(name)) to the listener.
 */
public class PlayerWebView extends WebView {

    /** Receives the player's events. */
    public interface d_2 {
        void a(w event);
    }

    /** The SDK's second listener; it declares no methods. */
    public interface b_2 {
    }

    public d_2 playerEventListener;
    public b_2 eventListener;
    public boolean fullscreenButton;

    @SuppressLint("SetJavaScriptEnabled")
    public PlayerWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        // the page reports its events through this bridge
        addJavascriptInterface(this, "dmPlayer");
    }

    public PlayerWebView(Context context) {
        this(context, null);
    }

    /** Loads the player page of the video id. */
    public void b(String videoId) {
        loadUrl("https://www.dailymotion.com/embed/video/" + videoId + "?fullscreen-action="
                + (fullscreenButton ? "trigger_event" : "none"));
    }

    /** Sends a player command such as "play" or "pause" to the page. */
    public void d(String command) {
        evaluateJavascript("window.postMessage('" + command + "', '*')", null);
    }

    /** Releases the player: the page is dropped and no more events are delivered. */
    public void c() {
        playerEventListener = null;
        loadUrl("about:blank");
    }

    public void setFullscreenButton(boolean show) {
        fullscreenButton = show;
    }

    public void setPlayerEventListener(d_2 listener) {
        playerEventListener = listener;
    }

    public void setEventListener(b_2 listener) {
        eventListener = listener;
    }

    /** Called by the page with an event's name; delivered on the main thread. */
    @JavascriptInterface
    public void onEvent(String name) {
        final w event = l_2.NAME.equals(name) ? new l_2() : new w(name);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (playerEventListener != null) {
                playerEventListener.a(event);
            }
        });
    }
}
