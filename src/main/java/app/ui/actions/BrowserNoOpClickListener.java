/*
 * Dialog button listener whose click reads the shared static BrowserActivity.urls list and changes
 * no state.
 */
package app.ui.actions;

import android.content.DialogInterface;

import java.util.List;

import selratro.videodownlaoder.allvideo.ActivityClasses.BrowserActivity;

public class BrowserNoOpClickListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int id) {
        List<?> urlsList = BrowserActivity.urls;
    }
}
