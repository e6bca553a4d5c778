/*
 * Shows WhatsApp statuses as two swipeable pages, each a StatusFragment set up only through its
 * arguments bundle. Position 0 gets the pictures title and "pic", and position 1 gets the videos
 * title and "video". The tab strip takes its labels from the same adapter's page titles. A help
 * button builds and shows an alert dialog whose custom layout has a button that opens WhatsApp and
 * whose negative button cancels the dialog.
 */
package selratro.videodownlaoder.allvideo.ActivityClasses;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import app.status.StatusFragment;
import app.ui.actions.CancelWhatsDialogListener;
import app.ui.actions.OpenWhatsAppListener;
import selratro.videodownlaoder.R;

/**
 * WhatsApp statuses in two pages, pictures and videos, and a help dialog on how to get them.
 */
public class WhatsActivity extends AppCompatActivity {

    public ViewPager viewPager;
    public TabLayout tabLayout;
    public AlertDialog helpDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whats);
        viewPager = findViewById(R.id.viewPager);
        tabLayout = findViewById(R.id.tabLayout);
        // FragmentPagerAdapter calls getItem only when no fragment exists yet for a position, so
        // these arguments are set once per page and not on every swipe.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // StatusFragment reads its media type only when args_arg1 is there
                Bundle args = new Bundle();
                args.putString("args_arg1", getString(position == 0 ? R.string.whats_pictures : R.string.whats_videos));
                args.putString("args_arg2", position == 0 ? "pic" : "video");
                StatusFragment fragment = new StatusFragment();
                fragment.setArguments(args);
                return fragment;
            }

            @Override
            public int getCount() {
                // The count is fixed at two. getItem and getPageTitle treat every position other
                // than 0 as the videos page.
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(position == 0 ? R.string.whats_pictures : R.string.whats_videos);
            }
        });
        // This must come after setAdapter. It builds one tab per page from getPageTitle and keeps
        // the selected tab and page in step.
        tabLayout.setupWithViewPager(viewPager);
        findViewById(R.id.helpButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHelp();
            }
        });
    }

    /**
     * Tells how statuses get here; its button opens WhatsApp.
     */
    public void showHelp() {
        View view = getLayoutInflater().inflate(R.layout.dialog_whats_help, null);
        // The dialog is kept in helpDialog before the listeners are wired, so OpenWhatsAppListener
        // gets this same instance. Each call builds a new dialog and replaces the stored one.
        helpDialog = new AlertDialog.Builder(this)
                .setView(view)
                .setNegativeButton(R.string.whats_cancel, new CancelWhatsDialogListener(this))
                .create();
        // The button is inside the inflated custom view, so it is looked up on view and not on the
        // activity. Its listener is given both the activity and the dialog.
        view.findViewById(R.id.openWhatsApp).setOnClickListener(new OpenWhatsAppListener(this, helpDialog));
        helpDialog.show();
    }
}
