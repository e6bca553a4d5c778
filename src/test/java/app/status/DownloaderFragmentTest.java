/*
 * Robolectric tests that drive MainActivity's downloader screen from link to result. Before each
 * test, small media files are written into a temporary folder and served by a SitesServer, and its
 * host is stored under "sites_host" in the "pre_key" preferences. Each test then types a link,
 * presses download and checks the queued DownloadManager request, the toast or the started
 * activity. The helpers share the activity and fragment fields. download opens the screen if no
 * test has yet and waits for the progress dialog to close. assertDownload requires exactly one
 * request and checks its source link and its file name under the configured download folder.
 */
package app.status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import app.core.AppPreferences;
import selratro.videodownlaoder.R;
import selratro.videodownlaoder.allvideo.ActivityClasses.BrowserActivity;
import selratro.videodownlaoder.allvideo.ActivityClasses.MainActivity;
import sites.SitesServer;

/**
 * The download button's paths, against the local stand-in for the video sites.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloaderFragmentTest {

    /**
     * The rule gives each test a fresh folder and deletes it afterwards, so only the files written
     * in startSites are ever served.
     */
    @Rule
    public TemporaryFolder media = new TemporaryFolder();
    SitesServer sites;
    MainActivity activity;
    DownloaderFragment fragment;

    @Before
    public void startSites() throws Exception {
        // These are the names the tests expect back under host + "/files/": clip and photo for the
        // Instagram and Dailymotion cases, the numeric name for the tweet id, and the 76979871
        // files for Vimeo's two qualities and its thumbnail. Each file holds only "media " plus
        // its name.
        for (String name : new String[]{"clip.mp4", "photo.jpg", "1234567890.mp4", "76979871-360p.mp4", "76979871-720p.mp4", "76979871.jpg"}) {
            Files.write(new File(media.getRoot(), name).toPath(), ("media " + name).getBytes());
        }
        sites = new SitesServer(media.getRoot(), 0);
        sites.start();
        // commit writes the host synchronously, so it is stored before any activity reads the
        // preferences. The tests then expect request and file links that start with this host.
        RuntimeEnvironment.getApplication().getSharedPreferences("pre_key", Context.MODE_PRIVATE).edit().putString("sites_host", sites.host).commit();
    }

    @After
    public void stopSites() {
        // Stops the server after every test, since each test starts its own.
        sites.stop();
    }

    /** Opens the downloader as a link shared into the app does. */
    void open(String link) {
        // A text share is how a link enters the app from outside. An empty string still counts as
        // an EXTRA_TEXT, whereas a share without the extra shows no fragment, as MainScreenTest
        // checks.
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, link);
        activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle();
        // currentFragment is read only after idle, once the fragment transaction posted to the
        // main looper has run.
        fragment = (DownloaderFragment) activity.currentFragment;
    }

    /** Presses download and waits (at most 10 s) until the progress is closed. */
    void download(String link) throws InterruptedException {
        // Tests may call download without opening the screen first. An empty share is then enough
        // to reach the downloader.
        if (fragment == null) {
            open("");
        }
        fragment.linkInput.setText(link);
        fragment.downloadButton.performClick();
        // This polls up to 200 times at 50 ms, about 10 s in all. Each round runs pending
        // main-looper tasks so that results from background requests can post back and close the
        // dialog.
        for (int i = 0; i < 200 && fragment.progressDialog.isShowing(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertFalse(fragment.progressDialog.isShowing());
    }

    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    ShadowDownloadManager downloads() {
        // The shadow records each enqueued request in order without downloading anything.
        return shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
    }

    /** The only download started: its link, and the file it goes to under the download folder. */
    void assertDownload(String file, String nameRegex) {
        // Exactly one request is allowed: none, or a second enqueue, fails here.
        assertEquals(1, downloads().getRequestCount());
        DownloadManager.Request request = downloads().getRequest(0);
        assertEquals(sites.host + "/files/" + file, shadowOf(request).getUri().toString());
        File target = new File(shadowOf(request).getDestination().getPath());
        // The parent folder must equal the AppPreferences download path string exactly.
        assertEquals(new AppPreferences(activity).getDownloadPath(), target.getParent());
        // The actual name is passed as the failure message, so a mismatch shows what name was
        // used.
        assertTrue(target.getName(), target.getName().matches(nameRegex));
    }

    boolean toasted(String text) {
        // Only toasts built on the app's custom layout with tvTitleToastLayout match. Plain toasts
        // are checked with showedToast or getTextOfLatestToast instead.
        return ShadowToast.showedCustomToast(text, R.id.tvTitleToastLayout);
    }

    @Test
    public void fieldPastesClearsAndHelpsWithInstagram() {
        // from the home screen through the bottom navigation
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.bottomNavigation.setSelectedItemId(R.id.downloader);
        idle();
        fragment = (DownloaderFragment) activity.currentFragment;
        assertEquals(View.INVISIBLE, fragment.clearButton.getVisibility());
        fragment.linkInput.setText("kept");
        assertEquals(View.VISIBLE, fragment.clearButton.getVisibility());
        // With the clipboard empty, paste leaves the typed text as it is.
        fragment.pasteButton.performClick();
        assertEquals("kept", fragment.linkInput.getText().toString());

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("link", "https://www.instagram.com/p/clip/"));
        fragment.pasteButton.performClick();
        assertEquals("https://www.instagram.com/p/clip/", fragment.linkInput.getText().toString());
        // An Instagram link in the field makes the help text visible. Its clickable "Open" span
        // starts BrowserActivity with that link.
        assertEquals(View.VISIBLE, fragment.instaHelpText.getVisibility());

        Spanned help = (Spanned) fragment.instaHelpText.getText();
        ClickableSpan open = help.getSpans(0, help.length(), ClickableSpan.class)[0];
        assertEquals("Open", help.subSequence(help.getSpanStart(open), help.getSpanEnd(open)).toString());
        open.onClick(fragment.instaHelpText);
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals("https://www.instagram.com/p/clip/", browser.getStringExtra("url"));

        fragment.clearButton.performClick();
        assertEquals("", fragment.linkInput.getText().toString());
        assertEquals(View.INVISIBLE, fragment.clearButton.getVisibility());
        // The help text goes to GONE, not INVISIBLE, so it no longer takes up layout space.
        assertEquals(View.GONE, fragment.instaHelpText.getVisibility());
    }

    @Test
    public void instagramPostVideoIsDownloaded() throws Exception {
        // The link sits between other words, so the downloader has to pick the URL out of the
        // surrounding text.
        download("Look: " + sites.host + "/www.instagram.com/p/clip/ nice");
        // The regex fixes only the "Video - " prefix and the .mp4 extension and leaves the middle
        // of the name open.
        assertDownload("clip.mp4", "Video - .*\\.mp4");
    }

    @Test
    public void instagramPostWithoutVideoGivesItsImage() throws Exception {
        download(sites.host + "/www.instagram.com/p/photo/");
        // The post has no video, so the image is downloaded and its name gets the "Image - "
        // prefix with .jpg.
        assertDownload("photo.jpg", "Image - .*\\.jpg");
    }

    @Test
    public void instagramFailedRequestShowsError() throws Exception {
        // No "gone" file is written, so the lookup for this post fails and nothing is queued.
        download(sites.host + "/www.instagram.com/p/gone/");
        assertTrue(toasted("Please Check If Your Url is Correct!"));
        assertEquals(0, downloads().getRequestCount());
        // typed without http(s): no link is found, and the progress still closes with the same word
        ShadowToast.reset();
        download("www.instagram.com/p/abc123/");
        assertTrue(toasted("Please Check If Your Url is Correct!"));
    }

    @Test
    public void dailymotionStreamIsDownloaded() throws Exception {
        download("https://www.dailymotion.com/video/clip");
        assertDownload("clip.mp4", "Video - .*\\.mp4");
    }

    @Test
    public void dailymotionWithoutStreamFails() throws Exception {
        // No gone.mp4 is served, so no stream can be found for this video.
        download("https://www.dailymotion.com/video/gone");
        assertTrue(toasted("Failed to get video."));
        assertEquals(0, downloads().getRequestCount());
        // too short to build the request link from
        ShadowToast.reset();
        download("dailymotion.com/video/x8k");
        assertTrue(toasted("Failed to get video."));
        // a playlist link with no query string
        ShadowToast.reset();
        download("https://www.dailymotion.com/playlist/x6hynp/videos");
        assertTrue(toasted("Failed to get video."));
    }

    @Test
    public void vimeoPickedQualityIsDownloadedUnderItsTitle() throws Exception {
        download("https://vimeo.com/76979871");
        // Before the quality list is shown, the fragment has stored the video's title and
        // thumbnail link in its preferences under the video_title and video_thumbnail keys.
        assertEquals("76979871", fragment.preferences.getString(activity.getString(R.string.video_title), null));
        assertEquals(sites.host + "/files/76979871.jpg", fragment.preferences.getString(activity.getString(R.string.video_thumbnail), null));
        CharSequence[] items = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems();
        // Each item is the stream link itself, and item 1 is the 720p file.
        assertEquals(sites.host + "/files/76979871-720p.mp4", items[1].toString());
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        idle();
        // Unlike the other sites, the Vimeo file is named after the stored title, 76979871.mp4,
        // without a prefix.
        assertDownload("76979871-720p.mp4", "76979871\\.mp4");
        assertTrue(toasted("Downloading..."));
    }

    @Test
    public void vimeoWifiOnlyWithWifiOffStartsNothing() throws Exception {
        // With "Download with wifi only" on and Wi-Fi off, picking a quality only shows the
        // warning toast.
        RuntimeEnvironment.getApplication().getSharedPreferences("pre_key", Context.MODE_PRIVATE).edit().putBoolean("wifi_download", true).commit();
        ((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
        download("https://vimeo.com/76979871");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        idle();
        assertTrue(toasted("Warning! Please enable wifi or disable 'Download with wifi only' from settings."));
        assertEquals(0, downloads().getRequestCount());
    }

    @Test
    public void vimeoWithoutFormatsGoesWrong() throws Exception {
        // No formats are served for 404, so a plain toast reports the failure. A link with no id
        // at all gives "Invalid link!" instead.
        download("https://vimeo.com/404");
        assertTrue(ShadowToast.showedToast("Something went wrong!"));
        download("https://vimeo.com/");
        assertEquals("Invalid link!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tweetVideoIsDownloaded() throws Exception {
        // The ?s=20 query is ignored, and the numeric status id selects 1234567890.mp4.
        download("https://twitter.com/someone/status/1234567890?s=20");
        assertDownload("1234567890.mp4", "Video - .*\\.mp4");
    }

    @Test
    public void tweetWithoutNumericIdIsRefused() throws Exception {
        // A non-numeric status id is refused before any request is sent.
        download("https://twitter.com/someone/status/abc");
        assertTrue(toasted("Enter a correct tweet url"));
        assertEquals(0, downloads().getRequestCount());
    }

    @Test
    public void facebookLinkOpensInBrowser() throws Exception {
        download("https://fb.watch/abc123/");
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals("https://fb.watch/abc123/", browser.getStringExtra("url"));
        // getBooleanExtra defaults to true here, so these checks pass only if both extras are
        // present and set to false.
        assertFalse(browser.getBooleanExtra("new_tab", true));
        assertFalse(browser.getBooleanExtra("private", true));
    }

    @Test
    public void otherLinkIsInvalid() throws Exception {
        // A host that none of the handled sites match gets a plain toast and no request.
        download("https://example.com/watch/1");
        assertEquals("Invalid link!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, downloads().getRequestCount());
    }
}
