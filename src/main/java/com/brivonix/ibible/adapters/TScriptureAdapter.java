/*
 * Renders a list of scripture verses, one row per TScriptureItem, and lets each row expand an
 * options panel with cross references, comments, dictionary meanings and Strong's numbers. getView
 * inflates a row once, caches its views in a ViewHolder stored as the row's tag, and rebinds it
 * from the item's opciones state, so a recycled row always shows the state of its current item.
 * The reference, comment and dictionary buttons first record the row's holder in
 * lastHolderClicked, then open a chooser whose callback writes into that holder, so the chooser
 * must follow the button click. The Strong's buttons skip the chooser and toggle the row at once.
 * A separate Strong's dialog keeps its own back/forward history in adapter fields.
 */
package com.brivonix.ibible.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brivonix.ibible.IBibleApplication;
import com.brivonix.ibible.R;
import com.brivonix.ibible.Utils;
import com.brivonix.ibible.dialogs.DictionaryDialog;
import com.brivonix.ibible.dialogs.XReferenceDialog;
import com.brivonix.ibible.ibible.descriptors.TCommentSource;
import com.brivonix.ibible.ibible.descriptors.TDictionaryMeaning;
import com.brivonix.ibible.ibible.descriptors.TDictionarySource;
import com.brivonix.ibible.ibible.descriptors.TReferenceSource;
import com.brivonix.ibible.ibible.descriptors.TScripture;
import com.brivonix.ibible.ibible.descriptors.TStrongDictionaryMeaning;
import com.brivonix.ibible.ibible.descriptors.TStrongScripture;
import com.brivonix.ibible.ibible.descriptors.TXRefParts;

import java.util.ArrayList;

public class TScriptureAdapter extends ArrayAdapter<TScriptureItem> {
    /**
     * Read only when a row is first inflated: if true then, the full-reference header is made
     * visible. Changing it later does not affect rows that are already inflated and being
     * recycled.
     */
    public boolean showFullRef = false;
    /**
     * Static, so it is shared by every adapter instance: the share hint toast appears on the first
     * selection only, for as long as the class stays loaded.
     */
    private static boolean showShareNotice = true;
    /**
     * Holder of the row whose option button was pressed last. showReference, showComment,
     * activateDictionaryOnScripture and toggleStrongsOnScripture write their output into this
     * holder's views.
     */
    private ViewHolder lastHolderClicked;
    private String lastStrongRef;
    /**
     * Loaded lazily on the first getView and reused after that. The choosers list these in order
     * after a leading "hide" entry, so chooser index n maps to element n - 1.
     */
    private ArrayList<TCommentSource> comSources;
    private ArrayList<TReferenceSource> refSources;
    private ArrayList<TDictionarySource> dictSources;
    /**
     * Receives the passage chosen in the cross-reference dialog opened from links in the
     * reference, comment and dictionary panels.
     */
    private IOnGoToScripture _onGoToListener;
    private IOnGoToStrongMeaning _onGoToStrongMeaning;
    /**
     * Receives the verse of a row when its full-reference button is pressed.
     */
    private IOnGoToScripture _onGoToListenerForSearch;
    private IBibleApplication _app;
    /**
     * Strong's references visited in the open Strong's dialog, with _strongHistoryIndex pointing
     * at the one shown. Both are reset each time the dialog is opened.
     */
    private ArrayList<String> _strongHistory = new ArrayList<>();
    private int _strongHistoryIndex = 0;
    /**
     * Resource id 0 is passed because getView inflates its own row layout and never uses the
     * ArrayAdapter default.
     */
    public TScriptureAdapter(Context context, ArrayList<TScriptureItem> scriptures, IBibleApplication _app) {
        super(context, 0, scriptures);
        this._app = _app;
    }

    public void setOnGoToScripture(IOnGoToScripture _listener){
        this._onGoToListener = _listener;
    }

    public void setOnGoToScriptureForSearch(IOnGoToScripture _listener){
        this._onGoToListenerForSearch = _listener;
    }

    private void showDictionaryMeaningDialog(int _idDictSrc, String _word){
        DictionaryDialog.showMeaning(getContext(), _idDictSrc, _word);
    }

    public void setOnGoToStrongMeaning(IOnGoToStrongMeaning _listener){
        this._onGoToStrongMeaning = _listener;
    }

