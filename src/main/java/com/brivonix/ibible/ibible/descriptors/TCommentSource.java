/*
 * Pairs a comment source id with its display name.
 */
package com.brivonix.ibible.ibible.descriptors;

public class TCommentSource {
    public int idCommentSource;
    public String name;
}
