/*
 * Pins the counts that TScriptures returns for word and STRONG searches over the bundled database
 * as each TSearchOptions field changes, and the way a TSearchHistory splits its matches into pages
 * and moves between them. The count helper builds fresh options for each query, while the
 * book-range test changes a single options object between calls, so each of its checks builds on
 * the settings made before it.
 */
package com.brivonix.ibible;

import com.brivonix.ibible.ibible.adapter.TScriptures;
import com.brivonix.ibible.ibible.descriptors.TSearchHistory;
import com.brivonix.ibible.ibible.descriptors.TSearchOptions;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/**
 * The search options as TScriptures applies them, and the paging of TSearchHistory.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchRulesTest {
    private TScriptures scriptures;

    @Before
    public void start() {
        AppRunner.startApp();
        scriptures = ((IBibleApplication) RuntimeEnvironment.getApplication()).getiBibleDB().scriptures;
    }

    /**
     * Sets only the four word-matching flags, asks for pages of 20, and returns the total number
     * of matches, which can exceed the page size.
     */
    private int count(String words, boolean completeWords, boolean exactPhrase, boolean matchCase, boolean allWords) {
        TSearchOptions options = new TSearchOptions();
        options.completeWords = completeWords;
        options.exactPhrase = exactPhrase;
        options.matchCase = matchCase;
        options.matchAllWords = allWords;
        return scriptures.getSearchHistory(1, words, 20, options).getCount();
    }

    @Test
    public void eachOptionChangesWhatIsFound() {
        // "Dio" finds the same 23 verses as "dios" because it matches inside words, until
        // completeWords demands whole words.
        assertEquals(23, count("Dio", false, false, false, false));
        assertEquals(0, count("Dio", true, false, false, false));
        assertEquals(23, count("dios", false, false, false, false));
        assertEquals(0, count("dios", false, false, true, false));
        assertEquals(6, count("luz tinieblas", false, false, false, false));
        // Leading and doubled spaces between words are ignored, and a lone "(" changes nothing, so
        // it is not read as a pattern.
        assertEquals(6, count(" luz  tinieblas", false, false, false, false));
        assertEquals(count("luz", false, false, false, false), count("luz (", false, false, false, false));
        // Requiring all words halves the any-word count of 6 down to 3.
        assertEquals(3, count("luz tinieblas", false, false, false, true));
        assertEquals(1, count("luz era", false, true, false, false));
        assertEquals(5, count("¿la luz?", false, true, false, false));
    }

    @Test
    public void theBookRangeFiltersOnlyWhenOnAndIsSwappedWhenReversed() {
        TSearchOptions options = new TSearchOptions();
        options.bookFrom = 45;
        options.bookTo = 43;
        // The reversed range, 45 to 43, is ignored while filterByBooks is off, and once the filter
        // is on it still finds 9 verses, so the ends are swapped rather than giving an empty
        // range.
        assertEquals(23, scriptures.getSearchHistory(1, "Dios", 20, options).getCount());
        options.filterByBooks = true;
        assertEquals(9, scriptures.getSearchHistory(1, "Dios", 20, options).getCount());
        options.searchType = "S";
        // With searchType "S" the code is looked up as a STRONG number, and the lower-case form,
        // even with exactPhrase on, gives the same count.
        assertEquals(2, scriptures.getSearchHistoryForSTRONG(1, "G2316", 20, options).getCount());
        options.exactPhrase = true;
        assertEquals(2, scriptures.getSearchHistoryForSTRONG(1, "g2316", 20, options).getCount());
    }

    @Test
    public void theHistoryPagesByTheGivenSizeAndStopsAtBothEnds() {
        // 23 matches in pages of 10 give three lists of 10, 10 and 3.
        TSearchHistory history = scriptures.getSearchHistory(1, "Dios", 10, new TSearchOptions());
        assertEquals(3, history.idScriptureArray.size());
        assertEquals(3, history.idScriptureArray.get(2).size());
        assertEquals(0, history.getCurrentPosition());
        // previous at the first page and next at the last page leave the position where it was.
        history.previous();
        assertEquals(0, history.getCurrentPosition());
        history.next();
        history.next();
        history.next();
        assertEquals(2, history.getCurrentPosition());
        assertEquals(3, scriptures.getRowsBySearchHistory(1, history).size());

        TSearchHistory none = scriptures.getSearchHistory(1, "zarza", 10, new TSearchOptions());
        none.next();
        // With no matches the position is -1 and next does not move it, and fetching rows gives an
        // empty list.
        assertEquals(-1, none.getCurrentPosition());
        assertEquals(0, scriptures.getRowsBySearchHistory(1, none).size());
    }
}
