/*
 * Shows a dialog with the verses of a cross-reference, where the user can look up other
 * references, step back and forward through those looked up, and jump to the shown passage. Each
 * lookup goes through loadXRefContent, which parses the reference, reads the chapter's rows and
 * puts the verses in range into the label. References are kept and parsed with underscores for
 * spaces, while the text box shows spaces. The static lastXRefParts hands the latest successful
 * load to the go-to callback.
 */
package com.brivonix.ibible.dialogs;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivonix.ibible.IBibleApplication;
import com.brivonix.ibible.R;
import com.brivonix.ibible.Utils;
import com.brivonix.ibible.ibible.descriptors.TScripture;
import com.brivonix.ibible.ibible.descriptors.TXRefParts;

import java.util.ArrayList;

public class XReferenceDialog {
    /**
     * Static, so every dialog shares it. It is written only when a load finds rows for the
     * chapter, so it stays null until then and the go-to button can pass null.
     */
    private static TXRefParts lastXRefParts;

    public interface IOnGotoScripture{
        void processXRefParts(TXRefParts _parts);
    }

    public static void showScripture(final Context _context, String _xRef, final IOnGotoScripture _onGotoScripture, final IBibleApplication _app){
        String xRefText=_xRef.replace("http://","").replace("/","");
        View dlgXRefs= LayoutInflater.from(_context).inflate(R.layout.dialog_xreference,null);
        AlertDialog.Builder _builder=new AlertDialog.Builder(_context,R.style.XRefAlertDialogStyle);
        _builder.setView(dlgXRefs);
        final EditText txtRef=(EditText)dlgXRefs.findViewById(R.id.txtXRef);
        final TextView lblContent=(TextView)dlgXRefs.findViewById(R.id.lblContent);
        ImageView imgSearch=(ImageView)dlgXRefs.findViewById(R.id.imgSearch);
        ImageView imgBack=(ImageView)dlgXRefs.findViewById(R.id.imgBack);
        ImageView imgForward=(ImageView)dlgXRefs.findViewById(R.id.imgForward);
        Button btnGotoScripture=(Button)dlgXRefs.findViewById(R.id.btnGotoScripture);
        Button btnClose=(Button)dlgXRefs.findViewById(R.id.btnClose);

        // The references loaded in this dialog; _historyIndex[0] points at the one shown.
        final ArrayList<String> _history = new ArrayList<>();
        // A one-element array lets the anonymous listeners below change the index, since captured
        // locals must stay final.
        final int[] _historyIndex = {0};
        _history.add(xRefText.replace(" ","_"));

        imgSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadXRefContent(lblContent,txtRef.getText().toString().replace(" ","_"),_app);
                // Appends at the end whatever the current position and moves the index there.
                // Entries after a position reached with back are kept, so a later back walks
                // through them too. The entry is added even when the lookup shows nothing.
                _history.add(txtRef.getText().toString().replace(" ","_"));
                _historyIndex[0] = _history.size() - 1;
            }
        });
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At the first entry back does nothing; the same bound on the last entry guards
                // forward.
                if (_historyIndex[0] != 0) {
                    _historyIndex[0]--;
                    txtRef.setText(_history.get(_historyIndex[0]).replace("_"," "));
                    loadXRefContent(lblContent,_history.get(_historyIndex[0]),_app);
                }
            }
        });
        imgForward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (_historyIndex[0] != (_history.size() - 1)) {
                    _historyIndex[0]++;
                    txtRef.setText(_history.get(_historyIndex[0]).replace("_"," "));
                    loadXRefContent(lblContent,_history.get(_historyIndex[0]),_app);
                }
            }
        });
        final AlertDialog dlgShowScripture= _builder.create();
        btnGotoScripture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (_onGotoScripture!=null){
                    dlgShowScripture.dismiss();
                    _onGotoScripture.processXRefParts(lastXRefParts);
                }
            }
        });
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlgShowScripture.dismiss();
            }
        });
        txtRef.setText(xRefText.replace("_"," "));
        loadXRefContent(lblContent,xRefText.replace(" ","_"),_app);
        dlgShowScripture.show();
    }
    private static void loadXRefContent(TextView _lblContent, String url, IBibleApplication _app) {
        TXRefParts _parts= Utils.parseXRef(url,_app);
        // When parsing gives null, the book index is not positive, or the chapter has no rows,
        // nothing changes: the label keeps its old text and lastXRefParts its old value.
        if (_parts!=null){
            String _total="";
            if (_parts.bookIndex>0){
                ArrayList<TScripture> _refScriptures=_app.getiBibleDB().scriptures.getRows(1,_parts.bookIndex,_parts.chapter);
                if (_refScriptures.size()>0){
                    //select all the scriptures in the verse range
                    for(TScripture _s: _refScriptures) {
                        // Keeps verses in the inclusive range. With verseFrom 3 and verseTo 5 over
                        // a chapter of 10 rows, verses 3, 4 and 5 are joined, each as a small bold
                        // yellow superscript number followed by italic text.
                        if ((_s.verse>=_parts.verseFrom)&&(_s.verse<=_parts.verseTo)){
                            _total+="<sup><small><b><font color='yellow'>"+String.valueOf(_s.verse)+"</font></b></small></sup>&nbsp;<i>"+_s.scripture+"</i>";
                        }
                    }
                    // Set even when no verse falls in the range, in which case the label is
                    // cleared.
                    lastXRefParts=_parts;
                    _lblContent.setText(Html.fromHtml(_total));
                }
            }
        }
    }
}
