package com.brivonix.ibible;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brivonix.ibible.ibible.descriptors.TBibligraphyBook;
import com.brivonix.ibible.ibible.descriptors.TBibliographyBookDetail;
import com.brivonix.ibible.preferences.PreferenceType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class BooksBibliographyActivity extends AppCompatActivity  implements TextToSpeech.OnInitListener {

    /**
     * These are static, so the position survives this activity being recreated within the same
     * process. The intent or the preferences overwrite it in onCreate.
     */
    private static int currentBookId = 1;
    private static int currentDetailsID = 0;
    private static int currentBookIndex = 0;
    private static int currentDetailsIndex = 0;
    private SharedPreferences sharedPreferences;
    private IBibleApplication _app;

    private ArrayList<TBibligraphyBook> _biblioBooks;
    private Button btnBook;
    private TextView btnTitle;
    private WebView wvContent;
    private ArrayList<TBibliographyBookDetail> _biblioBookDetails;

    //indica la posición en el texto en la cual estamos leyendo, ya que se lee por secciones
    private int currentContentIndex = 0;

    //indica si la lectura es continua y si el texto se está leyendo o no
    private boolean playLoop = true;
    private boolean isPlaying = false;

    //tool bar
    private Toolbar toolbar;


    private ArrayList<String> content;
    private TextToSpeech tts;
    private Locale currLocale;
    private HashMap<String, String> ttsParams;
    ImageView imgPlayStopTTS;
    ImageView btnTogglePlayLoop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_books_bibliography);

        wvContent = (WebView) findViewById(R.id.wvContent);
        // A transparent background lets the layout show through. The page CSS draws white text on
        // it.
        wvContent.setBackgroundColor(0x00000000);
        wvContent.getSettings().setDefaultTextEncodingName("UTF-8");
        //guardamos referencia a nuestro shared preferences
        sharedPreferences = getSharedPreferences(getPackageName() + ".prefs", Context.MODE_PRIVATE);
        _app = (IBibleApplication) getApplication();

        //para leer
        currLocale = new Locale("es", "AR");
        ttsParams = new HashMap<String, String>();
        ttsParams.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "stringId");
        tts = new TextToSpeech(this, this);
        content = new ArrayList<String>();

        //para evitar que salga el browser cuando se toca una ruta
        wvContent.setWebViewClient(new WebViewClient() {
            // Returning true keeps the WebView on the current page, and nothing else handles the
            // link.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return true;
            }

            @Override
            public void onLoadResource(WebView view, String url) {

            }
        });

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        imgPlayStopTTS = (ImageView) findViewById(R.id.btnPlayStopTTS);
        imgPlayStopTTS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isPlaying) {
                    isPlaying = false;
                    stopTTS();
                } else {
                    isPlaying = true;
                    // Starting playback always begins again at the intro lines, not where the last
                    // stop happened.
                    currentContentIndex = 0;
                    playTTS();
                }
            }
        });

        btnTogglePlayLoop = (ImageView) findViewById(R.id.btnTogglePlayLoop);
        btnTogglePlayLoop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //cambio el estado
                playLoop = !playLoop;

                if (playLoop) {
                    btnTogglePlayLoop.setImageResource(R.drawable.play_loop);
                    Toast.makeText(getApplicationContext(), "Reproducción continua activada", Toast.LENGTH_LONG).show();
                } else {
                    btnTogglePlayLoop.setImageResource(R.drawable.disable_play_loop);
                    Toast.makeText(getApplicationContext(), "Reproducción continua desactivada", Toast.LENGTH_LONG).show();
                }
                savePreferences();
            }
        });

        Intent i = getIntent();
        // The chapter extra is read only together with bookId. A bookId alone keeps whatever
        // detail id the static field already holds.
        if (i.hasExtra("bookId")) {
            currentBookId = i.getIntExtra("bookId", 1);
            if( i.hasExtra("chapter"))
                currentDetailsID = i.getIntExtra("chapter", 0);
        } else {
            //ahora tratamos de recuperar los datos almacenados:
            currentBookId = sharedPreferences.getInt(PreferenceType.CURRENT_BIBLE_BIBLIOGRAPHY_BOOKID, -1);
            currentDetailsID = sharedPreferences.getInt(PreferenceType.CURRENT_BIBLE_BIBLIOGRAPHY_DETAILSID, -1);
        }
        //tomamos la preferencia de reproducción continua
        playLoop = sharedPreferences.getBoolean(PreferenceType.CURRENT_BIBLE_BIBLIOGRAPHY_AUTOMATIC_TTS, false);
        btnTogglePlayLoop.setImageResource(playLoop ? R.drawable.play_loop : R.drawable.disable_play_loop);

        initialize();

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main_resumida, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        Intent i;

        switch (item.getItemId()) {
            case R.id.mnuChronosBible:
                i = new Intent(this, ChronologicalScriptureActivity.class);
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
            case R.id.mnuMessianicProphecy:
                i = new Intent(this, MessianicProphecyActivity.class);
                startActivity(i);
                break;
            case R.id.mnuAdvancedSearch:
                i = new Intent(this, SearchScriptureActivity.class);
                startActivity(i);
                break;
            case R.id.mnuAboutIBible:
                Utils.showAboutDialog(this);
                break;
            case R.id.mnuHelpIBible:
                Intent intHelp = new Intent(getApplicationContext(), HelpOptionsActivity.class);
                intHelp.putExtra("helpIndex", HelpOptionsActivity.HELP_SURFING_SUMMARY);
                startActivity(intHelp);
                break;
            case R.id.mnuToggleToolbar:
                toggleToolbar();
                break;
        }

        // Every item, handled or not, is still passed on to the superclass.
        return super.onOptionsItemSelected(item);
    }


    private void toggleToolbar() {

        if (toolbar.getVisibility() == View.VISIBLE) {
            toolbar.setVisibility(View.GONE);
            Toast.makeText(this, R.string.msg_toggle_toolbar, Toast.LENGTH_LONG).show();
        } else {
            toolbar.setVisibility(View.VISIBLE);
        }
    }

    public void initialize() {

        btnBook = (Button) findViewById(R.id.btnBook);
        btnTitle = (TextView) findViewById(R.id.btnTitle);

        wvContent = (WebView) findViewById(R.id.wvContent);
        wvContent.setBackgroundColor(0x00000000);
        wvContent.getSettings().setDefaultTextEncodingName("UTF-8");

        fillBooks();
    }

    /**
     * Vuelve al libro anterior
     *
     * @param view
     */
    public void btnPreviousBook_onClick(View view) {
        previousBook();

        stopTTS();
    }

    public void btnBook_onClick(View view) {
        chooseBook();

        stopTTS();
    }

    /**
     * Avanza al siguiente libro
     *
     * @param view
     */
    public void btnNextBook_onClick(View view) {
        // Navigation rebuilds the content list, so any speech still running is stopped to keep it
        // from going on with the new text.
        nextBook();
        stopTTS();
    }

    public void chooseBook() {
        ArrayList<String> _booksStr = new ArrayList<String>();
        for (TBibligraphyBook _book : _biblioBooks) {
            _booksStr.add(_book.title);
        }
        // showDialog takes a 1-based position to preselect, and the list index is 0-based.
        Utils.showDialog(this, "Elija un LIBRO", _booksStr, R.style.BookChooserAlertDialogStyle, currentBookIndex + 1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                currentBookIndex = which;
                currentBookId = _biblioBooks.get(currentBookIndex).idBibliography;
                showBookName();
            }
        });
    }

    /***
     * El índice del book, empieza de 0, entonces localiza el indice que está dentro del ArrayList de libros que está en memoria,
     * es diferente al id en la base de datos.
     *
     * @param _id
     * @return
     */
    private int getBookIndex(int _id) {

        // An id not in the list gives index 0. So the -1 default from preferences, or an unknown
        // id from the intent, opens the first book.
        int _foundIndex = 0;

        for (int i = 0; i < _biblioBooks.size(); i++) {
            if (_biblioBooks.get(i).idBibliography == _id) {
                _foundIndex = i;
                break;
            }
        }
        return _foundIndex;
    }

    /**
     * El índice del detail, empieza de 0, entonces localiza el indice que está dentro del ArrayList de libros que está en memoria,
     * es diferente al id en la base de datos.
     *
     * @param _id
     * @return
     */
    private int getBookDetailIndex(int _id) {

        // An id that is not among this book's details gives index 0. After changing book, the old
        // detail id usually lands on the new book's first title.
        int _foundIndex = 0;

        for (int i = 0; i < _biblioBookDetails.size(); i++) {
            if (_biblioBookDetails.get(i).idBibliographyDetail == _id) {
                _foundIndex = i;
                break;
            }
        }
        return _foundIndex;
    }

    /**
     * Retrocede el índice al libro anterior
     */
    public void previousBook() {
        if (currentBookIndex != 0) {
            currentBookIndex--;
            currentBookId = _biblioBooks.get(currentBookIndex).idBibliography;
            //lo muestro en el botón de Libros
            showBookName();
        }
    }

    /**
     * Avanza el índice del libro al siguiente
     */
    public void nextBook() {
        // Stops at either end of the list instead of wrapping around.
        if (currentBookIndex != _biblioBooks.size() - 1) {
            currentBookIndex++;
            currentBookId = _biblioBooks.get(currentBookIndex).idBibliography;
            //lo muestro en el botón de Libros
            showBookName();
        }
    }

    /**
     * Vuelve al detail anterior de bibliography
     *
     * @param view
     */
    public void btnPreviousTitle_onClick(View view) {
        previousTitle();

        stopTTS();
    }

    /**
     * Avanza al próximo detail de bibliography
     *
     * @param view
     */
    public void btnNextTitle_onClick(View view) {
        nextTitle();

        stopTTS();
    }

    /**
     * Retrocede el índice al título anterior del libro actual
     */
    public void previousTitle() {
        if (currentDetailsIndex != 0) {
            currentDetailsIndex--;
            currentDetailsID = _biblioBookDetails.get(currentDetailsIndex).idBibliographyDetail;
            showTitle();
        }
    }

    /**
     * Avanza el índice al siguiente título del libro actual
     */
    public void nextTitle() {
        if (currentDetailsIndex != _biblioBookDetails.size() - 1) {
            currentDetailsIndex++;
            currentDetailsID = _biblioBookDetails.get(currentDetailsIndex).idBibliographyDetail;
            showTitle();
        }
    }


    /***
     * Guarda el capítulo actual para retomar la lectura más tarde
     */
    public void savePreferences() {
        // Each commit() is a separate synchronous write, and it runs on the UI thread whenever a
        // title is shown.
        sharedPreferences.edit().putInt(PreferenceType.CURRENT_BIBLE_BIBLIOGRAPHY_BOOKID, currentBookId).commit();
        sharedPreferences.edit().putInt(PreferenceType.CURRENT_BIBLE_BIBLIOGRAPHY_DETAILSID, currentDetailsID).commit();
        sharedPreferences.edit().putBoolean(PreferenceType.CURRENT_BIBLE_BIBLIOGRAPHY_AUTOMATIC_TTS, playLoop).commit();
    }

    public void fillBooks() {

        if (_biblioBooks == null) {
            _biblioBooks = _app.getiBibleDB().bibliographyBooks.getBooks();
        }
        currentBookIndex = getBookIndex(currentBookId);
        currentBookId = _biblioBooks.get(currentBookIndex).idBibliography;
        showBookName();
    }

    /**
     * Muestra el nombre del libro en el botón, y llena la lista de títulos
     */
    private void showBookName() {
        //cambio el nombre del capítulo del botón
        btnBook.setText(_biblioBooks.get(currentBookIndex).title);

        //obtengo los detalles(títulos) del libro
        fillTitles();
    }

    /**
     * Llena los títulos para tener listos en memoria
     */
    private void fillTitles() {
        _biblioBookDetails = _app.getiBibleDB().bibliographyBooks.getBookDetails(currentBookId);
        // currentDetailsID still holds the previous selection here. It is only moved to the
        // matching detail when the list is not empty.
        currentDetailsIndex = getBookDetailIndex(currentDetailsID);
        if (_biblioBookDetails.size() > 0)
            currentDetailsID = _biblioBookDetails.get(currentDetailsIndex).idBibliographyDetail;
        showTitle();
    }

    /**
     * Muestra el nombre del título en el botón, y muestra el contenido del mismo
     */
    private void showTitle() {
        // With no titles, placeholder text is shown and the TTS content holds only the intro
        // lines. The position is still saved.
        if (_biblioBookDetails.size() > 0) {
            //si el índice quedó fuera de rango, ponemos de nuevo el index en la posición 0
            if (currentDetailsIndex >= _biblioBookDetails.size())
                currentDetailsIndex = 0;
            currentDetailsID = _biblioBookDetails.get(currentDetailsIndex).idBibliographyDetail;
            btnTitle.setText(_biblioBookDetails.get(currentDetailsIndex).title);
            showContent();
        } else {
            btnTitle.setText("No existen títulos");
            setWebContent("No existen contenido");
        }
        // Every title change writes the position, so leaving the screen resumes at the last title
        // shown.
        savePreferences();
    }

    /**
     * Muestra el contenido del título actual
     */
    private void showContent() {

        TBibliographyBookDetail _detail = _app.getiBibleDB().bibliographyBooks.getBookDetailsContent(_biblioBookDetails.get(currentDetailsIndex).idBibliographyDetail);
        if (_detail != null)
            setWebContent(_detail.content);
    }

    private void setWebContent(String _content) {

        prepareTextForTTS(_content);
        // Cross-reference markup is rewritten only for display. The TTS text is built from the
        // untouched content.
        String _html = "<html><head><style>body {color: white;font-size: 1.3rem;} h2 {color: yellow;} a {color: #df8a40;} </style></head><body>" + _content.replaceAll(Utils.XREF_REGEX, Utils.XREF_REPLACEMENT) + "</body></html>";
        // loadDataWithBaseURL is given "utf-8" so accented Spanish text renders correctly.
        wvContent.loadDataWithBaseURL(null, _html, "text/html", "utf-8", null);
        wvContent.scrollTo(0, 0);
    }

    /**
     * Pasa el texto al arreglo content, para ser leido, lo muestra tal y como está con los cambios de línea.
     */
    private void prepareTextForTTS(String _text) {


        // The one-pass "\n{2}" replacement turns each pair of newlines into one. Three newlines in
        // a row become two.
        String _ttsText = _text.replaceAll("<p>", "")
                .replaceAll("</p>", "\n")
                .replaceAll("<h(\\d+)>", "Siguiente título:\n")
                .replaceAll("</h(\\d+)>", "\n").replaceAll("</p>", "\n")
                .replaceAll("<br/>", "\n")
                .replaceAll("<ul>", "Lista\n")
                .replaceAll("</ul>", "")
                .replaceAll("<li>", "")
                .replaceAll("</li>", "\n")
                .replaceAll(Utils.HTML_IMG_REGEX, "$1\n")
                .replaceAll("\\n{2}", "\n");

        content.clear();

        //agregamos como el primer elemento del content el libro y el título
        content.add("Estamos Leyendo: " + btnBook.getText().toString());
        content.add("Siguiente Capítulo: " + btnTitle.getText().toString());

        // This splits the text into chunks of at most 1000 characters, each spoken as one
        // utterance. For example, 2500 characters give chunks of 1000, 1000 and 500. Empty text
        // adds no chunks, leaving only the two intro lines.
        for (int _pos = 0; _pos < _ttsText.length(); ) {
            int _len;
            if (_ttsText.length() - _pos < 1000) {
                _len = _ttsText.length() - _pos;
            } else {
                _len = 1000;
            }
            String _strToAdd = _ttsText.substring(_pos, _pos + _len);
            content.add(_strToAdd);
            _pos += _len;
        }
        currentContentIndex = 0;
    }


    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            tts.setSpeechRate(1.0f);
            int result = tts.setLanguage(currLocale);
            if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Log.e("TTS", "This Language is not supported");
                Toast.makeText(getApplication(), "Español no soportado", Toast.LENGTH_LONG).show();
            } else {
                // The listener is registered only when the Spanish voice is available. Without it,
                // reading never advances past the first chunk.
                tts.setOnUtteranceCompletedListener(new TextToSpeech.OnUtteranceCompletedListener() {
                    @Override
                    public void onUtteranceCompleted(String utteranceId) {
                        // Completion is reported off the UI thread. Posting to it keeps the view
                        // updates and the index and list changes on the same thread as the click
                        // handlers.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                // Every chunk uses the same utterance ID, so this runs after each
                                // chunk. It moves on only while isPlaying is set; after a stop it
                                // just rewinds to the first chunk.
                                if (isPlaying) {
                                    if (currentContentIndex < content.size() - 1) {
                                        currentContentIndex++;
                                        playTTS();
                                    } else {
                                        if (playLoop) {
                                            int _readIndex = currentDetailsIndex;
                                            nextTitle();
                                            // Continuous reading goes on while there is a next
                                            // title; after the last one nextTitle stays put and
                                            // reading stops. nextTitle reloads the content list and
                                            // resets currentContentIndex to 0, so the next title
                                            // starts from its two intro lines.
                                            if (currentDetailsIndex != _readIndex) {
                                                playTTS();
                                            } else {
                                                stopTTS();
                                            }
                                        } else {
                                            stopTTS();
                                        }
                                    }
                                } else {
                                    currentContentIndex = 0;
                                }
                            }
                        });
                    }
                });
            }
        } else {
            Log.e("TTS", "Initilization Failed!");
            Toast.makeText(getApplicationContext(), "Falló la inicialización", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onDestroy() {
        // shutdown releases the engine. Afterwards this TextToSpeech instance cannot speak.
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
        super.onDestroy();
    }

    private void stopTTS() {
        // isPlaying is cleared before stopping the engine, so a completion callback that still
        // arrives rewinds the index instead of speaking the next chunk.
        isPlaying = false;
        imgPlayStopTTS.setImageResource(R.drawable.play_tts);
        tts.stop();
        currentContentIndex = 0;
    }

    private void playTTS() {
        imgPlayStopTTS.setImageResource(R.drawable.stop_tts);
        // QUEUE_FLUSH drops anything still queued, so only the current chunk is ever pending.
        tts.speak(content.get(currentContentIndex), TextToSpeech.QUEUE_FLUSH, ttsParams);
    }

}
