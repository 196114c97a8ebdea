/*
 * Reads the prophecy rows in bible_messianic_prophecy that belong to one category and copies them
 * into TMessianicProphecy objects, opening a readable database from the shared helper on each
 * call.
 */
package com.brivonix.ibible.ibible.adapter;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brivonix.ibible.ibible.TIBibleDatabase;
import com.brivonix.ibible.ibible.descriptors.TMessianicProphecy;

import java.util.ArrayList;

public class TMessianicProphecies {
    public static final String TABLENAME = "bible_messianic_prophecy";
    public static final String [] FIELDS = {"idMessianicProphecy", "idCategory", "prophecyTitle",
                                            "prophecyRef", "prophecyDate", "prophecyFulfillment",
                                            "details"};

    private TIBibleDatabase iBibleDB;

    public TMessianicProphecies(TIBibleDatabase ibibleDB){
        iBibleDB = ibibleDB;
    }

    /**
     * No order is requested, so rows come back in the database's own order, and a category with no
     * rows gives an empty list. Indexes 0 to 6 read below follow FIELDS, so the two must change
     * together; prophecyDate is copied as a string, like the other text columns.
     */
    public ArrayList<TMessianicProphecy> getRows(int _idCategory){
        ArrayList<TMessianicProphecy> _messProphecies = new ArrayList<>();
        SQLiteDatabase db = iBibleDB.getReadableDatabase();

        Cursor cursor = db.query(TABLENAME, FIELDS,
                                "(idCategory=?)",
                                new String[] { String.valueOf(_idCategory)},
                                null, null, null);

        while (cursor.moveToNext()) {
            TMessianicProphecy _mP = new TMessianicProphecy();
            _mP.idMessianicProphecy = cursor.getInt(0);
            _mP.idCategory = cursor.getInt(1);
            _mP.prophecyTitle = cursor.getString(2);
            _mP.prophecyRef = cursor.getString(3);
            _mP.prophecyDate = cursor.getString(4);
            _mP.prophecyFulfillment = cursor.getString(5);
            _mP.details = cursor.getString(6);
            _messProphecies.add(_mP);
        }

        cursor.close();

        return _messProphecies;
    }
}
