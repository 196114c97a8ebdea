/*
 * Tests the Messianic prophecy screen opened from the home button. Categories are stepped with
 * previous and next buttons that stop at the first and last instead of wrapping. Each category
 * lists its prophecies, and rows hide the optional date and details fields along with their
 * headers. The category must survive recreation. A reference link in a row opens a passage dialog
 * whose Go To button starts the canonical Bible screen. The menu toggles the toolbar and opens the
 * other screens.
 */
package com.brivonix.ibible;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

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
public class MessianicProphecyActivityTest {

    private static ActivityController<MessianicProphecyActivity> open() {
        return AppRunner.openFromHome(R.id.btnMessianicProphecy, MessianicProphecyActivity.class);
    }

    /**
     * Joins the category label and the list's row count, for example "Su nacimiento | 2".
     */
    private static String category(MessianicProphecyActivity a) {
        return text(a.getWindow().getDecorView(), R.id.btnCategory) + " | " + ((ListView) a.findViewById(R.id.lstvProphesies)).getAdapter().getCount();
    }

    @Test
    public void categoriesStopAtTheEndsAndListTheirProphecies() {
        MessianicProphecyActivity a = open().get();
        assertEquals("Su nacimiento | 2", category(a));
        ListView list = (ListView) a.findViewById(R.id.lstvProphesies);
        // Row 0 fills every field: title, prophecy reference, date, fulfilment reference and
        // details.
        View withDate = row(list, 0);
        assertEquals("Nacería de una virgen | Is 7:14 | 740 a.C. | Mt 1:23 | Isaías anuncia la señal de Emmanuel.",
                text(withDate, R.id.lblProphecyTitle) + " | " + text(withDate, R.id.lblProphesiedRef) + " | "
                        + text(withDate, R.id.lblProphesiedDate) + " | " + text(withDate, R.id.lblFulfillmentRef) + " | "
                        + text(withDate, R.id.lblDetails));
        // Row 1 has no date or details, so both each header and its value are GONE rather than
        // left empty.
        View noDate = row(list, 1);
        assertEquals(View.GONE, noDate.findViewById(R.id.lblProphesiedDateHeader).getVisibility());
        assertEquals(View.GONE, noDate.findViewById(R.id.lblProphesiedDate).getVisibility());
        assertEquals(View.GONE, noDate.findViewById(R.id.lblDetailsHeader).getVisibility());
        assertEquals(View.GONE, noDate.findViewById(R.id.lblDetails).getVisibility());

        // Previous on the first category leaves it unchanged.
        a.findViewById(R.id.btnPreviousCategory).performClick();
        assertEquals("Su nacimiento | 2", category(a));
        // Five Next presses reach the last category. Previous from there gives the one before it,
        // which shows Next stops at the end instead of wrapping.
        for (int i = 0; i < 5; i++) a.findViewById(R.id.btnNextCategory).performClick();
        assertEquals("Su segunda venida | 1", category(a));
        a.findViewById(R.id.btnPreviousCategory).performClick();
        assertEquals("Su muerte y resurrección | 1", category(a));
    }

    @Test
    public void theCategorySurvivesRotation() {
        ActivityController<MessianicProphecyActivity> c = open();
        // One Next press gives the second category, "Su objetivo", which must still be shown after
        // recreate.
        c.get().findViewById(R.id.btnNextCategory).performClick();
        c.recreate();
        assertEquals("Su objetivo | 1", category(c.get()));
    }

    @Test
    public void aReferenceOpensTheDialogWhoseGoToOpensTheCanonicalBible() {
        MessianicProphecyActivity a = open().get();
        // Links are tapped by their target text, with an underscore between book and chapter.
        tapLink((TextView) row((ListView) a.findViewById(R.id.lstvProphesies), 0).findViewById(R.id.lblFulfillmentRef), "Mt_1:23");
        Dialog dialog = latestDialog();
        assertTrue(text(dialog.getWindow().getDecorView(), R.id.lblContent).contains("Con nosotros Dios"));
        dialog.findViewById(R.id.btnGotoScripture).performClick();
        Intent i = startedIntent(a, ScriptureActivity.class);
        // Go To passes Mateo (book 40 of 66), chapter 1, verse 23, followed by a further value of
        // 1.
        assertEquals("40 1 23 1", passage(i));
    }

    @Test
    public void menuTogglesTheToolbarAndOpensHelpAboutAndOtherScreens() {
        MessianicProphecyActivity a = open().get();
        AppRunner.assertToolbarHelpAndAbout(a, 6);
        // The ids and classes are parallel arrays; the list leaves out this screen's own entry.
        AppRunner.assertMenuOpens(a, new int[]{R.id.mnuChronosBible, R.id.mnuCanonicalBible, R.id.mnuBibliaResumida, R.id.mnuAdvancedSearch, R.id.mnuChurchHistory},
                new Class<?>[]{ChronologicalScriptureActivity.class, ScriptureActivity.class, BooksSummaryActivity.class,
                SearchScriptureActivity.class, BooksBibliographyActivity.class});
    }
}
