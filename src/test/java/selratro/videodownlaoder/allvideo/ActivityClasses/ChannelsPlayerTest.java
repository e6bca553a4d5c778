/*
 * Tests the channel list and video player activities under Robolectric, with a SitesServer serving
 * a temporary tree of empty media files over real HTTP. Before each test a new server starts, and
 * its address is written to the "pre_key" preferences under "sites_host", so the activities fetch
 * lists and files from it; stopSites shuts it down afterwards. Network answers come back on other
 * threads, so waitFor alternates main-looper idling with short sleeps until a condition holds.
 * Downloads are checked through the shadowed DownloadManager, where downloaded() reads the first
 * recorded request.
 */
package selratro.videodownlaoder.allvideo.ActivityClasses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import com.dailymotion.android.player.sdk.events.FullScreenToggleRequestedEvent;
import selratro.videodownlaoder.R;
import sites.SitesServer;

/** Video channels and the Dailymotion player, against the local stand-in sites. */
@RunWith(RobolectricTestRunner.class)
public class ChannelsPlayerTest {

    /**
     * JUnit creates this folder before each test and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder media = new TemporaryFolder();
    SitesServer sites;
    /**
     * Robolectric's DownloadManager shadow records each enqueued request instead of fetching it,
     * so tests inspect the recorded requests.
     */
    DownloadManager downloads = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);

    @Before
    public void startSites() throws Exception {
        // Two files under "news" and one under "sport" make the first tab list two videos and the
        // second tab one. Only the names matter, since the files stay empty.
        for (String name : new String[]{"news/x1.mp4", "news/x2.mp4", "sport/y1.mp4"}) {
            new File(media.getRoot(), name).getParentFile().mkdirs();
            new File(media.getRoot(), name).createNewFile();
        }
        sites = new SitesServer(media.getRoot(), 0);
        // commit() writes synchronously, so the address is stored before any activity in the test
        // reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("pre_key", Context.MODE_PRIVATE).edit().putString("sites_host", sites.start()).commit();
    }

    @After
    public void stopSites() {
        sites.stop();
    }

    /** Runs the main looper until done (real HTTP on 127.0.0.1), at most 10 s. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // 100 rounds of 100 ms give the 10 s cap. The condition is checked before each round, so
        // one that already holds costs no sleep. Idling runs the callbacks that background work
        // posted, and the sleep lets that work advance.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        // Fails here when time runs out, instead of letting the test go on with partial data.
        assertTrue(done.getAsBoolean());
    }

    /** The link of the one download, saved as "Video - <time>.mp4". */
    String downloaded() {
        // Request 0 is read, so callers first wait for a request count of 1. The destination must
        // end in "Video - ", then digits and dashes, then ".mp4".
        assertTrue(shadowOf(shadowOf(downloads).getRequest(0)).getDestination().getPath().matches(".*/Video - [-0-9]+\\.mp4"));
        return shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString();
    }

    @Test
    public void channelTabsListVideosTapPlaysRefreshAndRowDownload() throws Exception {
        VideoChannelsActivity a = Robolectric.buildActivity(VideoChannelsActivity.class).setup().get();
        // Two videos means the first tab, backed by the "news" folder, has loaded.
        waitFor(() -> a.videos.size() == 2);
        assertEquals(10, a.tabLayout.getTabCount());
        // Builds a row directly from the adapter, without layout, so its title can be read and its
        // click sent.
        View row = a.videoAdapter.getView(0, null, a.listView);
        String id = a.videos.get(0).id;
        assertEquals(id, ((TextView) row.findViewById(R.id.videoTitle)).getText().toString());
        // Tapping a row should start the player with the row's id in the "video_id" extra.
        a.listView.performItemClick(row, 0, 0);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(DmVideoPlayerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(id, next.getStringExtra("video_id"));
        // Tab 1 maps to the "sport" folder, whose only file is y1.
        a.tabLayout.getTabAt(1).select();
        waitFor(() -> a.videos.size() == 1 && a.videos.get(0).id.equals("y1"));
        // pull down after a new video came to the channel
        new File(media.getRoot(), "sport/y2.mp4").createNewFile();
        // SwipeRefreshLayout keeps its listener in the private field mListener. Calling it through
        // reflection acts like a pull-down, since no gesture is simulated.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        a.refreshLayout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(a.refreshLayout)).onRefresh();
        // The refresh handler clears the spinner at once, before the new list arrives.
        assertFalse(a.refreshLayout.isRefreshing());
        waitFor(() -> a.videos.size() == 2);
        // The row's download button shows the progress dialog while the file link is looked up,
        // then queues the download. The dialog is closed once the request exists.
        a.videoAdapter.getView(0, null, a.listView).findViewById(R.id.videoDownload).performClick();
        assertTrue(a.progressDialog.isShowing());
        waitFor(() -> shadowOf(downloads).getRequestCount() == 1);
        assertEquals(sites.host + "/files/sport/" + a.videos.get(0).id + ".mp4", downloaded());
        assertFalse(a.progressDialog.isShowing());
    }

    @Test
    public void playerPlaysSharesDownloadsFollowsOrientationAndCloses() throws Exception {
        // x2 lies under "news", so its download link must resolve to /files/news/x2.mp4.
        Intent intent = new Intent().putExtra("video_id", "x2");
        ActivityController<DmVideoPlayerActivity> c = Robolectric.buildActivity(DmVideoPlayerActivity.class, intent).setup();
        DmVideoPlayerActivity a = c.get();
        ShadowWebView web = shadowOf(a.playerWebView);
        // The web view loads the embed page for the id and then evaluates a script that contains
        // "play".
        assertTrue(web.getLastLoadedUrl().contains("/embed/video/x2"));
        assertTrue(web.getLastEvaluatedJavascript().contains("play"));
        // opened in portrait (Robolectric's default): the buttons show
        assertTrue(a.shareButton.isShown());
        assertTrue(a.downloadButton.isShown());
        // the clock starts near 0 under Robolectric
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        a.shareButton.performClick();
        a.shareButton.performClick();
        // The chooser wraps the share intent in EXTRA_INTENT, and its text carries the public
        // video page link.
        Intent shared = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).contains("https://www.dailymotion.com/video/x2"));
        assertNull(shadowOf(a).getNextStartedActivity());
        a.downloadButton.performClick();
        waitFor(() -> shadowOf(downloads).getRequestCount() == 1);
        assertEquals(sites.host + "/files/news/x2.mp4", downloaded());
        // Changing the qualifiers and calling configurationChange delivers the new orientation:
        // landscape hides the button row and portrait shows it again.
        RuntimeEnvironment.setQualifiers("+land");
        c.configurationChange();
        assertEquals(View.GONE, a.buttonsLayout.getVisibility());
        RuntimeEnvironment.setQualifiers("+port");
        c.configurationChange();
        assertEquals(View.VISIBLE, a.buttonsLayout.getVisibility());
        c.pause();
        // Pausing the activity also pauses the web view.
        assertTrue(web.wasOnPauseCalled());
        c.resume();
        // A "video_end" event leaves the activity open. Only the full-screen toggle request closes
        // it, and closing loads about:blank into the web view.
        a.playerWebView.onEvent("video_end");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(a.isFinishing());
        a.playerWebView.onEvent(FullScreenToggleRequestedEvent.NAME);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());
        assertEquals("about:blank", web.getLastLoadedUrl());
    }

    @Test
    public void failedLoadAndMissingVideoSaySo() throws Exception {
        // "gone" has no file on the server, so the download lookup fails and a custom toast shows
        // the message in tvTitleToastLayout.
        DmVideoPlayerActivity p = Robolectric.buildActivity(DmVideoPlayerActivity.class, new Intent().putExtra("video_id", "gone")).setup().get();
        p.downloadButton.performClick();
        // The test waits for both the closed dialog and a toast, because the failure is reported
        // from a network thread.
        waitFor(() -> !p.progressDialog.isShowing() && ShadowToast.getLatestToast() != null);
        assertEquals("Failed to get video.", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tvTitleToastLayout)).getText().toString());
        // nothing answers on port 1
        RuntimeEnvironment.getApplication().getSharedPreferences("pre_key", Context.MODE_PRIVATE).edit().putString("sites_host", "http://127.0.0.1:1").commit();
        // Pointing "sites_host" at port 1 makes the channel list fail, and it reports the failure
        // with a plain-text toast.
        Robolectric.buildActivity(VideoChannelsActivity.class).setup();
        waitFor(() -> "Failed to load videos.".equals(ShadowToast.getTextOfLatestToast()));
    }
}
