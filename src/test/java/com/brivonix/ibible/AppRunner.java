package com.brivonix.ibible;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.text.Layout;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: starts the app as the launcher does, follows the intents its screens send and
 * taps what a user would tap.
 */
public class AppRunner {

    /** Starts MainActivity and lets its database copy task finish. */
    public static MainActivity startApp() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitForDatabase();
        return main;
    }

    /** Runs the main looper until the copy task has loaded the books, as initializeUI does. */
    public static void waitForDatabase() {
        IBibleApplication app = (IBibleApplication) RuntimeEnvironment.getApplication();
        long end = System.currentTimeMillis() + 20000;
        while (app.getiBibleBooks() == null && System.currentTimeMillis() < end) {
            idle();
            sleep(20);
        }
        idle();
    }

    /** Waits in real time, for the app's own threads and timers (SystemClock.sleep only moves Robolectric's clock). */
    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the activity that `from` asked for last, checking it is of the given class. */
    public static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> cls) {
        Intent intent = startedIntent(from, cls);
        return Robolectric.buildActivity(cls, intent).setup();
    }

    public static Intent startedIntent(Activity from, Class<?> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity was started", intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** From the home screen, taps the given button and opens the screen it starts. */
    public static <T extends Activity> ActivityController<T> openFromHome(int buttonId, Class<T> cls) {
        MainActivity main = startApp();
        main.findViewById(buttonId).performClick();
        return follow(main, cls);
    }

    /** The row of a list at the given position, after layout. */
    public static View row(ListView list, int position) {
        idle();
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        assertNotNull("row " + position + " is not shown", row);
        return row;
    }

    public static Dialog latestDialog() {
        idle();
        return ShadowDialog.getLatestDialog();
    }

    /** The entries of the latest chooser dialog. */
    public static ArrayList<String> choices() {
        ListAdapter adapter = ((AlertDialog) latestDialog()).getListView().getAdapter();
        ArrayList<String> items = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) items.add(adapter.getItem(i).toString());
        return items;
    }

    /** Picks an entry of the latest chooser dialog. */
    public static void choose(int position) {
        AlertDialog dialog = (AlertDialog) latestDialog();
        dialog.getListView().performItemClick(null, position, 0);
        idle();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Book, chapter, verse and translation that an intent into ScriptureActivity carries. */
    public static String passage(Intent i) {
        return i.getIntExtra("bookIndex", 0) + " " + i.getIntExtra("chapter", 0) + " " + i.getIntExtra("verse", 0)
                + " " + i.getIntExtra("idBible", 0);
    }

    /** The menu hides and shows the toolbar, opens help at the given topic and shows the about dialog. */
    public static void assertToolbarHelpAndAbout(Activity a, int helpIndex) {
        shadowOf(a).clickMenuItem(R.id.mnuToggleToolbar);
        assertEquals(View.GONE, a.findViewById(R.id.toolbar).getVisibility());
        assertEquals(a.getString(R.string.msg_toggle_toolbar), ShadowToast.getTextOfLatestToast());
        shadowOf(a).clickMenuItem(R.id.mnuToggleToolbar);
        assertEquals(View.VISIBLE, a.findViewById(R.id.toolbar).getVisibility());
        shadowOf(a).clickMenuItem(R.id.mnuHelpIBible);
        assertEquals(helpIndex, startedIntent(a, HelpOptionsActivity.class).getIntExtra("helpIndex", -1));
        shadowOf(a).clickMenuItem(R.id.mnuAboutIBible);
        assertTrue(text(latestDialog().getWindow().getDecorView(), android.R.id.message).startsWith("iBible v3.2 (R32)"));
    }

    /** Each menu item starts its screen. */
    public static void assertMenuOpens(Activity a, int[] items, Class<?>[] screens) {
        for (int i = 0; i < items.length; i++) {
            shadowOf(a).clickMenuItem(items[i]);
            startedIntent(a, screens[i]);
        }
    }

    /** Taps the link with the given href in a TextView, through its movement method. */
    public static void tapLink(TextView view, String href) {
        if (view.getLayout() == null || view.getWidth() == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        Spanned text = (Spanned) view.getText();
        for (URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) {
            if (span.getURL().equals(href)) {
                int offset = text.getSpanStart(span);
                Layout layout = view.getLayout();
                int line = layout.getLineForOffset(offset);
                float x = layout.getPrimaryHorizontal(offset) + 1 + view.getTotalPaddingLeft();
                float y = (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f + view.getTotalPaddingTop();
                long now = SystemClock.uptimeMillis();
                view.getMovementMethod().onTouchEvent(view, (Spannable) text, MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
                view.getMovementMethod().onTouchEvent(view, (Spannable) text, MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
                idle();
                return;
            }
        }
        fail("no link " + href + " in: " + text);
    }
}
