/*
 * Immutable-by-convention record of a cross reference: book index and name, chapter, and verse
 * range set once in the constructor.
 */
package com.brivonix.ibible.ibible.descriptors;

public class TXRefParts {
    public int bookIndex;
    public String bookName;
    public int chapter;
    public int verseFrom;
    public int verseTo;

    public TXRefParts(int _bkIndex, String _bkName, int _chap, int _vFrom, int _vTo) {
        bookIndex = _bkIndex;
        bookName = _bkName;
        chapter = _chap;
        verseFrom = _vFrom;
        verseTo = _vTo;
    }
}
