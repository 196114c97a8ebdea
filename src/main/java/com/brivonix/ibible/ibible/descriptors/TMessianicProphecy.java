/*
 * Plain record of a prophecy's reference, title, fulfillment, date, details and category id.
 */
package com.brivonix.ibible.ibible.descriptors;

public class TMessianicProphecy {
    public int idMessianicProphecy;
    public String prophecyRef;
    public String prophecyTitle;
    public String prophecyFulfillment;
    public String prophecyDate;
    public String details;
    public int idCategory;


}
