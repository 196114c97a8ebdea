/*
 * Keeps grouped search result ids with a cursor over the groups. searchInfoPosition is -1 while
 * nothing is selected and otherwise indexes idScriptureArray; previous, next and reset move it
 * within 0 and size-1.
 */
package com.brivonix.ibible.ibible.descriptors;

import java.util.ArrayList;

public class TSearchHistory {
    public String textToSearch = "";
    public ArrayList<ArrayList<Integer>> idScriptureArray = new ArrayList<ArrayList<Integer>>();
    private int searchInfoPosition = -1;

    public TSearchHistory() {

    }

    /**
     * Stops at 0, so once a group is selected the cursor never returns to -1.
     */
    public void previous() {
        if (searchInfoPosition >= 1) searchInfoPosition--;
    }

    /**
     * On an empty list size-1 is -1, so the cursor stays -1; from -1 on a filled list it moves to
     * 0.
     */
    public void next() {
        if (searchInfoPosition != (idScriptureArray.size() - 1)) searchInfoPosition++;
    }

    public void reset() {
        if (idScriptureArray.size() > 0) searchInfoPosition = 0;
        else searchInfoPosition = -1;
    }

    /**
     * Counts ids across all groups, e.g. groups of sizes 2 and 3 give 5.
     */
    public int getCount() {
        int _count = 0;
        for (int i = 0; i < idScriptureArray.size(); i++) {
            _count += idScriptureArray.get(i).size();
        }
        return _count;
    }

    public int getCurrentPosition() {
        return searchInfoPosition;
    }
}
