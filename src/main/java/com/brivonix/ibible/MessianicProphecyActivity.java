/*
 * Lists messianic prophecies one category at a time, chosen from five fixed labels. The previous
 * and next handlers move currentCategory within 0–4 without wrapping. showCategory then updates
 * the button label and refills the shared list with database rows for that index, and the adapter
 * is told the data changed. When the adapter reports a cross-reference, the activity opens
 * ScriptureActivity at that book, chapter and first verse. The category index is kept across
 * recreation through the saved instance state.
 */
package com.brivonix.ibible;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.brivonix.ibible.adapters.TMessianicProphecyAdapter;
import com.brivonix.ibible.ibible.descriptors.TMessianicProphecy;
import com.brivonix.ibible.ibible.descriptors.TXRefParts;

import java.util.ArrayList;

public class MessianicProphecyActivity extends AppCompatActivity {

    private IBibleApplication _app;
    private ListView lstvProphesies;
    private Button btnCategory;
    private ArrayList<TMessianicProphecy> prophesies;
    private TMessianicProphecyAdapter adapter;
    private Toolbar toolbar;
    /**
     * Serves as both the index into categories and the argument to messianicProphesies.getRows, so
     * the label and the rows stay in step.
     */
    private int currentCategory = 0;
    /**
     * Order matters: position n is the label shown for the rows that getRows(n) returns, so
     * reordering would mislabel the lists.
     */
    private static final String[] categories =
            {"Su nacimiento",
                    "Su objetivo",
                    "Su sufrimiento",
                    "Su muerte y resurrección",
                    "Su segunda venida"};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messianic_prophecy);
        _app = (IBibleApplication) getApplication();
        if (savedInstanceState != null) {
            // Activity is being re-created, for instance, on rotate
            currentCategory = savedInstanceState.getInt("currentCategory");
        }
        if (adapter == null) {
            btnCategory = (Button) findViewById(R.id.btnCategory);
            // showCategory runs before the adapter exists, so fillProphesies builds the list
            // without notifying anything.
            showCategory();
            // The adapter is handed the same list instance that fillProphesies later clears and
            // refills, which is how category changes reach the screen.
            adapter = new TMessianicProphecyAdapter(this, prophesies, _app);
            adapter.setOnGoToScripture(new TMessianicProphecyAdapter.IOnGoToScripture() {
                @Override
                public void process(TXRefParts _parts) {
                    // Only the starting verse of the reference is passed on.
                    gotoScripture(_parts.bookIndex, _parts.chapter, _parts.verseFrom);
                }
            });
        }
        lstvProphesies = (ListView) findViewById(R.id.lstvProphesies);
        lstvProphesies.setAdapter(adapter);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The key must match the one read in onCreate, or the category resets to 0 after rotation.
        outState.putInt("currentCategory", currentCategory);
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main_messianic_prophecy, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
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
            case R.id.mnuChurchHistory:
                i = new Intent(this, BooksBibliographyActivity.class);
                startActivity(i);
                break;
            case R.id.mnuToggleToolbar:
                toggleToolbar();
                break;
            case R.id.mnuAboutIBible:
                Utils.showAboutDialog(this);
                break;
            case R.id.mnuHelpIBible:
                i = new Intent(getApplicationContext(), HelpOptionsActivity.class);
                i.putExtra("helpIndex", HelpOptionsActivity.HELP_MESSIANIC);
                startActivity(i);
                break;
        }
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

    public void gotoScripture(int _bookIndex, int _chapter, int _verseFrom) {
        Intent i = new Intent(this, ScriptureActivity.class);
        // The Bible id is fixed at 1 for every prophecy link.
        i.putExtra("idBible", 1);
        i.putExtra("bookIndex", _bookIndex);
        i.putExtra("chapter", _chapter);
        i.putExtra("verse", _verseFrom);
        startActivity(i);
    }

    public void btnPreviousCategory_onClick(View v) {
        previousCategory();
    }

    public void btnNextCategory_onClick(View v) {
        nextCategory();
    }

    private void nextCategory() {
        // Clamps at the last index. For example, pressing next at category 4 stays at 4 but still
        // reloads the rows and scrolls to the top.
        if (currentCategory != categories.length - 1) {
            currentCategory++;
        }
        showCategory();
        lstvProphesies.setSelection(0);
    }

    private void previousCategory() {
        // Clamps at index 0 in the same way, reloading and scrolling even when the index does not
        // change.
        if (currentCategory != 0) {
            currentCategory--;
        }
        showCategory();
        lstvProphesies.setSelection(0);
    }

    private void showCategory() {
        btnCategory.setText(categories[currentCategory]);
        fillProphesies();
    }

    private void fillProphesies() {
        // The list is created lazily on the first call. After that it is cleared and refilled in
        // place, never replaced, so the adapter's reference stays valid.
        if (prophesies == null) {
            prophesies = new ArrayList<>();
        }
        prophesies.clear();
        prophesies.addAll(_app.getiBibleDB().messianicProphesies.getRows(currentCategory));
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
