/*
 * Attaches HomeFragment's pager adapter and links its tabs when the activity signals it is ready.
 * The fragment's views and adapter must already have been set by onCreateView.
 */
package app.status;

import selratro.videodownlaoder.allvideo.ActivityClasses.BaseActivity;

public class HomePagerSetup implements  BaseActivity.ReadyListener {

    public final HomeFragment home;

    public HomePagerSetup(HomeFragment homeFragment) {
        this.home = homeFragment;
    }

    @Override
    public void onReady() {
        home.viewPager.setAdapter(home.pagerAdapter);
        home.tabLayout.setupWithViewPager(home.viewPager);
    }
}
