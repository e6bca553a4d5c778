/*
 * Dialog button listener that cancels the dialog it is attached to when clicked.
 */
package app.ui.actions;

import android.content.DialogInterface;

import selratro.videodownlaoder.allvideo.ActivityClasses.BrowserActivity;

public class DialogCancelListener implements DialogInterface.OnClickListener {

    public DialogCancelListener(BrowserActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
