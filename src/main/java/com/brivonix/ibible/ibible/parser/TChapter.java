/*
 * Holds one chapter number and its verse numbers, starting with an empty list.
 */
package com.brivonix.ibible.ibible.parser;

import java.util.ArrayList;

public class TChapter {
    public int chapter;
    public ArrayList<Integer> verses;

    public TChapter(int _nChap) {
        chapter = _nChap;
        verses = new ArrayList<Integer>();

    }
}
