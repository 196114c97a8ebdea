/*
 * Search settings with defaults: every flag off, searchType "N", and book range 1 to 66.
 */
package com.brivonix.ibible.ibible.descriptors;

public class TSearchOptions {
    public boolean
            completeWords = false;
    public boolean exactPhrase = false;
    public boolean matchCase = false;
    public boolean matchAllWords = false;
    public boolean filterByBooks = false;
    public String
            searchType = "N";
    public int
            bookFrom = 1;
    public int bookTo = 66;
}
