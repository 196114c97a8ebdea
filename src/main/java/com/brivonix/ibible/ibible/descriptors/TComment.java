/*
 * Holds comment HTML for one Book span from ChapterBegin:VerseBegin to ChapterEnd:VerseEnd, tied
 * to its source by id.
 */
package com.brivonix.ibible.ibible.descriptors;

public class TComment {
    public int idComment;
    public int idCommentSource;
    public int Book;
    public int ChapterBegin;
    public int VerseBegin;
    public int ChapterEnd;
    public int VerseEnd;
    public String commentsHTML;
}
