/*
 * Callback told, with a context, whether copying the database succeeded.
 */
package com.brivonix.ibible.ibible;

import android.content.Context;

public interface ICopyDatabaseCompleted {
    void onCopyDatabaseCompleted(Context context,Boolean success);
}
