/*
 * Lists every reference source in bible_references_sources as TReferenceSource objects, each
 * holding the source's id and name.
 */
package com.brivonix.ibible.ibible.adapter;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brivonix.ibible.ibible.TIBibleDatabase;
import com.brivonix.ibible.ibible.descriptors.TReferenceSource;

import java.util.ArrayList;

public class TReferencesSources {
    public static final String TABLENAME = "bible_references_sources";
    public static final String [] FIELDS = {"idReferenceSource", "name"};

    private TIBibleDatabase iBibleDB;

    public TReferencesSources(TIBibleDatabase ibibleDB){
        iBibleDB = ibibleDB;
    }

    /**
     * Runs an unfiltered, unordered query, so all rows come back in the database's order and an
     * empty table gives an empty list. Columns are read by their FIELDS position, and the cursor
     * is closed before the list is returned.
     */
    public ArrayList<TReferenceSource> getRows (){
        ArrayList<TReferenceSource> _refsSources = new ArrayList<>();
        SQLiteDatabase db = iBibleDB.getReadableDatabase();

        Cursor cursor = db.query(TABLENAME, FIELDS,
                                null,
                                null, null, null, null);

        while(cursor.moveToNext()) {
            TReferenceSource _ref = new TReferenceSource();
            _ref.idReferenceSource = cursor.getInt(0);
            _ref.name = cursor.getString(1);
            _refsSources.add(_ref);
        }
        cursor.close();

        return _refsSources;
    }
}
