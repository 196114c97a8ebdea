/*
 * Looks up dictionary entries in bible_dictionary_meanings, either for one word or for every word
 * in a piece of HTML text. An entry's words column may hold several comma-separated words, and
 * getRows matches the lowercased search word against that list. getRowsForText strips the markup,
 * splits the text into words and calls getRows once per new word, keeping the first hit for each.
 */
package com.brivonix.ibible.ibible.adapter;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.Html;

import com.brivonix.ibible.ibible.TIBibleDatabase;
import com.brivonix.ibible.ibible.descriptors.TDictionaryMeaning;

import java.util.ArrayList;

public class TDictionaryMeanings {
    public static final String TABLENAME = "bible_dictionary_meanings";
    public static final String [] FIELDS = {"idDictEntry", "idDictionarySource", "words", "meaning",
                                            "imagePath1", "imageText1", "imagePath2", "imageText2",
                                            "imagePath3", "imageText3"};
    private TIBibleDatabase iBibleDB;

    public TDictionaryMeanings(TIBibleDatabase ibibleDB){
        iBibleDB = ibibleDB;
    }

    /**
     * The four GLOB patterns cover the word as the whole list, in the middle, first and last: for
     * words "abba,father", "father" matches only through "*,father". Both sides are lowercased
     * because GLOB is case sensitive, and characters such as * or [ in _word still act as glob
     * wildcards. mainWord is set to _word as given, not to the stored words.
     */
    public ArrayList<TDictionaryMeaning> getRows(int _idDictSource, String _word){
        ArrayList<TDictionaryMeaning> _dictMeanings = new ArrayList<>();
        SQLiteDatabase db = iBibleDB.getReadableDatabase();

        Cursor cursor = db.query(TABLENAME, FIELDS,
                "(idDictionarySource=?) and ((lower(words) GLOB ? )" +
                        "or (lower(words) GLOB ?) or (lower(words) GLOB ?) or (lower(words) GLOB ?))",
                new String[] { String.valueOf(_idDictSource),
                        _word.toLowerCase () ,
                        "*,"+_word.toLowerCase()+",*",
                        _word.toLowerCase()+",*",
                        "*,"+_word.toLowerCase() }, null, null, null);
        while(cursor.moveToNext()) {
            TDictionaryMeaning _dicMeaning = new TDictionaryMeaning();
            _dicMeaning.idDictEntry = cursor.getInt(0);
            _dicMeaning.idDictionarySource = cursor.getInt(1);
            _dicMeaning.words = cursor.getString(2);
            _dicMeaning.meaning = cursor.getString(3);
            _dicMeaning.imagePath1 = cursor.getString(4);
            _dicMeaning.imageText1 = cursor.getString(5);
            _dicMeaning.imagePath2 = cursor.getString(6);
            _dicMeaning.imageText2 = cursor.getString(7);
            _dicMeaning.imagePath3 = cursor.getString(8);
            _dicMeaning.imageText3 = cursor.getString(9);
            _dicMeaning.mainWord = _word;
            _dictMeanings.add(_dicMeaning);
        }

        cursor.close();
        return _dictMeanings;

    }

    /**
     * Returns at most one entry per distinct word, compared without regard to case, in order of
     * first appearance. Runs of separators yield empty strings, which are skipped. Only found
     * words enter _meanings, so a word with no entry is looked up again at each occurrence.
     */
    public ArrayList<TDictionaryMeaning> getRowsForText(int _idDictSource, String _text){
        ArrayList<TDictionaryMeaning> _meanings = new ArrayList<>();

        String _plainText = Html.fromHtml(_text).toString();
        String[] _words = _plainText.split("[\\s,;.:?!¿¡-]");
        for(String _word: _words){
            if (!_word.equals("")) {

                boolean _existe = false;
                for(TDictionaryMeaning _dictM: _meanings){
                    if (_dictM.mainWord.toLowerCase().equals(_word.toLowerCase())){
                        _existe = true;
                        break;
                    }
                }

                if (!_existe) {
                    ArrayList<TDictionaryMeaning> _foundMeanings = getRows(_idDictSource, _word);
                    if (_foundMeanings.size() > 0)
                        _meanings.add(_foundMeanings.get(0));
                }
            }
        }


        return _meanings;

    }

}//TDictionaryMeanings
