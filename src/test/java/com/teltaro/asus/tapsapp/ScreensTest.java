/*
 * Runs the same two tests against each of the three screens; each parameter row gives the screen,
 * its two navigation buttons and the activity each button should start. buttonsOpenTheOtherScreens
 * taps each button, reads the intent Robolectric records instead of starting it, and builds the
 * target from that intent to show it comes up. backAsksThenQuitsInsideTheWindowOnly checks the
 * double-back rule: a first back only shows a toast, a second after 4.5 s shows another and stays,
 * and a third within 1 s finishes.
 */
package com.teltaro.asus.tapsapp;

import static com.teltaro.asus.tapsapp.Host.pressBack;
import static com.teltaro.asus.tapsapp.Host.runFor;
import static com.teltaro.asus.tapsapp.Host.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** What each of the three screens does with its buttons to the others and with back presses. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class ScreensTest {
    @Parameters(name = "{0}")
    public static List<Object[]> screens() {
        // The first column only names the run; e.g. the tensec row expects settingsButton to open
        // MainActivity and rbButton to open RealRed.
        return Arrays.asList(new Object[][] {
                {"MainActivity", MainActivity.class, R.id.settingsButton, tensec.class, R.id.rbButton, RealRed.class},
                {"tensec", tensec.class, R.id.settingsButton, MainActivity.class, R.id.rbButton, RealRed.class},
                {"RealRed", RealRed.class, R.id.settingsButton, MainActivity.class, R.id.toTenButton, tensec.class}});
    }

    private final Class<? extends Activity> screen;
    /**
     * buttons and targets are parallel: index 0 holds the first button and its target, index 1 the
     * second.
     */
    private final int[] buttons;
    private final Class<? extends Activity>[] targets;
    private Activity activity;

    public ScreensTest(String name, Class<? extends Activity> screen, int firstButton, Class<? extends Activity> firstTarget,
            int secondButton, Class<? extends Activity> secondTarget) {
        this.screen = screen;
        this.buttons = new int[] {firstButton, secondButton};
        this.targets = new Class[] {firstTarget, secondTarget};
    }

    @Before
    public void open() {
        // The media info must be in place before the screen is built, since screens create their
        // players during setup.
        Host.giveMediaInfo();
        activity = Robolectric.buildActivity(screen).setup().get();
    }

    @Test
    public void buttonsOpenTheOtherScreens() {
        for (int i = 0; i < 2; i++) {
            tap(activity.findViewById(buttons[i]));
            // getNextStartedActivity removes the intent it returns, so each pass reads the intent
            // of its own tap.
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(targets[i].getName(), intent.getComponent().getClassName());
            Activity opened = Robolectric.buildActivity(targets[i], intent).setup().get();
            assertTrue(opened.getWindow().getDecorView().isShown());
        }
    }

    @Test
    public void backAsksThenQuitsInsideTheWindowOnly() {
        pressBack(activity);
        assertEquals("Really wanna quit?", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // 4.5 s is longer than the quit window, so the next back asks again.
        runFor(4500);
        pressBack(activity);
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(activity.isFinishing());
        // One second stays inside the window opened by the second back, so the third back
        // finishes.
        runFor(1000);
        pressBack(activity);
        assertTrue(activity.isFinishing());
    }
}
