/*
 * Hosts a tab strip over a ViewPager whose only page is a SitesFragment. onCreateView builds the
 * adapter and styles the tabs but leaves the pager empty. HomePagerSetup attaches the adapter once
 * the BaseActivity reports ready. The host must be a BaseActivity for that cast to succeed.
 */
package app.status;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;

import selratro.videodownlaoder.R;
import selratro.videodownlaoder.allvideo.ActivityClasses.BaseActivity;

public class HomeFragment extends Fragment {

    public View rootView;
    public TabLayout tabLayout;
    public ViewPager viewPager;

    public HomePagerAdapter pagerAdapter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_home, container, false);

        // The child fragment manager ties the page fragments to this fragment's lifecycle rather
        // than the activity's.
        pagerAdapter = new HomePagerAdapter(getChildFragmentManager());

        viewPager = rootView.findViewById(R.id.viewpager);
        tabLayout = rootView.findViewById(R.id.tabLayout);

        tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#D10505"));

        // Unselected tabs use the first colour for their text; the selected tab matches the
        // indicator colour.
        tabLayout.setTabTextColors(
                Color.parseColor("#7C000000"),
                Color.parseColor("#D10505"));


        ((BaseActivity)getActivity()).addReadyListener(new HomePagerSetup(HomeFragment.this));

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public class HomePagerAdapter extends
            FragmentPagerAdapter {

        public HomePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * FragmentPagerAdapter calls getItem only when it has no fragment yet for the position, so
         * a new SitesFragment is not built on every visit.
         */
        @Override
        public Fragment getItem(int position) {
            return new SitesFragment();
        }



        @Override
        public int getCount() {
            // With one page, only position 0 is ever asked for a title, so the empty fallback in
            // getPageTitle is not reached through the tabs.
            return 1;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return position == 0 ? "Video Sites" : "";
        }
    }
}
