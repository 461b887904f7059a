/*
 * When the activity's appVersion is not empty, reads the integer before its first ';'. If that
 * integer is not 0, it shows a NewAppDialogFragment that cannot be cancelled, tagged
 * "dialogupdates" and given the whole string as strVersionApp. For example "1;x" shows the dialog
 * and "0;x" does not.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import com.galvirio.playervi.MainActivity;

public class UpdateCheckRunnable implements Runnable {
    public final MainActivity activity;

    public UpdateCheckRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!TextUtils.isEmpty(this.activity.appVersion)) {
            // A part before ';' that is not a number throws NumberFormatException, and show can
            // throw too; both are caught and logged.
            try {
                String[] split = this.activity.appVersion.split(";");
                // The length check matters because ";".split(";") returns an empty array once the
                // trailing empty strings are dropped.
                if (split.length > 0 && Integer.parseInt(split[0]) != 0) {
                    NewAppDialogFragment newAppDialogFragment = new NewAppDialogFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("strVersionApp", this.activity.appVersion);
                    newAppDialogFragment.setArguments(bundle);
                    newAppDialogFragment.setCancelable(false);
                    newAppDialogFragment.show(this.activity.getSupportFragmentManager(), "dialogupdates");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
