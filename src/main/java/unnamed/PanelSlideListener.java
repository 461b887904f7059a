/*
 * Tracks whether the sliding panel is open, storing the result in the activity's isPanelLocked
 * flag.
 */
package unnamed;

import android.view.View;

import com.galvirio.playervi.MainActivity;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

/**
 * Locks the panel while the user has it open, so that a new track or video does not collapse it.
 */
public class PanelSlideListener implements SlidingUpPanelLayout.PanelSlideListener {
    public final MainActivity activity;

    public PanelSlideListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPanelSlide(View panel, float slideOffset) {
    }

    @Override
    public void onPanelCollapsed(View panel) {
        // Collapsed and hidden both count as closed; expanded and anchored both count as open. The
        // intermediate slide offsets never change the flag.
        activity.isPanelLocked = false;
    }

    @Override
    public void onPanelExpanded(View panel) {
        activity.isPanelLocked = true;
    }

    @Override
    public void onPanelAnchored(View panel) {
        activity.isPanelLocked = true;
    }

    @Override
    public void onPanelHidden(View panel) {
        activity.isPanelLocked = false;
    }
}
