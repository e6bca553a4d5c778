/*
 * Completion callback that ends the intro. When the intro was opened from the main screen
 * (isFromMain), it just finishes and returns there. Otherwise it launches MainActivity first and
 * then finishes, so back does not reopen the intro.
 */
package app.ui.actions;

import android.content.Intent;

import selratro.videodownlaoder.allvideo.ActivityClasses.BaseActivity;
import selratro.videodownlaoder.allvideo.ActivityClasses.IntroActivity;
import selratro.videodownlaoder.allvideo.ActivityClasses.MainActivity;

public class IntroFinishListener implements BaseActivity.CompletionCallback {

    public final IntroActivity activity;

    public IntroFinishListener(IntroActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        if (activity.isFromMain) {
            activity.finish();
        } else {
            activity.startActivity(new Intent(activity, MainActivity.class));
            activity.finish();
        }
    }
}
