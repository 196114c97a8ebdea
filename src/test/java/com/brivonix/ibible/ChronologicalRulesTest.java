/*
 * Tests the passage parser and the verse lookup against the database that startApp loads before
 * each test, so book names and indexes come from the app's book list. In a passage string the book
 * abbreviation is followed by an underscore, then chapters and verses; a slash separates books.
 */
package com.brivonix.ibible;

import com.brivonix.ibible.ibible.descriptors.TChronologicalScripture;
import com.brivonix.ibible.ibible.descriptors.TScripture;
import com.brivonix.ibible.ibible.parser.Parser;
import com.brivonix.ibible.ibible.parser.TBook;
import com.brivonix.ibible.ibible.parser.TChapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;

/**
 * The rules the chronological screen rests on: the passage parser and its verse lookup.
 */
@RunWith(RobolectricTestRunner.class)
public class ChronologicalRulesTest {
    private IBibleApplication app;

    @Before
    public void start() {
        AppRunner.startApp();
        app = (IBibleApplication) RuntimeEnvironment.getApplication();
    }

    /**
     * Renders each chapter as its number followed by its verse list, for example "1[1, 2]"; an
     * empty list stands for the whole chapter.
     */
    private static String chapters(TBook book) {
        StringBuilder s = new StringBuilder();
        for (TChapter c : book.chapters) s.append(c.chapter).append(c.verses).append(' ');
        return s.toString().trim();
    }

    @Test
    public void passagesParseIntoBooksChaptersAndVerses() {
        ArrayList<TBook> books = Parser.parsePassage("Gn_1:1-5/Jn_1:1-3", app);
        assertEquals(2, books.size());
        assertEquals("Génesis 1", books.get(0).longName + " " + books.get(0).bookIndex);
        assertEquals("1[1, 2, 3, 4, 5]", chapters(books.get(0)));
        assertEquals("Juan", books.get(1).longName);
        // Chapter range: 1-3 gives three chapters with no verses, and 1-3:5 puts verse 5 on the
        // last chapter only.
        assertEquals("1[] 2[] 3[]", chapters(Parser.parsePassage("Gn_1-3", app).get(0)));
        assertEquals("1[] 2[] 3[5]", chapters(Parser.parsePassage("Gn_1-3:5", app).get(0)));
        assertEquals("23[1, 4]", chapters(Parser.parsePassage("Sal_23:1,4", app).get(0)));
        // Commas and hyphens combine: 1-3,5 gives verses 1, 2, 3 and 5, and 1,3-5 gives verses 1,
        // 3, 4 and 5.
        assertEquals("1[1, 2, 3, 5]", chapters(Parser.parsePassage("Gn_1:1-3,5", app).get(0)));
        assertEquals("1[1, 3, 4, 5]", chapters(Parser.parsePassage("Gn_1:1,3-5", app).get(0)));
        // A comma between chapters lists just those chapters, 1 and 3, with no chapter 2.
        assertEquals("1[] 3[]", chapters(Parser.parsePassage("Gn_1,3", app).get(0)));
        // An unknown abbreviation still produces a book, with index 0.
        assertEquals(0, Parser.parsePassage("Xx_1", app).get(0).bookIndex);
    }

    @Test
    public void aCategoryLabelHoldsNoPassage() {
        TChronologicalScripture label = new TChronologicalScripture();
        // A reference without the abbreviation-underscore form, like this category label, expands
        // to an empty book list.
        label.refs = "HISTORIA";
        label.expandRefs(app);
        assertEquals(0, label._bookList.size());
        TChronologicalScripture passage = new TChronologicalScripture();
        passage.refs = "Sal_23:1,4";
        passage.expandRefs(app);
        assertEquals(19, passage._bookList.get(0).bookIndex);
    }

    @Test
    public void aParsedChapterReadsItsListedVersesOrTheWholeChapter() {
        TChapter listed = Parser.parsePassage("Sal_23:1,4", app).get(0).chapters.get(0);
        // Arguments are translation id, book index and parsed chapter; with listed verses only
        // those rows come back, here verses 1 and 4, while an empty list reads the whole chapter,
        // three verses for Génesis 2 in this database.
        ArrayList<TScripture> verses = app.getiBibleDB().scriptures.getRowsFromParserChapter(1, 19, listed);
        assertEquals(2, verses.size());
        assertEquals(4, verses.get(1).verse);
        TChapter whole = Parser.parsePassage("Gn_2", app).get(0).chapters.get(0);
        assertEquals(3, app.getiBibleDB().scriptures.getRowsFromParserChapter(2, 1, whole).size());
    }
}
