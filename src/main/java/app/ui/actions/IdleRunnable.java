/*
 * A Runnable whose run does nothing; the task given to it is ignored.
 */
package app.ui.actions;

public class IdleRunnable implements Runnable
{
	public IdleRunnable(BrowserDownloadTask browserDownloadTask)
	{

	}

	@Override
	public void run()
	{
	}
}
