/*
 * Drives the BooksBibliographyActivity screen, opened from the home screen through btnHistory. It
 * covers book and title navigation, the reading place kept for the next opening, text-to-speech
 * reading with continuous play, and the options menu. The shown helper from
 * BooksSummaryActivityTest reads the book button, the title button and the HTML last loaded into
 * the WebView. The expected strings are those of the app's own data.
 */
package com.brivonix.ibible;

import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.ImageView;

import com.brivonix.ibible.preferences.PreferenceType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.List;
import java.util.Locale;

import static com.brivonix.ibible.AppRunner.choices;
import static com.brivonix.ibible.AppRunner.choose;
import static com.brivonix.ibible.AppRunner.idle;
import static com.brivonix.ibible.AppRunner.latestDialog;
import static com.brivonix.ibible.AppRunner.startedIntent;
import static com.brivonix.ibible.AppRunner.text;
import static com.brivonix.ibible.BooksSummaryActivityTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BooksBibliographyActivityTest {

    private static BooksBibliographyActivity open() {
        return AppRunner.openFromHome(R.id.btnHistory, BooksBibliographyActivity.class).get();
    }

    /**
     * Returns the resource id the ImageView's current drawable was created from, so the play and
     * loop icons can be compared with R.drawable ids.
     */
    private static int drawable(BooksBibliographyActivity a, int id) {
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void booksAndTitlesMoveTheBookIsChosenAndThePlaceIsReopened() {
        BooksBibliographyActivity a = open();
        assertTrue(shown(a).startsWith("La iglesia primitiva | Jerusalén | <html>"));
        assertTrue(shown(a).contains("<ul><li>Oración</li>"));
        // At the first title, previous title does not move, so the next-title tap lands on the
        // second title, La expansión.
        a.findViewById(R.id.btnPreviousTitle).performClick();
        a.findViewById(R.id.btnNextTitle).performClick();
        assertTrue(shown(a).startsWith("La iglesia primitiva | La expansión | "));
        // There are only two books, so the second next-book tap stays on La Reforma instead of
        // wrapping back to the first book.
        a.findViewById(R.id.btnNextBook).performClick();
        a.findViewById(R.id.btnNextBook).performClick();
        assertTrue(shown(a).startsWith("La Reforma | Las noventa y cinco tesis | "));
        a.findViewById(R.id.btnPreviousBook).performClick();
        assertTrue(shown(a).startsWith("La iglesia primitiva | Jerusalén | "));

        // The chooser lists the books in order; picking index 1 selects La Reforma, and next title
        // then shows La Biblia en la lengua del pueblo.
        a.findViewById(R.id.btnBook).performClick();
        assertEquals("[La iglesia primitiva, La Reforma]", choices().toString());
        choose(1);
        a.findViewById(R.id.btnNextTitle).performClick();
        assertTrue(shown(a).startsWith("La Reforma | La Biblia en la lengua del pueblo | "));

        // A fresh activity built without intent extras reopens at the last book and title, so the
        // place has to be stored whenever it changes.
        BooksBibliographyActivity again = Robolectric.buildActivity(BooksBibliographyActivity.class).setup().get();
        assertTrue(shown(again).startsWith("La Reforma | La Biblia en la lengua del pueblo | "));
    }

    @Test
    public void playReadsTheTitleInChunksAndContinuousPlayMovesOn() {
        // Robolectric's speech engine reports no locale as available until one is added, so es-AR
        // is registered before the activity creates its engine.
        ShadowTextToSpeech.addLanguageAvailability(new Locale("es", "AR"));
        BooksBibliographyActivity a = open();
        a.findViewById(R.id.btnNextTitle).performClick();
        // Turning continuous play on swaps the icon to play_loop and stores true under
        // CURRENT_BIBLE_BIBLIOGRAPHY_AUTOMATIC_TTS.
        a.findViewById(R.id.btnTogglePlayLoop).performClick();
        assertEquals(R.drawable.play_loop, drawable(a, R.id.btnTogglePlayLoop));
        assertTrue(a.getSharedPreferences(a.getPackageName() + ".prefs", 0)
                .getBoolean(PreferenceType.CURRENT_BIBLE_BIBLIOGRAPHY_AUTOMATIC_TTS, false));

        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // Robolectric's engine stand-in reports ready only when told to, as a real engine would by itself.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        a.findViewById(R.id.btnPlayStopTTS).performClick();
        assertEquals(R.drawable.stop_tts, drawable(a, R.id.btnPlayStopTTS));
        // The play tap spoke item 0, and each completion followed by idle lets the activity speak
        // one more item, giving items 0 to 4. Those are the header and title of La expansión, an
        // unchecked item 2, then the header and title of Las persecuciones, so continuous play
        // moved on by itself.
        for (int i = 0; i < 4; i++) {
            shadowOf(tts).getUtteranceProgressListener().onDone("stringId");
            idle();
        }
        List<String> spoken = shadowOf(tts).getSpokenTextList();
        assertEquals("Estamos Leyendo: La iglesia primitiva", spoken.get(0));
        assertEquals("Siguiente Capítulo: La expansión", spoken.get(1));
        assertEquals("Estamos Leyendo: La iglesia primitiva", spoken.get(3));
        assertEquals("Siguiente Capítulo: Las persecuciones", spoken.get(4));
        assertTrue(shown(a).startsWith("La iglesia primitiva | Las persecuciones | "));

        // Three more completions add only two items: item 5 starts with "Siguiente título:" and is
        // cut at exactly 1000 characters, and item 6 holds the rest. The third completion finds no
        // further title and ends the reading, so the list stays at seven.
        for (int i = 0; i < 3; i++) {
            shadowOf(tts).getUtteranceProgressListener().onDone("stringId");
            idle();
        }
        spoken = shadowOf(tts).getSpokenTextList();
        assertEquals(7, spoken.size());
        assertEquals(1000, spoken.get(5).length());
        assertTrue(spoken.get(5).startsWith("Siguiente título:\nLos primeros siglos\nDurante"));
        assertTrue(spoken.get(6).endsWith("muy distinta.\n"));
        // After the last title, continuous reading ends in the stopped state, so one tap plays again.
        assertTrue(shadowOf(tts).isStopped());
        assertEquals(R.drawable.play_tts, drawable(a, R.id.btnPlayStopTTS));
        // Playing again after the stop starts over with the "Estamos Leyendo" header as the eighth
        // item.
        a.findViewById(R.id.btnPlayStopTTS).performClick();
        assertEquals("Estamos Leyendo: La iglesia primitiva", shadowOf(tts).getLastSpokenText());
        assertEquals(8, shadowOf(tts).getSpokenTextList().size());

        // A tap while speaking stops the engine and resets the icon to play_tts.
        a.findViewById(R.id.btnPlayStopTTS).performClick();
        assertTrue(shadowOf(tts).isStopped());
        assertEquals(R.drawable.play_tts, drawable(a, R.id.btnPlayStopTTS));
    }

    @Test
    public void menuTogglesTheToolbarAndOpensHelpAboutAndOtherScreens() {
        BooksBibliographyActivity a = open();
        // Help topic 4 is expected for this screen, the same index the book summary screen uses.
        AppRunner.assertToolbarHelpAndAbout(a, 4);
        // Menu ids and activity classes pair by position, so both arrays must keep the same length
        // and order.
        AppRunner.assertMenuOpens(a, new int[]{R.id.mnuChronosBible, R.id.mnuCanonicalBible, R.id.mnuBibliaResumida,
                R.id.mnuMessianicProphecy, R.id.mnuAdvancedSearch},
                new Class<?>[]{ChronologicalScriptureActivity.class, ScriptureActivity.class, BooksSummaryActivity.class,
                MessianicProphecyActivity.class, SearchScriptureActivity.class});
    }
}
