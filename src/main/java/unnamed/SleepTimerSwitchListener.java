/*
 * Handles the sleep-timer switch: it saves the new state, recolours the panel's seek bar and
 * switch, and broadcasts a start or end action. Turning the switch on uses the panel's and the
 * theme's colours; turning it off uses fixed grey values.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.widget.CompoundButton;

import androidx.fragment.app.FragmentActivity;

public class SleepTimerSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final SleepTimerPanel panel;
    public final FragmentActivity activity;
    public final ThemeColors2 theme;

    public SleepTimerSwitchListener(SleepTimerPanel panel, FragmentActivity activity, ThemeColors2 theme) {
        this.panel = panel;
        this.activity = activity;
        this.theme = theme;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The state is saved before either broadcast is sent, so the stored setting already
        // matches when the broadcast goes out.
        panel.timerSettings.setSleepEnabled(isChecked);
        if (isChecked) {
            // Start is broadcast only when the stored sleep time is above 1000. At 1000 or below,
            // the switch turns on and is tinted, but no start broadcast is sent and the seek bar
            // keeps its colours.
            if (panel.timerSettings.getSleepTime() > 1000) {
                panel.seekBar.setPointerColor(panel.pointerColor);
                panel.seekBar.setCircleProgressColor(panel.progressColor);
                activity.sendBroadcast(new Intent("action.videotube.podcast.INTENT_SLEEP_TIMER_START"));
            }
            // MULTIPLY tints the existing thumb and track drawables rather than replacing them.
            panel.timerSwitch.getThumbDrawable().setColorFilter(theme.accentColor, PorterDuff.Mode.MULTIPLY);
            panel.timerSwitch.getTrackDrawable().setColorFilter(theme.accentColor, PorterDuff.Mode.MULTIPLY);
        } else {
            panel.seekBar.setPointerColor(-10132123);
            panel.seekBar.setCircleProgressColor(-10132123);
            // Switching off always broadcasts the end action, whatever the stored sleep time is.
            activity.sendBroadcast(new Intent("action.videotube.podcast.INTENT_SLEEP_TIMER_END"));
            panel.timerSwitch.getThumbDrawable().setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
            panel.timerSwitch.getTrackDrawable().setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
        }
    }
}
