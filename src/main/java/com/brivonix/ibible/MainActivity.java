/*
 * Shows the app's home screen and makes sure the shared Bible database is ready before the menus
 * are used. On the first create in a process, the application object holds no database. The code
 * then reads the on-disk version and size and either starts CopyDatabaseTask (mode 0 for first
 * use, mode 1 for an upgrade) or goes straight to initializeUI. The copy task runs initializeUI
 * when it finishes, so both paths end in the same setup. Back presses use a two-press exit: the
 * first press arms a timer that clears the count after BACKPRESS_COUNT_TIME.
 */
package com.brivonix.ibible;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.brivonix.ibible.dialogs.BibleQuestionDialog;
import com.brivonix.ibible.ibible.TIBibleDatabase;
import com.brivonix.ibible.preferences.PreferenceType;

import java.io.File;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends AppCompatActivity {
    private Timer mainTimer;

    private int backPressedCount = 0;
    /**
     * Length in milliseconds of the window in which a second back press closes the activity.
     */
    private final static int BACKPRESS_COUNT_TIME = 2200;
    private Toast _exitToast;
    private ProgressDialog progressDialog;
    private IBibleApplication _app;
    public SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Lifts StrictMode's thread checks, so the synchronous database open and version read
        // below can run on the main thread without being flagged.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        // The preferences file name is the package name plus ".prefs". initializeUI reads the
        // question-at-start flag from it.
        sharedPreferences = getSharedPreferences(getPackageName() + ".prefs", MODE_PRIVATE);

        _app = (IBibleApplication) getApplication();
        // The database object lives on the application, so a recreated activity in the same
        // process finds it set and skips the version check and copy.
        if (_app.getiBibleDB() == null) {
            progressDialog = new ProgressDialog(this, 0);
            progressDialog.setTitle(getString(R.string.msg_wait_a_moment));
            progressDialog.setMessage("");
            progressDialog.setCancelable(false);

            int _dbVersion;
            try {
                // With CREATE_IF_NECESSARY a missing file is created empty and reports version 0.
                // Any failure to open is also treated as version 0, which forces the first-use
                // copy.
                SQLiteDatabase _db = SQLiteDatabase.openDatabase(getDatabasePath(TIBibleDatabase.DB_NAME).getPath(), null, SQLiteDatabase.CREATE_IF_NECESSARY);
                _dbVersion = _db.getVersion();
                _db.close();
            } catch (Exception ex) {
                _dbVersion = 0;
            }
            // The database object must be stored before the copy task starts, because
            // doInBackground calls copyDatabase through _app.getiBibleDB().
            _app.setiBibleDB(new TIBibleDatabase(this));
            File _fDB = new File(getDatabasePath(TIBibleDatabase.DB_NAME).getPath());
            // Version 0 or a file under 1,000,000 bytes gets a first-use copy (0). A version below
            // DB_VERSION gets an upgrade copy (1). For example, a 500 KB file at version 40 is still
            // recopied.
            if (_dbVersion == 0 || _fDB.length() < 1000000L) {
                // The argument becomes params[0] in doInBackground and picks the progress message
                // shown to the user.
                new CopyDatabaseTask().execute(0);
            } else if (_dbVersion < TIBibleDatabase.DB_VERSION) {
                new CopyDatabaseTask().execute(1);
            } else {

                initializeUI();

            }
        } else {
            initializeUI();
        }
    }

    private void initializeUI() {
        // The timer and exit toast are created here rather than in onCreate, so they are set up on
        // both paths: directly, and after the copy task completes.
        mainTimer = new Timer();
        _exitToast = Toast.makeText(this, R.string.toast_press_back_again, Toast.LENGTH_SHORT);

        try {
            // Books and the two translation names are stored on the application object, so they
            // are shared beyond this activity.
            _app.setiBibleBooks(_app.getiBibleDB().books.getRows(0));
            _app.setiBibleTranslations(new ArrayList<String>());
            _app.getiBibleTranslations().add(getString(R.string.text_rv1960));
            _app.getiBibleTranslations().add(getString(R.string.text_rv1602p));

            // The flag defaults to false, so a fresh install with no saved preference shows a
            // question at start.
            if (!sharedPreferences.getBoolean(PreferenceType.BIBLEQUESTIONS_SHOW_AT_START, false)) {
                BibleQuestionDialog.showQuestion(MainActivity.this);
            }
        } catch (Exception ex) {
            _exitToast.setText("Ocurrió un error al abrir la base de datos");
            _exitToast.show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main_activity, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.mnuAboutIBible:
                Utils.showAboutDialog(this);
                break;
            case R.id.mnuChronosBible:
                Intent i = new Intent(this, ChronologicalScriptureActivity.class);
                startActivity(i);
                break;
            case R.id.mnuCanonicalBible:
                i = new Intent(this, ScriptureActivity.class);
                startActivity(i);
                break;
            case R.id.mnuBibliaResumida:
                i = new Intent(this, BooksSummaryActivity.class);
                startActivity(i);
                break;
            case R.id.mnuAdvancedSearch:
                i = new Intent(this, SearchScriptureActivity.class);
                startActivity(i);
                break;
            case R.id.mnuMessianicProphecy:
                i = new Intent(this, MessianicProphecyActivity.class);
                startActivity(i);
                break;
            case R.id.mnuChurchHistory:
                i = new Intent(this, BooksBibliographyActivity.class);
                startActivity(i);
                break;
            case R.id.mnuHelpIBible:
                // Help opens at the navigation topic by passing HELP_SURFING as "helpIndex".
                i = new Intent(getApplicationContext(), HelpOptionsActivity.class);
                i.putExtra("helpIndex", HelpOptionsActivity.HELP_SURFING);
                startActivity(i);
                break;
            case R.id.mnuSabiasQue:
                BibleQuestionDialog.showQuestion(this);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    public void btnReadBible_onClick(View view) {
        Intent i = new Intent(this, ScriptureActivity.class);
        startActivity(i);
    }

    public void btnReadChronoBible_onClick(View view) {
        Intent i = new Intent(this, ChronologicalScriptureActivity.class);
        startActivity(i);
    }

    public void btnReadBooks_onClick(View view) {
        Intent i = new Intent(this, BooksSummaryActivity.class);
        startActivity(i);
    }

    public void btnSearchBible_onClick(View view) {
        Intent i = new Intent(this, SearchScriptureActivity.class);
        startActivity(i);
    }

    public void btnMessianicProphecy_onClick(View view) {
        Intent i = new Intent(this, MessianicProphecyActivity.class);
        startActivity(i);
    }

    public void btnHistory_onClick(View view) {
        Intent i = new Intent(this, BooksBibliographyActivity.class);
        startActivity(i);
    }

    public void btnAbout_onClick(View view) {
        Utils.showAboutDialog(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears any half-finished double press, so the first back press after returning only
        // shows the toast.
        backPressedCount = 0;
    }

    @Override
    public void onBackPressed() {
        // Example: presses at 0 ms and 1500 ms exit. Presses at 0 ms and 2500 ms do not, because
        // the timer reset the count at 2200 ms, so the second press only shows the toast again.
        if (backPressedCount > 0) {
            _exitToast.cancel();
            super.onBackPressed();
        } else {
            mainTimer.schedule(new ResetBackPressedCount(), BACKPRESS_COUNT_TIME);
            _exitToast.show();
            backPressedCount++;
        }


    }

    @Override
    protected void onDestroy() {
        // The timer's thread lives until it is cancelled.
        if (mainTimer != null) {
            mainTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Runs on the timer's thread once the window elapses, so that a later back press starts a new
     * window.
     */
    class ResetBackPressedCount extends TimerTask {

        @Override
        public void run() {
            backPressedCount = 0;
        }
    }

    /**
     * The single Integer parameter is the mode (0 first use, 1 upgrade). It is sent back through
     * publishProgress to choose the dialog text on the UI thread.
     */
    private class CopyDatabaseTask extends AsyncTask<Integer, Integer, Boolean> {

        @Override
        protected Boolean doInBackground(Integer... params) {
            // The dialog is shown from onProgressUpdate, which runs on the UI thread, because
            // onPreExecute is empty.
            publishProgress(params[0]);
            _app.getiBibleDB().copyDatabase();

            return true;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            // Runs on the UI thread after the copy. Dismissing first and then calling initializeUI
            // finishes the same setup the no-copy path does.
            progressDialog.dismiss();
            _app.getiBibleDB().close();

            initializeUI();
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // Mode 0 shows the first-use message, and any other value shows the upgrade message.
            if (values[0] == 0) {
                progressDialog.setMessage(getString(R.string.msg_preparing_app_first_use));
            } else {
                progressDialog.setMessage(getString(R.string.msg_upgrading_database));
            }
            progressDialog.show();
        }
    }
}
