package com.dailymotion.android.player.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.dailymotion.android.player.sdk.events.FullScreenToggleRequestedEvent;
import com.dailymotion.android.player.sdk.events.PlayerEvent;

/**
 * Plain stand-in for the Dailymotion player SDK's PlayerWebView (not served by any registry): a
 * WebView that loads the embed page of a video, sends player commands to it as JavaScript and
 * hands the page's events (JavaScript interface "dmPlayer", onEvent(name)) to the listener.
 */
public class PlayerWebView extends WebView {

    /** Receives the player's events. */
    public interface PlayerEventListener {
        void onEvent(PlayerEvent event);
    }

    /** The SDK's second listener; it declares no methods. */
    public interface EventListener {
    }

    public PlayerEventListener playerEventListener;
    public EventListener eventListener;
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
    public void load(String videoId) {
        loadUrl("https://www.dailymotion.com/embed/video/" + videoId + "?fullscreen-action="
                + (fullscreenButton ? "trigger_event" : "none"));
    }

    /** Sends a player command such as "play" or "pause" to the page. */
    public void queueCommand(String command) {
        evaluateJavascript("window.postMessage('" + command + "', '*')", null);
    }

    /** Releases the player: the page is dropped and no more events are delivered. */
    public void release() {
        playerEventListener = null;
        loadUrl("about:blank");
    }

    public void setFullscreenButton(boolean show) {
        fullscreenButton = show;
    }

    public void setPlayerEventListener(PlayerEventListener listener) {
        playerEventListener = listener;
    }

    public void setEventListener(EventListener listener) {
        eventListener = listener;
    }

    /** Called by the page with an event's name; delivered on the main thread. */
    @JavascriptInterface
    public void onEvent(String name) {
        final PlayerEvent event = FullScreenToggleRequestedEvent.NAME.equals(name) ? new FullScreenToggleRequestedEvent() : new PlayerEvent(name);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (playerEventListener != null) {
                playerEventListener.onEvent(event);
            }
        });
    }
}
