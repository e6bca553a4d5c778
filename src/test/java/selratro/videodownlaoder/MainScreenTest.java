/*
 * Robolectric tests of the launch and main-screen flows. They cover the splash sending a first run
 * to IntroActivity, the intro's pages and its end, the home site list, search suggestions drawn
 * from browser history, the popup menu, the drawer and bottom navigation with Back handling,
 * shared links, the full-screen setting and the storage permission gate. Static helpers build a
 * MainActivity and run its pending main-looper work, assert the class of the next started
 * activity, move the drawer's slide to its end, and read the fragment in fragment_container.
 */
package selratro.videodownlaoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;
import org.robolectric.RuntimeEnvironment;

import com.google.android.material.navigation.NavigationView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

import app.core.DatabaseHelper;
import app.status.DownloaderFragment;
import app.status.GalleryFragment;
import app.status.HomeFragment;
import app.video.core.search.SearchSuggestionAdapter;
import selratro.videodownlaoder.SelraTro.Activitiess.Splash_2_Activity;
import selratro.videodownlaoder.allvideo.ActivityClasses.BrowserActivity;
import selratro.videodownlaoder.allvideo.ActivityClasses.HistoryActivity;
import selratro.videodownlaoder.allvideo.ActivityClasses.IntroActivity;
import selratro.videodownlaoder.allvideo.ActivityClasses.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Robolectric gives each test a fresh application, so preferences and databases written in one
     * test do not reach the next.
     */
    Context ctx = RuntimeEnvironment.getApplication();

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static MainActivity main(Intent intent) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle();
        return main;
    }

    static Intent started(android.app.Activity a, Class<?> c) {
        // Fails if nothing was started, because getNextStartedActivity then returns null. Each
        // call also removes the intent it returns, so a later call sees the next one.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(c.getName(), i.getComponent().getClassName());
        return i;
    }

    /** Runs the drawer's slide to its end: Robolectric does not draw, which would drive it. */
    static void settle(MainActivity main) {
        // The clock moves on by one second so that posted animation steps run, and computeScroll
        // moves the drawer's pending scroll along. The last idle then runs whatever those steps
        // posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        main.drawerLayout.computeScroll();
        idle();
    }

    static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Test
    public void firstRunOpensIntro() {
        // No show_demo preference is written here, so this launch counts as a first run.
        Splash_2_Activity splash = Robolectric.buildActivity(Splash_2_Activity.class,
                new Intent(Intent.ACTION_MAIN).setClass(ctx, Splash_2_Activity.class)).setup().get();
        started(splash, IntroActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void introPagesThenMainOrBack() {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        // Next on page one leads to the Twitter page, and the dots jump straight to a given page.
        intro.nextButton.performClick();
        assertEquals("How to Download from Twitter?", intro.titleText.getText().toString());
        intro.firstDot.performClick();
        assertEquals("How to Download?", intro.titleText.getText().toString());
        intro.thirdDot.performClick();
        // Next on the third page ends the intro. Without the "main" extra, this starts
        // MainActivity.
        intro.nextButton.performClick();
        started(intro, MainActivity.class);
        assertTrue(intro.isFinishing());
        // opened from the main screen: the end only closes the intro
        intro = Robolectric.buildActivity(IntroActivity.class,
                new Intent(ctx, IntroActivity.class).putExtra("main", true)).setup().get();
        intro.nextButton.performClick();
        intro.nextButton.performClick();
        assertNull(shadowOf(intro).getNextStartedActivity());
        assertTrue(intro.isFinishing());
    }

    @Test
    public void homeSiteTapOpensBrowser() {
        MainActivity main = main(null);
        ListView sites = main.findViewById(R.id.sitesList);
        // Five sites are listed. Position 3 is Vimeo, and tapping it opens the site's home link in
        // the browser.
        assertEquals(5, sites.getAdapter().getCount());
        assertEquals("Vimeo", sites.getAdapter().getItem(3));
        sites.performItemClick(null, 3, 3);
        assertEquals("https://vimeo.com", started(main, BrowserActivity.class).getStringExtra("url"));
    }

    @Test
    public void searchSuggestsHistoryAndOpensBrowser() throws Exception {
        // A row goes straight into the history table before MainActivity starts, so the search has
        // something to match.
        ContentValues row = new ContentValues();
        row.put("title", "Vimeo video");
        row.put("url", "https://vimeo.com/76979871");
        DatabaseHelper browserDb = new DatabaseHelper(ctx);
        browserDb.getWritableDatabase().insert("history", null, row);
        browserDb.close();
        MainActivity main = main(null);
        main.searchButton.performClick();
        assertEquals(View.VISIBLE, main.searchLayout.getVisibility());
        main.searchText.setText("vimeo");
        SearchSuggestionAdapter adapter = (SearchSuggestionAdapter) main.searchText.getAdapter();
        // Suggestions arrive asynchronously, so this polls up to 200 times at 20 ms until the
        // adapter has rows.
        for (int i = 0; i < 200 && adapter.getCount() == 0; i++) {
            idle();
            Thread.sleep(20);
        }
        // The row is built through getView because the drop-down is never drawn. Its fill button
        // copies the suggestion's link into the search field.
        View suggestion = adapter.getView(0, null, main.searchLayout);
        assertEquals("Vimeo video", ((TextView) suggestion.findViewById(R.id.suggestionTitle)).getText().toString());
        suggestion.findViewById(R.id.suggestionFill).performClick();
        assertEquals("https://vimeo.com/76979871", main.searchText.getText().toString());
        // Enter submits the field, which opens the browser at the filled-in link.
        main.searchText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals("https://vimeo.com/76979871", started(main, BrowserActivity.class).getStringExtra("url"));
        main.cancelIcon.performClick();
        assertEquals("", main.searchText.getText().toString());
        // The back icon hides the search layout and shows the main layout again, whereas cancel
        // only empties the field.
        main.backIcon.performClick();
        assertEquals(View.INVISIBLE, main.searchLayout.getVisibility());
        assertEquals(View.VISIBLE, main.mainLayout.getVisibility());
    }

    @Test
    public void dotsMenuOpensPrivateTab() {
        MainActivity main = main(null);
        main.menuDots.performClick();
        // The menu item is fired directly on the latest popup, as no menu is drawn.
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.newPrivateTab, 0);
        Intent tab = started(main, BrowserActivity.class);
        assertEquals("https://www.google.com", tab.getStringExtra("url"));
        assertTrue(tab.getBooleanExtra("new_tab", false));
        assertTrue(tab.getBooleanExtra("private", false));
    }

    @Test
    public void drawerBottomNavigationAndBack() {
        MainActivity main = main(null);
        // Selecting a bottom navigation item swaps the fragment only after the looper idles.
        main.bottomNavigation.setSelectedItemId(R.id.gallery);
        idle();
        assertTrue(shown(main) instanceof GalleryFragment);
        // Back from a nested tab returns home
        main.onBackPressed();
        idle();
        assertTrue(shown(main) instanceof HomeFragment);

        NavigationView drawer = main.findViewById(R.id.navigation);
        main.homeIcon.performClick();
        settle(main);
        assertTrue(main.drawerLayout.isDrawerOpen(GravityCompat.START));
        // A drawer item closes the drawer, shows its fragment and also moves the bottom navigation
        // selection to the same item.
        drawer.getMenu().performIdentifierAction(R.id.downloader, 0);
        settle(main);
        assertFalse(main.drawerLayout.isDrawerOpen(GravityCompat.START));
        assertTrue(shown(main) instanceof DownloaderFragment);
        assertEquals(R.id.downloader, main.bottomNavigation.getSelectedItemId());
        // The bookmarks item starts HistoryActivity with activity "bookmarks" and main true,
        // instead of swapping a fragment.
        drawer.getMenu().performIdentifierAction(R.id.bookmarks, 0);
        Intent list = started(main, HistoryActivity.class);
        assertEquals("bookmarks", list.getStringExtra("activity"));
        assertTrue(list.getBooleanExtra("main", false));

        // Back closes an open drawer first, then goes home, then leaves through the launcher
        main.homeIcon.performClick();
        settle(main);
        main.onBackPressed();
        settle(main);
        assertFalse(main.drawerLayout.isDrawerOpen(GravityCompat.START));
        assertTrue(shown(main) instanceof DownloaderFragment);
        main.onBackPressed();
        main.onBackPressed();
        Intent launcher = started(main, Splash_2_Activity.class);
        assertTrue(main.isFinishing());
        // not a launch from the launcher: it opens nothing, so the app is left
        Splash_2_Activity splash = Robolectric.buildActivity(Splash_2_Activity.class, launcher).setup().get();
        // An empty result here means the relaunched splash started neither the intro nor the main
        // screen.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void sharedLinkOpensDownloader() {
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain");
        // Without EXTRA_TEXT, no fragment is shown at all. With the text, the downloader appears
        // with its field filled in.
        assertNull(shown(main(share)));
        MainActivity main = main(share.putExtra(Intent.EXTRA_TEXT, "https://vimeo.com/76979871"));
        EditText field = ((DownloaderFragment) shown(main)).linkInput;
        assertEquals("https://vimeo.com/76979871", field.getText().toString());
    }

    @Test
    public void fullScreenSettingAppliedOnResume() {
        // The setting is written before MainActivity is built, so the resume in setup already
        // applies it.
        ctx.getSharedPreferences("pre_key", 0).edit().putBoolean("full_screen", true).commit();
        MainActivity main = main(null);
        // Only the fullscreen bit is compared, so other system UI flags may be set as well.
        assertEquals(View.SYSTEM_UI_FLAG_FULLSCREEN,
                main.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    @Test
    public void backLeavesHistoryScreen() {
        // Back goes through AppExitHelper, the app's Application (manifest), which knows the screen on top
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class,
                new Intent(ctx, HistoryActivity.class).putExtra("activity", "history")).setup().get();
        history.onBackPressed();
        assertTrue(history.isFinishing());
    }

    @Test
    public void storageWorkWaitsForPermission() {
        MainActivity main = main(null);
        final int[] runs = {0};
        // Without the permission, the task is held back and a WRITE_EXTERNAL_STORAGE request is
        // made.
        main.runAfterPermission(() -> runs[0]++);
        assertEquals(0, runs[0]);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        // The test answers with request code 1 and a grant, and the held task then runs exactly
        // once.
        main.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(1, runs[0]);
    }
}
