/*
 * Dialog button handler that opens the store details page for the host fragment's appId. It
 * appends appId to a fixed URL prefix and starts an ACTION_VIEW intent from the fragment.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public class RateClickListener implements DialogInterface.OnClickListener {
    public final NewAppDialogFragment host;

    public RateClickListener(NewAppDialogFragment fragment) {
        host = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent gPlayIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                MiscUtils.newBuilderFrom("https://play.google.com/store/apps/details?id=").append(host.appId).toString()));
        host.startActivity(gPlayIntent);
    }
}
