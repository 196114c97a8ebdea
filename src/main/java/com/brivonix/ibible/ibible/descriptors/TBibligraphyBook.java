/*
 * Plain holder of a bibliography entry's id, title and author.
 */
package com.brivonix.ibible.ibible.descriptors;

public class TBibligraphyBook {
    public int idBibliography;
    public String title;
    public String author;
}
