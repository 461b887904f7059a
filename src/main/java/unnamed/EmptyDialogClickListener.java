package unnamed;

import android.content.DialogInterface;

/**
 * Ignores both the host it is given and every click.
 */
public class EmptyDialogClickListener implements DialogInterface.OnClickListener {
    public EmptyDialogClickListener(DialogHost host) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
