/*
 * Holds the reference-panel state for one verse and builds its HTML from the references of source
 * currentIdRefSource for the verse's book, chapter and verse. clearReferences hides the panel and
 * resets the source and text.
 */
package com.brivonix.ibible.adapters;

import com.brivonix.ibible.IBibleApplication;
import com.brivonix.ibible.ibible.descriptors.TReference;
import com.brivonix.ibible.ibible.descriptors.TReferenceSource;

import java.util.ArrayList;

public class TReferencesOpciones {

    public boolean isShowing = false;
    public ArrayList<TReferenceSource> referencesSources = new ArrayList<TReferenceSource>();
    public String referenceText = "";
    public int currentIdRefSource = 1;
    public String currentRefSourceName = "";
    public TScriptureItem scriptureItem;

    public void fillReferenceText(IBibleApplication _app) {
        ArrayList<TReference> _refs = _app.getiBibleDB().references.getRows(currentIdRefSource, scriptureItem.scripture.bookIndex, scriptureItem.scripture.chapter, scriptureItem.scripture.verse);
        if (_refs.size() > 0) {
            referenceText = "";
            for (TReference _ref: _refs) {
                // Each row's HTML gets a trailing break tag. With no rows the text stays empty.
                referenceText += _ref.referencesHTML + "</br>";
            }
        }
        else
            referenceText = "";

    }

    public void clearReferences() {
        isShowing = false;
        // Leaves -1 as the source id, not the initial 1.
        currentIdRefSource = -1;
        currentRefSourceName = "";
        referenceText = "";
    }
}
