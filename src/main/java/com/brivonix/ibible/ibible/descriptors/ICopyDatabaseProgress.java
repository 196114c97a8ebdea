/*
 * Callback contract that receives an Android Context and an int progress value while a database is
 * copied.
 */
package com.brivonix.ibible.ibible.descriptors;

import android.content.Context;

public interface ICopyDatabaseProgress {
    void onCopyDatabaseProgress(Context context, int progress);
}
