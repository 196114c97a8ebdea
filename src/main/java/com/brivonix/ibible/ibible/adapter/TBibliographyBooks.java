/*
 * Reads bibliography books and their chapters. getBooks lists every book, and getBookDetails gives
 * a book's chapters with only id and title filled. getBookDetailsContent loads one chapter in
 * full. The detail id returned by getBookDetails is the key that getBookDetailsContent takes.
 */
package com.brivonix.ibible.ibible.adapter;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brivonix.ibible.ibible.TIBibleDatabase;
import com.brivonix.ibible.ibible.descriptors.TBibligraphyBook;
import com.brivonix.ibible.ibible.descriptors.TBibliographyBookDetail;

import java.util.ArrayList;

public class TBibliographyBooks {
    public static final String TABLENAME="bible_bibliography_books";
    public static final String TABLENAME_DETAILS="bible_bibliography_details";
    public static final String[] FIELDS={"idBibliography","title","author"};
    public static final String[] FIELDS_DETAILS={"idBibliographyDetail","idBibliography","chapter","title","content"};

    private TIBibleDatabase iBibleDB;

    public TBibliographyBooks(TIBibleDatabase iBibleDB) {
        this.iBibleDB = iBibleDB;
    }

    public ArrayList<TBibligraphyBook> getBooks(){
        ArrayList<TBibligraphyBook> _books=new ArrayList<>();
        SQLiteDatabase db= iBibleDB.getReadableDatabase();
        // With no filter, every book comes back in the table's own order; an empty table gives an
        // empty list.
        Cursor cursor=db.query(TABLENAME,FIELDS,null,new String[]{},null,null,null);
        while (cursor.moveToNext()){
            TBibligraphyBook _book=new TBibligraphyBook();
            _book.idBibliography=cursor.getInt(0);
            _book.title=cursor.getString(1);
            _book.author=cursor.getString(2);

            _books.add(_book);
        }
        cursor.close();
        return _books;
    }
    public ArrayList<TBibliographyBookDetail> getBookDetails(int _idBibliography){
        ArrayList<TBibliographyBookDetail> _details =new ArrayList<>();
        SQLiteDatabase db=iBibleDB.getReadableDatabase();
        // Sorted by chapter ascending; a book with no chapters gives an empty list.
        Cursor cursor=db.query(TABLENAME_DETAILS,FIELDS_DETAILS,"(idBibliography=?)",new String[]{String.valueOf(_idBibliography)},null,null,"chapter asc");

        while (cursor.moveToNext()){
            TBibliographyBookDetail _detail=new TBibliographyBookDetail();
            _detail.idBibliographyDetail=cursor.getInt(0);
            // Only the id and the title (column 3) are copied. The other fields keep their
            // defaults, and the content comes from getBookDetailsContent.
            _detail.title=cursor.getString(3);
            _details.add(_detail);
        }
        cursor.close();

        return _details;
    }
    public TBibliographyBookDetail getBookDetailsContent(int _idBibliographyDetail){
        SQLiteDatabase db=iBibleDB.getReadableDatabase();
        TBibliographyBookDetail _detail;
        Cursor cursor=db.query(TABLENAME_DETAILS,FIELDS_DETAILS,
                "(idBibliographyDetail=?)",new String[]{String.valueOf(_idBibliographyDetail)},null,null,null);

        //returns null when no row is found
        if (cursor.moveToNext()){
            // Only the first matching row is read.
            _detail=new TBibliographyBookDetail();
            _detail.idBibliographyDetail=cursor.getInt(0);
            _detail.idBibliography=cursor.getInt(1);
            _detail.chapter=cursor.getInt(2);
            _detail.title=cursor.getString(3);
            _detail.content=cursor.getString(4);
            cursor.close();
        }
        else{cursor.close();
            _detail=null;
        }
        return _detail;
    }

}
