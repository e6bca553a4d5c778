/*
 * Robolectric tests of BrowserActivity. They cover URL-bar input, opening and picking tabs, page
 * state driven by the web clients, history and bookmarks in the activity's database, the options,
 * long-press menus, downloads, the file chooser, fullscreen video, ad blocking and settings, and
 * finding video links while pages load. open builds the activity and keeps its current WebView
 * together with the WebViewClient and WebChromeClient the activity installed, so tests can call
 * their callbacks directly. These kept references belong to the tab that was current when open
 * ran. Other helpers read the last loaded URL, an ImageView's drawable resource, the latest
 * dialog, table row counts and the last queued download.
 */
package selratro.videodownlaoder.allvideo.ActivityClasses;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.*;
import android.content.*;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.*;
import android.widget.*;

import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.nio.file.Files;
import java.util.*;

import app.ui.actions.FindResultListener;
import selratro.videodownlaoder.R;
import sites.SitesServer;

/**
 * The browser's jobs. Robolectric's WebView renders nothing: the tests call its clients as it would.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowserTest {
    @Rule
    public TemporaryFolder media = new TemporaryFolder();
    Application app = RuntimeEnvironment.getApplication();
    ActivityController<BrowserActivity> controller;
    BrowserActivity activity;
    WebView web;
    WebViewClient client;
    WebChromeClient chrome;
    /**
     * Two fixed page links, used as history entries and as expected tab titles.
     */
    static final String A = "https://a.example/", B = "https://b.example/";

    void open(Intent intent) {
        // setup takes the activity through create, start and resume, so its tab and WebView exist
        // by the time they are read.
        controller = Robolectric.buildActivity(BrowserActivity.class, intent).setup();
        activity = controller.get();
        web = activity.getCurrentWebView();
        client = shadowOf(web).getWebViewClient();
        chrome = shadowOf(web).getWebChromeClient();
    }

    Intent intent(String url) {
        return new Intent(app, BrowserActivity.class).putExtra("url", url);
    }

    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    String loaded() {
        // This reads the current tab's WebView rather than the kept web field, so it follows tab
        // switches.
        return shadowOf(activity.getCurrentWebView()).getLastLoadedUrl();
    }

    int icon(ImageView view) {
        // Returns the resource id the drawable was created from, which is how icons are compared
        // against R.drawable values.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    ShadowAlertDialog dialog() {
        // Idles first, so that a dialog posted by the preceding click exists before the latest one
        // is taken.
        idle();
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog());
    }

    void press(int button) {
        // Idles after the click so that work posted by the button's handler has run before the
        // assertions.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }

    long rows(String table) {
        // Counts rows through the activity's own open database, so rows written by the activity
        // are counted.
        return DatabaseUtils.queryNumEntries(activity.database, table);
    }

    ShadowDownloadManager downloads() {
        return shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
    }

    String lastDownload() {
        // Returns the source link of the most recent request, so at least one request must have
        // been queued.
        return shadowOf(downloads().getRequest(downloads().getRequestCount() - 1)).getUri().toString();
    }

    @Test
    public void opensLinksSearchesWordsAndTabs() {
        open(intent("funny cats"));
        // Text that is not a link becomes a Google search, with the space encoded as %20.
        assertEquals("https://www.google.com/search?q=funny%20cats", loaded());
        activity.urlBar.setText("example.com");
        activity.urlBar.onEditorAction(EditorInfo.IME_ACTION_GO);
        assertEquals("http://example.com/", loaded());
        // newIntent goes to the running activity. new_tab with an empty link adds a second tab on
        // the default page.
        controller.newIntent(intent("").putExtra("new_tab", true));
        assertEquals(2, activity.tabs.size());
        assertEquals(app.getString(R.string.default_web_page), loaded());
    }

    @Test
    public void pageStateFollowsClientsAndGoesToHistory() {
        open(intent(A));
        shadowOf(web).pushEntryToHistory(A);
        shadowOf(web).pushEntryToHistory(B);
        client.onPageStarted(web, B, null);
        // Progress below 100 shows the stop button, and 100 swaps it for refresh.
        chrome.onProgressChanged(web, 40);
        assertEquals(View.VISIBLE, activity.stopButton.getVisibility());
        chrome.onProgressChanged(web, 100);
        assertEquals(View.VISIBLE, activity.refreshButton.getVisibility());
        client.onPageFinished(web, B);
        // With two history entries and the current page at the end, back is active and forward
        // shows its disabled icon.
        assertEquals(R.drawable.ic_back, icon(activity.backButton));
        assertEquals(R.drawable.ic_forward_false, icon(activity.forwardButton));
        // The finished page's link is used as the tab title and URL-bar text, and the page adds
        // one history row.
        assertEquals(B, activity.getCurrentTab().title);
        assertEquals(B, activity.urlBar.getText().toString());
        assertEquals(1, rows("history"));
        // a private tab's page is not written
        open(intent("https://c.example/").putExtra("private", true));
        client.onPageFinished(web, "https://c.example/");
        assertEquals(1, rows("history"));
    }

    @Test
    public void buttonsGoBackForwardRescanAndClose() {
        open(intent(A));
        activity.backButton.performClick();
        // With no history, the back button does not call goBack.
        assertEquals(0, shadowOf(web).getGoBackInvocations());
        shadowOf(web).pushEntryToHistory(A);
        shadowOf(web).pushEntryToHistory(B);
        activity.backButton.performClick();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        activity.forwardButton.performClick();
        assertEquals(1, shadowOf(web).getGoForwardInvocations());
        activity.refreshButton.performClick();
        // The refresh button's click here reports that the page has no video, through a plain
        // toast.
        assertEquals("No video found on this page.", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.options_button).performClick();
        assertEquals("New tab", dialog().getItems()[0]);
        activity.findViewById(R.id.close_button).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tabListShowsTitlesAndPicksATab() {
        open(intent(A));
        client.onPageFinished(web, A);
        // Item 0 of the options opens a new tab. The tab list then shows each tab's title, which
        // is A for the first tab.
        activity.showOptions();
        dialog().clickOnItem(0);
        assertEquals(2, activity.tabs.size());
        activity.tabsButton.performClick();
        ShadowAlertDialog tabs = dialog();
        assertEquals(A, ((TextView) tabs.getAdapter().getView(0, null, null)).getText().toString());
        tabs.clickOnItem(0);
        assertEquals(0, activity.currentTabIndex);
        // Picking tab 0 makes it current and puts its WebView back as the first child of
        // webContainer.
        assertSame(web, activity.webContainer.getChildAt(0));
    }

    @Test
    public void bookmarkIsAddedEditedAndDeleted() {
        open(intent(A));
        // On a page that is not bookmarked, the button offers to add it, and positive stores a row
        // and switches the icon.
        activity.bookmarkButton.performClick();
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(R.drawable.bookmarked, icon(activity.bookmarkButton));
        assertEquals(1, rows("bookmarks"));
        // On a bookmarked page, the same button edits the bookmark. Positive saves the new title,
        // and a later negative deletes the row and restores the icon.
        activity.bookmarkButton.performClick();
        ((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.title)).setText("A page");
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("A page", activity.bookmarks.get(0).title);
        activity.bookmarkButton.performClick();
        press(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(R.drawable.addbookmark, icon(activity.bookmarkButton));
        assertEquals(0, rows("bookmarks"));
    }

    @Test
    public void optionsOpenHistoryForAResultAndFind() {
        open(intent(A));
        // Option 1 opens the bookmarks list in HistoryActivity for a result, and option 3 shows
        // the find bar.
        activity.onOption(1);
        ShadowActivity.IntentForResult history = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("bookmarks", history.intent.getStringExtra("activity"));
        // The returned result_url is loaded in the current tab.
        shadowOf(activity).receiveResult(history.intent, Activity.RESULT_OK, new Intent().putExtra("result_url", "https://picked.example/"));
        assertEquals("https://picked.example/", loaded());
        activity.onOption(3);
        assertEquals(View.VISIBLE, activity.findBar.getVisibility());
        // The active match index is 0-based and is shown 1-based, so match 0 of 3 reads "1 / 3".
        new FindResultListener(activity).onFindResultReceived(0, 3, true);
        assertEquals("1 / 3", activity.findResultText.getText().toString());
        // Back closes the find bar first instead of leaving the browser.
        activity.onBackPressed();
        assertEquals(View.GONE, activity.findBar.getVisibility());
    }

    @Test
    public void longPressOpensLinkInNewTabOrDownloadsImage() {
        open(intent(A));
        // Long press on a link: item 0 opens it in a new tab. Long press on an image: item 0
        // queues the image's download.
        shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, "https://link.example/"));
        shadowOf(web).getOnLongClickListener().onLongClick(web);
        dialog().clickOnItem(0);
        assertEquals(2, activity.tabs.size());
        assertEquals("https://link.example/", loaded());
        shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, "https://a.example/pic.jpg"));
        shadowOf(web).getOnLongClickListener().onLongClick(web);
        dialog().clickOnItem(0);
        assertEquals("https://a.example/pic.jpg", lastDownload());
    }

    @Test
    public void downloadsFileChooserAndFullscreenVideo() {
        open(intent(A));
        // An http(s) download from the page is queued with the download manager.
        shadowOf(web).getDownloadListener().onDownloadStart("https://a.example/f.zip", "agent", null, "application/zip", 10);
        assertEquals("https://a.example/f.zip", lastDownload());
        // a blob link can't be handed to the download manager: nothing is queued, the browser stays
        shadowOf(web).getDownloadListener().onDownloadStart("blob:https://a.example/1", "agent", null, "video/mp4", 10);
        assertEquals(1, downloads().getRequestCount());

        Uri[][] picked = new Uri[1][];
        // The chooser starts for a result. The picked data comes back through the activity and
        // reaches the callback as a one-element Uri array.
        chrome.onShowFileChooser(web, value -> picked[0] = value, new WebChromeClient.FileChooserParams() {
            public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT); }
            public int getMode() { return 0; }
            public String[] getAcceptTypes() { return null; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
        });
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://files/1")));
        assertEquals(Uri.parse("content://files/1"), picked[0][0]);

        boolean[] hidden = {false};
        // A fullscreen video view shows customViewContainer. Back hides it again and calls the
        // page's hide callback.
        chrome.onShowCustomView(new View(activity), () -> hidden[0] = true);
        assertEquals(View.VISIBLE, activity.customViewContainer.getVisibility());
        activity.onBackPressed();
        assertEquals(View.GONE, activity.customViewContainer.getVisibility());
        assertTrue(hidden[0]);
    }

    /**
     * Builds a GET request so shouldInterceptRequest can be called directly. Only the link and the
     * main-frame flag vary between calls.
     */
    WebResourceResponse request(String url, boolean mainFrame) {
        return client.shouldInterceptRequest(web, new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return mainFrame; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        });
    }

    @Test
    public void adsAreBlockedAndSettingsApply() throws Exception {
        open(intent(A));
        // A null response lets the WebView load normally. A blocked ad request gets an empty
        // response whose stream returns -1 at once.
        assertNull(request(A, true));
        assertEquals(-1, request("https://ad.doubleclick.net/x.js", false).getData().read());
        app.getSharedPreferences("pre_key", 0).edit().putBoolean("adblocker", false).putBoolean("desk_ua", true).putBoolean("night_mode", true).commit();
        // The settings are read again on resume. After pause and resume, ad blocking is off, the
        // desktop user agent is set and force dark is on.
        controller.pause().resume();
        idle();
        assertNull(request("https://ad.doubleclick.net/x.js", false));
        assertEquals(app.getString(R.string.desktop_user_agent), web.getSettings().getUserAgentString());
        assertEquals(WebSettings.FORCE_DARK_ON, web.getSettings().getForceDark());
    }

    @Test
    public void foundVideosAreConfirmedAndDownloaded() throws Exception {
        // Storage permission is granted up front, so downloads are not held back waiting for it.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        open(intent("https://www.instagram.com/p/x/"));
        shadowOf(web).pushEntryToHistory("https://www.instagram.com/p/x/");
        client.onLoadResource(web, "https://cdn.example/v/pic.jpg");
        // The .mp4 resource, even with a query string, brings up a confirm dialog whose first item
        // queues it as the first download.
        client.onLoadResource(web, "https://cdn.example/v/clip.mp4?efg=1");
        dialog().clickOnItem(0);
        assertEquals("https://cdn.example/v/clip.mp4?efg=1", lastDownload());
        // The saved name is "Video - " followed by only digits and dashes, then .mp4.
        assertTrue(shadowOf(downloads().getRequest(0)).getDestination().getPath().matches(".*/Video - [-0-9]*\\.mp4"));
        assertTrue(ShadowToast.showedCustomToast("Download Started...", R.id.tvTitleToastLayout));

        ((BrowserActivity.FacebookLinks) shadowOf(web).getJavascriptInterface("FB")).getFBLink("https://fb.example/v.mp4", "42");
        assertEquals("https://fb.example/v.mp4", dialog().getItems()[0]);
        assertEquals("Facebook - 42", activity.prefs.getString(app.getString(R.string.video_title), ""));

        Files.write(media.newFile("clip.mp4").toPath(), new byte[]{1});
        SitesServer sites = new SitesServer(media.getRoot(), 0);
        sites.start();
        app.getSharedPreferences("pre_key", 0).edit().putString("sites_host", sites.host).putBoolean("wifi_download", true).commit();
        web.loadUrl("https://www.dailymotion.com/video/clip");
        // On a Dailymotion page, an embed resource starts a background lookup against sites_host.
        // The loop waits up to about 10 s until pendingVideo holds the served stream link.
        client.onLoadResource(web, "https://www.dailymotion.com/video/clip?embed=1");
        String stream = sites.host + "/files/clip.mp4";
        for (int i = 0; i < 200 && !stream.equals(activity.pendingVideo.url); i++) {
            Thread.sleep(50);
            idle();
        }
        // The server is stopped once the link has been found, since nothing more is fetched from
        // it.
        sites.stop();
        assertEquals(stream, dialog().getItems()[0]);
        ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
        dialog().clickOnItem(0);
        assertTrue(ShadowToast.showedCustomToast("Warning! Please enable wifi or disable 'Download with wifi only' from settings.", R.id.tvTitleToastLayout));
        assertEquals(1, downloads().getRequestCount());
    }
}
