/*
 * Checks HomeActivity's hand-off to MainActivity: by default it starts the main screen and
 * finishes itself, and with KEY_AUTO_GO_HOME stored as 0 it waits and shows a Start button that
 * starts it. startHome waits for the loading thread to end and then idles, so the results it posts
 * have run before any check.
 */
package com.galvirio.playervi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.galvirio.playervi.ui.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The launcher screen hands over to the main screen, at once or on Start. */
@RunWith(RobolectricTestRunner.class)
public class MainframeStartTest {

    static HomeActivity startHome() throws InterruptedException {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // the remote settings request ends in its error path on the task's thread, which then posts back
        home.loadingTask.join(20000);
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    @Test
    public void launcherGoesStraightToMainActivity() throws Exception {
        HomeActivity home = startHome();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    @Test
    public void autoGoHomeZeroWaitsOnStart() throws Exception {
        // commit writes synchronously, so the value is stored before the launcher's onCreate reads
        // it.
        RuntimeEnvironment.getApplication().getSharedPreferences("MySharedPreferences", 0)
                .edit().putInt("KEY_AUTO_GO_HOME", 0).commit();
        HomeActivity home = startHome();
        assertEquals(null, shadowOf(home).getNextStartedActivity());
        assertEquals(View.VISIBLE, home.findViewById(R.id.btn_start_app).getVisibility());
        home.findViewById(R.id.btn_start_app).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
