/*
 * Shows the summary of one Bible book at a time in a WebView: the user picks a book and one of its
 * titles, and the summary content comes from the app database. onCreate chooses the starting book
 * and title, then initialize starts a chain fillBooks → showBookName → fillTitles → showTitle →
 * showContent → setWebContent that refreshes the buttons and the page. The book and title indices
 * are shared state that every navigation method changes and that savePreferences writes out. Links
 * in the page open a cross-reference dialog, and confirming a reference there starts
 * ScriptureActivity through _onGoToListener.
 */
package com.brivonix.ibible;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.Toast;

import com.brivonix.ibible.adapters.TScriptureAdapter;
import com.brivonix.ibible.dialogs.XReferenceDialog;
import com.brivonix.ibible.ibible.descriptors.TBook;
import com.brivonix.ibible.ibible.descriptors.TBookSummary;
import com.brivonix.ibible.ibible.descriptors.TXRefParts;
import com.brivonix.ibible.preferences.PreferenceType;

import java.util.ArrayList;

public class BooksSummaryActivity extends AppCompatActivity {

	/**
	 * Set in onCreate before any page loads, and called from the WebView client once the
	 * cross-reference dialog reports the chosen reference.
	 */
	private TScriptureAdapter.IOnGoToScripture _onGoToListener;

	public void setOnGoToScripture(TScriptureAdapter.IOnGoToScripture _listener) {
		_onGoToListener = _listener;
	}

	private IBibleApplication _app;
	private SharedPreferences sharedPreferences;

	private Toolbar toolbar;
    private Button btnBook;

    private Button btnTitle;

