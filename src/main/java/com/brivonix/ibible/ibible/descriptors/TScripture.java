/*
 * Holds one verse's text and title, located by Bible, book, chapter and verse.
 */
package com.brivonix.ibible.ibible.descriptors;

public class TScripture {
    public int idScripture;
    public int idBible;
    public int bookIndex;
    public int chapter;
    public int verse;
    public String title;
    public String scripture;
}
