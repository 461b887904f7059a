/*
 * Checks that Robolectric instantiates the manifest's application class and that its startup has
 * already created the ImageLoaderManager engine, without any activity being launched.
 */
package com.galvirio.playervi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.ImageLoaderManager;

/** The application class named by the manifest starts and sets up the image loader. */
@RunWith(RobolectricTestRunner.class)
public class ApplicationTest {
    @Test
    public void manifestApplicationStarts() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("com.galvirio.playervi.MyApplication", app.getClass().getName());
        assertNotNull(ImageLoaderManager.getInstance().engine);
    }
}
