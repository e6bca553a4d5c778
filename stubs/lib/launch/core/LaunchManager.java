package lib.launch.core;

import android.app.Activity;
import android.content.Context;

/**
 * Plain stand-in for a launch-time SDK (not served by any registry) that MainActivity starts on
 * create. It does nothing: the app's jobs do not depend on it.
 */
public class LaunchManager {
    public static final String DEFAULT_TYPE = "default";
    public static LaunchManager instance;

    public static LaunchManager getInstance(Context context) {
        if (instance == null) {
            instance = new LaunchManager();
        }
        return instance;
    }

    public void start(Activity activity, String type, String placement) {
        // nothing to start
    }
}
