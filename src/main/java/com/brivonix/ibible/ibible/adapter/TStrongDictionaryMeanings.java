/*
 * Looks up Strong's dictionary entries in bible_strongs_dictionary. getRows fetches the entries
 * for one reference. getRowsForText scans an HTML text with Utils.STRONG_REGEX and takes group 2
 * whenever group 1 is "hebrew" or "greek". It then calls getRows once for each distinct reference
 * and keeps the first entry returned. The result follows the order in which references first
 * appear in the text.
 */
package com.brivonix.ibible.ibible.adapter;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brivonix.ibible.Utils;
import com.brivonix.ibible.ibible.TIBibleDatabase;
import com.brivonix.ibible.ibible.descriptors.TStrongDictionaryMeaning;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TStrongDictionaryMeanings {

    public static final String TABLENAME = "bible_strongs_dictionary";
    public static final String[] FIELDS = {"ref", "html"};
    private TIBibleDatabase iBibleDB;

    public TStrongDictionaryMeanings(TIBibleDatabase _iBibleDB) {
        iBibleDB = _iBibleDB;
    }

    /**
     * Get the dictionary meanings for a Strong's reference.
     */
    public ArrayList<TStrongDictionaryMeaning> getRows(String _ref) {
        ArrayList<TStrongDictionaryMeaning> _dictMeanings = new ArrayList<TStrongDictionaryMeaning>();

        SQLiteDatabase db = iBibleDB.getReadableDatabase();

        // The reference is uppercased before the equality match, so "h7225" finds a row stored as
        // "H7225".
        Cursor cursor = db.query(TABLENAME,
                FIELDS,
                "(ref=?)",
                new String[]{_ref.toUpperCase()}, null, null, null);

        while (cursor.moveToNext()) {
            TStrongDictionaryMeaning _dicMeaning = new TStrongDictionaryMeaning();
            _dicMeaning.ref = cursor.getString(0);
            _dicMeaning.meaning = cursor.getString(1);
            _dictMeanings.add(_dicMeaning);
        }

        cursor.close();

        return _dictMeanings;
    }

    public ArrayList<TStrongDictionaryMeaning> getRowsForText(String _htmlText) {
        ArrayList<TStrongDictionaryMeaning> _meanings = new ArrayList<TStrongDictionaryMeaning>();
        ArrayList<String> _listRefs = new ArrayList<String>();
        ArrayList<String> _listGrammars = new ArrayList<String>();

        Pattern p = Pattern.compile(Utils.STRONG_REGEX, 0);
        Matcher m = p.matcher(_htmlText);
        while (m.find()) {
            // Matches whose group 1 is any other kind are collected separately and are not looked
            // up.
            if (m.group(1).equals("hebrew") || m.group(1).equals("greek")) {
                _listRefs.add(m.group(2));
            } else {
                _listGrammars.add(m.group(2));
            }
        }

        // Empty references are skipped. A reference is treated as a duplicate, ignoring case, only
        // if an entry for it was already added. A reference with no dictionary entry is queried
        // again each time it repeats.
        for (String _ref : _listRefs) {
            if (!_ref.equals("")) {
                boolean _exists = false;
                for (TStrongDictionaryMeaning _dictM : _meanings) {
                    if (_dictM.ref.toLowerCase().equals(_ref.toLowerCase())) {
                        _exists = true;
                        break;
                    }
                }

                if (!_exists) {
                    ArrayList<TStrongDictionaryMeaning> _foundMeanings = getRows(_ref);
                    if (_foundMeanings.size() > 0) {
                        _meanings.add(_foundMeanings.get(0));
                    }
                }
            }
        }

        return _meanings;
    }
}
