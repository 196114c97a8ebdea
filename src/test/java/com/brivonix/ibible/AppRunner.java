package com.brivonix.ibible;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: starts the app as the launcher does and follows the intents its screens send.
 */
public class AppRunner {

    /** Starts MainActivity and lets its database copy task finish. */
    public static MainActivity startApp() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitForDatabase();
        return main;
    }

    /** Runs the main looper until the copy task has loaded the books, as initializeUI does. */
    public static void waitForDatabase() {
        IBibleApplication app = (IBibleApplication) RuntimeEnvironment.getApplication();
        long end = System.currentTimeMillis() + 20000;
        while (app.getiBibleBooks() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the activity that `from` asked for last, checking it is of the given class. */
    public static <T extends Activity> T follow(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity was started", intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }
}
