/*
 * Finds the app's entry screen the way the launcher does, by asking the package manager for
 * activities that answer a main, launcher intent in this package, then builds it through the full
 * lifecycle with that intent. The visible text of the window, of each dialog still showing and of
 * the latest toast is printed, and the window is drawn into a bitmap that is saved as a PNG.
 * Nothing is asserted, so the run fails only when a step throws.
 */
package com.brivonix.ibible;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.util.List;

/**
 * The start: Robolectric plays the phone. It launches the app as a tap on its icon would, lets
 * the database copy finish, prints what the home screen and its dialogs show and writes
 * target/home.png. Run it with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    @SuppressWarnings("unchecked")
    public void launch() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
        // The first match is taken, and an app with no launcher activity would fail here with an
        // index error.
        String name = found.get(0).activityInfo.name;
        launcher.setClassName(RuntimeEnvironment.getApplication(), name);
        // The class name comes from the manifest, so the cast to an Activity subclass is
        // unchecked.
        Activity home = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(name), launcher).setup().get();
        // Without this wait the dump would show the screen as it was before the database copy
        // finished.
        AppRunner.waitForDatabase();

        System.out.println("== " + name + " (" + RuntimeEnvironment.getApplication().getClass().getSimpleName() + ")");
        print(home.getWindow().getDecorView(), "  ");
        // getShownDialogs also keeps dialogs that were dismissed, so only those still showing are
        // printed.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                System.out.println("== dialog");
                print(dialog.getWindow().getDecorView(), "  ");
            }
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("== toast: " + ShadowToast.getTextOfLatestToast());
        }

        View root = home.getWindow().getDecorView();
        // Bitmap.createBitmap rejects a zero width or height, so an unmeasured view still gets a
        // 1-by-1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so the target folder must already exist
        // or the stream fails to open, and try-with-resources closes the file even if compress
        // throws.
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== wrote target/home.png");
    }

    private static void print(View view, String indent) {
        // A hidden view ends the walk for its whole subtree, so text inside a gone layout is never
        // printed.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Children get the same indent as their parent, so the output is a flat list in
                // drawing order and does not show nesting.
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
