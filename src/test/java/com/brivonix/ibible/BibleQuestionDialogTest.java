/*
 * Checks the question dialog that appears when the app starts, driven through AppRunner. The first
 * test draws another question, shares it through a chooser intent and closes the dialog. The
 * second test ticks the checkbox that keeps the dialog from showing at start, then starts the app
 * a second time. A question dialog is told apart from other dialogs by holding the lblQuestion
 * view.
 */
package com.brivonix.ibible;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.brivonix.ibible.preferences.PreferenceType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.brivonix.ibible.AppRunner.latestDialog;
import static com.brivonix.ibible.AppRunner.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BibleQuestionDialogTest {

    /**
     * Counts the dialogs Robolectric recorded as shown in this test that hold lblQuestion, so
     * chooser and other dialogs are not counted.
     */
    private static int questionDialogsShown() {
        int count = 0;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.findViewById(R.id.lblQuestion) != null) count++;
        }
        return count;
    }

    @Test
    public void showsARandomQuestionDrawsAnotherSharesAndCloses() {
        MainActivity main = AppRunner.startApp();
        // Right after startApp the question dialog is expected to be the latest dialog, with
        // nothing shown over it.
        Dialog dialog = latestDialog();
        View d = dialog.getWindow().getDecorView();
        String first = text(d, R.id.lblQuestion);
        assertFalse(text(d, R.id.lblDetails).isEmpty());
        // Draws are random and can repeat, so up to 40 taps are tried until the text changes; the
        // assertion below fails only if all 40 draws gave back the first question.
        for (int i = 0; i < 40 && text(d, R.id.lblQuestion).equals(first); i++) {
            dialog.findViewById(R.id.imgNextQuestion).performClick();
        }
        assertNotEquals(first, text(d, R.id.lblQuestion));
        assertFalse(text(d, R.id.lblDetails).isEmpty());

        dialog.findViewById(R.id.btnCompartir).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent in EXTRA_INTENT; the shared text is the literal
        // "¿Sabías " prefix, the question, a newline and the details.
        String shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertEquals("¿Sabías " + text(d, R.id.lblQuestion) + "\n" + text(d, R.id.lblDetails), shared);

        dialog.findViewById(R.id.btnClose).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void dontShowAtStartIsStoredAndHonouredOnTheNextStart() {
        AppRunner.startApp();
        ((CheckBox) latestDialog().findViewById(R.id.chkNoMostrarAlInicio)).setChecked(true);
        IBibleApplication app = (IBibleApplication) RuntimeEnvironment.getApplication();
        assertTrue(app.getSharedPreferences(app.getPackageName() + ".prefs", 0)
                .getBoolean(PreferenceType.BIBLEQUESTIONS_SHOW_AT_START, false));

        // Clearing the database and the book list makes the second startApp wait for a fresh load,
        // because waitForDatabase loops only while the book list is null.
        app.setiBibleDB(null);
        app.setiBibleBooks(null);
        AppRunner.startApp();
        assertEquals(66, app.getiBibleBooks().size());
        // Across both starts only one question dialog was shown, so the stored flag kept the
        // second start from showing it.
        assertEquals(1, questionDialogsShown());
    }
}
