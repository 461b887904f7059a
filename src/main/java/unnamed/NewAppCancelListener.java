/*
 * Handles the dialog's cancel button.
 */
package unnamed;

import android.content.DialogInterface;

/**
 * Cancel on the new-app dialog: it only closes the dialog, which is not cancelable otherwise.
 */
public class NewAppCancelListener implements DialogInterface.OnClickListener {
    public final NewAppDialogFragment host;

    public NewAppCancelListener(NewAppDialogFragment fragment) {
        host = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dismissal goes through the fragment, not the DialogInterface passed in.
        host.dismiss();
    }
}
