/*
 * Implements the media grid adapter's folder action callback for the secure folder screen, and
 * keeps only a reference to that activity.
 */
package app.ui.actions;

import selratro.videodownlaoder.allvideo.ActivityClasses.SecureFolderActivity;
import app.video.core.adapters.MediaGridAdapter;

public class SecureFolderCallback implements MediaGridAdapter.FolderActionCallback
{
	public final SecureFolderActivity activity;

	public SecureFolderCallback(SecureFolderActivity activity)
	{
		super();
		this.activity = activity;
	}


}
