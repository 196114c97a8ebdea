/*
 * Shows one chapter of a Bible translation as a list of verses and lets the user move between
 * books, chapters, section titles and translations. Every move goes through gotoScripture. It
 * clamps the requested book and chapter, reloads the chapter and title lists, and refills the
 * scriptureItems list that the adapter displays. It then scrolls to the verse, records the step in
 * navHistory and writes the position to shared preferences. onCreate takes the start position from
 * saved state, the launching intent or those preferences, and initialize builds the lists and the
 * adapter before making the first jump.
 */
package com.brivonix.ibible;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.brivonix.ibible.adapters.TScriptureAdapter;
import com.brivonix.ibible.adapters.TScriptureItem;
import com.brivonix.ibible.ibible.descriptors.TBook;
import com.brivonix.ibible.ibible.descriptors.TScripture;
import com.brivonix.ibible.ibible.descriptors.TXRefParts;
import com.brivonix.ibible.preferences.PreferenceType;

import java.util.ArrayList;

public class ScriptureActivity extends AppCompatActivity {

	private IBibleApplication _app;

	private Toolbar toolbar;

	private SharedPreferences sharedPreferences;

	private Button btnBook;
	private Button btnChapter;

	private ListView lstvScriptures;

	/**
	 * Backing list of the adapter; fillScriptures clears and refills this same instance, so the
	 * adapter never needs to be given a new list.
	 */
	private ArrayList<TScriptureItem> scriptureItems;
	private TScriptureAdapter adapterForScripture = null;

	private ArrayList<String> booksStr;
	private ArrayList<String> chapters;

	/**
	 * Book and chapter are 1-based; gotoVerse is 1-based as well, with 0 meaning the top of the
	 * chapter.
	 */
	public int currentIdBible = 1;
	private int currentBookIndex = 1;
	private int currentChapter = 1;
	private int gotoVerse = 1;

	/**
	 * 1-based index of the last title picked, handed to showDialog, which highlights row
	 * lastSelectedTitle - 1.
	 */
	private int lastSelectedTitle=1;

	private boolean _flagInitialized = false;

	/**
	 * Parallel lists filled together by fillTitles, so a dialog row index picks the same entry
	 * from both.
	 */
	ArrayList<TScripture> _titlesArray;
	ArrayList<String> _titlesStrArray;

