/*
 * Reads verses from the bible_scripture table of the database held by TIBibleDatabase: by book and
 * chapter, by a parsed chapter's verse list, as a list of section titles, or through a search. The
 * two search methods first narrow rows with SQL LIKE clauses built from the search text. They then
 * re-check each row with regular expressions that apply the options SQL does not express, such as
 * case, whole words and match-all. Only the matching idScripture values are stored, split into
 * pages of _rowsToGet. getRowsBySearchHistory loads the full rows of the history's current page,
 * so it is called after one of the search methods has filled the history.
 */
package com.brivonix.ibible.ibible.adapter;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brivonix.ibible.ibible.TIBibleDatabase;
import com.brivonix.ibible.ibible.descriptors.TScripture;
import com.brivonix.ibible.ibible.descriptors.TSearchHistory;
import com.brivonix.ibible.ibible.descriptors.TSearchOptions;
import com.brivonix.ibible.ibible.parser.TChapter;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TScriptures {

    public static final String TABLENAME = "bible_scripture";
    /**
     * Column order matters: getRows, getRowsFromParserChapter and getTitlesRows read the cursor by
     * position 0 to 6 in this order, so reordering the array shifts every mapped field.
     */
    public static final String[] FIELDS = {"idScripture", "idBible", "bookIndex", "chapter", "verse", "scripture", "title"};
    private TIBibleDatabase iBibleDB;

    public TScriptures(TIBibleDatabase _iBibleDB) {
        iBibleDB = _iBibleDB;
    }


    /**
     * Get all scriptures from book and chapter.
     */
    public ArrayList<TScripture> getRows(int _idBible, int _bookIndex, int _chapter) {
        ArrayList<TScripture> _scriptures = new ArrayList<TScripture>();

        SQLiteDatabase db = iBibleDB.getReadableDatabase();

        // Rows come back sorted by verse, giving reading order; an unknown bible, book or chapter
        // gives an empty list, not null.
        Cursor cursor = db.query(TABLENAME,
                FIELDS,
                "(idBible=?)and(bookIndex=?)and(chapter=?)",
                new String[]{String.valueOf(_idBible), String.valueOf(_bookIndex), String.valueOf(_chapter)}, null, null, "verse");

        while (cursor.moveToNext()) {
            TScripture _scripture = new TScripture();
            _scripture.idScripture = cursor.getInt(0);
            _scripture.idBible = cursor.getInt(1);
            _scripture.bookIndex = cursor.getInt(2);
            _scripture.chapter = cursor.getInt(3);
            _scripture.verse = cursor.getInt(4);
            _scripture.scripture = cursor.getString(5);
            _scripture.title = cursor.getString(6);
            _scriptures.add(_scripture);
        }

        cursor.close();

        return _scriptures;
    }

    /**
     * Search scriptures and store the matching idScripture values, paged, in a search history.
     */
    public TSearchHistory getSearchHistory(int _idBible, String _word, int _rowsToGet, TSearchOptions _options) {
        TSearchHistory _history = new TSearchHistory();
        SQLiteDatabase db = iBibleDB.getReadableDatabase();

        //Remove characters that may cause problems.
        String _textToSearch = _word.replaceAll("[¿?¡!,;%&#']", "");
        // The history keeps the cleaned text, not the raw word passed in.
        _history.textToSearch = _textToSearch;

        String _sqlLike = "";
        String[] _parts = new String[0];

        //Get the column (field) to search into.
        String _columnToMatch;
        // A searchType of "T" searches section titles; any other value searches the verse text.
        if (_options.searchType.equals("T")) {
            _columnToMatch = "title";
        } else {
            _columnToMatch = "scripture";
        }

        //Get the index of the column in the returned cursor row.
        Integer _columnToMatchIndex = (_options.searchType.equals("T") ? 2 : 1);

        if (!_options.exactPhrase) {
            //If search type is not exact phrase, then we'll search for each word separately

            //Separate each word using spaces as a delimeter, so no part is empty.
            _parts = _textToSearch.trim().split(" +");
            // Each part becomes one LIKE term, and the terms are joined with or. For example,
            // "love one" gives (scripture like '%love%')or(scripture like '%one%'). This is only a
            // coarse filter; match-all and whole-word rules are applied by the regex pass. Blank
            // text gives a single empty part, whose '%%' term matches every row.
            if (_parts.length > 0) {
                for (int i = 0; i < _parts.length; i++) {

                    //Replace it again as we'll use in select...
                    _sqlLike += "(" + _columnToMatch + " like '%" + _parts[i].replace(" ", "") + "%')" + ((i == (_parts.length - 1)) ? "" : "or");

                }
                // The or-chain is wrapped in parentheses so it stays grouped when appended after
                // "and" in the where clause.
                _sqlLike = "(" + _sqlLike + ")";
            } else {
                _sqlLike += "(" + _columnToMatch + " like '%" + _textToSearch + "%')";
            }
        } else {
            //If search type is exact phrase, then we'll search only fot that phrase.
            _sqlLike += "(" + _columnToMatch + " like '%" + _textToSearch + "%')";
        }

        //Ensure the books to get
        int _bookFrom = 1;
        // Without a book filter, the range 1 to 66 is searched.
        int _bookTo = 66;
        if (_options.filterByBooks) {
            _bookFrom = _options.bookFrom;
            _bookTo = _options.bookTo;
        }

        //Exchange order of books
        if (_bookTo < _bookFrom) {
            // Swaps the bounds so BETWEEN gets low then high; a filter from 40 to 1 becomes 1 to
            // 40.
            int _tmp = _bookTo;
            _bookTo = _bookFrom;
            _bookFrom = _tmp;
        }

        //EXECUTE THE SELECT STMT.
        Cursor cursor = db.rawQuery("select idScripture,scripture,title from " + TABLENAME + " where (idBible=?)and(bookIndex between ? and ?)and" + _sqlLike + " order by idScripture ASC", new String[]{String.valueOf(_idBible), String.valueOf(_bookFrom), String.valueOf(_bookTo)});

        //Loop through all rows found and extracts the id and add to the array.
        //Only the idScripture are saved in the array.
        int _rowCount = 0;
        // A row failing the regex check is skipped by continue before the paging step, so
        // _rowCount counts only kept rows.
        while (cursor.moveToNext()) {
            String _regex = "";

            // The phrase is quoted, so regex characters in it are literal, and it is bounded by
            // \b, so "in the" does not match inside "within these".
            if (_options.exactPhrase) {
                //If search mode is exact phrase.
                _regex += "\\b" + Pattern.quote(_textToSearch) + "\\b";

                if (!_options.matchCase) {
                    // SQLite's LIKE ignores ASCII case by default, so the case rule is decided
                    // only by this inline (?i) flag.
                    _regex = "(?i)" + _regex;
                }

                Pattern p = Pattern.compile(_regex);
                Matcher m = p.matcher(cursor.getString(_columnToMatchIndex));

                if (m.find()) {
                    //If we find the exact phrase then add the idScripture
                } else {
                    continue;
                }
            } else {
                //If search mode is not exact phrase
                int _matchCount = 0;
                // Counts how many parts occur at least once in the searched column; a part found
                // several times still counts once.
                for (int i = 0; i < _parts.length; i++) {
                    String _wordRegex;
                    _wordRegex = Pattern.quote(_parts[i]);

                    // With completeWords, "love" no longer matches inside "loved" or "glove".
                    if (_options.completeWords) {
                        _wordRegex = "\\b" + _wordRegex + "\\b";
                    }

                    if (!_options.matchCase) {
                        _wordRegex = "(?i)" + _wordRegex;
                    }

                    Pattern p = Pattern.compile(_wordRegex);
                    Matcher m = p.matcher(cursor.getString(_columnToMatchIndex));

                    if (m.find()) {
                        _matchCount++;
                    }
                }

                // With matchAllWords, three parts of which two are found means the row is skipped;
                // otherwise a single found part is enough to keep it.
                if (_options.matchAllWords) {
                    if (_matchCount != _parts.length) {
                        continue;
                    }
                } else {
                    if (_matchCount == 0) {
                        continue;
                    }
                }
            }

            // Starts a new page every _rowsToGet kept rows. With 20 rows per page, kept rows 0, 20
            // and 40 open pages, so 45 matches give pages of 20, 20 and 5. A _rowsToGet of zero
            // makes this modulo throw ArithmeticException.
            if (_rowCount % _rowsToGet == 0) {
                _history.idScriptureArray.add(new ArrayList<Integer>());
            }
            // The id is appended to the newest page, which the check above has just created when
            // the page boundary was reached.
            _history.idScriptureArray.get(_history.idScriptureArray.size() - 1).add(cursor.getInt(0));
            _rowCount++;
        }

        cursor.close();

        // reset runs only once every page has been filled.
        _history.reset();

        return _history;
    }

    /**
     * Search scriptures by Strong's numbers and store the matching idScripture values, paged, in a search history.
     */
    public TSearchHistory getSearchHistoryForSTRONG(int _idBible, String _word, int _rowsToGet, TSearchOptions _options) {
        TSearchHistory _history = new TSearchHistory();
        SQLiteDatabase db = iBibleDB.getReadableDatabase();

        // The same characters are removed as in getSearchHistory except '#'.
        String _textToSearch = _word.replaceAll("[¿?¡!,;%&']", "");
        _history.textToSearch = _textToSearch;

        String _sqlLike = "";
        String[] _parts = new String[0];

        if (!_options.exactPhrase) {
            // The text is uppercased and split on single spaces, so "h7225 g746" gives "H7225" and
            // "G746". Each reference must appear as the whole content of a sup tag with the hebrew
            // or greek class. Doubled single quotes are the SQL escape for the quotes of the class
            // value.
            _parts = _textToSearch.toUpperCase().split(" ");
            if (_parts.length > 0) {
                for (int i = 0; i < _parts.length; i++) {
                    //Replace it again as we'll use in select...
                    _sqlLike += "((html like '%<sup class=''ibible-strong-hebrew''>" + _parts[i].replace(" ", "") + "</sup>%')or(html like '%<sup class=''ibible-strong-greek''>" + _parts[i].replace(" ", "") + "</sup>%'))" + ((i == (_parts.length - 1)) ? "" : "or");
                }

                _sqlLike = "(" + _sqlLike + ")";
            } else {
                _sqlLike += "((html like '%<sup class=''ibible-strong-hebrew''>" + _textToSearch.replace(" ", "") + "</sup>%')or(html like '%<sup class=''ibible-strong-greek''>" + _textToSearch.replace(" ", "") + "</sup>%'))";
            }
        } else {
            _sqlLike += "((html like '%<sup class=''ibible-strong-hebrew''>" + _textToSearch.replace(" ", "") + "</sup>%')or(html like '%<sup class=''ibible-strong-greek''>" + _textToSearch.replace(" ", "") + "</sup>%'))";
        }

        //Ensure the books to get
        int _bookFrom = 1;
        // Without a book filter, the range 1 to 66 is searched.
        int _bookTo = 66;
        if (_options.filterByBooks) {
            _bookFrom = _options.bookFrom;
            _bookTo = _options.bookTo;
        }

        //Exchange order of books
        if (_bookTo < _bookFrom) {
            // Swaps the bounds so BETWEEN gets low then high.
            int _tmp = _bookTo;
            _bookTo = _bookFrom;
            _bookFrom = _tmp;
        }

        // Joins each verse to its Strong's row on book, chapter and verse, so the filter runs on
        // the tagged html, not on the plain scripture text.
        Cursor cursor = db.rawQuery("select idScripture,html" + " from " + TABLENAME + " bs " + "inner join " + TStrongScriptures.TABLENAME + " bstro on bs.bookIndex=bstro.book and bs.chapter=bstro.chapter and bs.verse=bstro.verse where (idBible=?)and(bookIndex between ? and ?)and" + _sqlLike + " order by idScripture ASC", new String[]{String.valueOf(_idBible), String.valueOf(_bookFrom), String.valueOf(_bookTo)});

        int _rowCount = 0;
        while (cursor.moveToNext()) {
            String _regex = "";

            if (_options.exactPhrase) {
                // The whole uppercased text is treated as one reference inside a hebrew or greek
                // sup tag. The tag bounds the reference, so the matchCase and completeWords
                // options are not consulted here.
                _regex += "<sup class='ibible-strong-hebrew'>" + Pattern.quote(_textToSearch.toUpperCase()) + "</sup>|" + "<sup class='ibible-strong-greek'>" + Pattern.quote(_textToSearch.toUpperCase()) + "</sup>";

                Pattern p = Pattern.compile(_regex);
                // Column 1 of this select is the html of the Strong's row.
                Matcher m = p.matcher(cursor.getString(1));

                if (m.find()) {
                } else {
                    continue;
                }
            } else {
                int _matchCount = 0;
                for (int i = 0; i < _parts.length; i++) {
                    String _wordRegex;
                    _wordRegex = "<sup class='ibible-strong-hebrew'>" + Pattern.quote(_parts[i]) + "</sup>|" + "<sup class='ibible-strong-greek'>" + Pattern.quote(_parts[i]) + "</sup>";

                    Pattern p = Pattern.compile(_wordRegex);
                    Matcher m = p.matcher(cursor.getString(1));

                    if (m.find()) {
                        _matchCount++;
                    }
                }

                // Same rule as in getSearchHistory: all parts must be found, or at least one.
                if (_options.matchAllWords) {
                    if (_matchCount != _parts.length) {
                        continue;
                    }
                } else {
                    if (_matchCount == 0) {
                        continue;
                    }
                }
            }

            // Pages of _rowsToGet ids, built as in getSearchHistory.
            if (_rowCount % _rowsToGet == 0) {
                _history.idScriptureArray.add(new ArrayList<Integer>());
            }

            _history.idScriptureArray.get(_history.idScriptureArray.size() - 1).add(cursor.getInt(0));
            _rowCount++;
        }

        cursor.close();

        _history.reset();

        return _history;
    }

    /**
     * Returns only the page at the history's current position, in idScripture order.
     */
    public ArrayList<TScripture> getRowsBySearchHistory(int _idBible, TSearchHistory _history) {
        ArrayList<TScripture> _scriptures = new ArrayList<TScripture>();

        SQLiteDatabase db = iBibleDB.getReadableDatabase();

        // An empty history, from a search with no matches, returns an empty list without querying.
        if (_history.idScriptureArray.size() != 0) {
            String _idScriptures = "";
            // Joins the page's ids into a comma list, so [12, 15, 40] becomes "12,15,40".
            for (int i = 0; i < _history.idScriptureArray.get(_history.getCurrentPosition()).size(); i++) {
                _idScriptures += (i == 0 ? "" : ",") + _history.idScriptureArray.get(_history.getCurrentPosition()).get(i);
            }

            // select * is read by position 0 to 6, which relies on the table's column order
            // matching FIELDS.
            Cursor cursor = db.rawQuery("select * from " + TABLENAME + " where (idBible=?)and(idScripture in (" + _idScriptures + ")) order by idScripture ", new String[]{String.valueOf(_idBible)});

            while (cursor.moveToNext()) {
                TScripture _scripture = new TScripture();
                _scripture.idScripture = cursor.getInt(0);
                _scripture.idBible = cursor.getInt(1);
                _scripture.bookIndex = cursor.getInt(2);
                _scripture.chapter = cursor.getInt(3);
                _scripture.verse = cursor.getInt(4);
                _scripture.scripture = cursor.getString(5);
                _scripture.title = cursor.getString(6);
                _scriptures.add(_scripture);
            }

            cursor.close();
        }

        return _scriptures;
    }

    /**
     * Get all verses from TChapter's verse array.
     */
    public ArrayList<TScripture> getRowsFromParserChapter(int _idBible, int _bookIndex, TChapter _chapterObj) {
        // Values are embedded in the where clause text, so the query is given an empty argument
        // array.
        ArrayList<TScripture> _scriptures = new ArrayList<TScripture>();

        SQLiteDatabase db = iBibleDB.getReadableDatabase();
        String _whereClause;
        String _verseList = "";
        int i = 0;

        _whereClause = "(idBible=" + _idBible + ")and(bookIndex=" + _bookIndex + ")and(chapter=" + _chapterObj.chapter + ")";

        // The verses [1, 3, 5] become "(1,3,5" here; the closing parenthesis is added below.
        for (int verse : _chapterObj.verses) {
            _verseList += (i == 0 ? "(" : ",") + verse;
            i++;
        }

        // With no verses in the chapter object, no verse filter is added and the whole chapter is
        // returned.
        if (!_verseList.equals("")) {
            _verseList += ")";
            _whereClause += "and(verse in " + _verseList + ")";
        }


        Cursor cursor = db.query(TABLENAME,
                FIELDS,
                _whereClause,
                new String[]{}, null, null, "verse");

        while (cursor.moveToNext()) {
            TScripture _scripture = new TScripture();
            _scripture.idScripture = cursor.getInt(0);
            _scripture.idBible = cursor.getInt(1);
            _scripture.bookIndex = cursor.getInt(2);
            _scripture.chapter = cursor.getInt(3);
            _scripture.verse = cursor.getInt(4);
            _scripture.scripture = cursor.getString(5);
            _scripture.title = cursor.getString(6);
            _scriptures.add(_scripture);
        }

        cursor.close();

        return _scriptures;
    }

    /**
     * Returns only rows with a title, sorted by chapter only. The scripture field is left unset,
     * and the title gets a " (chapter:verse)" suffix, so "Creation" at 1:1 becomes "Creation
     * (1:1)".
     */
    public ArrayList<TScripture> getTitlesRows(int _idBible, int _bookIndex) {
        ArrayList<TScripture> _scriptures = new ArrayList<TScripture>();

        SQLiteDatabase db = iBibleDB.getReadableDatabase();

        Cursor cursor = db.query(TABLENAME,
                FIELDS,
                "(idBible=?)and(bookIndex=?)and(title is not null)",
                new String[]{String.valueOf(_idBible), String.valueOf(_bookIndex)}, null, null, "chapter");

        while (cursor.moveToNext()) {
            TScripture _scripture = new TScripture();
            _scripture.idScripture = cursor.getInt(0);
            _scripture.idBible = cursor.getInt(1);
            _scripture.bookIndex = cursor.getInt(2);
            _scripture.chapter = cursor.getInt(3);
            _scripture.verse = cursor.getInt(4);
            _scripture.title = cursor.getString(6) + " (" + String.valueOf(_scripture.chapter) + ":" + String.valueOf(_scripture.verse) + ")";
            _scriptures.add(_scripture);
        }

        cursor.close();

        return _scriptures;
    }
}
