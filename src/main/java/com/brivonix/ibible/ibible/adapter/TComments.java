/*
 * Reads commentary rows for one comment source from bible_comment_content, returning each row
 * whose chapter-and-verse range covers a given verse of a given book. Each call opens a readable
 * database from the shared helper, runs one parameterised query, copies every matching row into a
 * TComment and closes the cursor before returning.
 */
package com.brivonix.ibible.ibible.adapter;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brivonix.ibible.ibible.TIBibleDatabase;
import com.brivonix.ibible.ibible.descriptors.TComment;

import java.util.ArrayList;

public class TComments {
    /**
     * The order of FIELDS fixes the column indexes read in getRows, from 0 for idComment to 7 for
     * CommentsHTML, so reordering this array means changing those indexes too.
     */
    public static final String TABLENAME = "bible_comment_content";
    public static final String [] FIELDS = {"idComment", "idCommentSource", "Book", "ChapterBegin",
                                            "ChapterEnd", "VerseBegin", "VerseEnd", "CommentsHTML"};

    private TIBibleDatabase iBibleDB;

    public TComments(TIBibleDatabase ibibleDB){
        iBibleDB = ibibleDB;
    }

    /**
     * Placeholders are filled in order, so _chapter is bound four times and _verse twice. SQL AND
     * binds tighter than OR, so each bound reads as an earlier chapter, or the same chapter with
     * the verse inside it. The method returns an empty list when no range covers the verse.
     */
    public ArrayList<TComment> getRows(int _idCommentSource, int _bookIndex, int _chapter, int _verse){
        ArrayList<TComment> _coms = new ArrayList<>();
        SQLiteDatabase db = iBibleDB.getReadableDatabase();

        // A row runs from chapterBegin:verseBegin to chapterEnd:verseEnd. A row with chapters 3-4
        // and verses 12-7 matches 3:12, 3:20 and 4:7 but not 3:11 or 4:8.
        Cursor cursor = db.query(TABLENAME, FIELDS,
                                "(idCommentSource=?)and(book=?)and((chapterBegin<?)or(chapterBegin=?)and(verseBegin<=?))" +
                                      "and((chapterEnd>?)or(chapterEnd=?)and(verseEnd>=?))",
                                new String[] { String.valueOf(_idCommentSource),
                                               String.valueOf(_bookIndex),
                                               String.valueOf(_chapter),
                                               String.valueOf(_chapter),
                                               String.valueOf(_verse) ,
                                               String.valueOf(_chapter),
                                               String.valueOf(_chapter),
                                               String.valueOf(_verse)}, null, null, null);
        while(cursor.moveToNext()) {
            TComment _com = new TComment();
            _com.idComment = cursor.getInt(0);
            _com.idCommentSource = cursor.getInt(1);
            _com.Book = cursor.getInt(2);
            _com.ChapterBegin = cursor.getInt(3);
            _com.ChapterEnd = cursor.getInt(4);
            _com.VerseBegin = cursor.getInt(5);
            _com.VerseEnd = cursor.getInt(6);
            _com.commentsHTML = cursor.getString(7);
            _coms.add(_com);
        }
        cursor.close();

        return _coms;
    }
}
