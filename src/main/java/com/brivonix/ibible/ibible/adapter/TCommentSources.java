/*
 * Lists every comment source with its id and name, in the table's own order, through the shared
 * database helper.
 */
package com.brivonix.ibible.ibible.adapter;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brivonix.ibible.ibible.TIBibleDatabase;
import com.brivonix.ibible.ibible.descriptors.TCommentSource;

import java.util.ArrayList;

public class TCommentSources {
    public static final String TABLENAME="bible_comment_sources";
    public static final String[] FIELDS={"idCommentSource","name"};

    private TIBibleDatabase iBibleDB;

    public TCommentSources(TIBibleDatabase iBibleDB) {
        this.iBibleDB = iBibleDB;
    }

    public ArrayList<TCommentSource> getRows(){
        ArrayList<TCommentSource> _comsSources=new ArrayList<>();
        SQLiteDatabase db= iBibleDB.getReadableDatabase();
        // No selection, args or ordering: all rows are returned, and an empty table gives an empty
        // list.
        Cursor cursor=db.query(TABLENAME,FIELDS,null,null,null,null,null );
        while (cursor.moveToNext()){
            TCommentSource _comS=new TCommentSource();
            _comS.idCommentSource=cursor.getInt(0);
            _comS.name=cursor.getString(1);
            _comsSources.add(_comS);
        }
        cursor.close();
        return _comsSources;
    }

}
