/*
 * Opens the theme picker from the drawer's first settings row, picks the third preset and taps
 * Done. It then checks that the main screen's toolbar, bottom menu and trending background take
 * the colours of StringUtils.getThirdTheme. Last, a freshly built MainActivity shows the same
 * colours, so the choice was stored and not only applied to the open screen.
 */
package com.galvirio.playervi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;

import com.galvirio.playervi.ui.ThemeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.StringUtils;
import unnamed.ThemeColors2;

/** Job 14 from the main screen: the drawer's Theme row, a preset and Done recolour it, and a restart keeps it. */
@RunWith(RobolectricTestRunner.class)
public class MainframeThemeTest {

    static int color(View view) {
        // Backgrounds are read as a ColorDrawable; any other background type fails the cast.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void pickedPresetRecoloursMainScreenAndSurvivesRestart() {
        MainActivity main = MainframeFrameTest.start();
        MainframeFrameTest.clickRow(main, R.id.recycler_view_setting, 0);
        Intent open = shadowOf(main).getNextStartedActivity();
        // Built from the intent the drawer row sent, so the picker gets the same extras as when
        // started for real.
        ThemeActivity themes = Robolectric.buildActivity(ThemeActivity.class, open).setup().get();
        themes.recyclerView.measure(0, 0);
        themes.recyclerView.layout(0, 0, 480, 2000);
        // Adapter position 2 is the third preset, which getThirdTheme below is compared against.
        themes.recyclerView.findViewHolderForAdapterPosition(2).itemView.performClick();
        shadowOf(themes).clickMenuItem(R.id.action_done);
        shadowOf(Looper.getMainLooper()).idle();

        ThemeColors2 third = StringUtils.getThirdTheme();
        assertEquals(third.toolbarColor, color(main.toolbar));
        assertEquals(third.bottomMenuColor, color(main.bottomMenuView));
        assertEquals(third.backgroundColor, color(main.trendingFragment.rootView));

        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(third.toolbarColor, color(again.toolbar));
        assertEquals(third.backgroundColor, color(again.trendingFragment.rootView));
    }
}
