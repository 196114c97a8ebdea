/*
 * Reads one question with its details from the question view through the shared database helper.
 */
package com.brivonix.ibible.ibible.adapter;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brivonix.ibible.ibible.TIBibleDatabase;
import com.brivonix.ibible.ibible.descriptors.TBibleQuestion;

public class TBibleQuestions {

    public static final String TABLENAME="view_bible_questions";
    public static final String[] FIELDS={"idBibleQuestion","question","details"};

    private TIBibleDatabase iBibleDB;

    public TBibleQuestions(TIBibleDatabase iBibleDB) {
        this.iBibleDB = iBibleDB;
    }

    public TBibleQuestion getRandomRow(){
        TBibleQuestion _question=new TBibleQuestion();
        SQLiteDatabase db =  iBibleDB.getReadableDatabase();

        // Only rows with details qualify, and the row with the lowest randomValue is taken. When
        // no row qualifies the loop never runs, and the caller gets the TBibleQuestion as newly
        // built, not null.
        Cursor cursor=db.rawQuery("select idBibleQuestion,question,details from view_bible_questions where (details is not null) order by randomValue limit 1",new String[]{});
        while (cursor.moveToNext()){
            _question.idBibleQuestion=cursor.getInt(0);
            _question.question=cursor.getString(1);
            _question.details=cursor.getString(2);
        }
        cursor.close();

        return _question;
    }}
