/*
 * Builds the sleep timer dialog from AppPreferences: the ring starts at the stored minutes and the
 * switch at the stored on/off state. The ring is tinted in the theme accent only while the timer
 * is on. Dragging the ring writes the new time back at once. Starting and stopping belong to
 * SleepTimerSwitchListener, which receives this panel, the activity and the theme.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.galvirio.playervi.R;

import circularseekbar.CircularSeekBar;

/**
 * Sleep timer dialog: the ring picks the minutes, the switch starts or ends the timer. The time is
 * stored in "timeSleep" in milliseconds, as the players read it.
 */
public class SleepTimerPanel extends DialogFragment implements CircularSeekBar.OnProgressChangeListener {
    /**
     * Ring's upper bound in minutes; at the top of the ring the stored time is 7,200,000 ms.
     */
    public static final int MAX_MINUTES = 120;
    public AppPreferences timerSettings;
    public CircularSeekBar seekBar;
    public int pointerColor;
    public int progressColor;
    public Switch timerSwitch;
    public TextView timeText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_sleep_timer, container, false);
        timerSettings = new AppPreferences(getActivity());
        ThemeColors2 theme = timerSettings.getColorStyle();
        pointerColor = theme.accentColor;
        progressColor = theme.accentColor;
        timeText = view.findViewById(R.id.txt_sleep_time);
        seekBar = view.findViewById(R.id.seekbar_sleep);
        seekBar.setMax(MAX_MINUTES);
        // Stored milliseconds become whole minutes by integer division: 2,700,000 gives 45 and
        // 90,000 gives 1.
        seekBar.setProgress(timerSettings.getSleepTime() / 60000);
        seekBar.setOnProgressChangeListener(this);
        // The listener is attached only after setProgress, so the label is filled here by hand.
        showMinutes(seekBar.getProgress());
        timerSwitch = view.findViewById(R.id.switch_sleep);
        SleepTimerSwitchListener switchListener = new SleepTimerSwitchListener(this, getActivity(), theme);
        // Paints the ring and the switch for the stored state without starting the timer again.
        timerSwitch.setChecked(timerSettings.isSleepEnabled());
        if (timerSettings.isSleepEnabled()) {
            seekBar.setPointerColor(pointerColor);
            seekBar.setCircleProgressColor(progressColor);
        } else {
            // A fixed colour replaces the theme accent while the timer is off.
            seekBar.setPointerColor(-10132123);
            seekBar.setCircleProgressColor(-10132123);
        }
        timerSwitch.setOnCheckedChangeListener(switchListener);
        return view;
    }

    @Override
    public void onProgressChanged(CircularSeekBar bar, int progress, boolean fromUser) {
        showMinutes(progress);
        // Only drags are saved; progress set from code just updates the label.
        if (fromUser) {
            // Minutes to milliseconds: 45 becomes 2,700,000, the unit getSleepTime returns.
            timerSettings.prefs.edit().putInt("timeSleep", progress * 60000).apply();
        }
    }

    public void showMinutes(int minutes) {
        if (timeText != null) {
            timeText.setText(minutes + " minutes");
        }
    }
}
