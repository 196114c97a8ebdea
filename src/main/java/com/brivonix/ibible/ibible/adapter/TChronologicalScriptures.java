/*
 * Reads the chronological order table. getYears lists the distinct approximate dates in orderChron
 * order. getTitles returns every entry for one of those dates, ordered by orderChron, with all six
 * columns filled.
 */
package com.brivonix.ibible.ibible.adapter;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brivonix.ibible.ibible.TIBibleDatabase;
import com.brivonix.ibible.ibible.descriptors.TChronologicalScripture;

import java.util.ArrayList;

public class TChronologicalScriptures {
    public static final String TABLENAME="bible_chronological_order";
    public static final String[] FIELDS={"idChron","orderChron","aproxDate","title","details","refs"};

    private TIBibleDatabase iBibleDB;

    public TChronologicalScriptures(TIBibleDatabase iBibleDB) {
        this.iBibleDB = iBibleDB;
    }

    public ArrayList<String> getYears(){
        ArrayList<String> _chronList=new ArrayList<>();
        SQLiteDatabase db= iBibleDB.getReadableDatabase();
        // Dates come back as text, so getTitles needs exactly the same string to match.
        Cursor cursor=db.rawQuery("select distinct aproxDate from "+TABLENAME+" order by orderChron asc",new String[]{});
        while (cursor.moveToNext()){
            _chronList.add(cursor.getString(0));
        }
        cursor.close();
        return _chronList;
    }
    public ArrayList<TChronologicalScripture> getTitles(String _aproxDate){
        ArrayList<TChronologicalScripture> _chronList=new ArrayList<>();
        SQLiteDatabase db= iBibleDB.getReadableDatabase();
        // A date that matches no row gives an empty list.
        Cursor cursor=db.query(TABLENAME,FIELDS,"(aproxDate=?)",
                new String[]{_aproxDate},null,null,"orderChron");
        while(cursor.moveToNext()){
            TChronologicalScripture _chronS=new TChronologicalScripture();
            _chronS.idChron=cursor.getInt(0);
            // Read as a float, so fractional order values are kept rather than cut to whole
            // numbers.
            _chronS.orderChron=cursor.getFloat(1);
            _chronS.aproxDate=cursor.getString(2);
            _chronS.title=cursor.getString(3);
            _chronS.details=cursor.getString(4);
            _chronS.refs=cursor.getString(5);
            _chronList.add(_chronS);
        }
        cursor.close();
        return _chronList;
    }

}
