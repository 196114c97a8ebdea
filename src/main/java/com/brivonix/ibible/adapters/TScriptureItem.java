/*
 * Pairs a verse with its own display options in the list.
 */
package com.brivonix.ibible.adapters;

import com.brivonix.ibible.ibible.descriptors.TScripture;

public class TScriptureItem {

    public TScripture scripture;
    public TScriptureOpciones opciones = new TScriptureOpciones();

}
