/*
 * Runs the app end to end under Robolectric with native graphics, so views draw into a real
 * bitmap. It starts the local StubServer, writes the preferences the launcher would otherwise
 * fetch, starts the package's launch activity, then follows each activity the current one starts,
 * up to five hops, registering the music service binder before the second screen binds. When
 * nothing more is started, it prints every text in the last screen's view tree and saves that
 * screen's drawing as a PNG.
 */
package com.galvirio.playervi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvirio.playervi.player.MusicPlayerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import stubserver.StubServer;

/**
 * Starts the program as a user does, for the README's run command (not a test: surefire runs it only
 * when named with -Dtest=RunApp): the stand-in server, then the manifest's launcher activity, which goes
 * on to the main screen by itself. Prints the texts on screen and saves target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {
    @Test
    public void run() throws Exception {
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // the values the remote settings would set (their address is hidden, so they never arrive here)
        app.getSharedPreferences("MySharedPreferences", 0).edit()
                .putInt("mode", 2).putInt("KEY_SHOW_SITE_MP3", 2).putInt("KEY_AUTO_GO_HOME", 1)
                .putInt("KEY_SAVE", 1).putInt("floatEn", 1).putInt("IsHD", 0).putInt("KEY_NUMBER_SHOW_SEARCH", 3)
                .putInt("showHomeInters", 0).putInt("showBanner", 1).putInt("showIntersBackSearch", 3)
                .putInt("showIntersBackPlayer", 3).putString("KEY_API_KEY_JAMENDO", "stand-in").commit();

        // The launch intent resolves to the manifest's launcher activity, the same one a device
        // starts.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = start(launch);
        // each screen that starts another one and finishes hands over to it
        for (int i = 0; i < 5; i++) {
            settle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next == null || next.getComponent() == null) {
                break;
            }
            // Only at the first hop: after the launcher has run and before the screen it started
            // is set up and binds.
            if (i == 0) {
                // Robolectric's host creates no service on bindService: hand the next screen the real
                // music service, created when it binds (after the launcher screen), as Android would
                Service music = Robolectric.setupService(MusicPlayerService.class);
                shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicPlayerService.class),
                        music.onBind(new Intent(app, MusicPlayerService.class)));
            }
            activity = start(next);
        }
        settle();
        View root = activity.getWindow().getDecorView();
        System.out.println("Screen: " + activity.getClass().getName());
        printTexts(root);
        File png = new File("target/screen.png");
        png.getParentFile().mkdirs();
        // Sized from the decor view's layout; a screen of zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) throws ClassNotFoundException {
        // Builds the class named by the intent's component with that intent, so its extras reach
        // onCreate; a name not on the classpath throws ClassNotFoundException.
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Lets background loads finish and the main thread run what they post, for a few seconds. */
    private static void settle() throws InterruptedException {
        // Twenty rounds: about 4 s of clock and 2 s of real time.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(100);
        }
    }

    private static void printTexts(View view) {
        // GONE views take no place on screen; a closed drawer is only INVISIBLE and its header is listed
        if (view.getVisibility() == View.GONE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Empty texts are skipped so the listing shows only what a user could read.
            if (text != null && text.length() > 0) {
                System.out.println("  " + text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
