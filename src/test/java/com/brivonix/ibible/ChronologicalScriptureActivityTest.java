/*
 * Drives the chronological reading screen, opened from home through btnReadChronoBible. It moves
 * over dates, titles, books and chapters, and checks the translation menu, verse sharing, the jump
 * to the canonical Bible, rotation, and reference links in a verse panel. The place helper joins
 * the date, title, book and chapter buttons with the verse count of the list, so each step is
 * checked by one comparison. Dates run Antes del Tiempo, 4004 a.C., 1000 a.C., 740 a.C., 30 d.C.,
 * as the chooser test shows, and each date holds ordered titles, each title its books and
 * chapters.
 */
package com.brivonix.ibible;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brivonix.ibible.preferences.PreferenceType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static com.brivonix.ibible.AppRunner.choices;
import static com.brivonix.ibible.AppRunner.choose;
import static com.brivonix.ibible.AppRunner.latestDialog;
import static com.brivonix.ibible.AppRunner.passage;
import static com.brivonix.ibible.AppRunner.row;
import static com.brivonix.ibible.AppRunner.startedIntent;
import static com.brivonix.ibible.AppRunner.tapLink;
import static com.brivonix.ibible.AppRunner.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChronologicalScriptureActivityTest {

    private static ActivityController<ChronologicalScriptureActivity> open() {
        return AppRunner.openFromHome(R.id.btnReadChronoBible, ChronologicalScriptureActivity.class);
    }

    /** Date | title | book | chapter | verses shown. */
    private static String place(ChronologicalScriptureActivity a) {
        ListView list = (ListView) a.findViewById(R.id.lstvScriptures);
        return text(a.getWindow().getDecorView(), R.id.btnYear) + " | " + text(a.getWindow().getDecorView(), R.id.btnTitle) + " | "
                + text(a.getWindow().getDecorView(), R.id.btnBook) + " | " + text(a.getWindow().getDecorView(), R.id.btnChapter)
                + " | " + list.getAdapter().getCount();
    }

    private static void tap(ChronologicalScriptureActivity a, int id) {
        a.findViewById(id).performClick();
    }

    @Test
    public void opensAtTheIntentsDateElseTheStoredOneElseBeforeTime() {
        // With no aproxDate extra and nothing stored yet, the screen opens at the first date's
        // first title, Juan 1 with three verses.
        ChronologicalScriptureActivity a = open().get();
        assertEquals("Antes del Tiempo | El Verbo eterno | Jn | 1 | 3", place(a));
        assertEquals("Juan 1", a.getSupportActionBar().getSubtitle());
        assertEquals("En el principio era el Verbo, y el Verbo era con Dios, y el Verbo era Dios.",
                text(row((ListView) a.findViewById(R.id.lstvScriptures), 0), R.id.lblScripture));

        // An aproxDate extra picks the date to open at, ahead of any stored date.
        Intent intent = new Intent(a, ChronologicalScriptureActivity.class).putExtra("aproxDate", "30 d.C.");
        assertEquals("30 d.C. | Jesús y Nicodemo | Jn | 3 | 5",
                place(Robolectric.buildActivity(ChronologicalScriptureActivity.class, intent).setup().get()));

        // Next date moves to 4004 a.C. and stores it, so a new activity without the extra opens
        // there.
        tap(a, R.id.btnNextYear);
        ChronologicalScriptureActivity again = Robolectric.buildActivity(ChronologicalScriptureActivity.class,
                new Intent(a, ChronologicalScriptureActivity.class)).setup().get();
        assertEquals("4004 a.C. | Los días de la creación | Gn | 1 | 11", place(again));
    }

    @Test
    public void datesWrapAtBothEndsAndAChosenDateIsStored() {
        ChronologicalScriptureActivity a = open().get();
        // Previous at the first date wraps to the last one, 30 d.C., and next from there wraps
        // back to the first.
        tap(a, R.id.btnPreviousYear);
        assertEquals("30 d.C. | Jesús y Nicodemo | Jn | 3 | 5", place(a));
        tap(a, R.id.btnNextYear);
        assertEquals("Antes del Tiempo | El Verbo eterno | Jn | 1 | 3", place(a));
        tap(a, R.id.btnYear);
        assertEquals("[Antes del Tiempo, 4004 a.C., 1000 a.C., 740 a.C., 30 d.C.]", choices().toString());
        // Index 2 of the chooser is 1000 a.C., whose first title shows Salmos 23 with two verses;
        // the pick is also stored under CURRENT_CHRONOBIBLE_APROXDATE.
        choose(2);
        assertEquals("1000 a.C. | El buen pastor | Sal | 23 | 2", place(a));
        assertEquals("1000 a.C.", a.getSharedPreferences(a.getPackageName() + ".prefs", Context.MODE_PRIVATE)
                .getString(PreferenceType.CURRENT_CHRONOBIBLE_APROXDATE, ""));
    }

    @Test
    public void titlesRollIntoTheNextOrPreviousDateAndShowTheirDetails() {
        ChronologicalScriptureActivity a = open().get();
        // The extra-info toggle hides the verse list and the chapter navigation and shows the
        // title details panel; a second tap brings the list back.
        tap(a, R.id.btnToggleExtraInfo);
        assertEquals(View.VISIBLE, a.findViewById(R.id.svTitleDetails).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.lstvScriptures).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.lvBookChapterNav).getVisibility());
        assertTrue(text(a.getWindow().getDecorView(), R.id.lblTitleDetails).startsWith("Detalles"));
        tap(a, R.id.btnToggleExtraInfo);
        assertEquals(View.VISIBLE, a.findViewById(R.id.lstvScriptures).getVisibility());

        tap(a, R.id.btnNextTitle);
        assertEquals("Antes del Tiempo | El principio de todo | Gn | 1 | 5", place(a));
        tap(a, R.id.btnNextTitle);
        assertEquals("4004 a.C. | Los días de la creación | Gn | 1 | 11", place(a));
        // The first title of 4004 a.C. has no details, so the panel shows the
        // bchron_nodetails_found string.
        assertEquals(a.getString(R.string.bchron_nodetails_found), text(a.getWindow().getDecorView(), R.id.lblTitleDetails));
        tap(a, R.id.btnPreviousTitle);
        assertEquals("Antes del Tiempo | El Verbo eterno | Jn | 1 | 3", place(a));

        // A new title starts at its first chapter, whatever chapter the one before was showing.
        tap(a, R.id.btnNextTitle);
        tap(a, R.id.btnNextTitle);
        tap(a, R.id.btnNextChapter);
        // These two taps pass the category label Historia de la creación and land on El séptimo
        // día, which opens at its own first chapter, Génesis 2, not the chapter shown before.
        tap(a, R.id.btnNextTitle);
        tap(a, R.id.btnNextTitle);
        assertEquals("4004 a.C. | El séptimo día | Gn | 2 | 3", place(a));
    }

    @Test
    public void booksAndChaptersOfATitleMoveAndACategoryLabelShowsNoPassage() {
        ChronologicalScriptureActivity a = open().get();
        tap(a, R.id.btnNextTitle);
        tap(a, R.id.btnBook);
        assertEquals("[Génesis, Juan]", choices().toString());
        choose(1);
        assertEquals("Antes del Tiempo | El principio de todo | Jn | 1 | 3", place(a));
        tap(a, R.id.btnPreviousBook);
        assertEquals("Antes del Tiempo | El principio de todo | Gn | 1 | 5", place(a));
        // Past Juan, the title's last book, next book crosses into the next title and opens at its
        // first book, Génesis 1 in 4004 a.C.
        tap(a, R.id.btnNextBook);
        tap(a, R.id.btnNextBook);
        assertEquals("4004 a.C. | Los días de la creación | Gn | 1 | 11", place(a));

        // Chapters wrap inside the title: Los días de la creación covers Génesis 1 and 2, so next
        // from 2 returns to 1 and previous from 1 goes to 2.
        tap(a, R.id.btnNextChapter);
        assertEquals("4004 a.C. | Los días de la creación | Gn | 2 | 3", place(a));
        tap(a, R.id.btnNextChapter);
        assertEquals("4004 a.C. | Los días de la creación | Gn | 1 | 11", place(a));
        tap(a, R.id.btnPreviousChapter);
        assertEquals("4004 a.C. | Los días de la creación | Gn | 2 | 3", place(a));
        // Index 0 of the chapter chooser is chapter 1.
        tap(a, R.id.btnChapter);
        choose(0);
        assertEquals("4004 a.C. | Los días de la creación | Gn | 1 | 11", place(a));
        // A book chosen from the list starts at its first chapter, even when it has fewer chapters.
        tap(a, R.id.btnNextChapter);
        tap(a, R.id.btnBook);
        choose(1);
        assertEquals("4004 a.C. | Los días de la creación | Jn | 1 | 6", place(a));
        // Back to Génesis, so the next title step starts from Los días de la creación.
        tap(a, R.id.btnPreviousBook);

        tap(a, R.id.btnNextTitle);
        // Historia de la creación is a category label: book and chapter are blank and the list is
        // empty.
        assertEquals("4004 a.C. | Historia de la creación |  |  | 0", place(a));
        // Next book on a label moves on to the next title, El séptimo día.
        tap(a, R.id.btnNextBook);
        assertEquals("4004 a.C. | El séptimo día | Gn | 2 | 3", place(a));
        tap(a, R.id.btnPreviousTitle);
        // Next chapter on the label also moves on to El séptimo día.
        tap(a, R.id.btnNextChapter);
        assertEquals("4004 a.C. | El séptimo día | Gn | 2 | 3", place(a));
        tap(a, R.id.btnPreviousTitle);
        // Previous chapter on the label goes back to the title before it, Los días de la creación,
        // at Génesis 1.
        tap(a, R.id.btnPreviousChapter);
        assertEquals("4004 a.C. | Los días de la creación | Gn | 1 | 11", place(a));
    }

    @Test
    public void changingTheTranslationReloadsTheDateAndIsStored() {
        ChronologicalScriptureActivity a = open().get();
        tap(a, R.id.btnNextTitle);
        shadowOf(a).clickMenuItem(R.id.mnuChangeTranslation);
        // Index 1 of the translation chooser is translation id 2, which is stored under
        // CURRENT_GLOBAL_IDBIBLE; the date reloads at its first title, El Verbo eterno, not at the
        // title that was showing.
        choose(1);
        assertEquals("Antes del Tiempo | El Verbo eterno | Jn | 1 | 3", place(a));
        a.findViewById(R.id.btnNextTitle).performClick();
        // The third row of Génesis 1 shows the text of the new translation.
        assertEquals("Y dixo Dios: Sea la luz: y fue la luz.",
                text(row((ListView) a.findViewById(R.id.lstvScriptures), 2), R.id.lblScripture));
        assertEquals(2, a.getSharedPreferences(a.getPackageName() + ".prefs", Context.MODE_PRIVATE)
                .getInt(PreferenceType.CURRENT_GLOBAL_IDBIBLE, 0));
    }

    @Test
    public void sharingNeedsASelectionAndSendsTheChosenVerses() {
        ChronologicalScriptureActivity a = open().get();
        // With no verse selected, the share item only shows a toast and starts nothing.
        shadowOf(a).clickMenuItem(R.id.mnuShareSelected);
        assertEquals("Debe seleccionar uno o más versículos antes de compartir", ShadowToast.getTextOfLatestToast());
        // Selecting the second row, Juan 1:2, makes the share text the chapter heading, a newline,
        // then the verse number, a parenthesis and the verse text.
        row((ListView) a.findViewById(R.id.lstvScriptures), 1).findViewById(R.id.imgToggleSelected).performClick();
        shadowOf(a).clickMenuItem(R.id.mnuShareSelected);
        Intent send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Juan 1\n2) Este era en el principio con Dios.", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void seeInTheCanonicalBibleOpensThisChapterAtItsFirstListedVerse() {
        ChronologicalScriptureActivity a = open().get();
        // Two next-date taps reach 1000 a.C., Salmos 23; after switching to translation 2, the
        // jump carries book 19, chapter 23, the first listed verse 1 and translation id 2.
        a.findViewById(R.id.btnNextYear).performClick();
        a.findViewById(R.id.btnNextYear).performClick();
        shadowOf(a).clickMenuItem(R.id.mnuChangeTranslation);
        choose(1);
        shadowOf(a).clickMenuItem(R.id.mnuVerEnBibliaCanonica);
        Intent i = startedIntent(a, ScriptureActivity.class);
        assertEquals("19 23 1 2", passage(i));
        ScriptureActivity s = Robolectric.buildActivity(ScriptureActivity.class, i).setup().get();
        assertEquals("Salmos 23", s.getSupportActionBar().getSubtitle());
    }

    @Test
    public void menuTogglesTheToolbarAndOpensHelpAboutAndOtherScreens() {
        ChronologicalScriptureActivity a = open().get();
        // This screen's help topic is the HELP_SURFING_CHRONOS constant.
        AppRunner.assertToolbarHelpAndAbout(a, HelpOptionsActivity.HELP_SURFING_CHRONOS);
        AppRunner.assertMenuOpens(a, new int[]{R.id.mnuAdvancedSearch, R.id.mnuBibliaResumida, R.id.mnuMessianicProphecy, R.id.mnuChurchHistory},
                new Class<?>[]{SearchScriptureActivity.class, BooksSummaryActivity.class, MessianicProphecyActivity.class, BooksBibliographyActivity.class});
    }

    @Test
    public void dateAndTranslationSurviveRotation() {
        ActivityController<ChronologicalScriptureActivity> c = open();
        c.get().findViewById(R.id.btnPreviousYear).performClick();
        // setTranslation is called directly; after recreate the activity must still show 30 d.C.
        // and hold currentIdBible 2.
        c.get().setTranslation(2);
        c.recreate();
        assertEquals("30 d.C. | Jesús y Nicodemo | Jn | 3 | 5", place(c.get()));
        assertEquals(2, c.get().currentIdBible);
    }

    @Test
    public void aReferenceInAVersePanelOpensTheDialogAndGoesToTheCanonicalBible() {
        ChronologicalScriptureActivity a = open().get();
        a.findViewById(R.id.btnNextTitle).performClick();
        View row = row((ListView) a.findViewById(R.id.lstvScriptures), 0);
        // The reference button of the first row opens a chooser, and option 1 fills
        // lblReferenceContent with links, among them Sal_23:1.
        row.findViewById(R.id.ibtnReferencias).performClick();
        choose(1);
        // tapLink sends touch events through the view's movement method, the path a real tap takes
        // to the link handler.
        tapLink((TextView) row.findViewById(R.id.lblReferenceContent), "Sal_23:1");
        Dialog dialog = latestDialog();
        assertTrue(text(dialog.getWindow().getDecorView(), R.id.lblContent).contains("Jehová es mi pastor"));
        dialog.findViewById(R.id.btnGotoScripture).performClick();
        Intent i = startedIntent(a, ScriptureActivity.class);
        // Go-to from the dialog opens Salmos 23:1 in translation 1.
        assertEquals("19 23 1 1", passage(i));
    }
}
