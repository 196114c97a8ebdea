/*
 * Finds cross-reference rows in bible_references_content for one reference source whose
 * chapter-and-verse range covers a given verse of a given book, using the same range test as the
 * comment lookup. Each call runs one parameterised query and returns plain TReference objects,
 * with the cursor already closed.
 */
package com.brivonix.ibible.ibible.adapter;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brivonix.ibible.ibible.TIBibleDatabase;
import com.brivonix.ibible.ibible.descriptors.TReference;

import java.util.ArrayList;

public class TReferences {
    public static final String TABLENAME = "bible_references_content";
    public static final String [] FIELDS = {"idReference", "idReferenceSource", "book", "chapterBegin",
                                            "chapterEnd", "verseBegin", "verseEnd",
                                            "referencesHTML"};
    private TIBibleDatabase iBibleDB;

    public TReferences(TIBibleDatabase ibibleDB){
        iBibleDB = ibibleDB;
    }

    /**
     * Placeholders are filled in order, so _chapter is bound four times and _verse twice. Because
     * AND binds tighter than OR in SQL, each bound reads as an earlier chapter, or the same
     * chapter with the verse on the right side. The method returns an empty list when no range
     * covers the verse.
     */
    public ArrayList<TReference> getRows(int _idRefSource, int _bookIndex, int _chapter, int _verse){
        ArrayList<TReference> _refs = new ArrayList<>();
        SQLiteDatabase db = iBibleDB.getReadableDatabase();

        // A row runs from chapterBegin:verseBegin to chapterEnd:verseEnd: chapters 3-4 with
        // verses 12-7 matches 3:12, 3:20 and 4:7 but not 3:11 or 4:8.
        Cursor cursor = db.query(TABLENAME, FIELDS,
                "(idReferenceSource=?)and(book=?)and((chapterBegin<?)or(chapterBegin=?)and(verseBegin<=?))" +
                        "and((chapterEnd>?)or(chapterEnd=?)and(verseEnd>=?))",
                new String[] {  String.valueOf(_idRefSource),
                                String.valueOf(_bookIndex),
                                String.valueOf(_chapter),
                                String.valueOf(_chapter),
                                String.valueOf(_verse) ,
                                String.valueOf(_chapter),
                                String.valueOf(_chapter),
                                String.valueOf(_verse)}, null, null, null);

        // Positions 0 to 7 follow the FIELDS order, ending with referencesHTML.
        while(cursor.moveToNext()) {
            TReference _ref = new TReference();
            _ref.idReference = cursor.getInt(0);
            _ref.idReferenceSource = cursor.getInt(1);
            _ref.book = cursor.getInt(2);
            _ref.chapterBegin = cursor.getInt(3);
            _ref.chapterEnd = cursor.getInt(4);
            _ref.verseBegin = cursor.getInt(5);
            _ref.verseEnd = cursor.getInt(6);
            _ref.referencesHTML = cursor.getString(7);
            _refs.add(_ref);
        }

        cursor.close();
        return _refs;
    }
}
