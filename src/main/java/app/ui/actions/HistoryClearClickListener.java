/*
 * Confirm handler that empties the whole history table, clears the activity's in-memory entries
 * and refreshes the list.
 */
package app.ui.actions;

import android.content.DialogInterface;
import android.widget.Toast;

import selratro.videodownlaoder.allvideo.ActivityClasses.HistoryActivity;

public class HistoryClearClickListener implements DialogInterface.OnClickListener {

    public final HistoryActivity activity;

    public HistoryClearClickListener(HistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        // The dialog is dismissed first and every exception is swallowed. If the delete fails, the
        // entries stay as they were and no message is shown.
        try {
            dialog.dismiss();
            activity.database.execSQL("DELETE FROM history");
            activity.entries.clear();
            activity.entryAdapter.notifyDataSetChanged();
            Toast.makeText(activity, "Deleted.", Toast.LENGTH_SHORT).show();
        } catch (Exception ignored) {
        }
    }
}
