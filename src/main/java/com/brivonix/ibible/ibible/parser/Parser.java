/*
 * Turns a passage string such as "A_1:1-3/B_2" into a list of parser TBook objects, each holding
 * chapters and, on the last chapter of a part, verse numbers. parsePassage splits parts and book
 * names; parseChapters and parseVerses then walk the chapter text with one shared TStrAndPos
 * cursor, while getNumber reads each digit run and advances it. Recursive calls resume wherever
 * the cursor stands, so each step depends on the position left by the one before.
 */
package com.brivonix.ibible.ibible.parser;

import com.brivonix.ibible.IBibleApplication;

import java.util.ArrayList;

public class Parser {
    public static ArrayList<TBook> parsePassage(String _passage, IBibleApplication _app) {
        // Spaces are dropped first so "A_1, 3" parses like "A_1,3".
        String _passageNoSpaces = _passage.replace(" ", "");

        ArrayList<TBook> _bookList = new ArrayList<TBook>();

        String[] _parts = _passageNoSpaces.split("/");
        for (String _part : _parts) {
            // Each part needs "_" followed by chapter text; only the first two pieces are read.
            String[] _bkParts = _part.split("_");
            TBook _book = new TBook(_bkParts[0], _app);
            _book.chapters = parseChapters(new TStrAndPos(_bkParts[1], 0));
            _bookList.add(_book);

        }
        return _bookList;
    }

    private static ArrayList<TChapter> parseChapters(TStrAndPos _strAndPos) {
        ArrayList<TChapter> _chapterList = new ArrayList<TChapter>();

        while (_strAndPos.pos < _strAndPos.txt.length()) {
            Integer chapterIndex = getNumber(_strAndPos);
            TChapter chapterObj = new TChapter(chapterIndex);

            // Number ran to the end: add the chapter and let the loop condition stop.
            if (_strAndPos.pos >= _strAndPos.txt.length()) {
                _chapterList.add(chapterObj);
                continue;
            }

            String c = _strAndPos.txt.substring(_strAndPos.pos, _strAndPos.pos + 1);
            // Verses close the chapter list: after them the loop breaks, so only the last chapter
            // can carry verses.
            if (c.equals(":")) {
                _strAndPos.pos = _strAndPos.pos + 1;

                chapterObj.verses = parseVerses(_strAndPos);
                _chapterList.add(chapterObj);
                break;
            } else if (c.equals("-")) {
                _strAndPos.pos++;
                Integer _chapTo = getNumber(_strAndPos);

                //Add middle chapters to _chapterList chapters list.
                for (int i = chapterIndex; i < _chapTo; i++) {
                    _chapterList.add(new TChapter(i));
                }

                _strAndPos.pos = _strAndPos.pos - _chapTo.toString().length();
                _chapterList.addAll(parseChapters(_strAndPos));

            } else if (c.equals(",")) {
                _chapterList.add(chapterObj);
                _strAndPos.pos++;
                _chapterList.addAll(parseChapters(_strAndPos));
            }

        }

        return _chapterList;
    }

    /**
     * Reads digits from pos and leaves pos on the first non-digit or at the end; pos must be below
     * the length, and if it is not on a digit Integer.parseInt receives "" and throws
     * NumberFormatException.
     */
    private static Integer getNumber(TStrAndPos _strAndPos) {
        String number = "";
        String c = _strAndPos.txt.substring(_strAndPos.pos, _strAndPos.pos + 1);
        while (c.matches("[0-9]")) {
            number = number + c;

            _strAndPos.pos++;
            if (_strAndPos.pos >= _strAndPos.txt.length()) break;

            c = _strAndPos.txt.substring(_strAndPos.pos, _strAndPos.pos + 1);
        }
        return Integer.parseInt(number);
    }

    /**
     * The pos++ at the bottom steps over the separator after a group: "1-3,5" adds 1, 2, 3, steps
     * past ",", then adds 5 at the end.
     */
    private static ArrayList<Integer> parseVerses(TStrAndPos _strAndPos) {
        ArrayList<Integer> _verseList = new ArrayList<Integer>();
        while (_strAndPos.pos < _strAndPos.txt.length()) {
            Integer verseFrom = getNumber(_strAndPos);
            if (_strAndPos.pos < _strAndPos.txt.length()) {
                String c = _strAndPos.txt.substring(_strAndPos.pos, _strAndPos.pos + 1);
                if (c.equals("-")) {
                    _strAndPos.pos++;
                    Integer verseTo = getNumber(_strAndPos);
                    // Inclusive range; when verseTo is below verseFrom nothing is added.
                    for (int i = verseFrom; i <= verseTo; i++) {
                        _verseList.add(i);
                    }
                } else if (c.equals(",")) {
                    _strAndPos.pos++;
                    Integer verse = getNumber(_strAndPos);
                    _verseList.add(verseFrom);
                    // Rewind to the comma so the next group reads this verse with any range: "1,3-5"
                    // gives 1, 3, 4 and 5.
                    _strAndPos.pos = _strAndPos.pos - verse.toString().length() - 1;

                }
            } else {
                _verseList.add(verseFrom);
            }
            _strAndPos.pos++;
        }
        return _verseList;
    }

    /**
     * One mutable cursor object is passed down so every call sees the position its callees
     * advanced to.
     */
    private static class TStrAndPos {
        public String txt;
        public Integer pos;

        public TStrAndPos(String _txt, Integer _pos) {
            txt = _txt;
            pos = _pos;
        }
    }
}
