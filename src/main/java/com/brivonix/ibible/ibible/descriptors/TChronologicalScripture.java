/*
 * Carries one chronological entry whose refs string can be expanded into parsed books through
 * Parser.parsePassage. _bookList starts empty and is only filled by expandRefs.
 */
package com.brivonix.ibible.ibible.descriptors;

import com.brivonix.ibible.IBibleApplication;
import com.brivonix.ibible.ibible.parser.Parser;

import java.util.ArrayList;

public class TChronologicalScripture {
    public int idChron;
    public float orderChron;
    public String title;
    public String refs;
    public String aproxDate;
    public String details;
    public ArrayList<com.brivonix.ibible.ibible.parser.TBook> _bookList = new ArrayList<>();

    /**
     * The five category labels skip parsing and leave _bookList as it was; refs must be non-null,
     * since equals is called on it.
     */
    public void expandRefs(IBibleApplication _app) {
        if (refs.equals("RELIGIONES") || refs.equals("SEÑALES") || refs.equals("HISTORIA")
                || refs.equals("CIENCIA") || refs.equals("FALSOS CRISTOS")) return;
        _bookList = Parser.parsePassage(refs, _app);
    }
}
