/*
 * Holds a titled summary text for the book with the given bookIndex.
 */
package com.brivonix.ibible.ibible.descriptors;

public class TBookSummary {
    public int idSummary;
    public int bookIndex;
    public String title;
    public String content;
}
