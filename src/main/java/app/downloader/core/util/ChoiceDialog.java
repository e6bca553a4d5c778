/*
 * Shows a titled list in an AlertDialog and forwards the user's answer to a ChoiceListener: either
 * a picked row, given as its position in text, or a cancel. The caller's tag and the dialog are
 * kept on the instance for the dialog shown last.
 */
package app.downloader.core.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.List;

/**
 * A list dialog: reports the picked position, or the cancel.
 */
public class ChoiceDialog {

    public interface ChoiceListener {
        /**
         * id is the picked position as text, e.g. "0".
         */
        void onItemSelected(String id);

        /**
         * Called when the dialog is cancelled, e.g. by Back or by a touch outside it, and not
         * after a row is picked.
         */
        void onCancel();
    }

    public Context context;
    public AlertDialog dialog;
    /**
     * Names the open dialog, e.g. "tag_vimeo".
     */
    public String tag;

    public ChoiceDialog(Context context) {
        this.context = context;
    }

    public void show(String title, List<String> items, String tag, final ChoiceListener listener) {
        this.tag = tag;
        // Each call builds a new dialog and replaces the stored one; the order of items sets the
        // reported positions, so items.get(2) comes back as "2".
        dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setItems(items.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.onItemSelected(String.valueOf(which));
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface d) {
                        listener.onCancel();
                    }
                })
                .show();
    }
}
