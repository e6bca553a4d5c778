package com.dailymotion.android.player.sdk.events;

/**
 * Plain stand-in for the Dailymotion player SDK's event sent when the player's full-screen button
 * asks to leave the player; the app closes the player screen on it.
 */
public class FullScreenToggleRequestedEvent extends PlayerEvent {
    public static final String NAME = "fullscreen_toggle_requested";

    public FullScreenToggleRequestedEvent() {
        super(NAME);
    }
}
