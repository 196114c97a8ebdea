/*
 * Holds the database, the book list and the translation names in one Application instance, so
 * every activity reads the same objects, as ChronologicalScriptureActivity does for the database
 * and for its translation chooser. Nothing here loads them, and each stays null until its setter
 * runs.
 */
package com.brivonix.ibible;

import android.app.Application;

import com.brivonix.ibible.ibible.TIBibleDatabase;
import com.brivonix.ibible.ibible.descriptors.TBook;

import java.util.ArrayList;

/**
 * The idea of this class is to share the IBibleDatabase globally throughout the app during its life
 */
public class IBibleApplication extends Application {
    public TIBibleDatabase iBibleDB = null;
    public ArrayList<TBook> iBibleBooks;
    public ArrayList<String> iBibleTranslations;

    public TIBibleDatabase getiBibleDB() {
        return iBibleDB;
    }

    public void setiBibleDB(TIBibleDatabase iBibleDB) {
        this.iBibleDB = iBibleDB;
    }

    public ArrayList<TBook> getiBibleBooks() {
        return iBibleBooks;
    }

    public void setiBibleBooks(ArrayList<TBook> iBibleBooks) {
        this.iBibleBooks = iBibleBooks;
    }

    public ArrayList<String> getiBibleTranslations() {
        return iBibleTranslations;
    }

    public void setiBibleTranslations(ArrayList<String> iBibleTranslations) {
        this.iBibleTranslations = iBibleTranslations;
    }
}
