/*
 * A Runnable with an empty run; its constructor ignores the download task argument.
 */
package app.ui.actions;

public class PlaceholderRunnable implements Runnable
{
	public PlaceholderRunnable(BrowserDownloadTask browserDownloadTask)
	{

	}

	@Override
	public void run()
	{
	}
}
