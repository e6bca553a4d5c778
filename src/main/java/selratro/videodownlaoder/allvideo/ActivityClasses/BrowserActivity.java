package selratro.videodownlaoder.allvideo.ActivityClasses;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.core.AppPreferences;
import app.core.BookmarkItem;
import app.core.DatabaseHelper;
import app.core.WebViewHolder;
import app.downloader.core.download.model.DownloadItem;
import app.downloader.core.download.presenter.DownloadPresenter;
import app.downloader.core.util.ChoiceDialog;
import app.model.VideoInfo;
import app.ui.actions.AddBookmarkListener;
import app.ui.actions.BackClickListener;
import app.ui.actions.BookmarkDeleteClickListener;
import app.ui.actions.BookmarkEditClickListener;
import app.ui.actions.BrowserChromeClient;
import app.ui.actions.BrowserDeferredTask;
import app.ui.actions.BrowserDownloadListener;
import app.ui.actions.BrowserLongClickListener;
import app.ui.actions.BrowserNoOpClickListener;
import app.ui.actions.BrowserOptionsClickListener;
import app.ui.actions.BrowserPageListener;
import app.ui.actions.BrowserWebViewClient;
import app.ui.actions.CancelDialogListener;
import app.ui.actions.CloseBrowserListener;
import app.ui.actions.DialogCancelListener;
import app.ui.actions.DownloadConfirmListener;
import app.ui.actions.FindResultListener;
import app.ui.actions.ForwardClickListener;
import app.ui.actions.ReloadClickListener;
import app.ui.actions.RunnableClickListener;
import app.video.VideoUrlFetcher;
import selratro.videodownlaoder.R;

/**
 * The browser: tabs of WebViews, bookmarks, history, find in page, downloads and found videos.
 * Extras: "url" (a link, words to search, or empty for the default page), "new_tab", "private".
 */
public class BrowserActivity extends BaseActivity {

    // Read by the options' cancel button; nothing fills it.
    public static List<String> urls = new ArrayList<>();

    public SQLiteDatabase database;
    public ArrayList<BookmarkItem> bookmarks = new ArrayList<>();
    public ArrayList<WebViewHolder> tabs = new ArrayList<>();
    // WebViews of private tabs: their pages are not written to history.
    public ArrayList<WebView> privateTabs = new ArrayList<>();
    public int currentTabIndex = -1;
    public TabAdapter tabAdapter;
    public String lastTitle = "";
    public AppPreferences settings;
    public SharedPreferences prefs;
    public DownloadPresenter downloadPresenter;
    // Null while the ad blocker setting is off.
    public AdBlocker adBlocker;
    public VideoInfo pendingVideo;
    // The Dailymotion page last asked for, so its many resources start one request.
    public String extractedUrl;

