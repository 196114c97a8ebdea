/*
 * Opens a dictionary lookup dialog for one dictionary source, starting at the given word. The user
 * can search other words and step back and forth through the words looked up. A history list and
 * an index in a one-element array, both captured by the click listeners, track which word is
 * shown. loadMeaningContent fills the text, image and caption from the first meaning found for the
 * word, or shows a not-found message.
 */
package com.brivonix.ibible.dialogs;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brivonix.ibible.IBibleApplication;
import com.brivonix.ibible.R;
import com.brivonix.ibible.ibible.descriptors.TDictionaryMeaning;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class DictionaryDialog {

    /**
     * _idDictSrc selects the dictionary source for every lookup made in this dialog.
     */
    public static void showMeaning(
            final Context _context,
            int _idDictSrc,
            String _word) {

        LayoutInflater li = LayoutInflater.from(_context);
        final View dlgDictionary = li.inflate(R.layout.dialog_dictionary, null);
        AlertDialog.Builder _builder =  new AlertDialog.Builder(_context, R.style.DictionaryChooserAlertDialogStyle);

        _builder.setView(dlgDictionary);

        final EditText txtWord = (EditText) dlgDictionary.findViewById(R.id.txtWord);
        final TextView lblContent = (TextView) dlgDictionary.findViewById(R.id.lblContent);
        ImageView  imgSearch = (ImageView) dlgDictionary.findViewById(R.id.imgSearch);
        ImageView  imgBack = (ImageView) dlgDictionary.findViewById(R.id.imgBack);
        ImageView  imgForward = (ImageView) dlgDictionary.findViewById(R.id.imgForward);
        Button btnClose = (Button) dlgDictionary.findViewById(R.id.btnClose);
        final ImageView ivImage = (ImageView) dlgDictionary.findViewById(R.id.ivImage);
        final TextView lblImage = (TextView) dlgDictionary.findViewById(R.id.lblImageText);


        // Copied into a final local so the anonymous listeners can capture it.
        final int idDictSrc = _idDictSrc;

        // The words loaded in this dialog; _historyIndex[0] points at the one shown.
        final ArrayList<String> _history = new ArrayList<>();
        // A one-element array lets the listeners change the index, since captured locals must be
        // final.
        final int[] _historyIndex = {0};
        _history.add(_word);

        imgSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Searches the typed text, appends it to the history and points at the new end.
                // Later entries are kept: after going back to b in [a,b,c] and searching d, the
                // history is [a,b,c,d] at index 3.
                loadMeaningContent(_context, lblContent, ivImage, lblImage, idDictSrc, txtWord.getText().toString());
                final ScrollView sv = (ScrollView) dlgDictionary.findViewById(R.id.svText);
                sv.scrollTo(0, 0);
                _history.add(txtWord.getText().toString());
                _historyIndex[0] = _history.size() - 1;
            }
        });

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Index 0 is the first word, so Back does nothing there.
                if (_historyIndex[0] != 0) {
                    _historyIndex[0]--;
                    // Back also puts the word in the field, so a following search starts from it.
                    txtWord.setText(_history.get(_historyIndex[0]));
                    loadMeaningContent(_context, lblContent, ivImage, lblImage, idDictSrc, _history.get(_historyIndex[0]));
                }
            }
        });

        imgForward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forward does nothing at the last entry.
                if (_historyIndex[0] != (_history.size() - 1)) {
                    _historyIndex[0]++;
                    txtWord.setText(_history.get(_historyIndex[0]));
                    loadMeaningContent(_context, lblContent, ivImage, lblImage, idDictSrc, _history.get(_historyIndex[0]));
                }
            }
        });

        final AlertDialog dlgShowDictionary = _builder.create();
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlgShowDictionary.dismiss();
            }
        });

        txtWord.setText(_word);
        // The initial word is already history entry 0, so it is loaded without being added again.
        loadMeaningContent(_context, lblContent, ivImage, lblImage, _idDictSrc, _word);

        dlgShowDictionary.show();
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dlgShowDictionary.getWindow();
        lp.copyFrom(window.getAttributes());
        // Full width, with the height wrapping the content.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

    }




    private static  void loadMeaningContent(Context _ctx, TextView _lblContent, ImageView _iv , TextView  _lblImage, int _idDictSrc, String _word) {
        // A null word leaves every view as it was.
        if (_word != null) {
            IBibleApplication _app  = ((IBibleApplication) _ctx.getApplicationContext());
            ArrayList<TDictionaryMeaning> _meanings = _app.getiBibleDB().dictionaryMeanings.getRows(_idDictSrc, _word);

            if (_meanings.size() > 0) {
                // Only the first meaning of the result is shown.
                TDictionaryMeaning _meaning = _meanings.get(0);
                _lblContent.setText(Html.fromHtml(_meaning.meaning));

                if (_meaning.imagePath1 != null) {
                    InputStream ims = null;

                    try {
                        // Images are read from the assets folder dictionary_images. If opening
                        // fails, the stack trace is printed and the image view keeps its earlier
                        // drawable and visibility.
                        ims = _ctx.getAssets().open("dictionary_images/"+ _meaning.imagePath1);
                        // load image as Drawable
                        Drawable d = Drawable.createFromStream(ims, null);
                        // set image to ImageView
                        _iv.setImageDrawable(d);

                        ims.close();
                        // The view is made visible only after the drawable has been set.
                        _iv.setVisibility(View.VISIBLE);
                    }
                    catch(IOException ex) {
                        ex.printStackTrace();
                    }


                    // The caption is checked only when imagePath1 is set. A caption without an
                    // image path is hidden by the branch below.
                    if (_meaning.imageText1 != null) {
                        _lblImage.setText(_meaning.imageText1);
                        _lblImage.setVisibility(View.VISIBLE);
                    }
                    else {
                        _lblImage.setText("");
                       _lblImage.setVisibility(View.GONE);
                    }
                }
                else {
                    _iv.setVisibility(View.GONE);
                    _lblImage.setText("");
                    _lblImage.setVisibility(View.GONE);
                }



            }
            else {
                // With no match, the image and caption are hidden, but the caption keeps its
                // earlier text.
                _lblContent.setText("No se encontró la palabra");
                _iv.setVisibility(View.GONE);
                _lblImage.setVisibility(View.GONE);
            }
        }


    }

}
