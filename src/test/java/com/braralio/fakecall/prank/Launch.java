/*
 * Walks the decor view tree depth first and prints each shown text view's class and text, indented
 * two spaces per level of nesting.
 */
package com.braralio.fakecall.prank;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// Starts the app: builds the home screen under Robolectric and prints what it shows (not a test).
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void run() {
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        print(home.getWindow().getDecorView(), "");
    }

    static void print(View v, String indent) {
        // An invisible or gone view is skipped together with its whole subtree.
        if (v.getVisibility() != View.VISIBLE) return;
        // Buttons and other TextView subclasses print as well, each under its own class name.
        if (v instanceof TextView) System.out.println(indent + v.getClass().getSimpleName() + ": \"" + ((TextView) v).getText() + "\"");
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i), indent + "  ");
    }
}
