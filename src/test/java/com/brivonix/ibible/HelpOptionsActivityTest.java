/*
 * Robolectric tests for the help screen, reached from the main menu and also built directly. The
 * `shown` helper joins the topic label with the WebView's last loaded URL, so each assertion
 * checks both the heading and the asset page picked for it. Topics are browsed with previous and
 * next buttons that wrap at both ends, and the current topic must be restored after the activity
 * is recreated.
 */
package com.brivonix.ibible;

import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;

import static com.brivonix.ibible.AppRunner.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HelpOptionsActivityTest {

    /**
     * The shadow WebView only records the URL it was asked to load; it renders nothing, so the URL
     * is the only page evidence available here.
     */
    private static String shown(HelpOptionsActivity a) {
        return text(a.getWindow().getDecorView(), R.id.lblHelpTopic) + " | "
                + shadowOf((WebView) a.findViewById(R.id.wvContent)).getLastLoadedUrl();
    }

    @Test
    public void opensAtTheIntentsTopicAndItsAssetPage() throws Exception {
        MainActivity main = AppRunner.startApp();
        shadowOf(main).clickMenuItem(R.id.mnuHelpIBible);
        HelpOptionsActivity a = AppRunner.follow(main, HelpOptionsActivity.class).get();
        // The main menu's help entry passes helpIndex 2 (checked in MainActivityTest), which lands
        // on this topic; the label holds a line break.
        assertEquals("Navegando por la\nBiblia canónica | file:///android_asset/help/help_surfing_bible.html", shown(a));
        // The WebView content is not rendered under Robolectric, so the asset file is read
        // directly to confirm it exists and carries its styling.
        try (InputStream page = RuntimeEnvironment.getApplication().getAssets().open("help/help_surfing_bible.html")) {
            assertTrue(new String(page.readAllBytes(), "UTF-8").contains("color: white"));
        }
    }

    @Test
    public void topicsWrapAroundAndTheTopicSurvivesRotation() {
        // Built without an intent, the screen opens at the first topic.
        ActivityController<HelpOptionsActivity> c = Robolectric.buildActivity(HelpOptionsActivity.class).setup();
        assertTrue(shown(c.get()).startsWith("Objetivos de la app | "));
        // Previous on the first topic wraps round to the last one, help_future.
        c.get().findViewById(R.id.btnPrevHelp).performClick();
        assertEquals("¿Qué nos queda por\nterminar? | file:///android_asset/help/help_future.html", shown(c.get()));
        // From the last topic, the first Next wraps to the first topic and the second reaches the
        // second topic, "Sobre las traducciones".
        c.get().findViewById(R.id.btnNextHelp).performClick();
        c.get().findViewById(R.id.btnNextHelp).performClick();
        assertTrue(shown(c.get()).startsWith("Sobre las traducciones | "));
        // recreate replays a configuration change, so the topic index has to be saved in instance
        // state and read back.
        c.recreate();
        assertTrue(shown(c.get()).startsWith("Sobre las traducciones | "));
    }
}
