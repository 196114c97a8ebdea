/*
 * Plain holder of a question's id, text and details, with no behaviour.
 */
package com.brivonix.ibible.ibible.descriptors;

public class TBibleQuestion {
    public int idBibleQuestion;
    public String question;
    public String details;
}
