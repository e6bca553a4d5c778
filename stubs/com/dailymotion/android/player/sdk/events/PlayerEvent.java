package com.dailymotion.android.player.sdk.events;

/**
 * Plain stand-in for the Dailymotion player SDK's base player event: the event's name as the
 * player page sent it.
 */
public class PlayerEvent {
    public String name;

    public PlayerEvent(String name) {
        this.name = name;
    }
}
