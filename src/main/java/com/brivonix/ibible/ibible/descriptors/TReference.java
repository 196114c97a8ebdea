/*
 * Holds reference HTML for one book span from chapterBegin:verseBegin to chapterEnd:verseEnd, tied
 * to a source.
 */
package com.brivonix.ibible.ibible.descriptors;

public class TReference {
    public int idReference;
    public int idReferenceSource;

    public int book;
    public int chapterBegin;
    public int verseBegin;
    public int chapterEnd;
    public int verseEnd;

    public String referencesHTML;
}
