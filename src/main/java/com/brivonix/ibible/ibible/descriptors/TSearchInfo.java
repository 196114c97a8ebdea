/*
 * Holds only grouped Integer ids, the same shape as TSearchHistory.idScriptureArray.
 */
package com.brivonix.ibible.ibible.descriptors;

import java.util.ArrayList;

public class TSearchInfo {
    public ArrayList<ArrayList<Integer>> idScriptureArray = new ArrayList<ArrayList<Integer>>();
}
