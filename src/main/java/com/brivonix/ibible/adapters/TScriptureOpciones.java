/*
 * Groups the display state of one verse in the list: showing, selected, the Strong flag with its
 * meanings and text, and the reference, comment and dictionary panels, each created empty.
 */
package com.brivonix.ibible.adapters;

import com.brivonix.ibible.ibible.descriptors.TStrongDictionaryMeaning;

import java.util.ArrayList;

public class TScriptureOpciones {
    public boolean isShowing = false;
    public boolean isSelected = false;
    public boolean isStrongActivated = false;
    public ArrayList<TStrongDictionaryMeaning> strongMeanings = new ArrayList<TStrongDictionaryMeaning>();
    public String strongScripture = "";
    public TReferencesOpciones referencesOpciones = new TReferencesOpciones();
    public TCommentsOpciones  commentsOpciones = new TCommentsOpciones();
    public TDictionariesOpciones dictionariesOpciones = new TDictionariesOpciones();
}
