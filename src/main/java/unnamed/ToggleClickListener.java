package unnamed;

import android.view.View;

public class ToggleClickListener  implements View.OnClickListener {

    public final PlayerPanelDialog panel;

    public ToggleClickListener(PlayerPanelDialog dialog) {
        this.panel = dialog;
    }

    /**
     * While the panel state is active, a click stops playback by track id. Otherwise it starts
     * playback from the track path.
     */
    @Override
    public void onClick(View v) {
        if (panel.state.isActive()) {
            StringUtils.stopPlayback(panel.context, panel.trackId);
        } else {
            StringUtils.startPlayback(panel.context, panel.trackPath);
        }
    }
}
