package selratro.videodownlaoder.allvideo.ActivityClasses;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * The app's Application (manifest android:name): it keeps the screen on top, so screens
 * without their own back logic can leave through handleBack() and exit().
 */
public class AppExitHelper extends Application implements Application.ActivityLifecycleCallbacks {

    /** The resumed screen, null when none is. */
    public static Activity current;

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(this);
    }

    /** Back: leaves the screen on top. */
    public static void handleBack() {
        if (current != null) {
            current.finish();
        }
    }

    /** Closes the screen on top. */
    public static void exit() {
        handleBack();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        current = activity;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (current == activity) {
            current = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

    @Override
    public void onActivityStarted(Activity activity) {}

    @Override
    public void onActivityPaused(Activity activity) {}

    @Override
    public void onActivityStopped(Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
}
