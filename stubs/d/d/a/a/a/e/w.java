package d.d.a.a.a.e;

/**
 * Plain stand-in for the Dailymotion player SDK's base player event (shrunk name kept as the
 * app uses it): the event's name as the player page sent it.
 */
public class w {
    public String name;

    public w(String name) {
        this.name = name;
    }
}
