/*
 * Hosts the app's main screen: a toolbar, a start drawer, a bottom navigation bar, a fragment
 * container, and a search overlay that sends typed text to BrowserActivity. onCreate binds the
 * views, registers the listeners and picks the first fragment. A send intent carrying text opens
 * DownloaderFragment with that text, and any other launch opens HomeFragment. Fragment changes go
 * through showFragment, and navDepth records whether the screen is at the home root (0) or one
 * level below (1). onBackPressed reads navDepth to decide between returning home and leaving.
 * NavListener drives the same public fields from outside.
 */
package selratro.videodownlaoder.allvideo.ActivityClasses;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;

import lib.launch.core.LaunchManager;

import java.lang.reflect.Field;
import java.util.Objects;

import app.core.AppPreferences;
import app.ui.actions.MainNavigationListener;
import app.video.core.search.SearchSuggestionAdapter;
import app.status.DownloaderFragment;
import app.status.GalleryFragment;
import app.status.HomeFragment;

import selratro.videodownlaoder.R;
import selratro.videodownlaoder.SelraTro.Activitiess.Splash_2_Activity;

public class MainActivity extends BaseActivity implements PopupMenu.OnMenuItemClickListener {
    public static boolean searchFlag = false;
    public AppPreferences settings;
    public View toolBar;
    public BottomNavigationView bottomNavigation;
    public ImageView menuDots;
    public ImageView deleteIcon;
    public ImageView secureIcon;
    public TextView titleText;
    public DrawerLayout drawerLayout;
    public ImageView homeIcon;
    public ImageView cancelIcon;
    public ImageView backIcon;
    public ImageView searchButton;
    public RelativeLayout searchLayout;
    public RelativeLayout mainLayout;
    public AutoCompleteTextView searchText;

    /**
     * The fragment last handed to showFragment, either from here or from NavListener.
     */
    public Fragment currentFragment;
    /**
     * 0 at the home root and 1 on the gallery or a shared-link downloader. onBackPressed returns
     * to home whenever it is above 0.
     */
    public int navDepth = 0;

