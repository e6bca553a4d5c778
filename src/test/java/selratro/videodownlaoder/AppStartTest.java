/*
 * Checks the launch path on a later run. With show_demo false in the "pre_key" preferences,
 * Splash_2_Activity starts MainActivity and finishes. MainActivity then opens on HomeFragment,
 * which has a single "Video Sites" tab. The test finally prints the activity name and every
 * visible, non-empty text on the screen to standard output.
 */
package selratro.videodownlaoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import org.robolectric.RuntimeEnvironment;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.status.HomeFragment;
import selratro.videodownlaoder.SelraTro.Activitiess.Splash_2_Activity;
import selratro.videodownlaoder.allvideo.ActivityClasses.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherReachesHomeWithVideoSitesTab() {
        // not the first run: MainActivity has written show_demo=false before
        RuntimeEnvironment.getApplication().getSharedPreferences("pre_key", 0)
                .edit().putBoolean("show_demo", false).commit();
        Splash_2_Activity splash = Robolectric.buildActivity(Splash_2_Activity.class, new Intent(Intent.ACTION_MAIN)
                .setClass(RuntimeEnvironment.getApplication(), Splash_2_Activity.class)).setup().get();
        // Splash has already started MainActivity by the end of setup, without the main looper
        // being run.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // The started intent is passed on as is, so MainActivity sees exactly what the splash
        // sent.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // The home fragment transaction is posted, so it runs only once the looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(shown instanceof HomeFragment);
        TabLayout tabs = shown.getView().findViewById(R.id.tabLayout);
        assertEquals(1, tabs.getTabCount());
        assertEquals("Video Sites", tabs.getTabAt(0).getText().toString());
        // the start command (README) shows what the home screen shows
        System.out.println("Screen: " + main.getClass().getSimpleName());
        printTexts(main.getWindow().getDecorView());
    }

    /**
     * Walks the view tree depth first. isShown is false for any view that is not visible or has an
     * ancestor that is not visible, so a hidden subtree prints nothing. Every TextView subclass
     * with text, buttons included, prints on an indented line.
     */
    private static void printTexts(View view) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
