package com.brivonix.ibible.ibible;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.brivonix.ibible.ibible.adapter.TBibleQuestions;
import com.brivonix.ibible.ibible.adapter.TBibliographyBooks;
import com.brivonix.ibible.ibible.adapter.TBooks;
import com.brivonix.ibible.ibible.adapter.TBooksSummary;
import com.brivonix.ibible.ibible.adapter.TChronologicalScriptures;
import com.brivonix.ibible.ibible.adapter.TCommentSources;
import com.brivonix.ibible.ibible.adapter.TComments;
import com.brivonix.ibible.ibible.adapter.TDictionaryMeanings;
import com.brivonix.ibible.ibible.adapter.TDictionarySources;
import com.brivonix.ibible.ibible.adapter.TMessianicProphecies;
import com.brivonix.ibible.ibible.adapter.TReferences;
import com.brivonix.ibible.ibible.adapter.TReferencesSources;
import com.brivonix.ibible.ibible.adapter.TScriptures;
import com.brivonix.ibible.ibible.adapter.TStrongDictionaryMeanings;
import com.brivonix.ibible.ibible.adapter.TStrongScriptures;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Helper over a prebuilt main.db copied from assets. onCreate and onUpgrade are empty, so the
 * schema comes only from the asset file. Exposes one adapter per table or view.
 */
public class TIBibleDatabase extends SQLiteOpenHelper {

    public SQLiteDatabase iDatabase;
    private int _totalRead=0;

    //Full path of the database file, set in the constructor
    public static String DB_PATH = "";
    /**
     * copyDatabase stamps this version on the copied file. onUpgrade does nothing, so raising this
     * number alone changes no data.
     */
    public static final int DB_VERSION=32;

    //Database file name. Note that the file should be in the assets folder
    public static final String DB_NAME = "main.db";

    private Context _context;
    /**
     * Constructor
     * Takes and keeps a reference of the passed context in order to access to the application assets and resources.
     * @param context
     */
    public TIBibleDatabase(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        _context = context;
        //Write the full path for the database file
        DB_PATH = context.getDatabasePath(DB_NAME).getPath();
        // Each adapter reaches the data through this helper's getReadableDatabase.
        books=new TBooks(this);
        booksSummary=new TBooksSummary(this);
        bibliographyBooks=new TBibliographyBooks(this);
        scriptures=new TScriptures(this);
        chronoScriptures=new TChronologicalScriptures(this);
        references=new TReferences(this);
        comments=new TComments(this);
        referencesSources=new TReferencesSources(this);
        commentSources=new TCommentSources(this);
        dictionarySources=new TDictionarySources(this);
        dictionaryMeanings =new TDictionaryMeanings(this);
        strongScriptures=new TStrongScriptures(this);
        strongMeanings=new TStrongDictionaryMeanings(this);
        messianicProphesies=new TMessianicProphecies(this);
        bibleQuestions=new TBibleQuestions(this);
    }

//*********  propiedades
    public TBibleQuestions bibleQuestions;
    public TDictionarySources dictionarySources;
    public TDictionaryMeanings dictionaryMeanings;
    public TStrongScriptures strongScriptures;
    public TStrongDictionaryMeanings strongMeanings;
    public TMessianicProphecies messianicProphesies;
    public TBooks books;
    public TBooksSummary booksSummary;
    public TBibliographyBooks bibliographyBooks;
    public TScriptures scriptures;
    public TChronologicalScriptures chronoScriptures;
    public TReferences references;
    public TComments comments;
    public TReferencesSources referencesSources;
    public TCommentSources commentSources;

    /**
     * Copies your database from your local assets-folder to the just created empty database in the
     * system folder, from where it can be accessed and handled.
     * This is done by transferring bytestream.
     */
    public void copyDatabase() {
        // Any failure is logged and the copy is deleted. Callers get no result.
        _totalRead=0;
        try {
            InputStream myInput = _context.getAssets().open(DB_NAME);
            //Path to the just created empty db
            String outputFileName = DB_PATH;
            //Open the empty db as the output stream
            File _fOutput=new File(outputFileName);
            Log.i("Copy db", "****Create file "+outputFileName);
            // Creating the file through the helper also creates the databases directory, which
            // FileOutputStream needs.
            if (!_fOutput.exists()){
                Log.i("Copy db","****File doesn't exist "+outputFileName);
                //The getReadableDatabase is called to create the database file,
                //and then the database is closed immediately.
                SQLiteDatabase db = getReadableDatabase();
                db.close();
            }
            // false truncates any existing file, so the asset fully replaces it.
            OutputStream myOutput = new FileOutputStream(_fOutput,false);
            //transfer bytes from the input file to the output file
            byte[] buffer = new byte[10000];
            int length=10000;
            // A zero reading aborts the copy through the catch block below.
            if (myInput.available()==0){
                throw new Exception("Archivo de BD vacío en assets");
            }else{
                _totalRead= myInput.available();
            }
            // Reset so the logged total counts only the bytes actually written.
            _totalRead=0;
            // read returns -1 at end of stream, which ends the loop.
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
                _totalRead+=length;
            }
            //Close the streams
            myOutput.flush();
            myOutput.close();
            myInput.close();
            Log.i("Copy db","****End copying "+_totalRead+ " bytes");
            // The copied file is reopened to write DB_VERSION into its header, so the helper
            // treats it as current and does not call onUpgrade.
            SQLiteDatabase _db=SQLiteDatabase.openDatabase(outputFileName,null,
                    SQLiteDatabase.OPEN_READWRITE);
            _db.setVersion(DB_VERSION);
            _db.close();
        }
        catch (Exception e)
        {
            Log.e("iBible - copyDatabase",e.getMessage());
            // A partial copy is removed, so reading the data fails instead of finding some tables
            // missing or cut short, and the next start copies again.
            new File(DB_PATH).delete();
        }
    }
    /**
     * Check if the database already exist to avoid re-copying the file each time you open the application.
     * @return true if it exists, false if it doesn't
     */
    public boolean checkDataBase(){
        // Checks only that the file exists, not its content or version.
        File dbFile=new File(DB_PATH);
        return dbFile.exists();
    }

    /**
     * Left empty because the tables come from the copied asset file.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
    /**
     * This function will open the database
     * @throws SQLException
     */
    public boolean openDataBase() throws SQLException{
        // This connection is separate from the helper's own. CREATE_IF_NECESSARY makes an empty
        // file if none exists, so copy the database first. The adapters use getReadableDatabase,
        // not iDatabase.
        iDatabase=SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.CREATE_IF_NECESSARY);
        return (iDatabase!=null);
    }
    /**
     * This functiion will close the database.
     */
    @Override
    public synchronized void close(){
        // Closes this connection and then the helper's connection.
        if (iDatabase!=null)
            iDatabase.close();
        super.close();
    }
}
