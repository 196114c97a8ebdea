/*
 * Holds one verse's text with its book, chapter and verse numbers.
 */
package com.brivonix.ibible.ibible.descriptors;

public class TStrongScripture {
    public String scripture;
    public int book;
    public int chapter;
    public int verse;
}
