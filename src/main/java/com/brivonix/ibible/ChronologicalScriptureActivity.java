/*
 * Shows scripture grouped by approximate date: each date label from the database has a list of
 * titles, each title lists books, and each book lists chapters whose verses fill the ListView
 * through TScriptureAdapter. Loading runs as a cascade, showAproxDate → fillTitles → showTitle →
 * showBookName → showChapter → fillScriptures, and each level resets the index of the level below
 * it to 0. Previous and next either wrap within a level or roll over into the level above. The
 * translation id, the date and the indices are saved across rotation, and the date and the
 * translation are also kept in shared preferences.
 */
package com.brivonix.ibible;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.brivonix.ibible.adapters.TScriptureAdapter;
import com.brivonix.ibible.adapters.TScriptureItem;
import com.brivonix.ibible.ibible.descriptors.TChronologicalScripture;
import com.brivonix.ibible.ibible.descriptors.TScripture;
import com.brivonix.ibible.ibible.descriptors.TXRefParts;
import com.brivonix.ibible.ibible.parser.TBook;
import com.brivonix.ibible.ibible.parser.TChapter;
import com.brivonix.ibible.preferences.PreferenceType;

import java.util.ArrayList;

public class ChronologicalScriptureActivity extends AppCompatActivity {
    /**
     * Book long names for the book chooser dialog, rebuilt from the current title in showTitle.
     */
    private ArrayList<String> booksStr = new ArrayList<String>();
    /**
     * Chapter numbers as strings for the chapter chooser, rebuilt for the current book in
     * showBookName.
     */
    private ArrayList<String> chapters = new ArrayList<String>();

    private IBibleApplication _app;

    private TScriptureAdapter adapterForScripture = null;
    //saved upon rotation, or taken from the calling intent / preferences
    public int currentIdBible = 1;
    /**
     * Indices into the current title's book list and into that book's chapter list.
     */
    private int currentBookIndex = 0;
    private int currentChapterIndex = 0;
    private int gotoVerse = 0;

    /**
     * Date labels in the order the database returns them; currentAproxDateIndex points into this
     * list and wraps at both ends when stepping.
     */
    private ArrayList<String> _aproxDateList;
    /**
     * Default label used when neither the intent nor the preferences supply a date.
     */
    private String currentAproxDate = "Antes del Tiempo";
    private int currentAproxDateIndex = 0;
    private int currentIdChron = -1;

    /**
     * Titles for currentAproxDate, replaced as a whole by fillTitles.
     */
    private ArrayList<TChronologicalScripture> _titlesList;
    private int currentTitleIndex = 0;

    private boolean _flagInitialized = false;

    private Button btnBook, btnChapter, btnYear;
    private TextView btnTitle, lblTitleDetails;
    private ImageView btnToggleExtraInfo;
    private ScrollView svTitleDetails;

    private ArrayList<TXRefParts> navHistory;
    private int navHistoryPosition;

    private SharedPreferences sharedPreferences;

