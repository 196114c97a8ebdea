/*
 * Holds the dictionary-panel state for one verse and builds its text from the meanings found in
 * source idSource for the verse's text. fillMeanings adds only the first meaning of each
 * dictionary entry, in the order the query returns them.
 */
package com.brivonix.ibible.adapters;

import com.brivonix.ibible.IBibleApplication;
import com.brivonix.ibible.ibible.descriptors.TDictionaryMeaning;

import java.util.ArrayList;

public class TDictionariesOpciones {

    public boolean isShowing = false;
    public String currentDictSourceName = "";
    public String dictionaryText = "";
    public int idSource;
    public TScriptureItem scriptureItem;
    /**
     * Replaced by the full query result on each fillMeanings call, so it can hold several meanings
     * for the same entry.
     */
    public ArrayList<TDictionaryMeaning> _meanings = new ArrayList<TDictionaryMeaning>();

    public void fillMeanings(IBibleApplication _app) {
        _meanings = _app.getiBibleDB().dictionaryMeanings.getRowsForText(idSource, scriptureItem.scripture.scripture);

        ArrayList<Integer> _dictEntries = new ArrayList<Integer>();
        boolean _exists = false;

        if (_meanings.size() > 0) {
            dictionaryText = "";
            for (TDictionaryMeaning _meaning: _meanings) {
                //Solo agregar el significado si su entrada del diccionario no se ha agregado antes.
                for (int _idDictEntry: _dictEntries) {
                    if (_idDictEntry == _meaning.idDictEntry) {
                        _exists = true;
                        break;
                    }
                }

                if (!_exists) {
                    // For entry ids 3, 5, 3 only the first two meanings are added, each followed
                    // by two break tags.
                    _dictEntries.add(_meaning.idDictEntry);
                    dictionaryText += _meaning.meaning + "<br/><br/>";
                }
                // Resets the flag for the next meaning. Without this reset, every meaning after
                // the first repeated entry would be skipped.
                _exists = false;
            }
        }
        else
            dictionaryText = "";

    }


}
