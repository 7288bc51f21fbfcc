/*
 * Starts the StubServer and HelmetStub through TestSupport.server, builds MainActivity under
 * Robolectric, and prints its title and view tree to standard output, asserting nothing. print
 * walks the tree depth first and indents each level two more spaces, giving each view's class,
 * resource name and text.
 */
package com.obnolix.videocheck.tabletLR;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start here (README): starts the stand-ins of stubs/, launches MainActivity, the
 * manifest's launcher, under Robolectric and prints what its screen shows.
 * Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        TestSupport.server();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("== " + main.getTitle() + " ==");
        print(main.findViewById(android.R.id.content), "");
    }

    private static void print(View view, String indent) {
        // A view that is not VISIBLE is skipped together with everything below it.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Views whose id is not positive print no #name.
        String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        String text = "";
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // Empty text prints the hint in brackets instead, and a null hint prints as [null].
            text = " \"" + (textView.getText().length() > 0 ? textView.getText() : "[" + textView.getHint() + "]") + "\"";
        }
        System.out.println(indent + view.getClass().getSimpleName() + (id.isEmpty() ? "" : " #" + id) + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