	/**
	 * Back/forward list with a cursor; the cursor is -1 while the list is empty.
	 */
	private ArrayList<TXRefParts> navHistory;
	private int navHistoryPosition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scripture);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		sharedPreferences = getSharedPreferences(getPackageName() + ".prefs", Context.MODE_PRIVATE);

		Intent i = getIntent();

		_app = (IBibleApplication) getApplication();

		// The history is not put in the bundle, so after a restore it starts empty again.
		if (savedInstanceState != null) {

			currentIdBible  = savedInstanceState.getInt("currentIdBible");
			currentBookIndex = savedInstanceState.getInt("bookIndex");
			currentChapter     = savedInstanceState.getInt("chapter");
			gotoVerse      = savedInstanceState.getInt("gotoVerse");
			_flagInitialized       = savedInstanceState.getBoolean("flagsInitialized");
			lastSelectedTitle =savedInstanceState.getInt("lastSelectedTitle");

			navHistory = new ArrayList<>();
			navHistoryPosition = -1;

		} else {

			//region //initialize global variables only at the beginning
			if (!_flagInitialized) {
				if(navHistory==null) {
					navHistory = new ArrayList<>();
					navHistoryPosition = -1;
				}
				_flagInitialized=true;
			}
			//endregion

			//region //get current position in bible
			if (i.hasExtra("bookIndex")) { //NORMAL, Canonical Bible
				// Extras are read in nested order: chapter only when a book is given, verse only
				// when a chapter is given; a missing verse extra defaults to 0, the top of the
				// chapter.
				currentBookIndex = i.getIntExtra("bookIndex", 1);
				if(i.hasExtra("chapter")) {
					currentChapter = i.getIntExtra("chapter", 1); //NORMAL, Canonical Bible
					if (i.hasExtra("verse")) {
						gotoVerse = i.getIntExtra("verse", 0); //NORMAL, Canonical Bible
					}
				}
			} else
				//if none params passed then get from preferences the last position in canonical bible
			{
				// These keys are written by every gotoScripture call; the defaults 40, 24 and 20
				// apply only when nothing has been stored yet.
				currentBookIndex = sharedPreferences.getInt(PreferenceType.CURRENT_CANONBIBLE_BOOK, 40);
				currentChapter = sharedPreferences.getInt(PreferenceType.CURRENT_CANONBIBLE_CHAPTER, 24);
				gotoVerse = sharedPreferences.getInt(PreferenceType.CURRENT_CANONBIBLE_VERSE, 20);
			}
			//endregion

			//region //get current translation
			if (i.hasExtra("idBible")) {
	currentIdBible = i.getIntExtra("idBible", 1);
			} else {
				//if no params passed then get default translation from preferences
				currentIdBible = sharedPreferences.getInt(PreferenceType.CURRENT_GLOBAL_IDBIBLE, 1);
			}
			//endregion
		}

		// Runs after the position and _app are set, because initialize indexes the book list with
		// currentBookIndex.
		initialize();

	}

	/**
	 * fillScriptures runs before the adapter is built so scriptureItems is not null when the
	 * adapter receives it. The views must be looked up before gotoScripture, which writes to both
	 * buttons and the list.
	 */
	public void initialize() {

		fillBooks();
		fillScriptures();
		fillChapters();

		if (_titlesArray == null) {
			_titlesArray = new ArrayList<>();
			_titlesStrArray = new ArrayList<>();
		}

		if (adapterForScripture == null) {
			adapterForScripture = new TScriptureAdapter(this, scriptureItems, _app);
			
			//region //when adapter has clicked the XRef then go to those scriptures
			adapterForScripture.setOnGoToScripture(new TScriptureAdapter.IOnGoToScripture() {
				@Override
				public void process(TXRefParts _parts) {
					// Cross-reference jumps are recorded in history, so Back returns to the verse
					// that held the link.
					gotoScripture(_parts.bookIndex, _parts.chapter, _parts.verseFrom, true);
				}
			});
			//endregion
		}

		lstvScriptures = (ListView) findViewById(R.id.lstvScriptures);
		lstvScriptures.setAdapter(adapterForScripture);

		btnBook = (Button) findViewById(R.id.btnBook);
		btnChapter = (Button) findViewById(R.id.btnChapter);

		// Trace for book 40, chapter 24, verse 20: the book is set and the chapter reset to 1,
		// then set to 24 if the book has that many chapters, and the list scrolls to row 19.
		gotoScripture(currentBookIndex, currentChapter, gotoVerse, true);

		Toast.makeText(this, "Haga click en el n\u00famero de vers\u00edculo para ver las Opciones", Toast.LENGTH_LONG).show();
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

	public void btnPreviousChapter_onClick(View view) {
		previousChapter();
	}

	public void btnChapter_onClick(View view) {
		chooseChapter();
	}

	public void btnNextChapter_onClick(View view) {
		nextChapter();
	}

	public void btnGoBack_onClick(View view) {
		goHistoryBack();
	}

	public void btnGoForward_onClick(View view) {
		goHistoryForward();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Only the position, the title choice and the flag survive a restart; navHistory and the
	 * loaded lists are rebuilt.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {

		outState.putInt("currentIdBible",  currentIdBible);
		outState.putInt("bookIndex",       currentBookIndex);
		outState.putInt("chapter",         currentChapter);
		outState.putInt("gotoVerse",       gotoVerse);
		outState.putInt("lastSelectedTitle",lastSelectedTitle);
		outState.putBoolean("flagsInitialized", _flagInitialized);

		super.onSaveInstanceState(outState);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
			//If item selected is mnuChangeTranslation
			case R.id.mnuChangeTranslation:
				chooseTranslation();
				break;

			case R.id.mnuSearchByTitle:

				// The dialog's which is 0-based while lastSelectedTitle is kept 1-based, hence the
				// +1.
				Utils.showDialog(this, "Elja un TITULO", _titlesStrArray, R.style.BookChooserAlertDialogStyle, lastSelectedTitle, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						TScripture _script = _titlesArray.get(which);
						gotoScripture(_script.bookIndex, _script.chapter, _script.verse, true);
						lastSelectedTitle=which+1;
					}
				});

				break;
			case R.id.mnuShareSelected:
				shareSelected();
				break;

			case R.id.mnuChronosBible:
				Intent i = new Intent(this, ChronologicalScriptureActivity.class);

				SharedPreferences sharedPref = getSharedPreferences(getPackageName() + ".prefs", Context.MODE_PRIVATE);
				i.putExtra("aproxDate", sharedPref.getString(PreferenceType.CURRENT_CHRONOBIBLE_APROXDATE, "Antes del Tiempo"));
				// Reloads the stored global translation id before the chronological view starts;
				// nothing on this screen is refilled here.
				currentIdBible = sharedPref.getInt(PreferenceType.CURRENT_GLOBAL_IDBIBLE, 1);

				startActivity(i);
				break;
			case R.id.mnuAdvancedSearch:

				Intent iSearch = new Intent(this, SearchScriptureActivity.class);
				startActivity(iSearch);

				break;

			case R.id.mnuHistoryBack:
				goHistoryBack();
				break;

			case R.id.mnuHistoryForward:
				goHistoryForward();
				break;

			case R.id.mnuClearHistorial:
				// Reduces history to the current position alone at index 0, so Back has nowhere to
				// go and the next jump appends after it. The verse is the list's selected row plus
				// one.
				navHistory.clear();
				navHistory.add(new TXRefParts(currentBookIndex, "", currentChapter, lstvScriptures.getSelectedItemPosition()+1, lstvScriptures.getSelectedItemPosition()+1));
				navHistoryPosition = 0;
				break;

			case R.id.mnuToggleToolbar:
				toggleToolbar();
				break;

			case R.id.mnuHelpIBible:
				Intent iHelpOptions = new Intent(getApplicationContext(), HelpOptionsActivity.class);
				iHelpOptions.putExtra("helpIndex", HelpOptionsActivity.HELP_SURFING);
				startActivity(iHelpOptions);
				break;

			case R.id.mnuAboutIBible:
				Utils.showAboutDialog(this);
				break;


		}

		return super.onOptionsItemSelected(item);
	}

	private void shareSelected() {

		String _text = "";
		// The book index is 1-based and the book list 0-based, hence the -1.
		TBook currentBook = _app.getiBibleBooks().get(currentBookIndex - 1);
		_text += currentBook.longName + " " + currentChapter + "\n";
		boolean _foundSelection = false;

		// Only verses marked selected in the adapter are appended, as "verse) text" one per line,
		// with HTML markup stripped by Html.fromHtml.
		for (int i = 0; i < adapterForScripture.getCount(); i++) {
			if (adapterForScripture.getItem(i).opciones.isSelected) {
				_text += (_foundSelection ? "\n" : "") + adapterForScripture.getItem(i).scripture.verse + ") " + Html.fromHtml(adapterForScripture.getItem(i).scripture.scripture).toString();
				_foundSelection = true;
			}
		}
		if (!_foundSelection) {
			Toast.makeText(this, "Debe seleccionar uno o m\u00e1s vers\u00edculos antes de compartir", Toast.LENGTH_LONG).show();
		} else {

			Intent sendIntent = new Intent();
			sendIntent.setAction(Intent.ACTION_SEND);
			sendIntent.putExtra(Intent.EXTRA_TEXT, _text);
			sendIntent.setType("text/plain");
			// The chooser is given an empty title.
			startActivity(Intent.createChooser(sendIntent, ""));

		}
	}

	/**
	 * Hiding the toolbar also hides its menu, so the toast is shown only on the hide branch.
	 */
	private void toggleToolbar() {
		if (toolbar.getVisibility() == View.VISIBLE) {
			toolbar.setVisibility(View.GONE);
			Toast.makeText(this, R.string.msg_toggle_toolbar, Toast.LENGTH_LONG).show();
		} else {
			toolbar.setVisibility(View.VISIBLE);
		}
	}

	public void gotoScripture(TXRefParts _parts, boolean _saveHistory) {
		gotoScripture(_parts.bookIndex, _parts.chapter, _parts.verseFrom, _saveHistory);
	}

	/**
	 * A 0 in book, chapter or verse means keep the current value. A book change resets the chapter
	 * to 1 and reloads the chapter and title lists, and out-of-range values fall back to 1.
	 * Example: gotoScripture(0, 3, 0, true) keeps the book, shows chapter 3 if it exists and
	 * scrolls to the top.
	 */
	public void gotoScripture(int _bookIndex, int _chapter, int _verse, boolean _saveHistory) {

		//region //change book
		if (_bookIndex != 0) {
			if (_bookIndex >= 1 && _bookIndex <= _app.getiBibleBooks().size())
				currentBookIndex = _bookIndex;
			else
				currentBookIndex = 1;

			currentChapter = 1;
			fillChapters(); //fill with default chapters
			fillTitles(); //fill with the titles of the book
		}
		//endregion

		//region //change chapter
		if (_chapter != 0) {
			// The check uses the book set just above, so a combined book and chapter request is
			// validated against the new book.
			if (_chapter >= 1 && _chapter <= _app.getiBibleBooks().get(currentBookIndex - 1).chaptersCount)
				currentChapter = _chapter;
			else
				currentChapter = 1;
		}
		//endregion

		if (_bookIndex != 0 || _chapter != 0) {
			//refresh button Text
			btnBook.setText(_app.getiBibleBooks().get(currentBookIndex - 1).shortName2);
			btnChapter.setText(String.valueOf(currentChapter));

			// Verses are reloaded only when the book or chapter changed; a call with a verse only
			// just scrolls.
			fillScriptures();
		}

		//region //go to verse
		if (_verse != 0) {
			lstvScriptures.setSelection(_verse - 1);
		}
		else
		{
			lstvScriptures.setSelection(0);

		}
		//endregion

		refreshTitleBar();

		if(_saveHistory) {

			//append if pointer is pointing to last entry in historyList, otherwise overwrite the next entry
			if (navHistoryPosition == navHistory.size()-1) {
				// History stores the selected row plus one as the verse, not the _verse argument.
				navHistory.add(new TXRefParts(currentBookIndex, "", currentChapter, lstvScriptures.getSelectedItemPosition() + 1, lstvScriptures.getSelectedItemPosition() + 1));
				navHistoryPosition = navHistory.size() - 1;
			}
			else {

					TXRefParts _parts = navHistory.get(++navHistoryPosition);
					_parts.bookIndex = currentBookIndex;
					_parts.chapter = currentChapter;
					_parts.verseTo = lstvScriptures.getSelectedItemPosition() + 1;
					_parts.verseFrom = lstvScriptures.getSelectedItemPosition() + 1;

			}
		}

		// The requested verse is stored, not the selected row, so book and chapter jumps store 0.
		// commit() writes synchronously on the UI thread. gotoVerse keeps it for a rotation.
		gotoVerse = _verse;
		sharedPreferences.edit()
				.putInt(PreferenceType.CURRENT_CANONBIBLE_BOOK,    currentBookIndex)
				.putInt(PreferenceType.CURRENT_CANONBIBLE_CHAPTER, currentChapter)
				.putInt(PreferenceType.CURRENT_CANONBIBLE_VERSE,   _verse).commit();
	}

	/**
	 * Replays pass false so moving through history does not add entries; index 0 is the floor.
	 */
	private void goHistoryBack() {

		//prevents navigate back to first position in history
		if (navHistoryPosition > 0) {
			gotoScripture(navHistory.get(--navHistoryPosition), false);
		}
	}

	private void goHistoryForward() {

		//prevents navigate forward past last position in history
		if (navHistoryPosition < (navHistory.size() - 1)) {
			gotoScripture(navHistory.get(++navHistoryPosition), false);
		}

	}

	public void chooseTranslation() {
		// -1 tells showDialog to highlight nothing; the 0-based row plus one becomes the
		// translation id.
		Utils.showDialog(this, "Elija una TRADUCCION", _app.getiBibleTranslations(), R.style.BookChooserAlertDialogStyle, -1, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			setTranslation(which + 1);
			}
		});
	}

	/**
	 * Keeps the book and chapter and reloads titles and verses for the new translation, then
	 * stores the id as the global default.
	 */
	public void setTranslation(int _trans) {
	currentIdBible = _trans;
		fillTitles();
		fillScriptures();
		refreshTitleBar();
		sharedPreferences.edit().putInt(PreferenceType.CURRENT_GLOBAL_IDBIBLE, _trans).commit();
	}

	public void chooseBook() {
		int _currPos = currentBookIndex;
		Utils.showDialog(this, "Elija un LIBRO", booksStr, R.style.BookChooserAlertDialogStyle, _currPos, new DialogInterface.OnClickListener(){
			  @Override
			  public void onClick(DialogInterface dialog, int which) {
					// Book only: the chapter becomes 1 and the list scrolls to the top.
					gotoScripture(which+1,0,0, true);
			  }
		  });
	}

	public void chooseChapter() {
		int _currPos = currentChapter;
		Utils.showDialog(this, "Elija un CAPITULO", chapters, R.style.BookChooserAlertDialogStyle, _currPos, new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
				gotoScripture(0,which+1,0, true);
			}
		});
	}

	public void previousBook() {
		// Stops at book 1; nextBook stops at 66.
		if (currentBookIndex != 1) {
			gotoScripture(currentBookIndex - 1, 0, 0, true);
		}
	}

	public void nextBook() {
		if (currentBookIndex != 66) {
			gotoScripture(currentBookIndex + 1, 0, 0, true);
		}
	}

	public void previousChapter() {
		// At chapter 1 this moves to the previous book, which opens at its chapter 1 because a
		// book change resets the chapter.
		if (currentChapter != 1) {
			gotoScripture(0, currentChapter - 1, 0, true);
		} else {
			previousBook();
		}
	}

	public void nextChapter() {
		// At the book's last chapter this moves on to the next book.
		if (currentChapter != _app.getiBibleBooks().get(currentBookIndex - 1).chaptersCount) {
			gotoScripture(0, currentChapter + 1, 0, true);
		} else {
			nextBook();
		}
	}

	public void refreshTitleBar() {

		TBook currentBook = _app.getiBibleBooks().get(currentBookIndex - 1);

		ActionBar ab = getSupportActionBar();

		if (ab != null) {
			// Id 1 gets the first label and any other id gets the second.
			ab.setTitle("iBible - " + (currentIdBible == 1 ? "RV1960" : "RV1602P"));
			ab.setSubtitle(currentBook.longName + " " + String.valueOf(currentChapter));
		}
	}

	public void fillBooks() {
		// Built once per activity instance, because the book names don't depend on the position.
		if (booksStr == null) {
			booksStr = new ArrayList<>();

			for (TBook _book : _app.getiBibleBooks()) {
				booksStr.add(_book.longName);
			}
		}
	}

	/**
	 * Rebuilt on every book change, in the same list instance, so the chapter dialog always shows
	 * the current book's count.
	 */
	public void fillChapters() {
		if (chapters == null)
			chapters = new ArrayList<String>();
		chapters.clear();

		for (int i = 1; i <= _app.getiBibleBooks().get(currentBookIndex - 1).chaptersCount; i++)
			chapters.add(String.valueOf(i));
	}


	private void fillTitles() {

		// Titles depend on both the translation and the book, so setTranslation and book changes
		// both call this.
		_titlesArray = _app.getiBibleDB().scriptures.getTitlesRows(currentIdBible, currentBookIndex);
		_titlesStrArray = new ArrayList<String>();

		for (TScripture _script : _titlesArray) {
			_titlesStrArray.add(_script.title);
		}

	}

	public void fillScriptures() {

		if (scriptureItems == null) {
			scriptureItems = new ArrayList<TScriptureItem>();
		}
		scriptureItems.clear();

		ArrayList<TScripture> _scriptures = _app.getiBibleDB().scriptures.getRows(currentIdBible, currentBookIndex, currentChapter);

		for(TScripture _script : _scriptures)
		{
			TScriptureItem _item = new TScriptureItem();
			_item.scripture = _script;
			scriptureItems.add(_item);
		}

		// The adapter is still null during the first call from initialize.
		if (adapterForScripture != null)
			adapterForScripture.notifyDataSetChanged();

	}

}
