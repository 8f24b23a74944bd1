// The start: Robolectric is the Android host here. This gives MediaPlayer its media info, starts
// the launcher, MainActivity, and prints what its screen shows. Run: mvn -q test-compile exec:exec
package com.teltaro.asus.tapsapp;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The Robolectric runner gives show an Android host even when it is launched from main.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    /**
     * Runs the one test through JUnitCore, prints each failure's trace and exits 0 on success or 1
     * otherwise, so the calling build sees the result.
     */
    public static void main(String[] args) {
        Result result = new JUnitCore().run(Start.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void show() {
        Host.giveMediaInfo();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs what setup posted to the main thread, so the printed screen is settled.
        ShadowLooper.idleMainLooper();
        // trim drops any spaces padding the title, such as those the games add while scrolling it.
        System.out.println("title: " + activity.getSupportActionBar().getTitle().toString().trim());
        print(activity.findViewById(android.R.id.content));
    }

    /**
     * Walks the tree depth first: a view that is not VISIBLE is skipped with its whole subtree, a
     * TextView, buttons included, prints its text, a group recurses into its children, and any
     * other view prints only its class name.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            System.out.println(view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        } else {
            System.out.println(view.getClass().getSimpleName());
        }
    }
}