    public EditText urlBar;
    public ImageView bookmarkButton;
    public ImageView backButton;
    public ImageView forwardButton;
    public View stopButton;
    public View refreshButton;
    public Button tabsButton;
    public ProgressBar progressBar;
    public FrameLayout webContainer;
    public View loadingView;
    public View contentView;
    public View findBar;
    public EditText findInput;
    public TextView findResultText;
    public BrowserChromeClient chromeClient;
    public View customView;
    public FrameLayout customViewContainer;
    public WebChromeClient.CustomViewCallback customViewCallback;
    public ValueCallback<Uri[]> filePathCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);
        settings = new AppPreferences(this);
        prefs = appComponent.appModule.provideSharedPreferences();
        downloadPresenter = appComponent.downloadPresenter();

        urlBar = findViewById(R.id.url_bar);
        bookmarkButton = findViewById(R.id.bookmark_button);
        backButton = findViewById(R.id.back_button);
        forwardButton = findViewById(R.id.forward_button);
        stopButton = findViewById(R.id.stop_button);
        refreshButton = findViewById(R.id.refresh_button);
        tabsButton = findViewById(R.id.tabs_button);
        progressBar = findViewById(R.id.progress_bar);
        webContainer = findViewById(R.id.web_container);
        loadingView = findViewById(R.id.loading_view);
        contentView = findViewById(R.id.content_view);
        findBar = findViewById(R.id.find_bar);
        findInput = findViewById(R.id.find_input);
        findResultText = findViewById(R.id.find_result);
        customViewContainer = findViewById(R.id.custom_view_container);
        chromeClient = new BrowserChromeClient(this, progressBar);
        tabAdapter = new TabAdapter(this, tabs);

        // Bookmarks are kept in memory too, so the bookmark icon can follow the page.
        database = new DatabaseHelper(this).getWritableDatabase();
        Cursor cursor = database.rawQuery("SELECT url, title, id FROM bookmarks", null);
        while (cursor.moveToNext()) {
            bookmarks.add(new BookmarkItem(cursor.getString(0), cursor.getString(1), cursor.getInt(2)));
        }
        cursor.close();

        backButton.setOnClickListener(new BackClickListener(this));
        forwardButton.setOnClickListener(new ForwardClickListener(this));
        stopButton.setOnClickListener(v -> getCurrentWebView().stopLoading());
        refreshButton.setOnClickListener(new ReloadClickListener(this));
        findViewById(R.id.close_button).setOnClickListener(new CloseBrowserListener(this));
        findViewById(R.id.options_button).setOnClickListener(new BrowserOptionsClickListener(this));
        bookmarkButton.setOnClickListener(v -> showBookmarkDialog());
        tabsButton.setOnClickListener(v -> showTabs());
        findViewById(R.id.find_next).setOnClickListener(new RunnableClickListener(this, () -> getCurrentWebView().findNext(true)));
        findViewById(R.id.find_close).setOnClickListener(new RunnableClickListener(this, this::closeFind));
        urlBar.setOnEditorActionListener((v, actionId, event) -> {
            open(urlBar.getText().toString());
            return true;
        });
        findInput.setOnEditorActionListener((v, actionId, event) -> {
            getCurrentWebView().findAllAsync(findInput.getText().toString());
            return true;
        });
        applyDeferred();
        openIntent(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        openIntent(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posted, so settings changed on the settings screen apply once this screen is back.
        webContainer.post(new BrowserDeferredTask(this));
    }

    public void openIntent(Intent intent) {
        // Without "new_tab" the link loads in the tab on show; the first one is made here.
        if (intent.getBooleanExtra("new_tab", false) || tabs.isEmpty()) {
            addTab(intent.getBooleanExtra("private", false));
        }
        open(intent.getStringExtra("url"));
    }

    /**
     * Loads a link in the tab on show; words are searched and empty text opens the default page.
     */
    public void open(String text) {
        text = text == null ? "" : text.trim();
        if (text.isEmpty()) {
            text = settings.getDefaultWebPage();
        } else if (!URLUtil.isNetworkUrl(text)) {
            // "example.com" gets a scheme; "funny cats" becomes a search.
            text = Patterns.WEB_URL.matcher(text).matches() ? URLUtil.guessUrl(text) : getString(R.string.search_url) + Uri.encode(text);
        }
        urlBar.clearFocus();
        getCurrentWebView().loadUrl(text);
    }

    public void addTab(boolean isPrivate) {
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new BrowserWebViewClient(this, progressBar));
        webView.setWebChromeClient(chromeClient);
        webView.setDownloadListener(new BrowserDownloadListener(this));
        webView.setOnLongClickListener(new BrowserLongClickListener(this));
        webView.setFindListener(new FindResultListener(this));
        webView.addJavascriptInterface(new FacebookLinks(), "FB");
        applySettings(webView);
        if (isPrivate) {
            privateTabs.add(webView);
        }
        tabs.add(new WebViewHolder(webView));
        updateTabs();
        new BrowserPageListener(this).onPageChanged(tabs.size() - 1);
    }

    public WebViewHolder getCurrentTab() {
        return tabs.get(currentTabIndex);
    }

    public WebView getCurrentWebView() {
        return currentTabIndex >= 0 && currentTabIndex < tabs.size() ? getCurrentTab().webView : null;
    }

    /**
     * Shows tab i in the web container.
     */
    public void loadPage(int i) {
        currentTabIndex = i;
        webContainer.removeAllViews();
        webContainer.addView(getCurrentWebView());
        urlBar.setText(getCurrentWebView().getUrl());
        updateState(getCurrentWebView());
    }

    public void updateTabs() {
        tabsButton.setText(String.valueOf(tabs.size()));
        tabAdapter.notifyDataSetChanged();
    }

    public void showTabs() {
        new AlertDialog.Builder(this)
                .setTitle("Tabs")
                .setAdapter(tabAdapter, (dialog, which) -> new BrowserPageListener(this).onPageChanged(which))
                .show();
    }

    /**
     * Keeps the tab's url and, for the tab on show, the back/forward and bookmark icons.
     */
    public void updateState(WebView webView) {
        for (WebViewHolder tab : tabs) {
            if (tab.webView == webView) {
                tab.url = webView.getUrl();
            }
        }
        if (webView != getCurrentWebView()) {
            return;
        }
        backButton.setImageResource(webView.canGoBack() ? R.drawable.ic_back : R.drawable.ic_back_false);
        forwardButton.setImageResource(webView.canGoForward() ? R.drawable.ic_forward_true : R.drawable.ic_forward_false);
        bookmarkButton.setImageResource(findBookmark(webView.getUrl()) != null ? R.drawable.bookmarked : R.drawable.addbookmark);
    }

    /**
     * Shows the page's url while it loads, unless the user is typing in the bar.
     */
    public void syncUrl(WebView webView) {
        if (webView == getCurrentWebView() && !urlBar.hasFocus()) {
            urlBar.setText(webView.getUrl());
        }
    }

    /**
     * The same test as the web client's: a bookmark whose url is the page's.
     */
    public BookmarkItem findBookmark(String url) {
        for (BookmarkItem item : bookmarks) {
            if (url != null && item.url.equals(url)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Adds the page, or edits or deletes its bookmark when it has one.
     */
    public void showBookmarkDialog() {
        View view = getLayoutInflater().inflate(R.layout.add_bookmark_layout, null);
        EditText title = view.findViewById(R.id.title);
        EditText url = view.findViewById(R.id.url);
        BookmarkItem item = findBookmark(getCurrentWebView().getUrl());
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setView(view);
        if (item == null) {
            title.setText(getCurrentWebView().getTitle());
            url.setText(getCurrentWebView().getUrl());
            builder.setTitle("Add bookmark")
                    .setPositiveButton("Add", new AddBookmarkListener(this, title, url))
                    .setNegativeButton("Cancel", new CancelDialogListener(this));
        } else {
            title.setText(item.title);
            url.setText(item.url);
            builder.setTitle("Bookmark")
                    .setPositiveButton("Update", new BookmarkEditClickListener(this, title, item, url))
                    .setNegativeButton("Delete", new BookmarkDeleteClickListener(this, item))
                    .setNeutralButton("Cancel", new DialogCancelListener(this));
        }
        builder.show();
    }

    public void showOptions() {
        new AlertDialog.Builder(this)
                .setItems(new String[]{"New tab", "Bookmarks", "History", "Find in page", "Settings"}, (dialog, which) -> onOption(which))
                .setNegativeButton("Cancel", new BrowserNoOpClickListener())
                .show();
    }

    public void onOption(int which) {
        if (which == 0) {
            addTab(false);
            open("");
        } else if (which == 1 || which == 2) {
            // HistoryActivity hands the picked entry back as "result_url".
            startActivityForResult(new Intent(this, HistoryActivity.class).putExtra("activity", which == 1 ? "bookmarks" : "history"), 112);
        } else if (which == 3) {
            findBar.setVisibility(View.VISIBLE);
            findInput.requestFocus();
        } else {
            startActivity(new Intent(this, SettingsActivity.class));
        }
    }

    public void closeFind() {
        getCurrentWebView().clearMatches();
        findResultText.setText("");
        findBar.setVisibility(View.GONE);
    }

    /**
     * Long press menu: only the actions with a target are offered (a link opens in a new tab, an
     * image downloads).
     */
    public void showLinkMenu(final String link, final String image) {
        ArrayList<String> items = new ArrayList<>();
        if (link != null) {
            items.add("Open in new tab");
        }
        if (image != null) {
            items.add("Download image");
        }
        new AlertDialog.Builder(this)
                .setTitle(link != null ? link : image)
                .setItems(items.toArray(new String[0]), (dialog, which) -> {
                    if (link != null && which == 0) {
                        addTab(false);
                        open(link);
                    } else {
                        new BrowserDownloadListener(this).onDownloadStart(image, null, null, "image/*", 0);
                    }
                })
                .setNegativeButton("Cancel", new CancelDialogListener(this))
                .show();
    }

    /**
     * A page has loaded (rescan false) or the user asks again (true): the visit goes to history
     * and the page's video is looked for.
     */
    public void scanPage(WebView webView, String url, boolean rescan) {
        if (!rescan && !privateTabs.contains(webView)) {
            ContentValues values = new ContentValues();
            values.put("title", webView.getTitle());
            values.put("url", url);
            database.insert("history", null, values);
        }
        if (url.contains("dailymotion.com") && url.contains("video")) {
            extractVideo(url, rescan);
        } else if (rescan && pendingVideo != null) {
            onVideoDetected();
        } else if (rescan) {
            Toast.makeText(this, "No video found on this page.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Asks Dailymotion for the page's stream. A rescan shows no progress and reports a failure.
     */
    public void extractVideo(String url, boolean rescan) {
        if (!rescan && url.equals(extractedUrl)) {
            return;
        }
        extractedUrl = url;
        new VideoUrlFetcher(this, url, rescan, new VideoUrlFetcher.VideoCallback() {
            @Override
            public void onVideoReady(String videoUrl, String title) {
                // Without a rescan an empty stream is reported here too.
                if (videoUrl.isEmpty()) {
                    return;
                }
                pendingVideo = new VideoInfo(title, videoUrl);
                onVideoDetected();
            }

            @Override
            public void onVideoFailed() {
                Toast.makeText(BrowserActivity.this, "No video found on this page.", Toast.LENGTH_SHORT).show();
            }
        }).execute();
    }

    /**
     * Offers the pending video for download.
     */
    public void onVideoDetected() {
        // The title names the file: DownloadConfirmListener reads it and adds ".mp4".
        prefs.edit().putString(getString(R.string.video_title), pendingVideo.title)
                .putString(getString(R.string.video_thumbnail), "").apply();
        ArrayList<String> links = new ArrayList<>();
        links.add(pendingVideo.url);
        DownloadItem item = new DownloadItem();
        item.url = pendingVideo.url;
        item.quality = "mp4";
        new ChoiceDialog(this).show(pendingVideo.title, links, "tag_browser", new DownloadConfirmListener(this, links, Collections.singletonList(item)));
    }

    /**
     * Applies the settings to every tab: ad blocker, desktop user agent, night mode.
     */
    public void applyDeferred() {
        adBlocker = settings.isAdBlockerEnabled() ? new AdBlocker() : null;
        for (WebViewHolder tab : tabs) {
            applySettings(tab.webView);
        }
    }

    public void applySettings(WebView webView) {
        WebSettings webSettings = webView.getSettings();
        String desktopAgent = getString(R.string.desktop_user_agent);
        // The page reloads only when the agent changes, so it comes back in the new form.
        if (settings.isDesktopUserAgent() != desktopAgent.equals(webSettings.getUserAgentString())) {
            webSettings.setUserAgentString(settings.isDesktopUserAgent() ? desktopAgent : null);
            webView.reload();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            webSettings.setForceDark(settings.isNightMode() ? WebSettings.FORCE_DARK_ON : WebSettings.FORCE_DARK_OFF);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 111 && filePathCallback != null) {
            // The picked file, or null when the chooser was cancelled: the page gets one answer.
            filePathCallback.onReceiveValue(resultCode == RESULT_OK && data != null && data.getData() != null ? new Uri[]{data.getData()} : null);
            filePathCallback = null;
        } else if (requestCode == 112 && resultCode == RESULT_OK && data != null) {
            open(data.getStringExtra("result_url"));
        }
    }

    @Override
    public void onBackPressed() {
        // Back leaves fullscreen video first, then the find bar, then the page.
        if (customView != null) {
            chromeClient.onHideCustomView();
        } else if (findBar.getVisibility() == View.VISIBLE) {
            closeFind();
        } else if (getCurrentWebView() != null && getCurrentWebView().canGoBack()) {
            getCurrentWebView().goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Receives the Facebook scripts' FB.getFBLink calls: a video's source, and its id when known.
     */
    public class FacebookLinks {
        @JavascriptInterface
        public void getFBLink(String src) {
            getFBLink(src, null);
        }

        @JavascriptInterface
        public void getFBLink(final String src, final String id) {
            // Scripts call on the WebView's own thread; the dialog needs the main one.
            runOnUiThread(() -> {
                pendingVideo = new VideoInfo("Facebook - " + (id != null ? id : System.currentTimeMillis()), src);
                onVideoDetected();
            });
        }
    }

    /**
     * The tab list: one row per tab, its title, or its url until the page gives a title.
     */
    public static class TabAdapter extends ArrayAdapter<WebViewHolder> {
        public TabAdapter(Context context, List<WebViewHolder> tabs) {
            super(context, android.R.layout.simple_list_item_1, tabs);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView view = (TextView) super.getView(position, convertView, parent);
            WebViewHolder tab = getItem(position);
            view.setText(tab.title != null ? tab.title : tab.url);
            return view;
        }

        // The row of the tab shows its new title.
        public void updateItem(WebViewHolder tab, int position) {
            notifyDataSetChanged();
        }
    }

    /**
     * Blocks requests to a few ad hosts and their subdomains, unless the page itself is on that
     * host.
     */
    public static class AdBlocker {
        public static final List<String> HOSTS = Arrays.asList("doubleclick.net", "googlesyndication.com", "googleadservices.com", "adnxs.com", "taboola.com");

        public boolean shouldBlock(Uri uri, String mainFrameUrl) {
            String host = uri.getHost();
            for (String adHost : HOSTS) {
                if (host != null && (host.equals(adHost) || host.endsWith("." + adHost)) && !mainFrameUrl.contains(adHost)) {
                    return true;
                }
            }
            return false;
        }
    }
}
