/*
 * Steps through a fixed set of help topics, each pairing a caption with a bundled HTML page shown
 * in a WebView. The starting topic comes from the saved state, then from the "helpIndex" intent
 * extra, then defaults to 0; the previous and next buttons wrap around the list.
 */
package com.brivonix.ibible;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

public class HelpOptionsActivity extends AppCompatActivity {
    /**
     * Indices into helpTopics and helpUrls; the two arrays are parallel and must stay in the same
     * order as these constants.
     */
    public static final int HELP_OBJECTIVES = 0;
    public static final int HELP_TRANSLATIONS = 1;
    public static final int HELP_SURFING = 2;
    public static final int HELP_SURFING_CHRONOS = 3;
    public static final int HELP_SURFING_SUMMARY = 4;
    public static final int HELP_SEARCH = 5;
    public static final int HELP_MESSIANIC = 6;
    public static final int HELP_COLORS = 7;
    public static final int HELP_FUTURE = 8;

    private static final String[] helpTopics = {"Objetivos de la app",
            "Sobre las traducciones", "Navegando por la\nBiblia canónica",
            "Navegando por la\nBiblia cronológica", "Navegando por la\nBiblia resumida",
            "Buscando en la Biblia", "Profecías Mesiánicas", "¿Qué son esos colores?",
            "¿Qué nos queda por\nterminar?"};
    private static final String[] helpUrls = {"file:///android_asset/help/help_objectives.html",
            "file:///android_asset/help/help_about_translations.html",
            "file:///android_asset/help/help_surfing_bible.html",
            "file:///android_asset/help/help_surfing_bible_chronos.html",
            "file:///android_asset/help/help_surfing_bible_resumida.html",
            "file:///android_asset/help/help_surfing_bible_search.html",
            "file:///android_asset/help/help_messianic_prophecy.html",
            "file:///android_asset/help/help_color_indicators.html",
            "file:///android_asset/help/help_future.html"};

    private TextView lblHelpTopic;
    private WebView wvContent;

    private int lastVisited = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_options);

        wvContent = (WebView) findViewById(R.id.wvContent);
        // A fully transparent background lets the layout's background show behind the page.
        wvContent.setBackgroundColor(0x00000000);
        wvContent.getSettings().setDefaultTextEncodingName("UTF-8");

        lblHelpTopic = (TextView) findViewById(R.id.lblHelpTopic);

        if (savedInstanceState != null) {
            this.lastVisited = savedInstanceState.getInt("lastVisited");
        }
        else {
            Intent i = getIntent();

            if (i.hasExtra("helpIndex")) {
                lastVisited = i.getIntExtra("helpIndex", 0);
            }
        }

        gotoHelp(lastVisited);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt("lastVisited", this.lastVisited);
        super.onSaveInstanceState(outState);
    }

    public void btnPrevHelp_onClick(View view){
        // The pre-decrement can reach -1, which gotoHelp turns into the last topic.
        gotoHelp(--lastVisited);
    }

    public void btnNextHelp_onClick(View view){
        gotoHelp(++lastVisited);
    }

    private void gotoHelp(int which) {
        // Negative indices go to the last topic and larger ones are reduced modulo the topic
        // count: with 9 topics, 9 becomes 0 and -1 becomes 8.
        if (which < 0) {
            which = helpTopics.length - 1;
        }

        lastVisited = which % helpTopics.length;

        lblHelpTopic.setText(helpTopics[lastVisited]);
        wvContent.loadUrl(helpUrls[lastVisited]);
    }
}
