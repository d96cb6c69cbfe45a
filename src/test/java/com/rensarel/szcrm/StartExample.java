/*
 * Launches the app from ActivityStart under Robolectric against the in-process server that
 * AppTestBase starts. It then builds whichever activity the launch screen starts, using that
 * intent, and prints the visible text of the reached screen to standard output. Control runs from
 * start to classOf, which turns the started intent into a class. It ends in print, which walks the
 * view tree recursively.
 */
package com.rensarel.szcrm;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rensarel.szcrm.activity.user.ActivityStart;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start, as the host does it: starts the stand-in server, launches ActivityStart under
 * Robolectric with its permissions granted, follows the screens it opens and prints the screen it
 * reaches and what it shows. Not a test: it asserts nothing (README, "Start").
 */
public class StartExample extends AppTestBase {

    @Test
    public void start() {
        // The permissions are granted before ActivityStart is built on the next lines, because its
        // whole create-start-resume cycle runs inside setup().
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.READ_PHONE_STATE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        System.out.println("stand-in server: " + server.url());
        Activity screen = Robolectric.buildActivity(ActivityStart.class).setup().get();
        // nextStarted runs the main looper until the launch screen starts another activity. It
        // fails after 30 seconds if none is started.
        Intent next = nextStarted();
        // The next screen is built from the started intent itself, so its extras and component
        // reach it as if the system had launched it.
        screen = Robolectric.buildActivity(classOf(next), next).setup().get();
        waitUntil(() -> true);
        System.out.println("screen: " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView(), "  ");
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            // Loads the class named in the intent's component. A null component throws
            // NullPointerException here, and the cast to an Activity type is unchecked.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // A class name that is not on the classpath becomes an unchecked exception, so start()
            // needs no throws clause.
            throw new IllegalStateException(e);
        }
    }

    private static void print(View view, String indent) {
        // A view that is not visible returns before its children are walked, so its whole subtree
        // is left out.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            // A TextView is printed when it has text, or when it is empty but has a hint, which is
            // shown in parentheses. For example, an empty EditText with the hint "Account" prints
            // "EditText: (Account)".
            if (text.length() > 0 || hint != null) {
                System.out.println(indent + view.getClass().getSimpleName() + ": " + (text.length() > 0 ? text : "(" + hint + ")"));
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Children are passed the same indent as their parent, so the output is a flat
                // list in tree order with no depth shown.
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
