/*
 * Plain record of a book: ids, three alternate short names, long, Hebrew and Greek names, index,
 * section numbers and chapter count. parser.TBook matches passage names against the three short
 * names.
 */
package com.brivonix.ibible.ibible.descriptors;

public class TBook {
    public int idBook;
    public String shortName;
    public String shortName1;
    public String shortName2;
    public String longName;
    public String hebrewName;
    public String greekName;
    public int bookIndex;
    public int bookSection;
    public int bookSection1;
    public int bookSection2;

    public int chaptersCount;
}
