/*
 * Shows a short custom toast reading "Done!", centred vertically, as a Runnable that can be posted
 * to run later. It inflates the shared toast_item layout against the activity it reaches through
 * the owner's sites field.
 */
package app.status;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import selratro.videodownlaoder.R;

public class DoneToastTask implements Runnable {
    public final SitesFragment.SitesFragmentCallback owner;

    public DoneToastTask(SitesFragment.SitesFragmentCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // getActivity is called outside the try. A null result fails only at the inflater call,
        // and the empty catch swallows that failure, so no toast appears.
        Activity activity = owner.sites.getActivity();
        try {
            LayoutInflater inflater = activity.getLayoutInflater();
            View layout = inflater.inflate(R.layout.toast_item,null);
            ((TextView) layout.findViewById(R.id.tvTitleToastLayout)).setText("Done!");
            Toast toast = new Toast(activity);
            toast.setGravity(Gravity.CENTER_VERTICAL,0,0);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(layout);
            toast.show();
        } catch (Exception e) {
        }
    }
}
