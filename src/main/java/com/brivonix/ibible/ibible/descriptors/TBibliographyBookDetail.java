/*
 * Holds one chapter of a bibliography entry, linked to its parent through idBibliography.
 */
package com.brivonix.ibible.ibible.descriptors;

public class TBibliographyBookDetail {
    public int idBibliographyDetail;
    public int idBibliography;
    public String title;
    public String content;
    public int chapter;
}
