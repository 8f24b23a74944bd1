package com.teltaro.asus.tapsapp;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowView;

import java.util.function.BooleanSupplier;

/** What the tests share: the host's media info, a person's taps and the wait on the games' timers. */
final class Host {
    private Host() {
    }

    /** Under Robolectric MediaPlayer.create gives null until the host says what each source holds. */
    static void giveMediaInfo() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /** A tap as a person makes it: it fails on a hidden or disabled view. */
    static void tap(View view) {
        assertTrue(ShadowView.clickOn(view));
    }

    static void pressBack(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** Runs what the games' Timer threads post to the main thread until the condition holds. */
    static void waitFor(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("not reached in " + millis + " ms");
            }
            sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    static void runFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        waitFor(() -> System.currentTimeMillis() >= end, millis + 1000);
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    static int shownImage(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** The games' own fields, which are package-private: a test may set them to shorten a round. */
    static Object field(Object owner, String name) throws ReflectiveOperationException {
        return owner.getClass().getDeclaredField(name).get(owner);
    }

    static void setField(Object owner, String name, Object value) throws ReflectiveOperationException {
        owner.getClass().getDeclaredField(name).set(owner, value);
    }
}
