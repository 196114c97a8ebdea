/*
 * Resolves a passage book name to its index and long name by scanning the application's book list,
 * and holds the chapters Parser attaches. The constructor runs the lookup at once, so the
 * application's books must be loaded before parsing.
 */
package com.brivonix.ibible.ibible.parser;

import com.brivonix.ibible.IBibleApplication;

import java.util.ArrayList;

public class TBook {
    public IBibleApplication _app;
    public String name;
    public String longName;
    public ArrayList<TChapter> chapters;
    public int bookIndex;

    public TBook(String _name, IBibleApplication _app) {
        name = _name;
        this._app = _app;
        expand();
        chapters = new ArrayList<TChapter>();
    }

    /**
     * The first book whose shortName, shortName1 or shortName2 equals name wins; with no match
     * bookIndex stays 0 and longName null.
     */
    private void expand() {

        for (com.brivonix.ibible.ibible.descriptors.TBook _bk : _app.getiBibleBooks()) {
            if (_bk.shortName.equals(name)
                    ||
                    _bk.shortName1.equals(name)
                    ||
                    _bk.shortName2.equals(name)
                    ) {
                bookIndex = _bk.bookIndex;
                longName = _bk.longName;
                break;
            }

        }

    }
}
