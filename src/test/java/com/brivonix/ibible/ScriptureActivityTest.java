/*
 * Tests the canonical Bible reading screen. It opens at the stored place or at the place given by
 * intent extras. Book and chapter navigation stops at the ends, and history moves back and forward
 * and can be cleared. Translation changes are saved to preferences, and chapters can be found by
 * title. Selected verses are shared, and each verse row has panels for references, comments,
 * dictionary and Strong numbers, whose lookup dialogs keep their own back and forward history. The
 * `title` helper joins the action bar title and subtitle, as in "iBible - RV1960 | Mateo 24", so
 * one string checks translation, book and chapter. Recreation must keep the place, the translation
 * and the last chosen title.
 */
package com.brivonix.ibible;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brivonix.ibible.preferences.PreferenceType;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static com.brivonix.ibible.AppRunner.choices;
import static com.brivonix.ibible.AppRunner.choose;
import static com.brivonix.ibible.AppRunner.latestDialog;
import static com.brivonix.ibible.AppRunner.row;
import static com.brivonix.ibible.AppRunner.tapLink;
import static com.brivonix.ibible.AppRunner.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScriptureActivityTest {

    private static ActivityController<ScriptureActivity> open() {
        return AppRunner.openFromHome(R.id.btnReadBible, ScriptureActivity.class);
    }

    /**
     * The title carries the translation abbreviation and the subtitle carries the book and
     * chapter.
     */
    private static String title(ScriptureActivity a) {
        return a.getSupportActionBar().getTitle() + " | " + a.getSupportActionBar().getSubtitle();
    }

    private static ListView list(ScriptureActivity a) {
        return (ListView) a.findViewById(R.id.lstvScriptures);
    }

    private static View verseRow(ScriptureActivity a, int position) {
        return row(list(a), position);
    }

    @Test
    public void opensAtTheStoredPlaceOrTheIntentsPlaceWithColouredVerses() {
        ScriptureActivity a = open().get();
        // With no stored place the screen opens at Mateo 24, which has three rows in the bundled
        // database.
        assertEquals("iBible - RV1960 | Mateo 24", title(a));
        assertEquals(3, list(a).getAdapter().getCount());
        View first = verseRow(a, 0);
        assertEquals("Señales antes del fin", text(first, R.id.lblTitle));
        Spanned jesus = (Spanned) ((TextView) first.findViewById(R.id.lblScripture)).getText();
        // Words in the first span are coloured with opaque 0xFFFFFF66, alpha FF.
        assertEquals(0xFFFFFF66, jesus.getSpans(0, jesus.length(), ForegroundColorSpan.class)[0].getForegroundColor());

        // After gotoScripture, a new activity started without extras opens at Juan 3, so the
        // visited place is stored.
        a.gotoScripture(43, 3, 16, true);
        ScriptureActivity again = Robolectric.buildActivity(ScriptureActivity.class, new Intent(a, ScriptureActivity.class)).setup().get();
        assertEquals("iBible - RV1960 | Juan 3", title(again));

        // Extras override the stored place; idBible 2 selects RV1602P, the second translation.
        Intent intent = new Intent(a, ScriptureActivity.class).putExtra("bookIndex", 1).putExtra("chapter", 1)
                .putExtra("verse", 1).putExtra("idBible", 2);
        ScriptureActivity fromIntent = Robolectric.buildActivity(ScriptureActivity.class, intent).setup().get();
        assertEquals("iBible - RV1602P | Génesis 1", title(fromIntent));
        assertTrue(text(row(list(fromIntent), 2), R.id.lblScripture).startsWith("Y dixo Dios"));
    }

    @Test
    public void booksAndChaptersMoveWithinTheirBounds() {
        ScriptureActivity a = open().get();
        // The book chooser offers all 66 books; picking index 0 shows the short name "Gén" on the
        // button.
        a.findViewById(R.id.btnBook).performClick();
        assertEquals(66, choices().size());
        choose(0);
        assertEquals("Gén", ((TextView) a.findViewById(R.id.btnBook)).getText().toString());
        // At Génesis 1, previous book and previous chapter both stay put.
        a.findViewById(R.id.btnPreviousBook).performClick();
        a.findViewById(R.id.btnPreviousChapter).performClick();
        assertEquals("iBible - RV1960 | Génesis 1", title(a));
        a.findViewById(R.id.btnChapter).performClick();
        // Index 49 is chapter 50, the last of Génesis, so Next crosses into Éxodo 1.
        choose(49);
        a.findViewById(R.id.btnNextChapter).performClick();
        assertEquals("iBible - RV1960 | Éxodo 1", title(a));
        // Previous chapter from Éxodo 1 lands on Génesis 1, not on Génesis 50.
        a.findViewById(R.id.btnPreviousChapter).performClick();
        assertEquals("iBible - RV1960 | Génesis 1", title(a));
        a.findViewById(R.id.btnNextBook).performClick();
        assertEquals("iBible - RV1960 | Éxodo 1", title(a));

        // At Apocalipsis 22, the last chapter, next chapter and next book both stay, and its two
        // rows remain.
        a.gotoScripture(66, 22, 0, true);
        a.findViewById(R.id.btnNextChapter).performClick();
        a.findViewById(R.id.btnNextBook).performClick();
        assertEquals("iBible - RV1960 | Apocalipsis 22", title(a));
        assertEquals(2, list(a).getAdapter().getCount());
    }

    @Test
    public void historyGoesBackForwardAndClears() {
        ScriptureActivity a = open().get();
        // Moving to another chapter adds a history entry, and Back returns to Mateo 24; a second
        // Back at the oldest entry stays there.
        a.findViewById(R.id.btnNextChapter).performClick();
        assertEquals("iBible - RV1960 | Mateo 25", title(a));
        a.findViewById(R.id.btnGoBack).performClick();
        assertEquals("iBible - RV1960 | Mateo 24", title(a));
        a.findViewById(R.id.btnGoBack).performClick();
        assertEquals("iBible - RV1960 | Mateo 24", title(a));
        // The menu's forward and back items move through the same history as the buttons.
        shadowOf(a).clickMenuItem(R.id.mnuHistoryForward);
        assertEquals("iBible - RV1960 | Mateo 25", title(a));
        shadowOf(a).clickMenuItem(R.id.mnuHistoryBack);
        assertEquals("iBible - RV1960 | Mateo 24", title(a));

        shadowOf(a).clickMenuItem(R.id.mnuClearHistorial);
        // After clearing, there is no forward entry, so Forward stays on Mateo 24.
        a.findViewById(R.id.btnGoForward).performClick();
        assertEquals("iBible - RV1960 | Mateo 24", title(a));
    }

    @Test
    public void changingTheTranslationKeepsThePlaceAndIsStored() {
        ScriptureActivity a = open().get();
        a.gotoScripture(19, 23, 1, true);
        shadowOf(a).clickMenuItem(R.id.mnuChangeTranslation);
        assertEquals(2, choices().size());
        // Choosing the second of the two translations keeps Salmos 23 and reloads its text.
        choose(1);
        assertEquals("iBible - RV1602P | Salmos 23", title(a));
        assertEquals("IEHOVA es mi pastor; nada me faltará.", text(verseRow(a, 0), R.id.lblScripture));
        // The 0 default makes the check fail if the id was never written to the app's ".prefs"
        // file.
        assertEquals(2, a.getSharedPreferences(a.getPackageName() + ".prefs", Context.MODE_PRIVATE)
                .getInt(PreferenceType.CURRENT_GLOBAL_IDBIBLE, 0));
    }

    @Test
    public void aChosenTitleOpensItsChapter() {
        ScriptureActivity a = open().get();
        a.gotoScripture(1, 1, 1, true);
        shadowOf(a).clickMenuItem(R.id.mnuSearchByTitle);
        // Each title in the choices shows where it starts as chapter:verse; choosing index 1 opens
        // Génesis 2.
        assertEquals("[La creación (1:1), El día de reposo (2:1)]", choices().toString());
        choose(1);
        assertEquals("iBible - RV1960 | Génesis 2", title(a));
    }

    @Test
    public void sharingNeedsASelectionAndSendsTheChosenVerses() {
        ScriptureActivity a = open().get();
        shadowOf(a).clickMenuItem(R.id.mnuShareSelected);
        // Sharing with nothing selected only shows a toast and starts nothing.
        assertEquals("Debe seleccionar uno o más versículos antes de compartir", ShadowToast.getTextOfLatestToast());
        // Marking row 1 selects verse 20, and the share is wrapped in a chooser.
        verseRow(a, 1).findViewById(R.id.imgToggleSelected).performClick();
        shadowOf(a).clickMenuItem(R.id.mnuShareSelected);
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is the book and chapter, a line break, then "verse) text".
        assertEquals("Mateo 24\n20) Orad, pues, que vuestra huída no sea en invierno ni en sábado;",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void menuTogglesTheToolbarAndOpensHelpAboutAndOtherScreens() {
        ScriptureActivity a = open().get();
        AppRunner.assertToolbarHelpAndAbout(a, 2);

        // commit writes synchronously, so the stored date is in place before the menu click reads
        // it.
        a.getSharedPreferences(a.getPackageName() + ".prefs", Context.MODE_PRIVATE).edit()
                .putString(PreferenceType.CURRENT_CHRONOBIBLE_APROXDATE, "30 d.C.").commit();
        shadowOf(a).clickMenuItem(R.id.mnuChronosBible);
        // The stored approximate date is passed on as the "aproxDate" extra.
        assertEquals("30 d.C.", AppRunner.startedIntent(a, ChronologicalScriptureActivity.class).getStringExtra("aproxDate"));
        shadowOf(a).clickMenuItem(R.id.mnuAdvancedSearch);
        AppRunner.startedIntent(a, SearchScriptureActivity.class);
    }

    @Test
    public void placeTranslationAndLastTitleSurviveRotation() throws Exception {
        ActivityController<ScriptureActivity> c = open();
        // Sets the second translation, goes to Génesis 1 and picks the second title before
        // recreating.
        c.get().setTranslation(2);
        c.get().gotoScripture(1, 1, 1, true);
        shadowOf(c.get()).clickMenuItem(R.id.mnuSearchByTitle);
        choose(1);
        c.recreate();
        assertEquals("iBible - RV1602P | Génesis 2", title(c.get()));
        // lastSelectedTitle is private, so it is read by reflection; renaming the field breaks
        // this test.
        Field lastTitle = ScriptureActivity.class.getDeclaredField("lastSelectedTitle");
        lastTitle.setAccessible(true);
        assertEquals(2, lastTitle.getInt(c.get()));

        // Opened at Génesis 1:5, then the book chooser goes to the top of Génesis 1: rotation keeps the top.
        ActivityController<ScriptureActivity> v = Robolectric.buildActivity(ScriptureActivity.class, new Intent(c.get(), ScriptureActivity.class)
                .putExtra("bookIndex", 1).putExtra("chapter", 1).putExtra("verse", 5)).setup();
        // Choosing a book resets the list to the top of Génesis 1, although the activity opened at
        // verse 5.
        v.get().findViewById(R.id.btnBook).performClick();
        choose(0);
        v.recreate();
        AppRunner.idle();
        // After recreate the list still sits at the top, and the stored verse is 0, not 5.
        assertEquals(0, list(v.get()).getFirstVisiblePosition());
        assertEquals(0, v.get().getSharedPreferences(v.get().getPackageName() + ".prefs", Context.MODE_PRIVATE)
                .getInt(PreferenceType.CURRENT_CANONBIBLE_VERSE, -1));
    }

    @Test
    public void aVerseNumberOpensItsOptionsAndTheMarkSelectsTheRow() {
        ScriptureActivity a = open().get();
        View row = verseRow(a, 0);
        // Tapping the verse number shows the row's options panel, and a second tap hides it again.
        row.findViewById(R.id.lblVerse).performClick();
        assertEquals(View.VISIBLE, row.findViewById(R.id.lyOpciones).getVisibility());
        row.findViewById(R.id.lblVerse).performClick();
        assertEquals(View.GONE, row.findViewById(R.id.lyOpciones).getVisibility());

        View mark = row.findViewById(R.id.imgToggleSelected);
        // The mark toggles the row's background between DKGRAY and TRANSPARENT and shows the
        // selected drawable while set.
        mark.performClick();
        assertEquals(Color.DKGRAY, ((ColorDrawable) ((View) mark.getParent()).getBackground()).getColor());
        assertEquals(R.drawable.selected, shadowOf(((android.widget.ImageView) mark).getDrawable()).getCreatedFromResId());
        mark.performClick();
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) ((View) mark.getParent()).getBackground()).getColor());
    }

    @Test
    public void referencesAndCommentsShowTheSourceTextWithLinksToThePassage() {
        ScriptureActivity a = open().get();
        a.gotoScripture(1, 1, 1, true);
        View row = verseRow(a, 0);
        row.findViewById(R.id.ibtnReferencias).performClick();
        // In each panel chooser, index 0 hides the panel and the other entries pick a source.
        assertEquals("[Ocultar referencias, Referencias cruzadas, Referencias temáticas]", choices().toString());
        choose(1);
        assertEquals(View.VISIBLE, row.findViewById(R.id.lyReference).getVisibility());
        assertEquals("Referencias cruzadas", text(row, R.id.lblReferenceSource));
        // A reference link opens a dialog with the linked verse's text.
        tapLink((TextView) row.findViewById(R.id.lblReferenceContent), "Sal_23:1");
        assertTrue(text(latestDialog().getWindow().getDecorView(), R.id.lblContent).contains("Jehová es mi pastor"));
        latestDialog().findViewById(R.id.btnClose).performClick();

        row.findViewById(R.id.ibtnComments).performClick();
        assertEquals("[Ocultar comentarios, Comentario breve, Notas de estudio]", choices().toString());
        choose(1);
        assertEquals("Comentario breve", text(row, R.id.lblCommentSource));
        // Comment text carries its own passage links, handled by the same kind of dialog.
        tapLink((TextView) row.findViewById(R.id.lblCommentContent), "Jn_1:3");
        assertTrue(text(latestDialog().getWindow().getDecorView(), R.id.lblContent).contains("Todas las cosas por él fueron hechas"));

        row.findViewById(R.id.ibtnReferencias).performClick();
        // Index 0 hides the references panel.
        choose(0);
        assertEquals(View.GONE, row.findViewById(R.id.lyReference).getVisibility());
    }

    @Test
    public void dictionaryLinksTheVersesWordsToTheirMeanings() {
        ScriptureActivity a = open().get();
        a.gotoScripture(1, 1, 1, true);
        View row = verseRow(a, 2);
        row.findViewById(R.id.ibtnDictionaries).performClick();
        assertEquals("[Ocultar diccionario iBible, Diccionario bíblico, Glosario]", choices().toString());
        // For row 2 of Génesis 1, the dictionary panel lists meanings of the verse's words.
        choose(1);
        assertEquals(View.VISIBLE, row.findViewById(R.id.lyDictionary).getVisibility());
        assertTrue(text(row, R.id.lblDictionaryContent).startsWith("Dios: el Creador"));

        // With the dictionary on, words in the verse text become links, and "luz" opens an entry
        // with an image and caption.
        tapLink((TextView) row.findViewById(R.id.lblScripture), "luz");
        Dialog dialog = latestDialog();
        assertTrue(text(dialog.getWindow().getDecorView(), R.id.lblContent).startsWith("Luz: lo primero"));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ivImage).getVisibility());
        assertEquals("La luz apartada de las tinieblas", text(dialog.getWindow().getDecorView(), R.id.lblImageText));

        ((EditText) dialog.findViewById(R.id.txtWord)).setText("tierra");
        // A typed search replaces the entry and hides the image, since "tierra" has none. Back and
        // Forward then move between the two entries.
        dialog.findViewById(R.id.imgSearch).performClick();
        assertTrue(text(dialog.getWindow().getDecorView(), R.id.lblContent).startsWith("Tierra"));
        assertEquals(View.GONE, dialog.findViewById(R.id.ivImage).getVisibility());
        dialog.findViewById(R.id.imgBack).performClick();
        assertTrue(text(dialog.getWindow().getDecorView(), R.id.lblContent).startsWith("Luz"));
        dialog.findViewById(R.id.imgForward).performClick();
        assertTrue(text(dialog.getWindow().getDecorView(), R.id.lblContent).startsWith("Tierra"));
        ((EditText) dialog.findViewById(R.id.txtWord)).setText("zarza");
        // An unknown word shows a fixed "not found" message.
        dialog.findViewById(R.id.imgSearch).performClick();
        assertEquals("No se encontró la palabra", text(dialog.getWindow().getDecorView(), R.id.lblContent));

        // Hiding the panel lasts when the row is drawn again, as scrolling does.
        row.findViewById(R.id.ibtnDictionaries).performClick();
        // getView is passed the same row as convertView, like a recycled view, so the hidden state
        // must belong to the position, not to the view.
        choose(0);
        assertEquals(View.GONE, row.findViewById(R.id.lyDictionary).getVisibility());
        View again = list(a).getAdapter().getView(2, row, list(a));
        assertEquals(View.GONE, again.findViewById(R.id.lyDictionary).getVisibility());
    }

    @Test
    public void strongNumbersLeadToTheirMeaningsAndOnToOthers() {
        ScriptureActivity a = open().get();
        // In Juan 3 the rows start at verse 14, so row 2 is verse 16.
        a.gotoScripture(43, 3, 16, true);
        View row = verseRow(a, 2);
        row.findViewById(R.id.ibtnStrongs).performClick();
        tapLink((TextView) row.findViewById(R.id.lblScripture), "G25");
        Dialog dialog = latestDialog();
        View d = dialog.getWindow().getDecorView();
        // The entry text holds the link to the next number, G26.
        assertEquals("agapáo: amar. Véase G26.", text(d, R.id.lblContent));
        tapLink((TextView) dialog.findViewById(R.id.lblContent), "G26");
        assertTrue(text(d, R.id.lblContent).startsWith("agápe"));
        // The history holds the first number once, so back twice and forward lead to the link.
        dialog.findViewById(R.id.imgBack).performClick();
        assertTrue(text(d, R.id.lblContent).startsWith("agapáo"));
        // The second Back is at the oldest entry, so it stays on agapáo and Forward moves to
        // agápe.
        dialog.findViewById(R.id.imgBack).performClick();
        dialog.findViewById(R.id.imgForward).performClick();
        assertTrue(text(d, R.id.lblContent).startsWith("agápe"));
        // After going back, a link or a search points at the entry just added, so forward stays on it.
        tapLink((TextView) dialog.findViewById(R.id.lblContent), "G25");
        dialog.findViewById(R.id.imgBack).performClick();
        dialog.findViewById(R.id.imgBack).performClick();
        ((EditText) dialog.findViewById(R.id.txtRef)).setText("h430");
        // The lowercase "h430" is accepted and finds elohim.
        dialog.findViewById(R.id.imgSearch).performClick();
        dialog.findViewById(R.id.imgForward).performClick();
        assertTrue(text(d, R.id.lblContent).startsWith("elohim"));
        ((EditText) dialog.findViewById(R.id.txtRef)).setText("G99999");
        // An unknown number gives a fixed "not found" message.
        dialog.findViewById(R.id.imgSearch).performClick();
        assertEquals("No se encontró la referencia STRONG", text(d, R.id.lblContent));

        // The Strong row, drawn again in the row that showed verse 14, as scrolling does, shows its own number.
        assertEquals("16", text(list(a).getAdapter().getView(2, verseRow(a, 0), list(a)), R.id.lblVerse));
        // Pressing the Strong button again removes the numbers from the verse text.
        row.findViewById(R.id.ibtnStrongs).performClick();
        assertFalse(text(row, R.id.lblScripture).contains("G25"));
    }

    @Test
    public void crossReferenceDialogLoadsTypedReferencesAndGoesToThePassage() {
        ScriptureActivity a = open().get();
        a.gotoScripture(1, 1, 1, true);
        View row = verseRow(a, 0);
        row.findViewById(R.id.ibtnReferencias).performClick();
        choose(1);
        tapLink((TextView) row.findViewById(R.id.lblReferenceContent), "Jn_1:1-3");
        Dialog dialog = latestDialog();
        View d = dialog.getWindow().getDecorView();
        // The link target "Jn_1:1-3" is shown in the search field with a space in place of the
        // underscore.
        assertEquals("Jn 1:1-3", ((EditText) dialog.findViewById(R.id.txtXRef)).getText().toString());
        String range = text(d, R.id.lblContent);
        // The range covers verses 1 to 3 only; "En él estaba" falls outside it.
        assertTrue(range.contains("En el principio era el Verbo") && range.contains("Todas las cosas") && !range.contains("En él estaba"));

        ((EditText) dialog.findViewById(R.id.txtXRef)).setText("Jn 3:16");
        // A typed reference is a new history entry, so Back restores exactly the earlier range
        // text.
        dialog.findViewById(R.id.imgSearch).performClick();
        assertTrue(text(d, R.id.lblContent).contains("de tal manera amó Dios"));
        dialog.findViewById(R.id.imgBack).performClick();
        assertEquals(range, text(d, R.id.lblContent));
        dialog.findViewById(R.id.imgForward).performClick();
        // Go To closes the dialog and moves the screen to the passage of the entry shown, Juan 3.
        dialog.findViewById(R.id.btnGotoScripture).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("iBible - RV1960 | Juan 3", title(a));
    }
}
