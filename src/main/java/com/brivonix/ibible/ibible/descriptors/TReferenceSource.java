/*
 * Pairs a reference source id with its display name.
 */
package com.brivonix.ibible.ibible.descriptors;

public class TReferenceSource {
    public int idReferenceSource;
    public String name;
}
