/*
 * Reads a book's summary sections. getTitles lists the id and title of each section for a book
 * index, and getContent returns the text of one section by that id.
 */
package com.brivonix.ibible.ibible.adapter;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brivonix.ibible.ibible.TIBibleDatabase;
import com.brivonix.ibible.ibible.descriptors.TBookSummary;

import java.util.ArrayList;

public class TBooksSummary {
    public static final String TABLENAME="bible_book_summary";
    public static final String[] FIELDS={"idSummary","bookIndex","title","content"};

    private TIBibleDatabase iBibleDB;

    public TBooksSummary(TIBibleDatabase iBibleDB) {
        this.iBibleDB = iBibleDB;
    }

    public ArrayList<TBookSummary> getTitles(int _bookIndex){
        ArrayList<TBookSummary> _titles=new ArrayList<>();
        SQLiteDatabase db= iBibleDB.getReadableDatabase();
        // Only id and title are fetched, and no order is given; the text is read separately by
        // getContent.
        Cursor cursor=db.query(TABLENAME,new String[]{"idSummary","title"},"(bookIndex=?)",
                    new String[]{String.valueOf(_bookIndex)},null,null,null);
        while (cursor.moveToNext()){
            TBookSummary _bookSummary=new TBookSummary();
            _bookSummary.idSummary=cursor.getInt(0);
            _bookSummary.title=cursor.getString(1);
            _titles.add(_bookSummary);
        }
        cursor.close();
        return _titles;
    }
    public String getContent(int _idSummary){
        SQLiteDatabase db= iBibleDB.getReadableDatabase();
        Cursor cursor=db.query(TABLENAME,new String[]{"content"},"(idSummary=?)",
                new String[]{String.valueOf(_idSummary)},null,null,null);
        // Returns an empty string, not null, when no section has the id. If several rows matched,
        // the last one read would win.
        String _content="";
        while (cursor.moveToNext()){
            _content=cursor.getString(0);
        }
        cursor.close();
        return _content;
    }

}