    private ListView lstvScriptures;
    private ArrayList<TScriptureItem> scriptureItems;

    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_chronological_scripture);

        _app = ((IBibleApplication) getApplication());

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        sharedPreferences = getSharedPreferences(getPackageName() + ".prefs", Context.MODE_PRIVATE);

        // A restored state takes the saved values; a fresh start takes the date and translation
        // from the intent, then from shared preferences, then from the defaults.
        if (savedInstanceState != null) {
            navHistory = new ArrayList<TXRefParts>();
            navHistoryPosition = -1;
            currentIdBible = savedInstanceState.getInt("currentIdBible");
            currentBookIndex = savedInstanceState.getInt("bookIndex");
            currentChapterIndex = savedInstanceState.getInt("chapter");
            gotoVerse = savedInstanceState.getInt("gotoVerse");
            _flagInitialized = savedInstanceState.getBoolean("flagsInitialized");
            currentAproxDate = savedInstanceState.getString("currentAproxDate");
            currentAproxDateIndex = savedInstanceState.getInt("currentAproxDateIndex");
            currentIdChron = savedInstanceState.getInt("currentIdChron");
            currentTitleIndex = savedInstanceState.getInt("currentTitleIndex");
        }
        else {
            if (!_flagInitialized) {
                if (navHistory == null) {
                    navHistory = new ArrayList<TXRefParts>();
                    navHistoryPosition = -1;
                }
                _flagInitialized = true;
            }

            Intent i = getIntent();
            if (i.hasExtra("aproxDate")) {
                currentAproxDate = i.getStringExtra("aproxDate");
                // An extra that is present but null still falls back to the default label.
                if (currentAproxDate == null) {
                    currentAproxDate = "Antes del Tiempo";
                }
            }
            else {
                //retrieve from shared preferences
                currentAproxDate = sharedPreferences.getString(PreferenceType.CURRENT_CHRONOBIBLE_APROXDATE,
                        "Antes del Tiempo");
            }

            if (i.hasExtra("idBible")) {
                currentIdBible = i.getIntExtra("idBible", 1);
            }
            else {
                currentIdBible = sharedPreferences.getInt(PreferenceType.CURRENT_GLOBAL_IDBIBLE, 1);
            }
        }

        btnBook = (Button) findViewById(R.id.btnBook);
        btnChapter = (Button) findViewById(R.id.btnChapter);
        btnYear = (Button) findViewById(R.id.btnYear);
        btnTitle = (TextView) findViewById(R.id.btnTitle);

        lblTitleDetails = (TextView) findViewById(R.id.lblTitleDetails);
        btnToggleExtraInfo = (ImageView) findViewById(R.id.btnToggleExtraInfo);
        svTitleDetails = (ScrollView) findViewById(R.id.svTitleDetails);

        // Must run after the views are bound, because the loading cascade writes to the buttons
        // and the toolbar.
        initialize();

        Toast.makeText(this, "Haga click en el número de versículo para ver las Opciones",
                Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Keys must match the ones read back in onCreate.
        outState.putInt("currentIdBible", currentIdBible);
        outState.putInt("bookIndex", currentBookIndex);
        outState.putInt("chapter", currentChapterIndex);
        outState.putInt("gotoVerse", gotoVerse);
        outState.putBoolean("flagsInitialized", _flagInitialized);
        outState.putString("currentAproxDate", currentAproxDate);
        outState.putInt("currentAproxDateIndex", currentAproxDateIndex);
        outState.putInt("currentIdChron", currentIdChron);
        outState.putInt("currentTitleIndex", currentTitleIndex);

        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main_chronos, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent i;

        switch (item.getItemId()) {
            case R.id.mnuChangeTranslation:
                chooseTranslation();
                break;
            case R.id.mnuShareSelected:
                shareSelected();
                break;
            case R.id.mnuAdvancedSearch:
                i = new Intent(this, SearchScriptureActivity.class);
                startActivity(i);
                break;
            case R.id.mnuToggleToolbar:
                toggleToolbar();
                break;
            case R.id.mnuHelpIBible:
                i = new Intent(getApplicationContext(), HelpOptionsActivity.class);

                i.putExtra("helpIndex", HelpOptionsActivity.HELP_SURFING_CHRONOS);

                startActivity(i);
                break;
            case R.id.mnuAboutIBible:
                Utils.showAboutDialog(this);

                break;
            case R.id.mnuBibliaResumida:
                i = new Intent(this, BooksSummaryActivity.class);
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
            case R.id.mnuVerEnBibliaCanonica:
                i = new Intent(this, ScriptureActivity.class);
                // Opens the current book and chapter in the canonical view, at the first verse
                // loaded for this chapter, or at verse 1 when the list is empty.
                i.putExtra("bookIndex", _titlesList.get(currentTitleIndex)._bookList.get(currentBookIndex).bookIndex);
                i.putExtra("chapter", _titlesList.get(currentTitleIndex)._bookList.get(
                        currentBookIndex).chapters.get(currentChapterIndex).chapter);
                if (adapterForScripture.getCount() > 0) {
                    i.putExtra("verse", adapterForScripture.getItem(0).scripture.verse);
                }
                else {
                    i.putExtra("verse", 1);
                }
                //the canonical bible opens with the current translation
                i.putExtra("idBible", currentIdBible);

                startActivity(i);
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    private void shareSelected(){
        String _text = "";

        // The header is the book's long name and the chapter button text; with verses 3 and 5
        // selected, the text is the header line, then "3) ..." and "5) ..." on separate lines,
        // with no trailing newline.
        _text += _titlesList.get(currentTitleIndex)._bookList.get(currentBookIndex).longName + " " +
                btnChapter.getText() + "\n";
        boolean _foundSelection = false;

        for (int i = 0; i < adapterForScripture.getCount(); i++){
            if (adapterForScripture.getItem(i).opciones.isSelected){
                // Html.fromHtml(...).toString() strips the stored markup so plain text is shared,
                // one verse per line.
                _text += (_foundSelection ? "\n" : "") + adapterForScripture.getItem(i).scripture.verse + ") " + Html.fromHtml(
                        adapterForScripture.getItem(i).scripture.scripture).toString();
                _foundSelection = true;
            }
        }

        if (!_foundSelection){
            Toast.makeText(this, "Debe seleccionar uno o más versículos antes de compartir", Toast.LENGTH_LONG).show();
        }
        else {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, _text);
            sendIntent.setType("text/plain");
            // The share chooser is given an empty title.
            startActivity(Intent.createChooser(sendIntent, ""));
        }
    }

    public void chooseTranslation() {
        Utils.showDialog(this, "Elija una TRADUCCION",
                _app.getiBibleTranslations(), R.style.BookChooserAlertDialogStyle, -1,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Dialog positions start at 0 and translation ids start at 1, so the first
                        // listed translation becomes id 1.
                        setTranslation(which + 1);
                    }
                }
        );
    }

    public void setTranslation(int _trans) {
        // Reloads the current date's titles in the new translation, starting from the first title,
        // and then stores it as the global translation.
        currentIdBible = _trans;
        fillTitles();
        sharedPreferences.edit().putInt(PreferenceType.CURRENT_GLOBAL_IDBIBLE, _trans).commit();
    }

    private void toggleToolbar() {
        // A message is shown only when the toolbar is hidden, not when it is shown again.
        if (toolbar.getVisibility() == View.VISIBLE) {
            toolbar.setVisibility(View.GONE);
            Toast.makeText(ChronologicalScriptureActivity.this, R.string.msg_toggle_toolbar,
                    Toast.LENGTH_LONG).show();
        }
        else {
            toolbar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Initializes activity by dataloading and binding ui elements with listeners
     */
    public void initialize() {
        // Loading runs before the adapter exists: the cascade ends in fillScriptures, which
        // creates scriptureItems, and the adapter then wraps that same list; later reloads refill
        // it in place and notify the adapter.
        fillChronos();

        if (adapterForScripture == null) {
            adapterForScripture = new TScriptureAdapter(this, scriptureItems, _app);
            // "Go to" in a cross-reference dialog opened from a verse panel opens that passage in
            // the canonical Bible, in the current translation.
            adapterForScripture.setOnGoToScripture(new TScriptureAdapter.IOnGoToScripture() {
                @Override
                public void process(TXRefParts _parts) {
                    Intent i = new Intent(ChronologicalScriptureActivity.this, ScriptureActivity.class);
                    i.putExtra("bookIndex", _parts.bookIndex);
                    i.putExtra("chapter", _parts.chapter);
                    i.putExtra("verse", _parts.verseFrom);
                    i.putExtra("idBible", currentIdBible);
                    startActivity(i);
                }
            });
        }

        lstvScriptures = (ListView) findViewById(R.id.lstvScriptures);
        lstvScriptures.setAdapter(adapterForScripture);
    }

    public void btnToggleExtraInfo_onClick(View view) {
        // Switches between the title details pane and the verse list with its navigation row,
        // showing one and hiding the other.
        if (svTitleDetails.getVisibility() == View.GONE) {
            svTitleDetails.setVisibility(View.VISIBLE);
            lstvScriptures.setVisibility(View.GONE);
            findViewById(R.id.lvBookChapterNav).setVisibility(View.GONE);
        } else {
            svTitleDetails.setVisibility(View.GONE);
            lstvScriptures.setVisibility(View.VISIBLE);
            findViewById(R.id.lvBookChapterNav).setVisibility(View.VISIBLE);
        }
    }

    ////////////START YEAR///////////////////

    public void btnPreviousYear_onClick(View view){
        previousYear();
    }

    public void btnYear_onClick(View view){
        chooseYear();
    }

    public void btnNextYear_onClick(View view){
        nextYear();
    }

    public void chooseYear() {
        Utils.showDialog(this, "Elija una FECHA",
                _aproxDateList, R.style.DateChooserAlertDialogStyle, currentAproxDateIndex,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        currentAproxDateIndex = which;
                        // showTitle and showBookName also reset these, but this keeps them in
                        // range until the reload runs.
                        currentBookIndex = 0;
                        currentChapterIndex = 0;
                        currentAproxDate = _aproxDateList.get(currentAproxDateIndex);
                        showAproxDate();
                    }
                }
        );
    }

    private void previousYear() {
        // Wraps around: with five dates, stepping back from index 0 goes to index 4.
        if (currentAproxDateIndex != 0) {
            currentAproxDateIndex--;
        }
        else {
            currentAproxDateIndex = _aproxDateList.size() - 1;
        }
        currentAproxDate = _aproxDateList.get(currentAproxDateIndex);
        showAproxDate();
    }

    private void nextYear() {
        // Wraps around: with five dates, stepping forward from index 4 goes to index 0.
        if (currentAproxDateIndex != _aproxDateList.size() - 1) {
            currentAproxDateIndex++;
        } else {
            currentAproxDateIndex = 0;
        }
        currentAproxDate = _aproxDateList.get(currentAproxDateIndex);
        showAproxDate();
    }

    private void showAproxDate() {
        btnYear.setText(currentAproxDate);
        // commit writes the date synchronously before the titles reload.
        sharedPreferences.edit().putString(PreferenceType.CURRENT_CHRONOBIBLE_APROXDATE, currentAproxDate).commit();
        fillTitles();
    }

    private void fillChronos() {
        int i = 0;
        // Finds the stored date's position by exact string match; when nothing matches, the index
        // keeps its earlier value, while the button and the title query still use the stored
        // label.
        _aproxDateList = _app.getiBibleDB().chronoScriptures.getYears();

        for (String _aproxDate : _aproxDateList) {
            if (_aproxDate.equals(currentAproxDate)) {
                currentAproxDateIndex = i;
                break;
            }
            i++;
        }

        btnYear.setText(currentAproxDate);
        fillTitles();
    }

    private void fillTitles() {
        _titlesList = _app.getiBibleDB().chronoScriptures.getTitles(currentAproxDate);

        // Each title's references are expanded through the app before any title is shown.
        for (TChronologicalScripture _script : _titlesList) {
            _script.expandRefs(_app);
        }

        // A new title list invalidates the old positions, so the view starts at its first title;
        // showTitle puts the book and chapter at their first.
        currentTitleIndex = 0;

        showTitle();
    }
    ////////////END YEAR///////////////////

    ////////////START TITLE INFO///////////////////

    public void btnPreviousTitle_onClick(View view){
        previousTitle();
    }

    public void btnNextTitle_onClick(View view){
        nextTitle();
    }

    private void previousTitle() {
        // At the first title this steps to the previous date, whose reload lands on that date's
        // first title; showTitle then shows that title again.
        if (currentTitleIndex != 0) {
            currentTitleIndex--;
        } else {
            previousYear();
        }
        showTitle();
    }

    private void nextTitle() {
        // At the last title this moves to the next date and lands on that date's first title.
        if (currentTitleIndex != _titlesList.size() - 1) {
            currentTitleIndex++;
        } else {
            nextYear();
        }
        showTitle();
    }

    private void showTitle() {
        // A null or empty details string shows the "no details" resource; otherwise the details
        // are rendered as HTML under a "Detalles" heading.
        btnTitle.setText(_titlesList.get(currentTitleIndex).title);

        if (_titlesList.get(currentTitleIndex).details != null) {
            if (!_titlesList.get(currentTitleIndex).details.equals("")) {
                lblTitleDetails.setText(Html.fromHtml("<h3>Detalles</h3>" + _titlesList.get(currentTitleIndex).details));
            }
            else {
                lblTitleDetails.setText(R.string.bchron_nodetails_found);
            }
        }
        else {
            lblTitleDetails.setText(R.string.bchron_nodetails_found);
        }

        //now overwriting booksStr array...
        booksStr.clear();
        for (TBook _bk : _titlesList.get(currentTitleIndex)._bookList) {
            booksStr.add(_bk.longName);
        }
        // A new title always starts at its first book; showBookName shows it at its first chapter.
        currentBookIndex = 0;
        showBookName();
    }

     ////////////END TITLEINFO///////////////////

    private void showBookName() {
        // Chapter lists differ between books, so every book shown starts at chapter 0.
        currentChapterIndex = 0;
        // A title with no books leaves the book button blank and does not rebuild the chapter
        // labels.
        if (_titlesList.get(currentTitleIndex)._bookList.size() > 0) {
            btnBook.setText(_titlesList.get(currentTitleIndex)._bookList.get(currentBookIndex).name);
            // set up chapters for new book
            chapters.clear();
            for (TChapter _chap : _titlesList.get(currentTitleIndex)._bookList.get(currentBookIndex).chapters) {
                chapters.add(String.valueOf(_chap.chapter));
            }
        }
        else {
            btnBook.setText("");
        }
        showChapter();
    }

    public void btnPreviousBook_onClick(View view){
        previousBook();
    }

    public void btnBook_onClick(View view){
        chooseBook();
    }

    public void chooseBook() {
        Utils.showDialog(this, "Elija un LIBRO",
                booksStr, R.style.BookChooserAlertDialogStyle, currentBookIndex,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        currentBookIndex = which;
                        showBookName();
                    }
                }
        );
    }

    public void btnNextBook_onClick(View view){
        nextBook();
    }

    private void previousBook() {
        // At the first book this steps back a title, and the view ends on that title's first book.
        if (currentBookIndex != 0) {
            currentBookIndex--;
        } else {
            previousTitle();
        }
        showBookName();
    }

    private void nextBook() {
        // After the last book, or on a title with no books, this moves to the next title.
        if (currentBookIndex < _titlesList.get(currentTitleIndex)._bookList.size()-1) {
            currentBookIndex++;
        } else {
            nextTitle();
        }
        showBookName();
    }

    private void showChapter() {
        // Sets the chapter button and the toolbar subtitle ("long name chapter"); on a title with
        // no books, only the button is cleared.
        if (_titlesList.get(currentTitleIndex)._bookList.size() > 0) {
            btnChapter.setText(String.valueOf(_titlesList.get(currentTitleIndex)._bookList.get(currentBookIndex).chapters.get(currentChapterIndex).chapter));

            toolbar.setSubtitle(_titlesList.get(currentTitleIndex)._bookList.get(currentBookIndex).longName + " " +
                    _titlesList.get(currentTitleIndex)._bookList.get(currentBookIndex).chapters.get(currentChapterIndex).chapter);
        }
        else {
            btnChapter.setText("");
        }

        fillScriptures();
    }

    public void btnPreviousChapter_onClick(View view){
        previousChapter();
    }

    public void btnChapter_onClick(View view){
        chooseChapter();
    }

    public void chooseChapter() {
        Utils.showDialog(this, "Elija un CAPITULO",
                chapters, R.style.BookChooserAlertDialogStyle, currentChapterIndex,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        currentChapterIndex = which;
                        showChapter();
                    }
                }
        );
    }

    public void btnNextChapter_onClick(View view){
        nextChapter();
    }

    private void previousChapter() {
        // Wraps within the same book, from the first chapter to the last; an exception from the
        // lookups, such as on a title with no books, moves to the previous title instead.
        try {
            if (currentChapterIndex != 0) {
                currentChapterIndex--;
            } else {
                currentChapterIndex = _titlesList.get(currentTitleIndex)._bookList.get(currentBookIndex).chapters.size() - 1;
            }
            showChapter();
        } catch (Exception e) {
            previousTitle();
        }
    }

    private void nextChapter() {
        // With three chapters, index 2 wraps to 0 within the same book; on a title with no books
        // the lookup in the condition throws, and navigation moves to the next title.
        try {
            if (currentChapterIndex != _titlesList.get(currentTitleIndex)._bookList.get(currentBookIndex).chapters.size() - 1) {
                currentChapterIndex++;
            } else {
                currentChapterIndex = 0;
            }
            showChapter();
        } catch (Exception e) {
            nextTitle();
        }
    }

    public void fillScriptures() {
        // The list is cleared and refilled rather than replaced, because the adapter holds this
        // same instance.
        if (scriptureItems == null) {
            scriptureItems = new ArrayList<TScriptureItem>();
        }
        scriptureItems.clear();
        if (_titlesList.size() > 0 && _titlesList.get(currentTitleIndex)._bookList.size()>0) {
            // Verses come from the current translation, the book index and the chapter object of
            // the current title.
            ArrayList<TScripture> _scriptures = _app.getiBibleDB().scriptures.getRowsFromParserChapter(
                    currentIdBible, _titlesList.get(
                            currentTitleIndex)._bookList.get(currentBookIndex).bookIndex,
                    _titlesList.get(currentTitleIndex)._bookList.get(
                            currentBookIndex).chapters.get(currentChapterIndex));
            for (TScripture _script : _scriptures) {
                TScriptureItem _item = new TScriptureItem();
                _item.scripture = _script;
                scriptureItems.add(_item);
            }
        }
        // The adapter is still null during the first load from initialize.
        if (adapterForScripture != null) {
            adapterForScripture.notifyDataSetChanged();
        }
    }
}
