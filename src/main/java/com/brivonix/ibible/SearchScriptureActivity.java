/*
 * Runs a verse search screen. The option checkboxes and radio buttons are restored from shared
 * preferences and written back on every change. A search copies them into searchOptions, then a
 * background thread asks the scripture database for a paged search history. Back on the UI thread,
 * searchFromHistory turns the current page of that history into list rows, stripping span markup
 * and wrapping matches in highlight tags. showCurrentSearchResult then labels the range shown, and
 * the previous and next buttons move the history position and repeat those two steps.
 * currentIdBible is the translation id passed to every query and to the verse screen opened from a
 * result.
 */
package com.brivonix.ibible;

import android.app.ProgressDialog;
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.brivonix.ibible.adapters.TScriptureAdapter;
import com.brivonix.ibible.adapters.TScriptureItem;
import com.brivonix.ibible.ibible.descriptors.TBook;
import com.brivonix.ibible.ibible.descriptors.TScripture;
import com.brivonix.ibible.ibible.descriptors.TSearchHistory;
import com.brivonix.ibible.ibible.descriptors.TSearchOptions;
import com.brivonix.ibible.ibible.descriptors.TXRefParts;
import com.brivonix.ibible.preferences.PreferenceType;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class SearchScriptureActivity extends AppCompatActivity {
    
    /**
     * Built once in initialize and reused afterwards; searchFromHistory calls notifyDataSetChanged
     * on it after refilling scriptureItems.
     */
    private TScriptureAdapter adapterForScripture = null;

    private ListView lstvScriptures;
    /**
     * The row list the adapter was created with; searchFromHistory clears and refills it for each
     * page instead of replacing it.
     */
    private ArrayList<TScriptureItem> scriptureItems;
    private IBibleApplication _app;
    /**
     * Translation id used by every database call here; it is kept across activity recreation
     * through onSaveInstanceState.
     */
    private int currentIdBible = 1;
    /**
     * Page size passed to the search queries and used by showCurrentSearchResult to compute the
     * first and last row numbers of a page.
     */
    private int _rowsToGet = 20;

    private SharedPreferences sharedPreferences;

    /**
     * Book long names in the order returned by getiBibleBooks, so a 1-based book number n is shown
     * with booksStr.get(n - 1).
     */
    private ArrayList<String> booksStr;

    private LinearLayout lySearchFilter;
    private TextView lblCurrentResult;
    private ImageView imgSearch;
    private ImageView imgPrevPage;
    private ImageView imgNextPage;
    private EditText txtSearch;
    private CheckBox chkCompleteWords;
    private CheckBox chkExactPhrase;
    private CheckBox chkMatchCase;
    private CheckBox chkMatchAllWords;
    private CheckBox chkFilterByBooks;
    private Button btnBookFrom;
    private Button btnBookTo;
    private RadioButton rbtnNormalSearch;
    private RadioButton rbtnStrongSearch;
    private RadioButton rbtnTitleSearch;
    private ProgressDialog progressDialog;
    
    private ImageView imgToggleFilterOptions;

    private LinearLayout lySearchOptions;

    /**
     * bookFrom and bookTo are loaded from preferences in onCreate and changed by the book dialogs;
     * the remaining fields are copied from the widgets only when a search starts.
     */
    private TSearchOptions searchOptions = new TSearchOptions();

    /**
     * Starts empty and is replaced by the object each search returns; prev/next move its current
     * position.
     */
    private TSearchHistory searchHistory = new TSearchHistory();

    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search_scripture);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // inicializo el application
        _app = ((IBibleApplication) getApplication());
        // currentIdBible is restored only on recreation; a fresh start keeps the default of 1.
        if (savedInstanceState != null) {
            currentIdBible = savedInstanceState.getInt("currentIdBible");
        }

        // obtengo del archivo de preferencias algunos de los settings que hemos
        // seteado con anterioridad
        sharedPreferences = getSharedPreferences(getPackageName() + ".prefs", Context.MODE_PRIVATE);

        progressDialog = new ProgressDialog(this, 0);

        progressDialog.setTitle("Procesando la búsqueda...");
        progressDialog.setMessage("Espere un momento por favor");
        // Not cancelable, so the screen stays blocked until the background search dismisses it on
        // the UI thread.
        progressDialog.setCancelable(false);

        // Must run before the book buttons are labelled below, which index into booksStr.
        fillBooks();

        txtSearch = (EditText)findViewById(R.id.txtSearch);
        lblCurrentResult = (TextView)findViewById(R.id.lblCurrentResult);
        imgSearch = (ImageView)findViewById(R.id.imgSearch);
        imgPrevPage = (ImageView)findViewById(R.id.imgPrevPage);
        imgNextPage = (ImageView)findViewById(R.id.imgNextPage);

        lstvScriptures = (ListView) findViewById(R.id.lstvScriptures);

        chkCompleteWords = (CheckBox)findViewById(R.id.chkOnlyCompletewords);
        chkExactPhrase = (CheckBox)findViewById(R.id.chkExactPhrase);
        chkMatchAllWords = (CheckBox)findViewById(R.id.chkMatchAllWords);
        chkMatchCase = (CheckBox)findViewById(R.id.chkMatchCase);
        chkFilterByBooks = (CheckBox)findViewById(R.id.chkFilterBooks);
        btnBookFrom = (Button)findViewById(R.id.btnFromBook);
        btnBookTo = (Button)findViewById(R.id.btnToBook);
        rbtnNormalSearch = (RadioButton)findViewById(R.id.rbtnNormalSearch);
        rbtnStrongSearch = (RadioButton)findViewById(R.id.rbtnStrongSearch);
        rbtnTitleSearch = (RadioButton)findViewById(R.id.rbtnTitlesSearch);

        // Stored options are applied before any change listener is attached, so these setChecked
        // calls do not trigger savePreferences or the mutual-exclusion rules.
        chkCompleteWords.setChecked(sharedPreferences.getBoolean(PreferenceType.SEARCHBIBLE_COMPLETEWORDS, false));
        chkMatchCase.setChecked(sharedPreferences.getBoolean(PreferenceType.SEARCHBIBLE_MATCHCASE, false));

        // The stored letter matches the mapping in savePreferences; a value other than N, S or T
        // leaves no radio checked here.
        switch (sharedPreferences.getString(PreferenceType.SEARCHBIBLE_SEARCHTYPE, "N")) {
            case "N":
                rbtnNormalSearch.setChecked(true);
                break;
            case "S":
                rbtnStrongSearch.setChecked(true);
                break;
            case "T":
                rbtnTitleSearch.setChecked(true);
                break;
        }
        chkMatchAllWords.setChecked(sharedPreferences.getBoolean(PreferenceType.SEARCHBIBLE_MATCHALLWORDS, false));
        chkExactPhrase.setChecked(sharedPreferences.getBoolean(PreferenceType.SEARCHBIBLE_EXACTPHRASE, false));
        chkFilterByBooks.setChecked(sharedPreferences.getBoolean(PreferenceType.SEARCHBIBLE_FILTERBYBOOKS, false));
        // Defaults are books 1 and 66, which show booksStr.get(0) and booksStr.get(65) on the
        // buttons.
        searchOptions.bookFrom = sharedPreferences.getInt(PreferenceType.SEARCHBIBLE_FILTERBYBOOKS_BOOKFROM, 1);
        searchOptions.bookTo = sharedPreferences.getInt(PreferenceType.SEARCHBIBLE_FILTERBYBOOKS_BOOKTO,66);
        btnBookFrom.setText(booksStr.get(searchOptions.bookFrom-1));
        btnBookTo.setText(booksStr.get(searchOptions.bookTo-1));

        lySearchFilter = (LinearLayout)findViewById(R.id.lySearchFilter);
        // The filter layout is only touched when filtering is on; otherwise it keeps the
        // visibility set in the layout file until the checkbox listener changes it.
        if (chkFilterByBooks.isChecked()) lySearchFilter.setVisibility(chkFilterByBooks.isChecked() ? View.VISIBLE : View.GONE);


        // Shared by all three search-type radios and run on every state change of any of them.
        // Strong search disables complete words and match case and unchecks them; unchecking fires
        // their own listeners, which save preferences again.
        CompoundButton.OnCheckedChangeListener _rbtnSearchOptionCheckedChange = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                chkCompleteWords.setEnabled(!rbtnStrongSearch.isChecked());
                chkMatchCase.setEnabled(!rbtnStrongSearch.isChecked());
                if (rbtnStrongSearch.isChecked()) {
                    chkCompleteWords.setChecked(false);
                    chkMatchCase.setChecked(false);
                }
                savePreferences();

            }
        };

        rbtnStrongSearch.setOnCheckedChangeListener(_rbtnSearchOptionCheckedChange);
        rbtnNormalSearch.setOnCheckedChangeListener(_rbtnSearchOptionCheckedChange);
        rbtnTitleSearch.setOnCheckedChangeListener(_rbtnSearchOptionCheckedChange);

        // Exact phrase excludes match all words and complete words. The forced unchecks reach
        // those listeners with b false, so they only save and do not uncheck exact phrase in turn.
        chkExactPhrase.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    chkMatchAllWords.setChecked(false);
                    chkCompleteWords.setChecked(false);
                }
                savePreferences();
            }
        });
        // Checking complete words clears exact phrase, the reverse of the rule above.
        chkCompleteWords.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    chkExactPhrase.setChecked(false);
                }
                savePreferences();
            }
        });
        // Same exclusion as complete words: match all words and exact phrase cannot both stay
        // checked.
        chkMatchAllWords.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    chkExactPhrase.setChecked(false);
                }
                savePreferences();
            }
        });
        chkMatchCase.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                savePreferences();
            }
        });

        imgToggleFilterOptions = (ImageView)findViewById(R.id.imgToggleFilterOptions);
        lySearchOptions = (LinearLayout)findViewById(R.id.lySearchOptions);

        // Shows or hides the whole options panel; nothing is saved, so the panel state is not
        // remembered.
        imgToggleFilterOptions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (lySearchOptions.getVisibility() == View.VISIBLE) {
                    lySearchOptions.setVisibility(View.GONE);
                } else {
                    lySearchOptions.setVisibility(View.VISIBLE);
                }
            }
        });

        chkFilterByBooks.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The book range stays in searchOptions while hidden; only filterByBooks decides
                // whether it is applied.
                lySearchFilter.setVisibility(b ? View.VISIBLE : View.GONE);
                savePreferences();
            }
        });

        btnBookFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chooseBookFrom();
            }
        });
        btnBookTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chooseBookTo();
            }
        });

        imgSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the raw text; trimming is only used for the emptiness check and for
                // splitting words in the highlight step.
                createSearchHistory(txtSearch.getText().toString());
            }
        });

        imgPrevPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Position is moved first so searchFromHistory loads the rows of the new page and
                // the label then counts from that position.
                searchHistory.previous();
                searchFromHistory();
                showCurrentSearchResult();
            }
        });
        imgNextPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchHistory.next();
                searchFromHistory();
                showCurrentSearchResult();
            }
        });

        // inicializo el adaptador de la lista de resultados
        initialize();

        Toast.makeText(this, "Luego de buscar puede hacer click en el número de versículo para ver las Opciones"
                , Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Keeps the translation chosen in this screen when the activity is destroyed and
        // recreated.
        outState.putInt("currentIdBible", currentIdBible);
        super.onSaveInstanceState(outState);
    }

    /**
     * Rewrites all eight settings from the current widgets and searchOptions on each call,
     * whichever one changed. The search type is stored as N for normal, S for strong and T when
     * neither of those is checked.
     */
    private void savePreferences()
    {
        sharedPreferences.edit().putBoolean(PreferenceType.SEARCHBIBLE_COMPLETEWORDS, chkCompleteWords.isChecked()).commit();
        sharedPreferences.edit().putBoolean(PreferenceType.SEARCHBIBLE_MATCHCASE, chkMatchCase.isChecked()).commit();
        sharedPreferences.edit().putString(PreferenceType.SEARCHBIBLE_SEARCHTYPE, (rbtnNormalSearch.isChecked() ? "N"  : (rbtnStrongSearch.isChecked() ? "S" : "T"))).commit();
        sharedPreferences.edit().putBoolean(PreferenceType.SEARCHBIBLE_MATCHALLWORDS, chkMatchAllWords.isChecked()).commit();
        sharedPreferences.edit().putBoolean(PreferenceType.SEARCHBIBLE_EXACTPHRASE, chkExactPhrase.isChecked()).commit();
        sharedPreferences.edit().putBoolean(PreferenceType.SEARCHBIBLE_FILTERBYBOOKS, chkFilterByBooks.isChecked()).commit();
        sharedPreferences.edit().putInt(PreferenceType.SEARCHBIBLE_FILTERBYBOOKS_BOOKFROM, searchOptions.bookFrom).commit();
        sharedPreferences.edit().putInt(PreferenceType.SEARCHBIBLE_FILTERBYBOOKS_BOOKTO, searchOptions.bookTo).commit();

    }

    /**
     * Reads only searchHistory and _rowsToGet, so it must run after searchFromHistory has been
     * given the position to show.
     */
    private void showCurrentSearchResult() {
        try {
            // Pages hold _rowsToGet rows, the page size passed to the search queries. For position
            // 2 with 7 rows on that page this shows "Viendo del 41 al 47". Any exception, such as
            // an empty history with no page to index, shows "Sin coincidencias" instead.
            lblCurrentResult.setText("Viendo del " + String.valueOf((searchHistory.getCurrentPosition()*_rowsToGet)+1)
                    + " al " + String.valueOf((searchHistory.getCurrentPosition()*_rowsToGet) + searchHistory.idScriptureArray.get(searchHistory.getCurrentPosition()).size()));
        } catch (Exception e) {
            lblCurrentResult.setText("Sin coincidencias");
        }
    }

    /**
     * Creates a fresh scriptureItems list, but builds the adapter only when none exists yet.
     */
    public void initialize() {
        scriptureItems = new ArrayList<TScriptureItem>();

        if (adapterForScripture == null) {

            adapterForScripture = new TScriptureAdapter(SearchScriptureActivity.this, scriptureItems, _app);
            // Result rows come from many books, so each row shows its full reference.
            adapterForScripture.showFullRef = true;
            // One handler serves both navigation callbacks: it opens the verse screen at the
            // referenced book, chapter and first verse in the current translation.
            TScriptureAdapter.IOnGoToScripture _openScripture = new TScriptureAdapter.IOnGoToScripture() {
                @Override
                public void process(TXRefParts _parts) {
                    Intent i = new Intent(SearchScriptureActivity.this, ScriptureActivity.class);
                    i.putExtra("bookIndex", _parts.bookIndex);
                    i.putExtra("chapter", _parts.chapter);
                    i.putExtra("verse", _parts.verseFrom);
                    i.putExtra("idBible", currentIdBible);
                    startActivity(i);
                }
            };
            adapterForScripture.setOnGoToScripture(_openScripture);
            adapterForScripture.setOnGoToScriptureForSearch(_openScripture);
        }

        // The list view is looked up again before binding, so this also works if onCreate has not
        // assigned it yet.
        lstvScriptures = (ListView) findViewById(R.id.lstvScriptures);
        lstvScriptures.setAdapter(adapterForScripture);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main_search, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Changes only the id for later queries; rows already on screen stay in the old
            // translation until the next search or page change.
            case R.id.mnuChangeTranslation:
                chooseTranslation();
                break;
            case R.id.mnuShareSelected:
                shareSelected();
                break;
            case R.id.mnuChronosBible:
                Intent i = new Intent(SearchScriptureActivity.this, ChronologicalScriptureActivity.class);
                // obtengo del archivo de preferencias algunos de los settings que hemos
                // seteado con anterioridad
                SharedPreferences sharedPref = getSharedPreferences(getPackageName() + ".prefs", Context.MODE_PRIVATE);
                // The default text is used when no chronological position has been stored yet.
                i.putExtra("aproxDate", sharedPref.getString(PreferenceType.CURRENT_CHRONOBIBLE_APROXDATE, "Antes del Tiempo"));
                // The translation id is reloaded from the shared global translation preference, so
                // later searches follow the translation last used elsewhere in the app.
                currentIdBible = sharedPref.getInt(PreferenceType.CURRENT_GLOBAL_IDBIBLE, 1);

                startActivity(i);
                break;
            case R.id.mnuToggleToolbar:
                toggleToolbar();
                break;
            case R.id.mnuHelpIBible:
                Intent ihelp = new Intent(getApplicationContext(), HelpOptionsActivity.class);
                ihelp.putExtra("helpIndex", HelpOptionsActivity.HELP_SEARCH);
                startActivity(ihelp);
                break;
            case R.id.mnuAboutIBible:
                Utils.showAboutDialog(this);
                break;
            case R.id.mnuCanonicalBible:
                Intent iCanonical = new Intent(SearchScriptureActivity.this, ScriptureActivity.class);
                // obtengo del archivo de preferencias algunos de los settings que hemos
                // seteado con anterioridad
                SharedPreferences sharedPrefCanonical = getSharedPreferences(getPackageName() + ".prefs", Context.MODE_PRIVATE);
                // Opens the canonical reader at the stored book, chapter and verse, with fixed
                // defaults when none are stored.
                iCanonical.putExtra("bookIndex", sharedPrefCanonical.getInt(PreferenceType.CURRENT_CANONBIBLE_BOOK, 40));
                iCanonical.putExtra("chapter", sharedPrefCanonical.getInt(PreferenceType.CURRENT_CANONBIBLE_CHAPTER, 24));
                iCanonical.putExtra("verse", sharedPrefCanonical.getInt(PreferenceType.CURRENT_CANONBIBLE_VERSE, 20));
                // As in the chronological case, the global translation preference replaces the one
                // chosen here.
                currentIdBible = sharedPrefCanonical.getInt(PreferenceType.CURRENT_GLOBAL_IDBIBLE, 1);

                startActivity(iCanonical);
                break;
        }
        // Every handled item still falls through to the superclass, whose result is returned.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Walks every row in the adapter, not only the visible ones, and joins the selected verses
     * into one text block. Two selected verses 16 and 17 of one chapter give "Name 3\n16)
     * text\nName 3\n17) text". The book heading repeats for each verse, and only the first block
     * lacks a leading newline.
     */
    private void shareSelected() {
        String _text = "";
        boolean _foundSelection = false;
        for (int i = 0; i < adapterForScripture.getCount(); i++) {
            if (adapterForScripture.getItem(i).opciones.isSelected) {
                // bookIndex is 1-based, so it is shifted to index the application's book list.
                TBook currentBook = _app.getiBibleBooks().get(adapterForScripture.getItem(i).scripture.bookIndex-1);
                _text += (_foundSelection ? "\n" : "") + currentBook.longName + " " + adapterForScripture.getItem(i).scripture.chapter + "\n";
                // Html.fromHtml drops the markup, including the highlight tags added by
                // searchFromHistory, so only plain verse text is shared.
                _text+= adapterForScripture.getItem(i).scripture.verse + ") " + Html.fromHtml(adapterForScripture.getItem(i).scripture.scripture).toString();
                _foundSelection = true;
            }
        }
        if (_foundSelection == false) {
            Toast.makeText(this, "Debe seleccionar uno o más versículos antes de compartir", Toast.LENGTH_LONG).show();
        } else {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, _text);
            sendIntent.setType("text/plain");
            // The share target is chosen by the user through the system chooser, which is given an
            // empty title.
            startActivity(Intent.createChooser(sendIntent,""));
        }
    }


    /**
     * When the toolbar is hidden, the menu is no longer reachable from it, so a long toast message
     * is shown each time it is hidden.
     */
    private void toggleToolbar() {
        if (toolbar.getVisibility() == View.VISIBLE) {
            toolbar.setVisibility(View.GONE);
            Toast.makeText(this, R.string.msg_toggle_toolbar, Toast.LENGTH_LONG).show();
        } else {
            toolbar.setVisibility(View.VISIBLE);
        }
    }

    public void chooseTranslation() {
        Utils.showDialog(this, "Elija una TRADUCCION", _app.getiBibleTranslations(), R.style.BookChooserAlertDialogStyle, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Dialog positions are 0-based and translation ids 1-based, so position 0 selects
                // id 1.
                setTranslation(which + 1);
            }
        });
    }

    /**
     * Stores the id only; it is neither saved to preferences nor used to rerun the search.
     */
    public void setTranslation(int _trans) {
        currentIdBible = _trans;
    }

    public void chooseBookFrom() {
        // The current 1-based bookFrom is handed to the dialog together with the 0-based list of
        // names.
        Utils.showDialog(this, "Filtrar desde", booksStr, R.style.BookChooserAlertDialogStyle, searchOptions.bookFrom, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Stored 1-based so it matches the default 1 to 66 range; picking the first name
                // gives bookFrom 1.
                searchOptions.bookFrom = which + 1;
                btnBookFrom.setText(booksStr.get(which));
                savePreferences();
            }
        });
    }

    public void chooseBookTo() {
        Utils.showDialog(this, "Filtrar hasta", booksStr, R.style.BookChooserAlertDialogStyle, searchOptions.bookTo, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Same conversion as bookFrom; bookTo is not compared with bookFrom here, so any
                // pair can be saved.
                searchOptions.bookTo = which + 1;
                btnBookTo.setText(booksStr.get(which));
                savePreferences();
            }
        });
    }

    public void fillBooks() {
        // Built only once per activity instance; later calls keep the existing list.
        if (booksStr == null) {

            booksStr = new ArrayList<String>();

            for (TBook _book : _app.getiBibleBooks()) {

                booksStr.add(_book.longName);
            }
        }
    }

    public void createSearchHistory(String _word) {
        // A blank or whitespace-only query shows a message and starts no search.
        if (_word.trim().equals("")) {
            Toast.makeText(this, "Debe ingresar una palabra o frase a buscar", Toast.LENGTH_LONG).show();
        } else {
            // Option fields are copied from the widgets only here, so searchFromHistory highlights
            // with the options of the last search, not with later checkbox changes.
            searchOptions.completeWords = chkCompleteWords.isChecked();
            searchOptions.exactPhrase = chkExactPhrase.isChecked();
            searchOptions.matchCase = chkMatchCase.isChecked();
            searchOptions.matchAllWords = chkMatchAllWords.isChecked();
            searchOptions.filterByBooks = chkFilterByBooks.isChecked();
            searchOptions.searchType = (rbtnNormalSearch.isChecked() ? "N" : (rbtnStrongSearch.isChecked() ? "S" : "T"));

            // Strong search needs one or more codes separated by single spaces, case-insensitive.
            // "H430 G25" and "h430" pass; "H" alone or "430" show the error and no search runs.
            if (searchOptions.searchType.equals("S") && !_word.matches("(?i)([H|G]\\d+)( [H|G]\\d+)*")) {
                Toast.makeText(this, "Referencia STRONG no válida. Debe ser por ejemplo: H (para hebreo) o G (para griego) seguido de un número entero", Toast.LENGTH_LONG).show();
            } else {
                // Shown before the worker starts and dismissed only in the UI-thread callback
                // below.
                progressDialog.show();

                // la busqueda se hace fuera del hilo de la interfaz
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (!searchOptions.searchType.equals("S")) {
                            // _rowsToGet is the page size that showCurrentSearchResult counts
                            // with. searchHistory is replaced on this worker thread and read on
                            // the UI thread only after runOnUiThread below.
                            searchHistory = _app.getiBibleDB().scriptures.getSearchHistory(currentIdBible, _word, _rowsToGet, searchOptions);
                        } else {
                            // Strong codes go to a separate query that takes the same translation,
                            // page size and options.
                            searchHistory = _app.getiBibleDB().scriptures.getSearchHistoryForSTRONG(currentIdBible, _word, _rowsToGet, searchOptions);
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The subtitle shows the total match count of the whole history,
                                // not only the current page.
                                if (searchHistory.getCount() > 0) {
                                    toolbar.setSubtitle(searchHistory.getCount() + " versículos");
                                } else {
                                    toolbar.setSubtitle("Sin coincidencias");
                                }
                                progressDialog.dismiss();
                                // Rows for the history's current position are loaded before the
                                // range label is computed from the same position.
                                searchFromHistory();
                                showCurrentSearchResult();
                            }
                        });
                    }
                }).start();
            }
        }
    }

    /**
     * Loads the rows of the current history page and rewrites each row's text in place with
     * highlight markup before handing it to the adapter.
     */
    public void searchFromHistory() {
        if (scriptureItems == null) {
            scriptureItems = new ArrayList<TScriptureItem>();
        }
        // This query runs on the calling thread, which is the UI thread for both the search
        // callback and the page buttons.
        ArrayList<TScripture> _scriptures = _app.getiBibleDB().scriptures.getRowsBySearchHistory(currentIdBible, searchHistory);
        scriptureItems.clear();
        for (TScripture _script : _scriptures) {
            if (!searchOptions.searchType.equals("T")) {
                // Opening span tags with a word-like class and closing span tags are removed, so
                // "<span class='x-y'>amor</span>" becomes "amor". Matches can then span the former
                // tag boundaries. Title search skips this step.
                _script.scripture = _script.scripture.replaceAll("<span class='[\\w|-]+'>|</span>","");
            }
            TScriptureItem _item = new TScriptureItem();
            String _tmpReplacement;
            // Title search highlights the row's title, all other types highlight the verse text;
            // the result is written back to the same field below.
            if (!searchOptions.searchType.equals("T")) {
                _tmpReplacement = _script.scripture;
            } else {
                _tmpReplacement = _script.title;
            }
            // resalto las coincidencias encontradas
            if (searchOptions.exactPhrase) {
                // The whole query is quoted as one literal between word boundaries, so "el amor"
                // matches "El amor" here but not "el amorío".
                if (!searchOptions.matchCase) {
                    _tmpReplacement = _tmpReplacement.replaceAll("(?i)\\b" + Pattern.quote(searchHistory.textToSearch) + "\\b","<b><u><font color='yellow'>$0</font></u></b>");
                }
                else {
                    _tmpReplacement = _tmpReplacement.replaceAll("\\b" + Pattern.quote(searchHistory.textToSearch) + "\\b","<b><u><font color='yellow'>$0</font></u></b>");
                }
                if (!searchOptions.searchType.equals("T")) {
                    _script.scripture = _tmpReplacement;
                } else {
                    _script.title = _tmpReplacement;
                }
            } else {
                // Without exact phrase, each space-separated word is highlighted on its own, as plain
                // text. With complete words on, "amor fe" becomes "\bamor\b|\bfe\b" (each word
                // quoted), and "(?i)" is prefixed when case does not have to match.
                String[] _parts = searchHistory.textToSearch.trim().split(" +");
                String _regexStr = "";
                for (int i=0;i<_parts.length;i++) {
                    _regexStr += (searchOptions.completeWords ? "\\b" : "") + Pattern.quote(_parts[i]) + (searchOptions.completeWords ? "\\b" : "") + (i < _parts.length-1 ? "|" : "");
                }
                if (!searchOptions.matchCase) _regexStr = "(?i)" + _regexStr;
                // $0 reinserts the matched text itself, so the original casing of the verse is
                // kept inside the highlight tags.
                _tmpReplacement = _tmpReplacement.replaceAll(_regexStr,"<b><u><font color='yellow'>$0</font></u></b>");
                if (!searchOptions.searchType.equals("T")) {
                    _script.scripture = _tmpReplacement;
                } else {
                    _script.title = _tmpReplacement;
                }
            }

            _item.scripture = _script;
            scriptureItems.add(_item);
        }
        // The adapter is null only if initialize has not run; the list is refilled either way.
        if (adapterForScripture != null) {
            adapterForScripture.notifyDataSetChanged();
        }
        // Each new page starts scrolled to its first row.
        lstvScriptures.setSelection(0);
    }

}
