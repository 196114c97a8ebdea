/*
 * Checks the lookup rules behind a verse's option panels against the database the app bundles:
 * which comment and cross-reference rows cover a verse, how dictionary words are matched, how
 * cross-reference strings are parsed, and how an item's dictionary, comment and reference options
 * fill and clear. Each test starts the app and reads the database from the application object, so
 * every test sees the same bundled data.
 */
package com.brivonix.ibible;

import com.brivonix.ibible.adapters.TScriptureItem;
import com.brivonix.ibible.ibible.TIBibleDatabase;
import com.brivonix.ibible.ibible.descriptors.TDictionaryMeaning;
import com.brivonix.ibible.ibible.descriptors.TXRefParts;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The rules the canonical screen's verse options rest on, over the bundled database.
 */
@RunWith(RobolectricTestRunner.class)
public class ScriptureRulesTest {
    private IBibleApplication app;
    private TIBibleDatabase db;

    @Before
    public void start() {
        // Runs before every test, so the application is started before the cast and the database
        // handle are read.
        AppRunner.startApp();
        app = (IBibleApplication) RuntimeEnvironment.getApplication();
        db = app.getiBibleDB();
    }

    @Test
    public void commentsAndReferencesMatchEveryVerseFromTheirFirstToTheirLast() {
        // The last three arguments vary the place asked for, and the first argument is varied too:
        // a row is expected at the third position and none at the fifth, nor when the first
        // argument changes.
        assertEquals(1, db.references.getRows(1, 1, 1, 3).size());
        assertEquals(0, db.references.getRows(1, 1, 1, 5).size());
        assertEquals(0, db.references.getRows(2, 1, 1, 4).size());
        assertEquals(1, db.references.getRows(1, 40, 24, 20).size());
        // Matches in chapters 1 and 2 and misses in chapters 3 and 4 bound the covered span on
        // both sides.
        assertEquals(1, db.comments.getRows(2, 43, 1, 14).size());
        assertEquals(1, db.comments.getRows(2, 43, 2, 5).size());
        assertEquals(0, db.comments.getRows(2, 43, 3, 14).size());
        assertEquals(0, db.comments.getRows(2, 43, 4, 1).size());
    }

    @Test
    public void dictionaryWordsMatchWholeCommaSeparatedEntriesInAnyCase() {
        // Case is ignored, so "DIOS" matches and so does "Señor" with its non-ASCII letter, but
        // the prefix "Dio" does not, because a word must equal a whole entry.
        assertEquals(1, db.dictionaryMeanings.getRows(1, "DIOS").size());
        assertEquals(1, db.dictionaryMeanings.getRows(1, "Señor").size());
        assertEquals(0, db.dictionaryMeanings.getRows(1, "Dio").size());
        assertEquals(0, db.dictionaryMeanings.getRows(1, "pastor").size());

        // The markup around the first word and the repeats of "dios" and "luz" are expected to
        // give only two meanings, in the order Dios then luz.
        ArrayList<TDictionaryMeaning> found = db.dictionaryMeanings.getRowsForText(1, "<b>Dios</b> dijo: luz, dios y luz.");
        assertEquals(2, found.size());
        assertEquals("Dios", found.get(0).mainWord);
        assertEquals("luz", found.get(1).mainWord);
    }

    @Test
    public void crossReferencesParseIntoBookChapterAndVerseRange() {
        // Without a dash the range is a single verse, so verseTo repeats verseFrom.
        TXRefParts one = Utils.parseXRef("Jn_3:16", app);
        assertEquals(43, one.bookIndex);
        assertEquals(3, one.chapter);
        assertEquals(16, one.verseFrom);
        assertEquals(16, one.verseTo);
        TXRefParts range = Utils.parseXRef("Gen_1:2-4", app);
        assertEquals(1, range.bookIndex);
        assertEquals(4, range.verseTo);
        // A bare book abbreviation still parses, leaving chapter at 0, and an unknown abbreviation
        // gives bookIndex -1 rather than null, while a scheme prefix or a non-numeric chapter
        // gives null.
        assertEquals(0, Utils.parseXRef("Jn", app).chapter);
        assertEquals(-1, Utils.parseXRef("Zz_1:1", app).bookIndex);
        assertNull(Utils.parseXRef("http://Jn_3:16", app));
        assertNull(Utils.parseXRef("Jn_x:1", app));
    }

    @Test
    public void verseOptionsFillFromTheirSourceAndClear() {
        TScriptureItem item = new TScriptureItem();
        item.scripture = db.scriptures.getRows(1, 45, 6).get(0);
        // A new item starts hidden, unselected and with Strong numbers off.
        assertFalse(item.opciones.isShowing || item.opciones.isSelected || item.opciones.isStrongActivated);

        // scriptureItem and idSource are set before fillMeanings, which reads the verse through
        // them.
        item.opciones.dictionariesOpciones.scriptureItem = item;
        item.opciones.dictionariesOpciones.idSource = 1;
        item.opciones.dictionariesOpciones.fillMeanings(app);
        assertEquals(2, item.opciones.dictionariesOpciones._meanings.size());
        // String.split drops trailing empty parts, so a length of 1 means the double break appears
        // nowhere except possibly at the very end of the text.
        assertEquals(1, item.opciones.dictionariesOpciones.dictionaryText.split("<br/><br/>").length);

        item.scripture = db.scriptures.getRows(1, 43, 3).get(2);
        item.opciones.commentsOpciones.scriptureItem = item;
        item.opciones.commentsOpciones.fillCommentText(app);
        assertTrue(item.opciones.commentsOpciones.commentText.endsWith("</br>"));
        // Clearing resets the source to -1 and the text to empty, not only the text.
        item.opciones.commentsOpciones.clearComment();
        assertEquals(-1, item.opciones.commentsOpciones.currentIdComSource);
        assertEquals("", item.opciones.commentsOpciones.commentText);

        item.opciones.referencesOpciones.scriptureItem = item;
        item.opciones.referencesOpciones.currentIdRefSource = 2;
        item.opciones.referencesOpciones.fillReferenceText(app);
        assertEquals("", item.opciones.referencesOpciones.referenceText);
    }
}
