/*
 * Opens a dialog showing a random bible question and its details, loaded from the app database
 * when the dialog opens and again on each next-question tap. The share button sends the shown text
 * through a chooser. The checkbox saves its state in the app's private preferences under
 * BIBLEQUESTIONS_SHOW_AT_START. The close button dismisses the dialog. After show, the window is
 * resized to wrap its content.
 */
package com.brivonix.ibible.dialogs;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brivonix.ibible.IBibleApplication;
import com.brivonix.ibible.R;
import com.brivonix.ibible.ibible.descriptors.TBibleQuestion;
import com.brivonix.ibible.preferences.PreferenceType;

/**
 * Shows a form with data about a bible question
 */
public class BibleQuestionDialog {

    /**
     * Reassigned on every showQuestion call and read by the checkbox listener, so the listener
     * writes to the preferences opened by the latest call.
     */
    private static SharedPreferences sharedPreferences;

    public static void showQuestion(final Context _context) {
        final View dlgQuestions = LayoutInflater.from(_context).inflate(R.layout.dialog_question, null);
        AlertDialog.Builder _builder =  new AlertDialog.Builder(_context, R.style.QuestionsAlertDialogStyle);
        _builder.setView(dlgQuestions);

        // The preferences file name is the package name plus ".prefs".
        sharedPreferences = _context.getSharedPreferences(_context.getPackageName() + ".prefs", Context.MODE_PRIVATE);

        final TextView lblQuestion = (TextView) dlgQuestions.findViewById(R.id.lblQuestion);
        final TextView lblDetails = (TextView) dlgQuestions.findViewById(R.id.lblDetails);
        CheckBox chkNoMostrarAlInicio = (CheckBox) dlgQuestions.findViewById(R.id.chkNoMostrarAlInicio);
        ImageView imgNextQuestion = (ImageView) dlgQuestions.findViewById(R.id.imgNextQuestion);
        Button btnClose = (Button) dlgQuestions.findViewById(R.id.btnClose);
        Button btnCompartir = (Button) dlgQuestions.findViewById(R.id.btnCompartir);

        imgNextQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadNextQuestion(_context, lblQuestion, lblDetails);

                //Scroll to top
                final ScrollView sv = (ScrollView) dlgQuestions.findViewById(R.id.svText);
                // Scrolls back to the top so the new question starts in view after a long previous
                // answer.
                sv.scrollTo(0, 0);
            }
        });


        btnCompartir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(_context,lblQuestion, lblDetails);
            }
        });

        // Shows the stored value, or unchecked when nothing has been stored yet.
        chkNoMostrarAlInicio.setChecked(sharedPreferences.getBoolean(PreferenceType.BIBLEQUESTIONS_SHOW_AT_START, false));
        chkNoMostrarAlInicio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // commit writes synchronously, so the value is saved before the listener returns.
                sharedPreferences.edit().putBoolean(PreferenceType.BIBLEQUESTIONS_SHOW_AT_START, isChecked).commit();
            }
        });


        // Built before the close listener is attached so that listener can dismiss this instance.
        final AlertDialog dlgShowQuestion = _builder.create();
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dlgShowQuestion.dismiss();
            }
        });

        // The first question is loaded before show, so the dialog opens with content.
        loadNextQuestion(_context, lblQuestion, lblDetails);

        dlgShowQuestion.show();
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dlgShowQuestion.getWindow();
        // Copies the window's current attributes and changes only width and height to wrap
        // content, keeping everything else.
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }


    /**
     * Shares the shown question and its details as plain text
     */
    private static void share(Context _ctx, TextView _lblQuestion, TextView _lblDetails) {

        //Tomar el texto mostrado en los TextView
        String _text = "¿Sabías " + _lblQuestion.getText() + "\n" + _lblDetails.getText();

        // The shared text is "¿Sabías " plus the question label's text, a newline, then the
        // details text, sent as plain text through a chooser with an empty title.
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, _text);
        sendIntent.setType("text/plain");
        _ctx.startActivity(Intent.createChooser(sendIntent, ""));
    }


    /**
     * Asks the database for a random row on every call and renders its question and details as
     * HTML into the two labels.
     */
    private static void loadNextQuestion(Context _ctx, TextView _lblQuestion, TextView _lblDetails) {
        IBibleApplication _app  = ((IBibleApplication) _ctx.getApplicationContext());
        TBibleQuestion _question = _app.getiBibleDB().bibleQuestions.getRandomRow();

        _lblQuestion.setText(Html.fromHtml(_question.question));
        _lblDetails.setText(Html.fromHtml(_question.details));
    }



}
