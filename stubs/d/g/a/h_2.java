package d.g.a;

/**
 * Plain stand-in for an ad SDK class (shrunk name kept as the app uses it); only its "continue"
 * callback is used (DownloaderModeListener).
 */
public class h_2 {

    /** Called when the app may go on. */
    public interface e_2 {
        void a();
    }
}
