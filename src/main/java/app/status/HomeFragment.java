package app.status;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import b.n.b.c0;
import b.n.b.h0;
import b.n.b.m_2;

import com.google.android.material.tabs.TabLayout;

import selratro.videodownlaoder.R;
import selratro.videodownlaoder.allvideo.ActivityClasses.BaseActivity;

public class HomeFragment extends m_2 {

    public View rootView;
    public TabLayout tabLayout;
    public ViewPager viewPager;

    public HomePagerAdapter pagerAdapter;


    @Override
    public View Q(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_home, container, false);

        // The adapter is created here, but it is attached to the pager only in HomePagerSetup.
        pagerAdapter = new HomePagerAdapter(i());

        viewPager = rootView.findViewById(R.id.viewpager);
        tabLayout = rootView.findViewById(R.id.tabLayout);

        tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#D10505"));

        // #7C000000 is black with alpha 0x7C (124 of 255, about 49%). #D10505 is the red also used
        // for the indicator.
        tabLayout.setTabTextColors(TabLayout.f(
                Color.parseColor("#7C000000"),
                Color.parseColor("#D10505")));


        ((BaseActivity)g()).addReadyListener(new HomePagerSetup(HomeFragment.this));

        return rootView;
    }

    @Override
    public void N(Bundle savedInstanceState) {
        super.N(savedInstanceState);
    }

    public class HomePagerAdapter extends
            h0 {

        public HomePagerAdapter(c0 fm) {
            super(fm);
        }

        @Override
        public m_2 l(int position) {
            // Every position gets a new SitesFragment.
            return new SitesFragment();
        }



        @Override
        public int c() {
            // Only one page, so only position 0 gets a title.
            return 1;
        }

        @Override
        public CharSequence e(int position) {
            return position == 0 ? "Video Sites" : "";
        }
    }
}