    private ArrayList<String> booksStr;
    /**
     * 1-based book number; subtract one before indexing the application's book list.
     */
    private int currentBookIndex = 1;
    ArrayList<TBookSummary> _titlesArray;
    private WebView wvContent;
    /**
     * 0-based position in _titlesArray; showTitle resets it to 0 when it is out of range for the
     * current book's titles.
     */
    private int currentTitleIndex = 0;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_books_summary);
		_app = (IBibleApplication) getApplication();
		wvContent = (WebView) findViewById(R.id.wvContent);
		wvContent.setBackgroundColor(0x00000000);
		wvContent.getSettings().setDefaultTextEncodingName("UTF-8");
		sharedPreferences = this.getSharedPreferences(this.getPackageName() + ".prefs", Context.MODE_PRIVATE);

		setOnGoToScripture(new TScriptureAdapter.IOnGoToScripture() {
			@Override
			public void process(TXRefParts _parts) {
				Intent i = new Intent(BooksSummaryActivity.this, ScriptureActivity.class);
				i.putExtra("bookIndex", _parts.bookIndex);
				i.putExtra("chapter", _parts.chapter);
				i.putExtra("verse", _parts.verseFrom);
				// Cross-reference jumps open Bible id 1.
				i.putExtra("idBible", 1);
				BooksSummaryActivity.this.startActivity(i);
			}
		});

		wvContent.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				XReferenceDialog.showScripture(BooksSummaryActivity.this, url, new XReferenceDialog.IOnGotoScripture() {
					@Override
					public void processXRefParts(TXRefParts _parts) {
						_onGoToListener.process(_parts);
					}
				}, _app);

				return true;
			}

			@Override
			public void onLoadResource(WebView view, String url) {

			}
		});

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		Intent i = getIntent();
		// Starting position comes from saved state first, then intent extras, then stored
		// preferences. For example, an intent carrying only bookIndex 5 opens book 5 at title 0.
		if (savedInstanceState != null) {
			currentBookIndex = savedInstanceState.getInt("bookIndex");
			currentTitleIndex = savedInstanceState.getInt("titleIndex");

		} else if (i.hasExtra("bookIndex")) {
			currentBookIndex = i.getIntExtra("bookIndex", 1);
			if (i.hasExtra("titleIndex")) {
				currentTitleIndex = i.getIntExtra("titleIndex", 0);
			}
		} else {
			currentBookIndex = sharedPreferences.getInt(PreferenceType.CURRENT_SUMMARYBIBLE_BOOKINDEX, 1);
			currentTitleIndex = sharedPreferences.getInt(PreferenceType.CURRENT_SUMMARYBIBLE_TITLEINDEX, 0);
		}
		// Must run after the indices are chosen, because fillBooks renders the current book and
		// title at once.
		initialize();
	}


	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Read back in onCreate so a recreated activity returns to the same book and title.
		outState.putInt("bookIndex", currentBookIndex);
		outState.putInt("titleIndex", currentTitleIndex);
		super.onSaveInstanceState(outState);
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

			case R.id.mnuCanonicalBible:
				i = new Intent(this, ScriptureActivity.class);
				i.putExtra("bookIndex", currentBookIndex);
				i.putExtra("chapter", 1);
				i.putExtra("verse", 1);
				i.putExtra("idBible", 1);
				this.startActivity(i);
				break;

			case R.id.mnuChronosBible:
				i = new Intent(this, ChronologicalScriptureActivity.class);
				this.startActivity(i);
				break;


				case R.id.mnuBibliaResumida:
				i = new Intent(this, BooksSummaryActivity.class);
				this.startActivity(i);
				break;

			case R.id.mnuMessianicProphecy:
				i = new Intent(this, MessianicProphecyActivity.class);
				this.startActivity(i);
				break;

			case R.id.mnuAdvancedSearch:
				i = new Intent(this, SearchScriptureActivity.class);
				startActivity(i);
				break;

			case R.id.mnuToggleToolbar:
				toggleToolbar();
				break;

			case R.id.mnuHelpIBible:
				i = new Intent(this.getApplicationContext(), HelpOptionsActivity.class);
				i.putExtra("helpIndex", HelpOptionsActivity.HELP_SURFING_SUMMARY);
				this.startActivity(i);
				break;

			case R.id.mnuAboutIBible:
				Utils.showAboutDialog(this);
				break;
			default:
				break;
		}

		return super.onOptionsItemSelected(item);
	}

	private void toggleToolbar() {
		if (toolbar.getVisibility() == View.VISIBLE) {
			toolbar.setVisibility(View.GONE);
			// The toast appears only when hiding, since the toolbar with its menu is no longer
			// visible.
			Toast.makeText(this,R.string.msg_toggle_toolbar,Toast.LENGTH_LONG).show();
		} else {
			toolbar.setVisibility(View.VISIBLE);
		}
	}



   /**
    * The buttons are looked up here, and showBookName needs them as soon as fillBooks calls it.
    */
   public void initialize() {
		if (_titlesArray == null)
			_titlesArray = new ArrayList<TBookSummary>();

		btnBook = (Button) findViewById(R.id.btnBook);
		btnTitle =(Button)findViewById(R.id.btnTitle);
	   wvContent = (WebView) findViewById(R.id.wvContent);
	   wvContent.setBackgroundColor(0x00000000);
	   wvContent.getSettings().setDefaultTextEncodingName("UTF-8");


       fillBooks();
    }


	public void btnPreviousBook_onClick(View view) {
        previousBook();
	}

	public void btnBook_onClick(View view) {
        chooseBook();
	}

	public void btnNextBook_onClick(View view) {
        nextBook();
	}

	public void chooseBook() {
		Utils.showDialog(this, "Elija un LIBRO", booksStr, R.style.BookChooserAlertDialogStyle, currentBookIndex, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// which is the 0-based row in booksStr, so tapping the third entry gives which 2
				// and book 3. The title index is kept; showTitle resets it only if the new book
				// has fewer titles.
				currentBookIndex = which + 1;
				showBookName();
			}
		});
	}

	public void previousBook() {
			// Stops at book 1; nextBook stops at the hard-coded book 66.
			if (currentBookIndex != 1) {
					currentBookIndex -= 1;
                    showBookName();
				}

	}

	public void nextBook() {
			if (currentBookIndex != 66) {
					currentBookIndex += 1;
                    showBookName();
				}

	}




	public void btnPreviousTitle_onClick(View view) {
      previousTitle();
	}



	public void btnNextTitle_onClick(View view) {
        nextTitle();
	}

	public void previousTitle() {
		// Each title change re-renders only the title and content; the title list is kept.
		if (currentTitleIndex != 0) {
			currentTitleIndex -= 1;
			showTitle();
		}
	}

	public void nextTitle() {
		// Moves forward only while not on the last title of the list.
		if (currentTitleIndex != (_titlesArray.size()-1)) {
			currentTitleIndex += 1;
			showTitle();
		}
	}


	public void savePreferences() {
		// Two separate edits, each committed synchronously before the method returns.
		sharedPreferences.edit().putInt(PreferenceType.CURRENT_SUMMARYBIBLE_BOOKINDEX, currentBookIndex).commit();
		sharedPreferences.edit().putInt(PreferenceType.CURRENT_SUMMARYBIBLE_TITLEINDEX, currentTitleIndex).commit();
	}


    public void fillBooks() {
        // The name list is built only once and then reused by chooseBook's dialog.
        if (booksStr == null) {
            booksStr = new ArrayList<String>();
            for (TBook _book : _app.getiBibleBooks())
                booksStr.add(_book.longName);
        }

       showBookName();
    }

	private void showBookName() {
		// Converts the 1-based book number to a list position, so book 1 reads element 0.
		btnBook.setText(_app.getiBibleBooks().get(currentBookIndex - 1).longName);
		savePreferences();
		fillTitles();
	}

	private void fillTitles() {
		// Titles are queried again on each book change, replacing the previous book's list.
		_titlesArray = _app.getiBibleDB().booksSummary.getTitles(currentBookIndex);
		showTitle();
	}

	private void showTitle() {
		if (_titlesArray.size() > 0) {
            // Example: with title index 7 kept from the previous book and only 4 titles in the new
            // one, the index becomes 0.
            if (currentTitleIndex >= _titlesArray.size())
                currentTitleIndex = 0;
			btnTitle.setText(_titlesArray.get(currentTitleIndex).title);
			showContent();
		} else {
			// When the book has no titles, placeholder text is shown in both the button and the
			// page.
			btnTitle.setText("No existen títulos");
			setWebContent("No existen contenido");
		}
		savePreferences();
	}


	private void showContent() {
		String _content = _app.getiBibleDB().booksSummary.getContent(_titlesArray.get(currentTitleIndex).idSummary);
		// When no content is found, the WebView keeps showing the previous page.
		if (_content != null) {
			setWebContent(_content);
		}
	}



	private void setWebContent(String _content) {
		// Cross-reference text matching Utils.XREF_REGEX is rewritten into links, which the
		// WebView client turns into the dialog. The inline styles give white text, yellow h2
		// headings and orange links on the transparent background.
		String _html = "<html><head><style>body {color: white;font-size: 1.3rem;} h2 {color: yellow;} a {color: #df8a40;} </style></head><body>" +
				_content.replaceAll(Utils.XREF_REGEX, Utils.XREF_REPLACEMENT_WEBVIEW) +
				"</body></html>";
		// Loaded with a null base URL and then scrolled to the top, so each new title starts at
		// its beginning.
		wvContent.loadDataWithBaseURL(null, _html, "text/html", "utf-8", null);
		wvContent.scrollTo(0, 0);
	}




	public interface IOnGoToScripture {
		void process(TXRefParts _parts);
	}
}
