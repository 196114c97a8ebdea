/*
 * Looks up Bible books in the book view: by a short name to get its index, as full rows for one
 * section or for all books, and as full rows matching the names in a parsed book list. Names are
 * matched against all three short-name columns. The full-row queries order by bookIndex and copy
 * the twelve FIELDS columns by position, so the order of FIELDS and the getter indexes must stay
 * in step.
 */
package com.brivonix.ibible.ibible.adapter;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brivonix.ibible.ibible.TIBibleDatabase;
import com.brivonix.ibible.ibible.descriptors.TBook;

import java.util.ArrayList;

public class TBooks {
    public static final String TABLENAME="view_books";
    public static final String[] FIELDS={"idBook","bookIndex","longName","shortName","shortName1","shortName2",
                                "hebrewName","greekName","bookSection","bookSection1","bookSection2","chaptersCount"};

    private TIBibleDatabase iBibleDB;

    public TBooks(TIBibleDatabase iBibleDB) {
        this.iBibleDB = iBibleDB;
    }
    //returns -1 when no book matches the name
    public int getBookIndex(String _bookName){
        SQLiteDatabase db= iBibleDB.getReadableDatabase();
        // In SQLite, LIKE with no wildcards added compares ASCII letters without case, and a name
        // containing % or _ acts as a pattern. With no ordering set, when several rows match, the
        // first one the cursor returns is used.
        Cursor cursor=db.query(TABLENAME,new String[]{"bookIndex"},"(shortName like ?)or(shortName1 like ?)or(shortName2 like ?)",
                new String[]{_bookName,_bookName,_bookName},null,null,null);
        int _bookIndex=cursor.moveToNext()?cursor.getInt(0):-1;
        cursor.close();
        return _bookIndex;

    }
    //idBSection <>0 indicates from a specific bible section
    public  ArrayList<TBook> getRows(int _idBookSection){
        ArrayList<TBook> _books=new ArrayList<>();
        SQLiteDatabase db= iBibleDB.getReadableDatabase();
        // Section 0 means no filter: an empty selection with null args returns every book.
        // Otherwise a book qualifies when bookSection or bookSection1 equals the id; bookSection2
        // is read but not tested.
        Cursor cursor=db.query(TABLENAME,FIELDS,_idBookSection==0?"":"(bookSection=?)or(bookSection1=?)",_idBookSection==0?null:
                 new String[]{String.valueOf(_idBookSection),String.valueOf(_idBookSection)},null,null,"bookIndex");
        while (cursor.moveToNext()){
            TBook _book=new TBook();
            _book.idBook=cursor.getInt(0);
            _book.bookIndex=cursor.getInt(1);
            _book.longName=cursor.getString(2);
            _book.shortName=cursor.getString(3);
            _book.shortName1=cursor.getString(4);
            _book.shortName2=cursor.getString(5);
            _book.hebrewName=cursor.getString(6);
            _book.greekName=cursor.getString(7);
            _book.bookSection=cursor.getInt(8);
            _book.bookSection1=cursor.getInt(9);
            _book.bookSection2=cursor.getInt(10);
            _book.chaptersCount=cursor.getInt(11);
            _books.add(_book);
        }
        cursor.close();
        return _books;
    }

    public  ArrayList<TBook> getRowsFromParserBooks(ArrayList<com.brivonix.ibible.ibible.parser.TBook> _bookList){
        ArrayList<TBook> _books=new ArrayList<>();
        SQLiteDatabase db= iBibleDB.getReadableDatabase();
        String _whereClause="";
        ArrayList<String> _whereArgs=new ArrayList<>();
        int i=0;
        for (com.brivonix.ibible.ibible.parser.TBook _bk:_bookList){
            // Each book adds one bracketed group of three placeholders, joined by "or", plus three
            // copies of its name. So the arg count is always three times the list size: two books
            // give "((…))or((…))" with six args.
            _whereClause+=(i==0?"":"or")+"((shortName=?)or(shortName1=?)or(shortName2=?))";
            String _name=_bk.name;
            _whereArgs.add(_name);
            _whereArgs.add(_name);
            _whereArgs.add(_name);
            i++;
        }
        // An empty list leaves the clause empty, so every book is returned. Names that match
        // nothing add no rows, and a name listed twice still yields its book once.
        Cursor cursor=db.query(TABLENAME,FIELDS,_whereClause,_whereArgs.toArray(new String[0]),null,null,"bookIndex");
        while (cursor.moveToNext()){
            TBook _book=new TBook();
            _book.idBook=cursor.getInt(0);
            _book.bookIndex=cursor.getInt(1);
            _book.longName=cursor.getString(2);
            _book.shortName=cursor.getString(3);
            _book.shortName1=cursor.getString(4);
            _book.shortName2=cursor.getString(5);
            _book.hebrewName=cursor.getString(6);
            _book.greekName=cursor.getString(7);
            _book.bookSection=cursor.getInt(8);
            _book.bookSection1=cursor.getInt(9);
            _book.bookSection2=cursor.getInt(10);
            _book.chaptersCount=cursor.getInt(11);
            _books.add(_book);
        }
        cursor.close();
        return _books;
    }

}
