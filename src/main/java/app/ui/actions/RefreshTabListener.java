/*
 * Reloads the channel list for the selected tab when a refresh runs, then stops the refresh
 * spinner.
 */
package app.ui.actions;

import selratro.videodownlaoder.allvideo.ActivityClasses.VideoChannelsActivity;

public class RefreshTabListener implements Runnable
{
	public final VideoChannelsActivity activity;

	public RefreshTabListener(VideoChannelsActivity videoChannelsActivity)
	{
		super();
		this.activity = videoChannelsActivity;
	}

	@Override
	public void run()
	{
		// The selected tab's label, lowercased, is what loadChannels receives; for example, a tab
		// labelled News passes news.
		this.activity.loadChannels(this.activity.tabLayout.getTabAt(this.activity.tabLayout.getSelectedTabPosition()).getText().toString().toLowerCase());
		this.activity.refreshLayout.setRefreshing(false);
	}
}