    /**
     * Adjusts the toolbar icons for the home fragment, then replaces whatever fills
     * fragment_container. Other fragment types leave the icons as they were.
     */
    public void showFragment(Fragment fragment){
        if (fragment instanceof HomeFragment){
            menuDots.setVisibility(View.VISIBLE);
            searchButton.setVisibility(View.VISIBLE);
            deleteIcon.setVisibility(View.INVISIBLE);
            secureIcon.setVisibility(View.INVISIBLE);
        } else if (fragment instanceof GalleryFragment){
        }
        // put the fragment into the container and commit
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, fragment).commit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        LaunchManager.getInstance(this).start(this, LaunchManager.DEFAULT_TYPE, "");
        // Fails fast with a NullPointerException if the base activity did not set up appComponent.
        Objects.requireNonNull(appComponent);
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // Having no active network only triggers a toast; startup continues either way.
        if ((activeNetwork == null)){
            Toast.makeText(this, "No Internet!", Toast.LENGTH_SHORT).show();
        }
        settings = new AppPreferences(this);
            // commit writes synchronously, so show_demo is false on disk before the rest of
            // onCreate runs.
            SharedPreferences.Editor editor = settings.preferences.edit();
            editor.putBoolean("show_demo", false);
            editor.commit();
        toolBar =  findViewById(R.id.toolBar);
        homeIcon = findViewById(R.id.imgIcHome);
        bottomNavigation = findViewById(R.id.bottom_navigation);
        titleText = findViewById(R.id.title);
        searchButton = findViewById(R.id.searchBtn);
        menuDots = findViewById(R.id.menu_dots);
        deleteIcon = findViewById(R.id.menu_delete);
        secureIcon = findViewById(R.id.secureBtn);
        cancelIcon = findViewById(R.id.imgIcCancel);
        backIcon = findViewById(R.id.imgIcBack);
        searchLayout = findViewById(R.id.search_layout);
        mainLayout = findViewById(R.id.main_layout);
        searchText = findViewById(R.id.searctTxtView);
        // closeSearch touches mainLayout, searchLayout and searchText, so it must run after they
        // are bound. It starts the screen with the search overlay hidden.
        closeSearch();
        drawerLayout = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.navigation);
        MainNavigationListener listener = new MainNavigationListener(this);
        navigationView.setNavigationItemSelectedListener(listener);
        // navListener is a field initializer, so it already exists by the time it is registered
        // here.
        bottomNavigation.setOnNavigationItemSelectedListener(navListener);
        homeIcon.setImageResource(R.drawable.ic_drawer_menu);

            if (getIntent() != null) {
                Intent intent = getIntent();
                String action = intent.getAction();
                String type = intent.getType();
                // Shared text, such as a video link from another app, opens the downloader one
                // level below home with the text under "link". A send intent without EXTRA_TEXT
                // leaves the container empty, while a send intent with no type falls to the home
                // branch.
                if (Intent.ACTION_SEND.equals(action) && type != null) {
                    try {
                        String link = intent.getStringExtra(Intent.EXTRA_TEXT);
                        if (link != null) {
                            navDepth = 1;
                            titleText.setText("Downloader");
                            Bundle args = new Bundle();
                            args.putString("link", link);
                            Fragment fragment = new DownloaderFragment();
                            fragment.setArguments(args);
                            currentFragment = fragment;
                            showFragment(currentFragment);
                        }
                    } catch (Exception e) {

                    }
                } else {
                    currentFragment = new HomeFragment();
                    showFragment(currentFragment);
                }
            }

        homeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // open the start drawer if it is not open yet
                    if (!drawerLayout.isDrawerOpen(GravityCompat.START)) {
                        drawerLayout.openDrawer(GravityCompat.START);
                    }
                } catch (Exception e) {

                }
            }
        });
        menuDots.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopup(v);
            }
        });

        // Tapping a suggestion copies it into the field and puts the cursor at its end.
        searchText.setAdapter(new SearchSuggestionAdapter(this, new SearchSuggestionAdapter.SuggestionListener() {
            @Override
            public void onSuggestionClick(String text) {
                searchText.setText(text);
                searchText.setSelection(text.length());
            }
        }));

        // Selecting a dropdown entry opens the browser with the field's current text as "url" in a
        // non-private tab that is not new. The Enter key below does the same.
        searchText.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String suggestion = searchText.getText().toString();
                Intent intent = new Intent(MainActivity.this, BrowserActivity.class);
                intent.putExtra("url", suggestion);
                intent.putExtra("new_tab", false);
                intent.putExtra("private", false);
                startActivity(intent);
            }
        });

        searchText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN is handled, so one Enter press launches the browser once.
                // Returning true consumes that press, and every other key falls through to default
                // handling.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {

                    switch (keyCode) {
                        case KeyEvent.KEYCODE_ENTER:
                            String suggestion = searchText.getText().toString();
                            Intent intent = new Intent(MainActivity.this, BrowserActivity.class);
                            intent.putExtra("url", suggestion);
                            intent.putExtra("new_tab", false);
                            intent.putExtra("private", false);
                            startActivity(intent);

                            return true;
                        default:
                            break;
                    }
                }
                return false;
            }
        });

        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button shows only while the field holds text.
                if (s.toString().equals("")) {
                    cancelIcon.setVisibility(View.INVISIBLE);
                } else {
                    cancelIcon.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {}
        });

        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text first keeps old input out of the field the next time search
                // opens.
                searchText.setText("");
                closeSearch();
            }
        });

        cancelIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchText.setText("");
            }
        });

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Focus is requested before the overlay becomes visible, and then the keyboard is
                // shown. Failures from the input service are ignored.
                searchText.requestFocus();
                mainLayout.setVisibility(View.INVISIBLE);
                searchLayout.setVisibility(View.VISIBLE);
                cancelIcon.setVisibility(View.INVISIBLE);
                try {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                } catch(Exception ignored) {}


            }
        });

    }

    /**
     * Restores the main layout, hides the search overlay, and drops focus before hiding the
     * keyboard against the field's window token.
     */
    public void closeSearch() {
        mainLayout.setVisibility(View.VISIBLE);
        searchLayout.setVisibility(View.INVISIBLE);
        try {
            searchText.clearFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searchText.getWindowToken(), 0);
        } catch (Exception ignored) {}
    }


    @Override
    public void onResume() {
        super.onResume();
        // Compares the wanted full-screen setting with the decor view's current flags and only
        // writes them when they differ. The old state counts as full screen only when all three
        // flags are set, e.g. HIDE_NAVIGATION alone reads as not full screen.
        Boolean newFullScreen = settings.isFullScreen();
        try {
            int fullScreenFlags = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
            int oldSystemUiFlags = getWindow().getDecorView().getSystemUiVisibility();
            boolean oldFullScreen = (oldSystemUiFlags & fullScreenFlags)
                    == fullScreenFlags;
            if (oldFullScreen != newFullScreen) {
                if (newFullScreen) {
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
                } else {
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onBackPressed() {
        try {
            // Back closes an open drawer first. Otherwise, above depth 0 it selects the home tab,
            // which runs NavListener and resets navDepth to 0. At the root it starts
            // Splash_2_Activity and finishes this activity and those below it with the same
            // affinity.
            if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawerLayout.closeDrawers();
            } else {

                if (navDepth > 0) {
                    bottomNavigation.setSelectedItemId(R.id.home);
                } else {
                    startActivity(new Intent(this, Splash_2_Activity.class));
                    finishAffinity();
                }
            }
        } catch (Exception e){

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public BottomNavigationView.OnNavigationItemSelectedListener navListener = new NavListener(this);

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        final Intent intent;
        // Both entries open a new browser tab on the default web page and differ only in the
        // "private" flag. Every path returns false.
        switch (item.getItemId()) {
            case R.id.newTab:
                intent = new Intent(this, BrowserActivity.class);
                intent.putExtra("url", settings.getDefaultWebPage());
                intent.putExtra("new_tab", true);
                intent.putExtra("private", false);
                startActivity(intent);

                return false;
            case R.id.newPrivateTab:
                intent = new Intent(this, BrowserActivity.class);
                intent.putExtra("url", settings.getDefaultWebPage());
                intent.putExtra("new_tab", true);
                intent.putExtra("private", true);
                startActivity(intent);

                return false;
        }
        return false;
    }

    /**
     * Inflates main_menu anchored to the tapped view, and this activity handles the item clicks in
     * onMenuItemClick.
     */
    public void showPopup(View v) {
        PopupMenu popup = new PopupMenu(this, v);
        try {
            Field[] fields = popup.getClass().getDeclaredFields();
            for (Field field : fields) {
                if ("mPopup".equals(field.getName())) {
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.main_menu, popup.getMenu());
        popup.setOnMenuItemClickListener(this);
        popup.show();
    }



}
