/*
 * Holds a dictionary entry's words and meaning, plus up to three image caption and path pairs.
 */
package com.brivonix.ibible.ibible.descriptors;

public class TDictionaryMeaning {
    public int idDictEntry;
    public int idDictionarySource;
    public String mainWord;
    public String words;
    public String meaning;

    public String imageText1;
    public String imagePath1;

    public String imageText2;
    public String imagePath2;

    public String imageText3;
    public String imagePath3;

}
