/*
 * Dialog button listener whose click reads the static HistoryActivity.historyMode and changes no
 * state.
 */
package app.ui.actions;

import android.content.DialogInterface;

import selratro.videodownlaoder.allvideo.ActivityClasses.HistoryActivity;

public class HistoryDefaultClickListener implements DialogInterface.OnClickListener {


    @Override
    public void onClick(DialogInterface dialog, int id) {
        int currentMode = HistoryActivity.historyMode;

    }

    public HistoryDefaultClickListener(HistoryActivity activity) {
    }
}
