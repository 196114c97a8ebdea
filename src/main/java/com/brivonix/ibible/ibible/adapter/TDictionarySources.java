/*
 * Loads every row of bible_dictionary_sources into TDictionarySource objects, with no filter or
 * ordering, so the list follows whatever order the database returns.
 */
package com.brivonix.ibible.ibible.adapter;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brivonix.ibible.ibible.TIBibleDatabase;
import com.brivonix.ibible.ibible.descriptors.TDictionarySource;

import java.util.ArrayList;

public class TDictionarySources {
    public static final String TABLENAME = "bible_dictionary_sources";
    public static final String [] FIELDS = {"idSource", "description", "idSourceType"};

    private TIBibleDatabase iBibleDB;

    public TDictionarySources(TIBibleDatabase ibibleDB){
        iBibleDB = ibibleDB;
    }

    /**
     * Columns are read by their position in FIELDS: the id, then the description, then the type
     * id. An empty table yields an empty list, and the cursor is closed once all rows are copied.
     */
    public ArrayList<TDictionarySource> getRows (){
        ArrayList<TDictionarySource> _dictsSources = new ArrayList<>();
        SQLiteDatabase db = iBibleDB.getReadableDatabase();

        Cursor cursor = db.query(TABLENAME, FIELDS,
                                null,
                                null, null, null, null);

        while(cursor.moveToNext()) {
            TDictionarySource _dictS = new TDictionarySource();
            _dictS.idSource = cursor.getInt(0);
            _dictS.description = cursor.getString(1);
            _dictS.idSourceType = cursor.getInt(2);
            _dictsSources.add(_dictS);
        }
        cursor.close();

        return _dictsSources;
    }
}
