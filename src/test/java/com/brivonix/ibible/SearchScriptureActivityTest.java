/*
 * Drives the search screen through its real views under Robolectric: it opens the screen from the
 * home button, types into the search box, taps the search icon and waits for the background search
 * to finish before reading the action-bar subtitle and the result label. The tests cover
 * highlighting, the rules that switch options off when others are chosen, options and the book
 * filter kept in SharedPreferences, paging, title and STRONG searches, refused input, and the
 * intents that the go-to buttons and menu items start. Persistence is checked by building a second
 * activity, which must show the options saved by the first. The helpers here depend on the shared
 * AppRunner ones for choosing from dialogs, reading rows and inspecting started intents.
 */
package com.brivonix.ibible;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brivonix.ibible.preferences.PreferenceType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.brivonix.ibible.AppRunner.choose;
import static com.brivonix.ibible.AppRunner.idle;
import static com.brivonix.ibible.AppRunner.latestDialog;
import static com.brivonix.ibible.AppRunner.passage;
import static com.brivonix.ibible.AppRunner.row;
import static com.brivonix.ibible.AppRunner.startedIntent;
import static com.brivonix.ibible.AppRunner.tapLink;
import static com.brivonix.ibible.AppRunner.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchScriptureActivityTest {

    private static SearchScriptureActivity open() {
        return AppRunner.openFromHome(R.id.btnSearchBible, SearchScriptureActivity.class).get();
    }

    /** Types the text, taps the search icon and waits for the search thread's results. */
    private static void search(SearchScriptureActivity a, String words) {
        ((EditText) a.findViewById(R.id.txtSearch)).setText(words);
        a.findViewById(R.id.imgSearch).performClick();
        // The progress dialog shown by the click is the one watched, so it must be fetched right
        // after the click.
        Dialog progress = ShadowDialog.getLatestDialog();
        long end = System.currentTimeMillis() + 10000;
        // Alternating a looper idle with a short sleep lets the search thread finish and post its
        // results, and the ten-second cap lets a stuck search fail on the assertions instead of
        // hanging.
        while (progress.isShowing() && System.currentTimeMillis() < end) {
            idle();
            AppRunner.sleep(10);
        }
        // A last idle runs whatever the search posted as the dialog closed, such as the list and
        // label updates.
        idle();
    }

    private static String found(SearchScriptureActivity a) {
        // Joining the subtitle and the result label lets a single assertion check both the total
        // and the visible range.
        return a.getSupportActionBar().getSubtitle() + " | " + text(a.getWindow().getDecorView(), R.id.lblCurrentResult);
    }

    private static ListView list(SearchScriptureActivity a) {
        return (ListView) a.findViewById(R.id.lstvScriptures);
    }

    private static CheckBox box(SearchScriptureActivity a, int id) {
        return (CheckBox) a.findViewById(id);
    }

    private static SharedPreferences prefs(Context c) {
        // The file name is the package name plus ".prefs", opened in private mode, and the
        // stored-value checks below read it.
        return c.getSharedPreferences(c.getPackageName() + ".prefs", Context.MODE_PRIVATE);
    }

    @Test
    public void aWordIsFoundCountedAndHighlighted() {
        SearchScriptureActivity a = open();
        search(a, "Dios");
        // 23 matches but only 20 rows, because results come one page at a time.
        assertEquals("23 versículos | Viendo del 1 al 20", found(a));
        assertEquals(20, list(a).getAdapter().getCount());
        Spanned verse = (Spanned) ((TextView) row(list(a), 0).findViewById(R.id.lblScripture)).getText();
        // The first colour span must cover exactly the searched word, not the whole verse.
        ForegroundColorSpan mark = verse.getSpans(0, verse.length(), ForegroundColorSpan.class)[0];
        assertEquals("Dios", verse.subSequence(verse.getSpanStart(mark), verse.getSpanEnd(mark)).toString());
        search(a, "zarza");
        assertEquals("Sin coincidencias | Sin coincidencias", found(a));
        // Search words are taken as plain text, not as patterns.
        search(a, "pastor (");
        assertEquals("2 versículos | Viendo del 1 al 2", found(a));
        verse = (Spanned) ((TextView) row(list(a), 0).findViewById(R.id.lblScripture)).getText();
        // A single span shows that the "(" was not highlighted as a separate match.
        assertEquals(1, verse.getSpans(0, verse.length(), ForegroundColorSpan.class).length);
    }

    @Test
    public void optionsExcludeEachOtherAndAreRestoredOnTheNextVisit() {
        SearchScriptureActivity a = open();
        box(a, R.id.chkOnlyCompletewords).setChecked(true);
        box(a, R.id.chkMatchAllWords).setChecked(true);
        box(a, R.id.chkExactPhrase).setChecked(true);
        // Checking exact phrase unchecks both complete words and match all words.
        assertFalse(box(a, R.id.chkOnlyCompletewords).isChecked() || box(a, R.id.chkMatchAllWords).isChecked());
        search(a, "luz era");
        assertEquals("1 versículos | Viendo del 1 al 1", found(a));
        box(a, R.id.chkMatchAllWords).setChecked(true);
        // Going the other way, checking match all words unchecks exact phrase.
        assertFalse(box(a, R.id.chkExactPhrase).isChecked());
        box(a, R.id.chkMatchCase).setChecked(true);
        search(a, "luz tinieblas");
        assertEquals("3 versículos | Viendo del 1 al 3", found(a));

        // A fresh activity has no state of its own, so the boxes it shows can only come from the
        // saved options.
        SearchScriptureActivity again = Robolectric.buildActivity(SearchScriptureActivity.class).setup().get();
        assertTrue(box(again, R.id.chkMatchAllWords).isChecked() && box(again, R.id.chkMatchCase).isChecked());
        assertFalse(box(again, R.id.chkExactPhrase).isChecked() || box(again, R.id.chkOnlyCompletewords).isChecked());
    }

    @Test
    public void theBookFilterLimitsTheSearchAndIsStored() {
        SearchScriptureActivity a = open();
        box(a, R.id.chkFilterBooks).setChecked(true);
        // Turning the filter on shows the panel holding the two book buttons.
        assertEquals(View.VISIBLE, a.findViewById(R.id.lySearchFilter).getVisibility());
        a.findViewById(R.id.btnFromBook).performClick();
        choose(44);
        a.findViewById(R.id.btnToBook).performClick();
        choose(42);
        search(a, "Dios");
        assertEquals("9 versículos | Viendo del 1 al 9", found(a));
        // Choosing position 44 is expected to store book 45, and the reversed range still gives
        // the same 9 verses as in the plain options test.
        assertEquals(45, prefs(a).getInt(PreferenceType.SEARCHBIBLE_FILTERBYBOOKS_BOOKFROM, 0));

        SearchScriptureActivity again = Robolectric.buildActivity(SearchScriptureActivity.class).setup().get();
        assertEquals(View.VISIBLE, again.findViewById(R.id.lySearchFilter).getVisibility());
        assertEquals("Romanos | Juan", text(again.getWindow().getDecorView(), R.id.btnFromBook) + " | "
                + text(again.getWindow().getDecorView(), R.id.btnToBook));
    }

    @Test
    public void pagesMoveThroughTheResults() {
        SearchScriptureActivity a = open();
        search(a, "Dios");
        a.findViewById(R.id.imgNextPage).performClick();
        // The second page holds the last 3 of 23, and a further next keeps showing it.
        assertEquals("23 versículos | Viendo del 21 al 23", found(a));
        assertEquals(3, list(a).getAdapter().getCount());
        a.findViewById(R.id.imgNextPage).performClick();
        assertEquals("23 versículos | Viendo del 21 al 23", found(a));
        a.findViewById(R.id.imgPrevPage).performClick();
        assertEquals("23 versículos | Viendo del 1 al 20", found(a));
    }

    @Test
    public void titlesAreFoundAndHighlighted() {
        SearchScriptureActivity a = open();
        // Clicking the title radio button switches the search to titles, so the highlight is
        // expected in the title view rather than the verse text.
        a.findViewById(R.id.rbtnTitlesSearch).performClick();
        search(a, "creación");
        assertEquals("1 versículos | Viendo del 1 al 1", found(a));
        Spanned title = (Spanned) ((TextView) row(list(a), 0).findViewById(R.id.lblTitle)).getText();
        assertEquals("La creación", title.toString());
        assertEquals(1, title.getSpans(0, title.length(), ForegroundColorSpan.class).length);
    }

    @Test
    public void strongNumbersAreFoundAndAnInvalidCodeIsRefused() {
        SearchScriptureActivity a = open();
        box(a, R.id.chkOnlyCompletewords).setChecked(true);
        box(a, R.id.chkMatchCase).setChecked(true);
        a.findViewById(R.id.rbtnStrongSearch).performClick();
        // STRONG mode both unchecks and disables complete words and match case, so the earlier
        // choices cannot carry over.
        assertFalse(box(a, R.id.chkOnlyCompletewords).isChecked() || box(a, R.id.chkOnlyCompletewords).isEnabled());
        assertFalse(box(a, R.id.chkMatchCase).isChecked() || box(a, R.id.chkMatchCase).isEnabled());
        search(a, "H430");
        assertEquals("2 versículos | Viendo del 1 al 2", found(a));
        // Codes separated by spaces are accepted in either case.
        search(a, "g2316 G25");
        assertEquals("2 versículos | Viendo del 1 al 2", found(a));
        assertEquals("Ir a Juan 1:1", text(row(list(a), 0), R.id.btnFullRef));

        ((EditText) a.findViewById(R.id.txtSearch)).setText("H430,G25");
        // A comma-separated list is refused with a toast before any search starts, so there is no
        // dialog to wait for.
        a.findViewById(R.id.imgSearch).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Referencia STRONG no válida"));
    }

    @Test
    public void anEmptySearchIsRefused() {
        SearchScriptureActivity a = open();
        ((EditText) a.findViewById(R.id.txtSearch)).setText("  ");
        a.findViewById(R.id.imgSearch).performClick();
        assertEquals("Debe ingresar una palabra o frase a buscar", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void goToOpensTheResultInTheSearchsTranslation() {
        ActivityController<SearchScriptureActivity> c = AppRunner.openFromHome(R.id.btnSearchBible, SearchScriptureActivity.class);
        // The translation is changed through the menu and the activity is recreated, so the later
        // search runs in the new translation.
        shadowOf(c.get()).clickMenuItem(R.id.mnuChangeTranslation);
        choose(1);
        c.recreate();
        SearchScriptureActivity a = c.get();
        search(a, "dixo");
        // "dixo" is the spelling searched once the translation has been changed.
        assertEquals("6 versículos | Viendo del 1 al 6", found(a));
        View first = row(list(a), 0);
        // In this layout the first row shows a header with a go-to button.
        assertEquals(View.VISIBLE, first.findViewById(R.id.lyFullRefHeader).getVisibility());
        first.findViewById(R.id.btnFullRef).performClick();
        // The go-to button opens ScriptureActivity for the passage asserted next.
        Intent i = startedIntent(a, ScriptureActivity.class);
        assertEquals("1 1 3 2", passage(i));
    }

    @Test
    public void menuSharesTogglesAndOpensHelpAndAbout() {
        SearchScriptureActivity a = open();
        shadowOf(a).clickMenuItem(R.id.mnuShareSelected);
        // Sharing with nothing selected is refused before any intent starts.
        assertEquals("Debe seleccionar uno o más versículos antes de compartir", ShadowToast.getTextOfLatestToast());
        search(a, "pastor");
        row(list(a), 0).findViewById(R.id.imgToggleSelected).performClick();
        shadowOf(a).clickMenuItem(R.id.mnuShareSelected);
        // The started intent wraps the real share intent under EXTRA_INTENT, and the text is read
        // from that inner intent.
        Intent send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text puts the book and chapter on a heading line, then each verse with its
        // number.
        assertEquals("Salmos 23\n1) Jehová es mi pastor; nada me faltará.", send.getStringExtra(Intent.EXTRA_TEXT));

        // The filter toggle hides the options panel and a second tap shows it again.
        a.findViewById(R.id.imgToggleFilterOptions).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.lySearchOptions).getVisibility());
        a.findViewById(R.id.imgToggleFilterOptions).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.lySearchOptions).getVisibility());
        AppRunner.assertToolbarHelpAndAbout(a, 5);
    }

    @Test
    public void chronologicalAndCanonicalEntriesOpenAtTheirStoredPlaces() {
        SearchScriptureActivity a = open();
        // commit writes synchronously, so the stored date and place are in place before the menu
        // items read them.
        prefs(a).edit().putString(PreferenceType.CURRENT_CHRONOBIBLE_APROXDATE, "740 a.C.")
                .putInt(PreferenceType.CURRENT_CANONBIBLE_BOOK, 43).putInt(PreferenceType.CURRENT_CANONBIBLE_CHAPTER, 3)
                .putInt(PreferenceType.CURRENT_CANONBIBLE_VERSE, 16).commit();
        shadowOf(a).clickMenuItem(R.id.mnuChronosBible);
        // The chronological screen gets the stored date as its aproxDate extra.
        assertEquals("740 a.C.", startedIntent(a, ChronologicalScriptureActivity.class).getStringExtra("aproxDate"));
        shadowOf(a).clickMenuItem(R.id.mnuCanonicalBible);
        Intent i = startedIntent(a, ScriptureActivity.class);
        assertEquals("43 3 16 0", passage(i));
    }

    @Test
    public void aReferenceInAResultsPanelOpensTheDialogAndGoesThere() {
        SearchScriptureActivity a = open();
        search(a, "principio crió");
        View first = row(list(a), 0);
        // Opening the comments panel of the first row and choosing a source fills the comment text
        // in which the link is tapped.
        first.findViewById(R.id.ibtnComments).performClick();
        choose(1);
        tapLink((TextView) first.findViewById(R.id.lblCommentContent), "Jn_1:3");
        Dialog dialog = latestDialog();
        // The dialog opened by the link shows the text of the referenced verse, and its button
        // goes there.
        assertTrue(text(dialog.getWindow().getDecorView(), R.id.lblContent).contains("Todas las cosas"));
        dialog.findViewById(R.id.btnGotoScripture).performClick();
        Intent i = startedIntent(a, ScriptureActivity.class);
        assertEquals("43 1 3 1", passage(i));
    }
}
