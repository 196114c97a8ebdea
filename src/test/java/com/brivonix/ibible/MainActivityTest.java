/*
 * Tests the home screen end to end: launch through the manifest, the home buttons and menu, the
 * About and question dialogs, and the double back press needed to leave. Most tests cover database
 * preparation. On start the app copies main.db from assets when the file is missing, small or at
 * an older version, and shows a progress message saying which case applied. The database, books
 * and translations stay held on the application object across startApp calls within one test. That
 * is why the version test clears them with setters before starting again.
 */
package com.brivonix.ibible;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Button;

import com.brivonix.ibible.ibible.TIBibleDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import static com.brivonix.ibible.AppRunner.latestDialog;
import static com.brivonix.ibible.AppRunner.startedIntent;
import static com.brivonix.ibible.AppRunner.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The cast fails unless the application Robolectric builds from the manifest is an
     * IBibleApplication.
     */
    private static IBibleApplication app() {
        return (IBibleApplication) RuntimeEnvironment.getApplication();
    }

    /**
     * Returns the message of the last ProgressDialog shown during the test, or null when none was
     * shown. A later match overwrites an earlier one in the loop.
     */
    private static String progressMessage() {
        String message = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof ProgressDialog) message = shadowOf((ProgressDialog) d).getMessage().toString();
        }
        return message;
    }

    @Test
    public void startsThroughTheManifestWithItsHomeButtons() {
        MainActivity main = AppRunner.startApp();
        assertEquals("Biblia canónica", ((Button) main.findViewById(R.id.btnReadBible)).getText().toString());
        assertEquals("Acerca de", ((Button) main.findViewById(R.id.btnAbout)).getText().toString());
    }

    @Test
    public void firstStartCopiesTheDatabaseLoadsBooksAndAsksAQuestion() {
        AppRunner.startApp();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.msg_preparing_app_first_use), progressMessage());
        // All 66 books load, and index 65, the last, is Apocalipsis.
        assertEquals(66, app().getiBibleBooks().size());
        assertEquals("Apocalipsis", app().getiBibleBooks().get(65).longName);
        assertEquals("[Reina Valera 1960, Reina Valera 1602 Purificada]", app().getiBibleTranslations().toString());
        // The start-up question dialog is the latest dialog, and its text is found by the
        // lblQuestion id.
        String question = text(latestDialog().getWindow().getDecorView(), R.id.lblQuestion);
        assertTrue(question, question.startsWith("que "));
    }

    @Test
    public void aDatabaseThatCannotBeOpenedGivesTheErrorToast() {
        // Creating a directory where the database file belongs makes opening it fail. The
        // assertTrue confirms mkdirs really created it, so the path was free before.
        assertTrue(RuntimeEnvironment.getApplication().getDatabasePath("main.db").mkdirs());
        AppRunner.startApp();
        assertEquals("Ocurrió un error al abrir la base de datos", ShadowToast.getTextOfLatestToast());
    }

    /** Puts the bundled database in place, grown past 1,000,000 bytes, at the given version. */
    private static File bigDatabase(int version) throws Exception {
        File file = RuntimeEnvironment.getApplication().getDatabasePath("main.db");
        file.getParentFile().mkdirs();
        // Copies the bundled asset in 8 KB chunks; the loop ends when read returns -1 at end of
        // stream.
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("main.db");
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        }
        SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        // The filler table marks this file. If the app replaces the file with a fresh asset copy,
        // the table disappears, which hasFiller detects.
        db.execSQL("create table filler (data blob)");
        // A 1,100,000-byte zero blob pushes the file past the 1,000,000-byte size named in the
        // Javadoc.
        db.execSQL("insert into filler values (zeroblob(1100000))");
        // setVersion writes SQLite's user_version, the value the app compares with DB_VERSION.
        db.setVersion(version);
        db.close();
        return file;
    }

    private static boolean hasFiller() {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getDatabasePath("main.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        // A count of 1 means sqlite_master has an object named filler.
        boolean found = db.rawQuery("select name from sqlite_master where name='filler'", null).getCount() == 1;
        db.close();
        return found;
    }

    @Test
    public void theDatabaseIsCopiedWhenSmallOrOldAndKeptWhenCurrent() throws Exception {
        // A large file at the current version is kept as is: no progress dialog appears and the
        // filler survives, yet the books still load from it.
        bigDatabase(TIBibleDatabase.DB_VERSION);
        AppRunner.startApp();
        assertEquals(null, progressMessage());
        assertTrue(hasFiller());
        assertEquals(66, app().getiBibleBooks().size());

        // Drops the application's held database so the next start goes through the file checks
        // again.
        app().setiBibleDB(null);
        // Version 31 is older than DB_VERSION for this case to pass. The upgrade message shows,
        // and the missing filler proves the file was replaced.
        bigDatabase(31);
        AppRunner.startApp();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.msg_upgrading_database), progressMessage());
        assertFalse(hasFiller());

        // The file is now the plain asset copy, below the size limit, so the next start treats it
        // as a first use. Clearing the books forces them to load again.
        app().setiBibleDB(null);
        app().setiBibleBooks(null);
        AppRunner.startApp();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.msg_preparing_app_first_use), progressMessage());
        assertEquals(66, app().getiBibleBooks().size());
    }

    @Test
    public void homeButtonsAndMenuOpenEachScreenHelpAboutAndTheQuestion() {
        MainActivity main = AppRunner.startApp();
        // The three arrays run in parallel, so entry i of buttons and of items must open
        // screens[i]. All three need the same length because the loop counts screens.
        int[] buttons = {R.id.btnReadBible, R.id.btnReadChronoBible, R.id.btnReadBooks, R.id.btnSearchBible,
                R.id.btnMessianicProphecy, R.id.btnHistory};
        int[] items = {R.id.mnuCanonicalBible, R.id.mnuChronosBible, R.id.mnuBibliaResumida, R.id.mnuAdvancedSearch,
                R.id.mnuMessianicProphecy, R.id.mnuChurchHistory};
        Class<?>[] screens = {ScriptureActivity.class, ChronologicalScriptureActivity.class, BooksSummaryActivity.class,
                SearchScriptureActivity.class, MessianicProphecyActivity.class, BooksBibliographyActivity.class};
        for (int i = 0; i < screens.length; i++) {
            main.findViewById(buttons[i]).performClick();
            startedIntent(main, screens[i]);
            shadowOf(main).clickMenuItem(items[i]);
            startedIntent(main, screens[i]);
        }
        shadowOf(main).clickMenuItem(R.id.mnuHelpIBible);
        // The -1 default would expose a missing helpIndex extra; the main menu opens help at index
        // 2.
        assertEquals(2, startedIntent(main, HelpOptionsActivity.class).getIntExtra("helpIndex", -1));
        main.findViewById(R.id.btnAbout).performClick();
        assertEquals("Acerca de iBible", text(latestDialog().getWindow().getDecorView(), R.id.alertTitle));
        // The About message begins with the app and database version text.
        assertTrue(text(latestDialog().getWindow().getDecorView(), android.R.id.message).startsWith("iBible v3.2 (R32) - DB32"));
        shadowOf(main).clickMenuItem(R.id.mnuAboutIBible);
        assertTrue(latestDialog().isShowing());
        shadowOf(main).clickMenuItem(R.id.mnuSabiasQue);
        assertTrue(latestDialog().findViewById(R.id.lblQuestion) != null);
    }

    @Test
    public void backNeedsASecondPressWithinTheWindowToClose() {
        MainActivity main = AppRunner.startApp();
        // A first press only shows the "press back again" toast and neither finishes the activity
        // nor moves the task back.
        main.onBackPressed();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.toast_press_back_again), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing() || shadowOf(main).isTaskMovedToBack());
        // After waiting past the window, this press counts as a new first press, so it shows a
        // second toast and still does not close.
        AppRunner.sleep(2400);
        main.onBackPressed();
        assertFalse(main.isFinishing() || shadowOf(main).isTaskMovedToBack());
        assertEquals(2, ShadowToast.shownToastCount());
        // A press right after the previous one falls inside the window and closes the screen.
        main.onBackPressed();
        // On Android 12 and later a back press on the task's root leaves the app by moving it back.
        assertTrue(main.isFinishing() || shadowOf(main).isTaskMovedToBack());
    }
}
