/*
 * Pairs a Strong reference string with its meaning.
 */
package com.brivonix.ibible.ibible.descriptors;

public class TStrongDictionaryMeaning {
    public String ref;
    public String meaning;
}
