/*
 * Drives the book summary screen, opened from home through btnReadBooks. It checks book and title
 * navigation within their bounds, the place kept for the next opening, and references in the
 * WebView content that open a passage dialog and then the canonical Bible. It also checks the menu
 * and the database lookups behind the screen. The shown helper, reused by
 * BooksBibliographyActivityTest, joins the book button, the title button and the HTML last passed
 * to loadDataWithBaseURL, so one string captures the whole visible place.
 */
package com.brivonix.ibible;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.brivonix.ibible.ibible.TIBibleDatabase;
import com.brivonix.ibible.ibible.descriptors.TBibliographyBookDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static com.brivonix.ibible.AppRunner.choices;
import static com.brivonix.ibible.AppRunner.choose;
import static com.brivonix.ibible.AppRunner.latestDialog;
import static com.brivonix.ibible.AppRunner.passage;
import static com.brivonix.ibible.AppRunner.startedIntent;
import static com.brivonix.ibible.AppRunner.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BooksSummaryActivityTest {

    private static BooksSummaryActivity open() {
        return AppRunner.openFromHome(R.id.btnReadBooks, BooksSummaryActivity.class).get();
    }

    /** Book | title | the HTML the WebView was given. */
    static String shown(Activity a) {
        View root = a.getWindow().getDecorView();
        return text(root, R.id.btnBook) + " | " + text(root, R.id.btnTitle) + " | "
                + shadowOf((WebView) a.findViewById(R.id.wvContent)).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void booksAndTitlesMoveWithinTheirBoundsAndThePlaceIsReopened() {
        BooksSummaryActivity a = open();
        assertTrue(shown(a).startsWith("Génesis | Introducción | <html>"));
        assertTrue(shown(a).contains("<a href=\"http://Gn_1:1\"><b>Gn 1:1</b></a>"));
        // At Génesis's first title, the previous-book and previous-title taps stay put, and the
        // two next-title taps end on Temas principales.
        a.findViewById(R.id.btnPreviousBook).performClick();
        a.findViewById(R.id.btnPreviousTitle).performClick();
        a.findViewById(R.id.btnNextTitle).performClick();
        a.findViewById(R.id.btnNextTitle).performClick();
        assertTrue(shown(a).startsWith("Génesis | Temas principales | "));
        a.findViewById(R.id.btnNextBook).performClick();
        // Éxodo has no summary titles (see getTitles(2) below), so both the title button and the
        // content show placeholder text.
        assertTrue(shown(a).startsWith("Éxodo | No existen títulos | ") && shown(a).contains("No existen contenido"));
        a.findViewById(R.id.btnBook).performClick();
        assertEquals(66, choices().size());
        // Index 65 is the last of the 66 books, Apocalipsis, and next book from there stays on it
        // rather than wrapping.
        choose(65);
        a.findViewById(R.id.btnNextBook).performClick();
        assertTrue(shown(a).startsWith("Apocalipsis | "));
        a.findViewById(R.id.btnBook).performClick();
        // Index 42 is Juan, book 43, which has two titles according to getTitles(43) below; next
        // title moves to the second one, Propósito.
        choose(42);
        a.findViewById(R.id.btnNextTitle).performClick();
        assertTrue(shown(a).startsWith("Juan | Propósito | "));

        // A new activity without extras reopens on Juan and Propósito, where the first activity
        // was left.
        BooksSummaryActivity again = Robolectric.buildActivity(BooksSummaryActivity.class).setup().get();
        assertTrue(shown(again).startsWith("Juan | Propósito | "));
    }

    @Test
    public void aReferenceOpensTheDialogWhoseGoToOpensTheCanonicalBible() {
        BooksSummaryActivity a = open();
        WebView web = (WebView) a.findViewById(R.id.wvContent);
        // The WebViewClient is called directly, as a tapped link would call it; the reference is
        // the URL host: abbreviation, underscore, chapter, colon and verse range.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://Gn_2:1-3");
        Dialog dialog = latestDialog();
        assertTrue(text(dialog.getWindow().getDecorView(), R.id.lblContent).contains("Y bendijo Dios al día séptimo"));
        dialog.findViewById(R.id.btnGotoScripture).performClick();
        Intent i = startedIntent(a, ScriptureActivity.class);
        // passage yields book, chapter, verse and translation id: Génesis is book 1, chapter 2,
        // verse 1 as the start of 1-3, and translation 1.
        assertEquals("1 2 1 1", passage(i));

        a.findViewById(R.id.btnBook).performClick();
        // Index 18 picks Salmos; the canonical Bible opened from the menu starts at that book,
        // chapter 1.
        choose(18);
        shadowOf(a).clickMenuItem(R.id.mnuCanonicalBible);
        ScriptureActivity s = Robolectric.buildActivity(ScriptureActivity.class, startedIntent(a, ScriptureActivity.class)).setup().get();
        assertEquals("Salmos 1", s.getSupportActionBar().getSubtitle());
    }

    @Test
    public void menuTogglesTheToolbarAndOpensHelpAboutAndOtherScreens() {
        BooksSummaryActivity a = open();
        AppRunner.assertToolbarHelpAndAbout(a, 4);
        // Items and screens pair by position; the summary item is expected to start
        // BooksSummaryActivity again even from this screen.
        AppRunner.assertMenuOpens(a, new int[]{R.id.mnuChronosBible, R.id.mnuMessianicProphecy, R.id.mnuAdvancedSearch, R.id.mnuBibliaResumida},
                new Class<?>[]{ChronologicalScriptureActivity.class, MessianicProphecyActivity.class, SearchScriptureActivity.class, BooksSummaryActivity.class});
    }

    @Test
    public void summariesAndBibliographyAreLookedUpByBookAndId() {
        AppRunner.startApp();
        TIBibleDatabase db = ((IBibleApplication) RuntimeEnvironment.getApplication()).getiBibleDB();
        // Juan has two summary titles and Éxodo none; an unknown summary id 999 gives an empty
        // string, while an unknown bibliography id gives null.
        assertEquals(2, db.booksSummary.getTitles(43).size());
        assertEquals(0, db.booksSummary.getTitles(2).size());
        assertEquals("", db.booksSummary.getContent(999));
        // The first Salmos summary, book 19, holds the reference Sal_23:1-4.
        assertTrue(db.booksSummary.getContent(db.booksSummary.getTitles(19).get(0).idSummary).contains("Sal_23:1-4"));
        // Bibliography book 1 lists its titles in order, and detail id 3 carries chapter number 3.
        assertEquals("[Jerusalén, La expansión, Las persecuciones]", titles(db.bibliographyBooks.getBookDetails(1)));
        assertEquals(3, db.bibliographyBooks.getBookDetailsContent(3).chapter);
        assertEquals(null, db.bibliographyBooks.getBookDetailsContent(999));
    }

    private static String titles(ArrayList<TBibliographyBookDetail> details) {
        ArrayList<String> t = new ArrayList<>();
        for (TBibliographyBookDetail d : details) t.add(d.title);
        return t.toString();
    }
}