    /**
     * Kept in a field because the Close handler reads it at click time. Each call to
     * showStrongMeaningDialog replaces it.
     */
    private AlertDialog dlgShowStrongMeaning;
    /**
     * Builds the Strong's dialog, wires search, back, forward, close and in-text links, resets the
     * history and shows the dialog. The final simulated search click loads the first reference and
     * makes it history entry 0.
     */
    private void showStrongMeaningDialog(String _ref){
        View dlgStrongs = LayoutInflater.from(getContext()).inflate(R.layout.dialog_strongs, null);
        final AlertDialog.Builder _builder = new AlertDialog.Builder(getContext(), R.style.StrongAlertDialogStyle);
        _builder.setView(dlgStrongs);
        final EditText txtRef = ((EditText)dlgStrongs.findViewById(R.id.txtRef));
        final TextView lblContent = ((TextView)dlgStrongs.findViewById(R.id.lblContent));
        ImageView imgSearch = ((ImageView)dlgStrongs.findViewById(R.id.imgSearch));
        final ImageView imgBack = ((ImageView)dlgStrongs.findViewById(R.id.imgBack));
        final ImageView imgForward = ((ImageView)dlgStrongs.findViewById(R.id.imgForward));
        Button btnClose = ((Button)dlgStrongs.findViewById(R.id.btnClose));
        // Search looks up the uppercased field text and appends it to the history, even when the
        // lookup finds nothing. The index moves to the new last entry. For example, history
        // [A,B,C] at index 0 followed by a search for D gives [A,B,C,D] at index 3.
        imgSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadStrongContent(txtRef.getText().toString().toUpperCase(), txtRef, lblContent);
                _strongHistory.add(txtRef.getText().toString().toUpperCase());
                _strongHistoryIndex = _strongHistory.size() - 1;
            }
        });
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back stops at the first entry: at index 0 nothing happens. Otherwise the
                // previous entry is reloaded without changing the history list.
                if(_strongHistoryIndex != 0) {
                    _strongHistoryIndex--;
                    loadStrongContent(_strongHistory.get(_strongHistoryIndex), txtRef, lblContent);
                }
            }
        });
        imgForward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forward stops at the last entry. Otherwise it moves one step toward the end and
                // reloads that entry.
                if(_strongHistoryIndex != (_strongHistory.size() - 1)) {
                    _strongHistoryIndex++;
                    loadStrongContent(_strongHistory.get(_strongHistoryIndex), txtRef, lblContent);
                }
            }
        });
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlgShowStrongMeaning.dismiss();
            }
        });
        // The dialog is created before the content is loaded. The Close handler looks up
        // dlgShowStrongMeaning only when clicked, so it dismisses this instance.
        dlgShowStrongMeaning = _builder.create();
        txtRef.setText(_ref);
        loadStrongContent(_ref, txtRef, lblContent);
        toggleStrongsOnStrongDialog(lblContent);
        // A link inside the meaning text navigates like a search: the field takes the link target,
        // the content is reloaded, and the target is appended to the history as the current entry.
        lblContent.setMovementMethod(new XRefLinkHandler() {
            @Override
            public void onLinkClick(String url) {
                txtRef.setText(url);
                loadStrongContent(url, txtRef, lblContent);
                _strongHistory.add(url);
                _strongHistoryIndex = _strongHistory.size() - 1;
            }
        });
        // The history is cleared after the listeners are wired. Listeners read these fields only
        // when clicked, so each opening of the dialog starts with an empty history.
        _strongHistory.clear();
        _strongHistoryIndex = 0;
        dlgShowStrongMeaning.show();
        // The history was just emptied. This click loads the content and appends the field text,
        // leaving history [_ref] at index 0.
        imgSearch.performClick();//Al mostrar el dialog ya debe cargar el contenido
    }

    /**
     * Takes the displayed text as a plain string, which drops any existing styling. It applies the
     * STRONG_REGEX_DIRECT rewrite and renders the result as HTML again. A null label is ignored.
     */
    private void toggleStrongsOnStrongDialog(TextView lblContent){
        if(lblContent != null){
            String _html = lblContent.getText().toString();
            lblContent.setText(Html.fromHtml(_html.replaceAll(Utils.STRONG_REGEX_DIRECT, Utils.STRONG_REGEX_DIRECT_REPLACEMENT)));
        }
    }

    /**
     * Shows a meaning only when the reference matches exactly one row. Zero or several rows show a
     * not-found message and leave the reference field unchanged.
     */
    private void loadStrongContent(String _strongRef, EditText txtRef, TextView lblContent){
        ArrayList<TStrongDictionaryMeaning> _meanings = _app.getiBibleDB().strongMeanings.getRows(_strongRef);
        if(_meanings.size() == 1){
            txtRef.setText(_strongRef);
            lblContent.setText(_meanings.get(0).meaning);
            toggleStrongsOnStrongDialog(lblContent);
        }else{
            lblContent.setText("No se encontró la referencia STRONG");
        }
    }

    /**
     * Inflates and wires the row's views when no view is being recycled, then binds every visible
     * part from the item: header, title, verse number, colored text, options panels, Strong's text
     * and selection look.
     */
    @NonNull
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final TScriptureItem _scriptureItem = getItem(position);
        ViewHolder holder;
        // The source lists are loaded here once. The option buttons that read them exist only on
        // rows built by this method, so they are always loaded before a click.
        if(refSources == null) refSources = _app.getiBibleDB().referencesSources.getRows();
        if(comSources == null) comSources = _app.getiBibleDB().commentSources.getRows();
        if(dictSources == null) dictSources = _app.getiBibleDB().dictionarySources.getRows();
        // Listeners are attached only at inflation. They find their item at click time through
        // view tags or holder.position, so a recycled row acts on whichever item it shows now.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.bible_verse_item, parent, false);
            holder = new ViewHolder();
            holder.lyFullRefHeader = (LinearLayout) convertView.findViewById(R.id.lyFullRefHeader);
            holder.btnFullRef = (Button) convertView.findViewById(R.id.btnFullRef);
            holder.btnFullRef.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is set during binding to the row's current TScripture. The passage
                    // sent to the listener uses that verse as both its start and its end.
                    TScripture _scripture = (TScripture) ((Button) v).getTag();
                    if(_scripture != null){
                        if(_onGoToListenerForSearch != null) _onGoToListenerForSearch.process(new TXRefParts(_scripture.bookIndex, "", _scripture.chapter, _scripture.verse, _scripture.verse));
                    }
                }
            });
            if(showFullRef){
                holder.lyFullRefHeader.setVisibility(View.VISIBLE);
            }
            holder.lblTitle = (TextView) convertView.findViewById(R.id.lblTitle);
            holder.lblVerse = (TextView) convertView.findViewById(R.id.lblVerse);
            holder.imgToggleSelected = (ImageView) convertView.findViewById(R.id.imgToggleSelected);
            holder.lblScripture = (TextView) convertView.findViewById(R.id.lblScripture);
            holder.lyOpciones = (LinearLayout) convertView.findViewById(R.id.lyOpciones);
            holder.lyReference = (LinearLayout) convertView.findViewById(R.id.lyReference);
            holder.lblReferenceSource = (TextView) holder.lyReference.findViewById(R.id.lblReferenceSource);
            holder.lblReferenceContent = (TextView) holder.lyReference.findViewById(R.id.lblReferenceContent);
            // Link clicks in the reference text open the cross-reference dialog for the link
            // target. A passage picked there is passed to _onGoToListener.
            holder.lblReferenceContent.setMovementMethod(new XRefLinkHandler(holder) {
                @Override
                public void onLinkClick(String url)  {
                    XReferenceDialog.showScripture(getContext(), url, new XReferenceDialog.IOnGotoScripture() {
                        @Override
                        public void processXRefParts(TXRefParts _parts) {
                            _onGoToListener.process(_parts);
                        }
                    }, _app);
                }
            });
            holder.lyComment = (LinearLayout) convertView.findViewById(R.id.lyComment);
            holder.lblCommentSource = (TextView) holder.lyComment.findViewById(R.id.lblCommentSource);
            holder.lblCommentContent = (TextView) holder.lyComment.findViewById(R.id.lblCommentContent);
            holder.lblCommentContent.setMovementMethod(new XRefLinkHandler(holder) {
                @Override
                public void onLinkClick(String url) {
                    XReferenceDialog.showScripture(getContext(), url, new XReferenceDialog.IOnGotoScripture() {
                        @Override
                        public void processXRefParts(TXRefParts _parts) {
                            _onGoToListener.process(_parts);
                        }
                    }, _app);
                }
            });
            holder.lyDictionary = (LinearLayout) convertView.findViewById(R.id.lyDictionary);
            holder.lblDictionarySource = (TextView) holder.lyDictionary.findViewById(R.id.lblDictionarySource);
            holder.lblDictionaryContent = (TextView) holder.lyDictionary.findViewById(R.id.lblDictionaryContent);
            holder.lblDictionaryContent.setMovementMethod(new XRefLinkHandler(holder) {
                @Override
                public void onLinkClick(String url) {
                    XReferenceDialog.showScripture(getContext(), url, new XReferenceDialog.IOnGotoScripture() {
                        @Override
                        public void processXRefParts(TXRefParts _parts) {
                            _onGoToListener.process(_parts);
                        }
                    }, _app);
                }
            });
            // Links in the verse text are dictionary words or Strong's references.
            // processWordMeaning resolves them against the item at this.holder's current position.
            holder.lblScripture.setMovementMethod(new XRefLinkHandler(holder) {
                @Override
                public void onLinkClick(String url) {
                    processWordMeaning(url, this.holder);
                }
            });
            holder.lblVerse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    lblVerse_OnClick(v);
                }
            });
            holder.imgToggleSelected.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imgToggleSelected_OnClick(v);
                }
            });
            // Each option button handler gets the row holder from the tag of the button's
            // grandparent. The layout must therefore nest these buttons exactly two levels below
            // the row root.
            ImageButton btnRefs = (ImageButton)holder.lyOpciones.findViewById(R.id.ibtnReferencias);
            btnRefs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   btnRefs_OnClick(v);
                }
            });
            ImageButton btnComs = (ImageButton)holder.lyOpciones.findViewById(R.id.ibtnComments);
            btnComs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    btnComs_OnClick(v);
                }
            });
            ImageButton btnDicts = (ImageButton)holder.lyOpciones.findViewById(R.id.ibtnDictionaries);
            btnDicts.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    btnDicts_OnClick(v);
                }
            });
            ImageButton btnStrongs = (ImageButton)holder.lyOpciones.findViewById(R.id.ibtnStrongs);
            btnStrongs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    btnStrongs_OnClick(v);
                }
            });
            // The holder is stored as the row's tag so that recycled rows and the option button
            // handlers can retrieve it.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Rebound on every call because recycling moves a holder between positions.
        // processWordMeaning and the option handlers read it.
        holder.position = position;
        if(_scriptureItem != null){
            // bookIndex is 1-based, so book 1 reads books.get(0). Chapter 3, verse 16 of that book
            // gives "Ir a <longName> 3:16".
            holder.btnFullRef.setText("Ir a " + _app.getiBibleBooks().get(_scriptureItem.scripture.bookIndex - 1).longName + " " + _scriptureItem.scripture.chapter + ":" + _scriptureItem.scripture.verse);
            holder.btnFullRef.setTag(_scriptureItem.scripture);
            // Without a title the label is hidden, so a recycled row never shows the previous
            // item's title.
            if(_scriptureItem.scripture.title != null){
                holder.lblTitle.setVisibility(View.VISIBLE);
                holder.lblTitle.setText(Html.fromHtml(_scriptureItem.scripture.title));
            }else{
                holder.lblTitle.setVisibility(View.GONE);
            }
            holder.lblVerse.setText(String.valueOf(_scriptureItem.scripture.verse));
            if(_scriptureItem.opciones.isStrongActivated){
                String _html = _scriptureItem.opciones.strongScripture;
                for (TStrongDictionaryMeaning meaning : _scriptureItem.opciones.strongMeanings) {
                    _html = _html.replaceAll(Utils.STRONG_REGEX, Utils.STRONG_REPLACEMENT);
                    _html = _html.replaceAll(Utils.STRONG_REGEX_FOR_GRAMMAR, "");
                }
                holder.lblScripture.setText(Html.fromHtml(_html));
            }
            // Each rewrite turns a styled span into colored text. It matches only when the span's
            // content is made of word characters, the listed accented letters, punctuation, spaces
            // or '|'. Other spans are left unchanged. For example, <span
            // class='ibible-jesus-words'>Venid a mí</span> becomes <font
            // color='#FFFF66'><b><i>Venid a mí</i></b></font>.
            String _text = (_scriptureItem.scripture.scripture).replaceAll("(<span class=[\"'](ibible-jesus-words)[\"']>([\\w|áéíóúñÑ¿?¡!\\(\\),:;. ]+)</span>)", "<font color='#FFFF66'><b><i>$3</i></b></font>");
            _text = _text.replaceAll("(<span class=[\"'](ibible-jesus-resurrected-words)[\"']>([\\w|áéíóúñÑ¿?¡!\\(\\),:;. ]+)</span>)", "<font color='#7FFFD4'><b><i>$3</i></b></font>");
            _text = _text.replaceAll("(<span class=[\"'](ibible-messianic-prophecy)[\"']>([\\w|áéíóúñÑ¿?¡!\\(\\),:;. ]+)</span>)", "<font color='#9ACD32'><b><i>$3</i></b></font>");
            // The prophecy pattern one line above requires the closing quote right after the class
            // name. A "-fullfilled" class therefore does not match it and is handled here with its
            // own color.
            _text = _text.replaceAll("(<span class=[\"'](ibible-messianic-prophecy-fullfilled)[\"']>([\\w|áéíóúñÑ¿?¡!\\(\\),:;. ]+)</span>)", "<font color='#ADFF2F'><b><i>$3</i></b></font>");
            _text = _text.replaceAll("(<span class=[\"'](ibible-rv1602-mark)[\"']>([\\w|áéíóúñÑ¿?¡!\\(\\),:;. ]+)</span>)", "<font color='#F5A9F2'><i>$3</i></font>");
            holder.lblScripture.setText(Html.fromHtml(_text));

            // The item is stored in the tags that the verse-label and selection handlers read when
            // clicked.
            holder.lblVerse.setTag(_scriptureItem);
            holder.imgToggleSelected.setTag(_scriptureItem);
            // Each panel's visibility is set in both branches. Otherwise a recycled row would keep
            // the panels opened for its previous item.
            if(_scriptureItem.opciones.isShowing){
                holder.lyOpciones.setVisibility(View.VISIBLE);
            }else{
                holder.lyOpciones.setVisibility(View.GONE);
            }
            // The panel is rebuilt from the stored referenceText, so reopening a row does not
            // query the database again. XREF_REPLACEMENT is applied to each XREF_REGEX match
            // before rendering.
            if(_scriptureItem.opciones.referencesOpciones.isShowing){
                holder.lyReference.setVisibility(View.VISIBLE);
                holder.lblReferenceSource.setText(_scriptureItem.opciones.referencesOpciones.currentRefSourceName);
                String _html = _scriptureItem.opciones.referencesOpciones.referenceText;
                _html = _html.replaceAll(Utils.XREF_REGEX, Utils.XREF_REPLACEMENT);
                holder.lblReferenceContent.setText(Html.fromHtml(_html));
            }else{
                holder.lyReference.setVisibility(View.GONE);
            }
            if(_scriptureItem.opciones.commentsOpciones.isShowing){
                holder.lyComment.setVisibility(View.VISIBLE);
                holder.lblCommentSource.setText(_scriptureItem.opciones.commentsOpciones.currentComSourceName);
                String _html = _scriptureItem.opciones.commentsOpciones.commentText;
                _html = _html.replaceAll(Utils.XREF_REGEX, Utils.XREF_REPLACEMENT);
                holder.lblCommentContent.setText(Html.fromHtml(_html));
            }else{
                holder.lyComment.setVisibility(View.GONE);
            }
            // After the dictionary text is shown, the verse's displayed plain text gets each
            // whole-word match of a meaning's mainWord wrapped in a link whose href is the word
            // itself. processWordMeaning compares that href with mainWord. For example, with
            // mainWord "luz", "Sea la luz" becomes "Sea la <a href="luz">luz</a>".
            if(_scriptureItem.opciones.dictionariesOpciones.isShowing){
                holder.lyDictionary.setVisibility(View.VISIBLE);
                holder.lblDictionarySource.setText(_scriptureItem.opciones.dictionariesOpciones.currentDictSourceName);
                String _html = _scriptureItem.opciones.dictionariesOpciones.dictionaryText;
                _html = _html.replaceAll(Utils.XREF_REGEX, Utils.XREF_REPLACEMENT);
                holder.lblDictionaryContent.setText(Html.fromHtml(_html));
                _html = holder.lblScripture.getText().toString();
                for (TDictionaryMeaning _meaning : _scriptureItem.opciones.dictionariesOpciones._meanings) {
                    _html = _html.replaceAll("(\\b"+_meaning.mainWord+"\\b)", "<a href=\"$1\">$1</a>");
                }
                holder.lblScripture.setText(Html.fromHtml(_html));
            }else{
                holder.lyDictionary.setVisibility(View.GONE);
            }
            // The Strong's text is applied last, so while Strong's mode is on it replaces both the
            // colored verse and the dictionary links.
            if(_scriptureItem.opciones.isStrongActivated){
                String _html = _scriptureItem.opciones.strongScripture;
                _html = _html.replaceAll(Utils.STRONG_REGEX, Utils.STRONG_REPLACEMENT);
                _html = _html.replaceAll(Utils.STRONG_REGEX_FOR_GRAMMAR, "");
                holder.lblScripture.setText(Html.fromHtml(_html));
            }
            // Both branches set the icon, the parent background and the parent's left margin (20
            // pixels when selected, 0 otherwise). A recycled row therefore never keeps the
            // previous item's look. imgToggleSelected_OnClick applies the same values.
            if(_scriptureItem.opciones.isSelected){
                holder.imgToggleSelected.setImageResource(R.drawable.selected);
                ((LinearLayout)holder.imgToggleSelected.getParent()).setBackgroundColor(Color.DKGRAY);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)((LinearLayout)holder.imgToggleSelected.getParent()).getLayoutParams();
                params.setMargins(20, 0, 0, 0);
                ((LinearLayout)holder.imgToggleSelected.getParent()).setLayoutParams(params);
            }else{
                holder.imgToggleSelected.setImageResource(R.drawable.unselected);
                ((LinearLayout)holder.imgToggleSelected.getParent()).setBackgroundColor(Color.TRANSPARENT);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)((LinearLayout)holder.imgToggleSelected.getParent()).getLayoutParams();
                params.setMargins(0, 0, 0, 0);
                ((LinearLayout)holder.imgToggleSelected.getParent()).setLayoutParams(params);
            }
        }
        return convertView;
    }

    /**
     * The branch is chosen by isStrongActivated. When it is off, the link is compared with
     * dictionary mainWords and the dictionary dialog opens for the current source. When it is on,
     * the link is compared with Strong's refs. A dialog opens for every matching entry.
     */
    private void processWordMeaning(String url, ViewHolder holder) {
        TScriptureItem _item = getItem(holder.position);
        if(!_item.opciones.isStrongActivated){
            for (TDictionaryMeaning _meaning : _item.opciones.dictionariesOpciones._meanings) {
                if(_meaning.mainWord.equals(url)){
                    showDictionaryMeaningDialog(_item.opciones.dictionariesOpciones.idSource, url);
                }
            }
        }else{
            for (TStrongDictionaryMeaning _meaning : _item.opciones.strongMeanings) {
                if(_meaning.ref.equals(url)){
                    showStrongMeaningDialog(_meaning.ref);
                }
            }
        }
    }

    /**
     * Flips the item's options flag and shows or hides the panel at once. The panel is found from
     * the verse label's grandparent, so the layout must keep that nesting. getView restores the
     * same flag on rebind.
     */
    private void lblVerse_OnClick(View v){
        TScriptureItem _item = (TScriptureItem)v.getTag();
        _item.opciones.isShowing = !_item.opciones.isShowing;
        LinearLayout lyOpciones = (LinearLayout) (((LinearLayout)v.getParent().getParent()).findViewById(R.id.lyOpciones));
        if(_item.opciones.isShowing){
            lyOpciones.setVisibility(View.VISIBLE);
        }else{
            lyOpciones.setVisibility(View.GONE);
        }
    }

    /**
     * Flips the item's selected flag and updates this row directly. The flag lives on the item, so
     * getView shows the same state when the row is rebound.
     */
    private void imgToggleSelected_OnClick(View v){
        TScriptureItem _item = (TScriptureItem) v.getTag();
        _item.opciones.isSelected = !_item.opciones.isSelected;
        if(_item.opciones.isSelected){
            ((ImageView) v).setImageResource(R.drawable.selected);
            ((LinearLayout)v.getParent()).setBackgroundColor(Color.DKGRAY);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)((LinearLayout)v.getParent()).getLayoutParams();
            params.setMargins(20, 0, 0, 0);
            ((LinearLayout)v.getParent()).setLayoutParams(params);
            // Shown on the first selection only. The static flag then stays false for all
            // adapters.
            if(showShareNotice) {
                Toast.makeText(getContext(), "Para compartir lo marcado diríjase al menú y elija Compartir selección", Toast.LENGTH_LONG).show();
                showShareNotice = false;
            }
        }else{
            ((ImageView) v).setImageResource(R.drawable.unselected);
            ((LinearLayout)v.getParent()).setBackgroundColor(Color.TRANSPARENT);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)((LinearLayout)v.getParent()).getLayoutParams();
            params.setMargins(0, 0, 0, 0);
            ((LinearLayout)v.getParent()).setLayoutParams(params);
        }
    }

    /**
     * Offers "hide" as item 0 followed by one entry per reference source. Nothing is shown when
     * there are no sources. For example, with sources [A,B], picking B gives which = 2, and
     * showReference reads refSources.get(1).
     */
    private void btnRefs_OnClick(View v){
        LinearLayout lyItem = (LinearLayout)v.getParent().getParent();
        ViewHolder lyHolder = (ViewHolder)lyItem.getTag();
        lastHolderClicked = lyHolder;
        TScriptureItem _scriptItem = getItem(lyHolder.position);
        if(_scriptItem != null && refSources.size() > 0){
            ArrayList<String> _itemsStr = new ArrayList<>();
            _itemsStr.add("Ocultar referencias");
            for (TReferenceSource _refS : refSources) {
                _itemsStr.add(_refS.name);
            }
            Utils.showDialog(getContext(), "Elija una fuente de referencias", _itemsStr, R.style.ReferenceChooserDialogStyle, -1, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    showReference(which);
                }
            });
        }
    }

    /**
     * Same layout as the reference chooser: item 0 hides comments and item n selects
     * comSources.get(n - 1). Nothing is shown when there are no comment sources.
     */
    private void btnComs_OnClick(View v){
        LinearLayout lyItem = (LinearLayout)v.getParent().getParent();
        ViewHolder lyHolder = (ViewHolder)lyItem.getTag();
        lastHolderClicked = lyHolder;
        TScriptureItem _scriptItem = getItem(lyHolder.position);
        if(_scriptItem != null && comSources.size() > 0){
            ArrayList<String> _itemsStr = new ArrayList<>();
            _itemsStr.add("Ocultar comentarios");
            for (TCommentSource _comS : comSources) {
                _itemsStr.add(_comS.name);
            }
            Utils.showDialog(getContext(), "Elija una fuente de comentarios", _itemsStr, R.style.CommentChooserAlertDialogStyle, -1, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    showComment(which);
                }
            });
        }
    }

    /**
     * Toggles Strong's mode for the row right away, without a chooser. lastHolderClicked is set
     * first because toggleStrongsOnScripture writes to it.
     */
    private void btnStrongs_OnClick(View v){
        LinearLayout lyItem = (LinearLayout)v.getParent().getParent();
        ViewHolder lyHolder = (ViewHolder)lyItem.getTag();
        lastHolderClicked = lyHolder;
        TScriptureItem _scriptItem = getItem(lyHolder.position);
        toggleStrongsOnScripture(_scriptItem);
    }

    /**
     * Unlike the other choosers, this one opens even with no dictionary sources. It then lists
     * only the hide entry.
     */
    private void btnDicts_OnClick(View v){
        LinearLayout lyItem = (LinearLayout)v.getParent().getParent();
        ViewHolder lyHolder = (ViewHolder)lyItem.getTag();
        lastHolderClicked = lyHolder;
        ArrayList<String> _itemsStr = new ArrayList<>();
        _itemsStr.add("Ocultar diccionario iBible");
        for (TDictionarySource _dictS : dictSources) {
            _itemsStr.add(_dictS.description);
        }
        Utils.showDialog(getContext(), "Elija una fuente de diccionario", _itemsStr, R.style.DictionaryChooserAlertDialogStyle, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                activateDictionaryOnScripture(which);
            }
        });
    }

    /**
     * Flips Strong's mode and re-renders the row held in lastHolderClicked, so the caller must
     * have set that holder for this item's row. On activation, the Strong's text is queried only
     * while the cached text is empty, taking the first row for the book, chapter and verse. If no
     * row exists, the text stays empty and meanings are looked up for an empty string.
     */
    private void toggleStrongsOnScripture(TScriptureItem _scriptItem){
        if(_scriptItem != null){
            TScripture _script = _scriptItem.scripture;
            _scriptItem.opciones.isStrongActivated = !_scriptItem.opciones.isStrongActivated;
            if(_scriptItem.opciones.isStrongActivated){
                if(_scriptItem.opciones.strongScripture.equals("")){
                    ArrayList<TStrongScripture> _strongScriptures = _app.getiBibleDB().strongScriptures.getRows(_script.bookIndex, _script.chapter, _script.verse);
                    if(_strongScriptures.size() >0 ) _scriptItem.opciones.strongScripture = _strongScriptures.get(0).scripture;
                    _scriptItem.opciones.strongMeanings = _app.getiBibleDB().strongMeanings.getRowsForText(_scriptItem.opciones.strongScripture);
                }
                String _html = _scriptItem.opciones.strongScripture;
                _html = _html.replaceAll(Utils.STRONG_REGEX, Utils.STRONG_REPLACEMENT);
                _html = _html.replaceAll(Utils.STRONG_REGEX_FOR_GRAMMAR, "");
                lastHolderClicked.lblScripture.setText(Html.fromHtml(_html));
            }else{
                //En esta opción ya no mostraremos el verso con STRONG
                _scriptItem.opciones.strongScripture = "";
                _scriptItem.opciones.strongMeanings.clear();
                // Shows the stored scripture HTML without the span-to-color rewrite that getView
                // applies. The colors return when the row is next bound.
                lastHolderClicked.lblScripture.setText(Html.fromHtml(_script.scripture));
            }
        }
    }

    /**
     * Index 0 hides the dictionary and restores the plain verse. Any other index selects
     * dictSources.get(index - 1). Strong's mode is switched off first in both cases, because
     * processWordMeaning treats verse links as Strong's refs while it is on.
     */
    private void activateDictionaryOnScripture(int _dictSIndex) {
        if(_dictSIndex  == 0){
            lastHolderClicked.lyDictionary.setVisibility(View.GONE);
            final TScriptureItem _item  = getItem(lastHolderClicked.position);
            _item.opciones.dictionariesOpciones.isShowing = false;
            if(_item.opciones.isStrongActivated){
                toggleStrongsOnScripture(_item);
            }
            TScripture _script = _item.scripture;
            lastHolderClicked.lblScripture.setText(Html.fromHtml(_script.scripture));//Regresamos al estado inicial
        }else{
            int _idDictSource = dictSources.get(_dictSIndex -1).idSource;
            final TScriptureItem _item  = getItem(lastHolderClicked.position);
            if(_item.opciones.isStrongActivated){
                toggleStrongsOnScripture(_item);
            }
            TScripture _script = _item.scripture;
            _item.opciones.dictionariesOpciones.isShowing = true;
            _item.opciones.dictionariesOpciones.scriptureItem = _item;
            _item.opciones.dictionariesOpciones.idSource = _idDictSource;
            _item.opciones.dictionariesOpciones.currentDictSourceName = dictSources.get(_dictSIndex -1).description;
            // The lines below read dictionaryText and _meanings from dictionariesOpciones after
            // this call.
            _item.opciones.dictionariesOpciones.fillMeanings(_app);//Llenamos los significados
            lastHolderClicked.lblDictionarySource.setText(_item.opciones.dictionariesOpciones.currentDictSourceName);
            String _html = _item.opciones.dictionariesOpciones.dictionaryText;
            if(!_html.equals("")) {
                _html = _html.replaceAll(Utils.XREF_REGEX, Utils.XREF_REPLACEMENT);
                lastHolderClicked.lblDictionaryContent.setText(Html.fromHtml(_html));
                // The verse is reduced to plain text before links are added, so the anchors are
                // its only markup and any span coloring is dropped.
                _html = Html.fromHtml(_script.scripture).toString();
                for (TDictionaryMeaning _meaning : _item.opciones.dictionariesOpciones._meanings) {
                    _html = _html.replaceAll("(\\b"+_meaning.mainWord+"\\b)", "<a href=\"$1\">$1</a>");
                }
                lastHolderClicked.lblScripture.setText(Html.fromHtml(_html));
            }else{
                _html = Html.fromHtml(_script.scripture).toString();
                lastHolderClicked.lblScripture.setText(Html.fromHtml(_html));
                lastHolderClicked.lblDictionaryContent.setText(Html.fromHtml("<p>No se encontraron significados de esta fuente</p>"));
            }
            lastHolderClicked.lyDictionary.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Item 0 hides the panel and calls clearReferences on the item. Any other index stores the
     * chosen source on the item, fills its reference text and shows it. When the text is empty, a
     * not-found message is shown instead.
     */
    private void showReference(int which) {
        TScriptureItem _item  = getItem(lastHolderClicked.position);
        if(which == 0){
            lastHolderClicked.lyReference.setVisibility(View.GONE);
            _item.opciones.referencesOpciones.clearReferences();
        }else{
            int _idRefSource = refSources.get(which -1).idReferenceSource;
            _item.opciones.referencesOpciones.isShowing = true;
            _item.opciones.referencesOpciones.scriptureItem = _item;
            _item.opciones.referencesOpciones.currentIdRefSource = _idRefSource;
            _item.opciones.referencesOpciones.currentRefSourceName = refSources.get(which - 1).name;
            _item.opciones.referencesOpciones.fillReferenceText(_app);
            lastHolderClicked.lblReferenceSource.setText(_item.opciones.referencesOpciones.currentRefSourceName);
            String _html = _item.opciones.referencesOpciones.referenceText;
            if(!_html.equals("")) {
                _html = _html.replaceAll(Utils.XREF_REGEX, Utils.XREF_REPLACEMENT);
                lastHolderClicked.lblReferenceContent.setText(Html.fromHtml(_html));
            }else{
                lastHolderClicked.lblReferenceContent.setText(Html.fromHtml("<p>No se encontraron referencias de esta fuente</p>"));
            }
            lastHolderClicked.lyReference.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Mirrors showReference for comments: item 0 hides the panel and clears the item's comment.
     * Item n selects comSources.get(n - 1), and an empty result shows a not-found message.
     */
    private void showComment(int which) {
        TScriptureItem _item  = getItem(lastHolderClicked.position);
        if(which == 0){
            lastHolderClicked.lyComment.setVisibility(View.GONE);
            _item.opciones.commentsOpciones.clearComment();
        }else{
            int _idComSource = comSources.get(which -1).idCommentSource;
            _item.opciones.commentsOpciones.isShowing = true;
            _item.opciones.commentsOpciones.scriptureItem = _item;
            _item.opciones.commentsOpciones.currentIdComSource = _idComSource;
            _item.opciones.commentsOpciones.currentComSourceName = comSources.get(which - 1).name;
            _item.opciones.commentsOpciones.fillCommentText(_app);
            lastHolderClicked.lblCommentSource.setText(_item.opciones.commentsOpciones.currentComSourceName);
            String _html = _item.opciones.commentsOpciones.commentText;
            if(!_html.equals("")) {
                _html = _html.replaceAll(Utils.XREF_REGEX, Utils.XREF_REPLACEMENT);
                lastHolderClicked.lblCommentContent.setText(Html.fromHtml(_html));
            }else{
                lastHolderClicked.lblCommentContent.setText(Html.fromHtml("<p>No se encontraron comentarios de esta fuente</p>"));
            }
            lastHolderClicked.lyComment.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Views of one row, found once at inflation. position is the only field that changes, and
     * getView rewrites it on each bind.
     */
    static class ViewHolder{
        Button btnFullRef;
        int position = 0;
        LinearLayout lyFullRefHeader;
        TextView lblTitle;
        TextView lblVerse;
        ImageView imgToggleSelected;
        TextView lblScripture;
        LinearLayout lyOpciones;
        LinearLayout lyReference;
        TextView lblReferenceSource;
        TextView lblReferenceContent;
        LinearLayout lyComment;
        TextView lblCommentSource;
        TextView lblCommentContent;
        LinearLayout lyDictionary;
        TextView lblDictionarySource;
        TextView lblDictionaryContent;
    }

    /**
     * Implemented by the host to open the passage described by the TXRefParts it receives.
     */
    public interface IOnGoToScripture {
        void process(TXRefParts _parts);
    }

    public interface IOnGoToStrongMeaning{
        void process(String ref);
    }
}
