/*
 * Holds a dictionary source's id, description and source type id.
 */
package com.brivonix.ibible.ibible.descriptors;

public class TDictionarySource {
    public int idSource;
    public String description;
    public int idSourceType;
}
