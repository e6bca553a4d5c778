/*
 * Deletes every saved bookmark after the user confirms. The rows are removed from the database
 * table and from the history screen's list, the adapter is refreshed, and a short toast follows.
 */
package app.ui.actions;

import android.content.DialogInterface;
import android.widget.Toast;

import selratro.videodownlaoder.allvideo.ActivityClasses.HistoryActivity;

public class ClearBookmarksListener implements DialogInterface.OnClickListener
{
	public final HistoryActivity activity;

	public ClearBookmarksListener(HistoryActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		try {
			dialog.dismiss();
			// The list is cleared after the table. If the delete throws, the remaining steps,
			// including the toast, are skipped without any message.
			this.activity.database.execSQL("DELETE FROM bookmarks");
			this.activity.entries.clear();
			this.activity.entryAdapter.notifyDataSetChanged();
			Toast.makeText(this.activity, "Deleted.", Toast.LENGTH_SHORT).show();

		}
		catch (Exception ignored) {

		}


	}
}
