package d.d.a.a.a.e;

/**
 * Plain stand-in for the Dailymotion player SDK's event sent when the player's full-screen button
 * asks to leave the player; the app closes the player screen on it.
 */
public class l_2 extends w {
    public static final String NAME = "fullscreen_toggle_requested";

    public l_2() {
        super(NAME);
    }
}
