package unnamed;

import android.view.View;

public class DismissClickListener implements View.OnClickListener {

    public final PlayerPanelDialog dialog;

    public DismissClickListener(PlayerPanelDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Any click on the attached view closes the player panel.
     */
    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
