/*
 * Reads the Strong's-tagged html of one verse from bible_strongs_scripture by book, chapter and
 * verse. TScriptures joins this same table, via TABLENAME, on those three columns when searching
 * by Strong's numbers.
 */
package com.brivonix.ibible.ibible.adapter;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brivonix.ibible.Utils;
import com.brivonix.ibible.ibible.TIBibleDatabase;
import com.brivonix.ibible.ibible.descriptors.TStrongScripture;

import java.util.ArrayList;

public class TStrongScriptures {

    public static final String TABLENAME = "bible_strongs_scripture";
    public static final String[] FIELDS = {"book", "chapter", "verse", "html"};
    private TIBibleDatabase iBibleDB;

    public TStrongScriptures(TIBibleDatabase _iBibleDB) {
        iBibleDB = _iBibleDB;
    }

    /**
     * Get the Strong's scripture rows of a verse, with grammar tags removed.
     */
    public ArrayList<TStrongScripture> getRows(int _bookIndex, int _chapter, int _verse) {
        ArrayList<TStrongScripture> _scriptures = new ArrayList<TStrongScripture>();

        SQLiteDatabase db = iBibleDB.getReadableDatabase();

        // An unknown verse gives an empty list.
        Cursor cursor = db.query(TABLENAME,
                FIELDS,
                "(book=?)and(chapter=?)and(verse=?)",
                new String[]{String.valueOf(_bookIndex), String.valueOf(_chapter), String.valueOf(_verse)}, null, null, "verse");

        while (cursor.moveToNext()) {
            TStrongScripture _scripture = new TStrongScripture();
            _scripture.book = cursor.getInt(0);
            _scripture.chapter = cursor.getInt(1);
            _scripture.verse = cursor.getInt(2);
            _scripture.scripture = cursor.getString(3);
            // Callers receive the html with every match of Utils.STRONG_REGEX_FOR_GRAMMAR removed;
            // the unstripped html is not kept on the object.
            _scripture.scripture = _scripture.scripture.replaceAll(Utils.STRONG_REGEX_FOR_GRAMMAR, "");
            _scriptures.add(_scripture);
        }

        cursor.close();

        return _scriptures;
    }
}
