/*
 * Opens ThemeActivity with its preset list laid out by hand, taps presets and compares the
 * toolbar's ColorDrawable color with the matching StringUtils theme. One test presses Done through
 * the menu and checks the finish, the color-style broadcast and the stored themeId. It also checks
 * that a freshly opened screen starts on that preset. The other test leaves with back and checks
 * that the stored theme is still the default.
 */
package com.galvirio.playervi.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;

import com.galvirio.playervi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AppPreferences;
import unnamed.StringUtils;

/** Job 14: the theme screen previews a tapped preset, and only Done stores it and tells the screens. */
@RunWith(RobolectricTestRunner.class)
public class HelpersThemeTest {

    static ThemeActivity open() {
        // Measuring and laying out at 480 x 2000 px gives all seven rows view holders, so tap can
        // find them.
        ThemeActivity activity = Robolectric.buildActivity(ThemeActivity.class).setup().get();
        activity.recyclerView.measure(0, 0);
        activity.recyclerView.layout(0, 0, 480, 2000);
        return activity;
    }

    static void tap(ThemeActivity activity, int position) {
        // Runs what the click posted, so the preview is applied before the caller reads the
        // toolbar.
        activity.recyclerView.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static int toolbarColor(ThemeActivity activity) {
        // The cast holds only while the toolbar's background is a plain ColorDrawable.
        return ((ColorDrawable) activity.toolbar.getBackground()).getColor();
    }

    @Test
    public void doneSavesTheTappedPresetAndBroadcastsIt() {
        Application app = RuntimeEnvironment.getApplication();
        ThemeActivity activity = open();
        assertEquals(7, activity.recyclerView.getAdapter().getItemCount());
        // Position 2 is the third preset, so the preview must take getThirdTheme's toolbar color.
        tap(activity, 2);
        assertEquals(StringUtils.getThirdTheme().toolbarColor, toolbarColor(activity));

        shadowOf(activity).clickMenuItem(R.id.action_done);
        assertTrue(activity.isFinishing());
        boolean sent = false;
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            sent |= "action.videotube.podcast.INTENT_CHANGE_COLOR_STYLE".equals(intent.getAction());
        }
        assertTrue(sent);
        // The stored style's themeId equals the tapped position, 2.
        assertEquals(2, new AppPreferences(app).getColorStyle().themeId);

        // Opened again, the screen starts on the stored preset.
        ThemeActivity again = open();
        assertEquals(2, again.adapter.selectedPosition);
        assertEquals(StringUtils.getThirdTheme().toolbarColor, toolbarColor(again));
    }

    @Test
    public void leavingWithoutDoneKeepsTheStoredTheme() {
        ThemeActivity activity = open();
        tap(activity, 4);
        // Back after tapping position 4 finishes the screen without storing that preset.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(StringUtils.getDefaultColors().themeId,
                new AppPreferences(RuntimeEnvironment.getApplication()).getColorStyle().themeId);
    }
}
