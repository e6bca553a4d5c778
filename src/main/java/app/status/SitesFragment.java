/*
 * Shows the names from the site_names array in a plain list. A tap looks up the url at the same
 * position in site_urls and starts BrowserActivity with it in the "url" extra, so the two arrays
 * must keep the same length and order.
 */
package app.status;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import selratro.videodownlaoder.R;
import selratro.videodownlaoder.allvideo.ActivityClasses.BrowserActivity;

/**
 * The "Video Sites" page of the home pager: the sites the downloader handles; a tap opens the
 * site in the browser.
 */
public class SitesFragment extends Fragment {

    public ListView sitesList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_sites, container, false);
        sitesList = rootView.findViewById(R.id.sitesList);
        // The position of a tapped name is its index in site_names, and the callback reuses it as
        // an index into site_urls.
        sitesList.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.site_names)));
        sitesList.setOnItemClickListener(new SitesFragmentCallback(this));
        return rootView;
    }

    /**
     * Opens the tapped site (same position in site_urls) in BrowserActivity.
     */
    public static class SitesFragmentCallback implements AdapterView.OnItemClickListener {
        /**
         * Holds the fragment for its activity, its resources and startActivity.
         */
        public final SitesFragment sites;

        public SitesFragmentCallback(SitesFragment sites) {
            this.sites = sites;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(sites.getActivity(), BrowserActivity.class);
            // If site_urls is shorter than site_names, a tap on one of the last names throws
            // ArrayIndexOutOfBoundsException.
            intent.putExtra("url", sites.getResources().getStringArray(R.array.site_urls)[position]);
            sites.startActivity(intent);
        }
    }
}
