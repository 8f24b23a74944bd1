/*
 * Drives the RealRed reaction game under Robolectric: each test seeds the "MyPressFileRed"
 * preferences, builds the activity through open, and taps the main image button as a person would.
 * pressOn polls the button's drawable until the wanted colour shows, so the tests follow the
 * game's own timers rather than a faked clock. playRound chains a starting tap, some green presses
 * and a closing red press, then checks the lockout that follows. The tests cover the shown and
 * stored record, saved instance state, and the media players on destroy.
 */
package com.teltaro.asus.tapsapp;

import static com.teltaro.asus.tapsapp.Host.prefs;
import static com.teltaro.asus.tapsapp.Host.runFor;
import static com.teltaro.asus.tapsapp.Host.shownImage;
import static com.teltaro.asus.tapsapp.Host.tap;
import static com.teltaro.asus.tapsapp.Host.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer.InvalidStateBehavior;
import org.robolectric.shadows.ShadowMediaPlayer.State;

@RunWith(RobolectricTestRunner.class)
public class RealRedTest {
    /**
     * Kept so a test can save state from it or drive pause, stop and destroy.
     */
    private ActivityController<RealRed> controller;
    private RealRed activity;

    /**
     * Runs before each test, ahead of open, so the players the activity creates during setup are
     * not null.
     */
    @Before
    public void giveMediaInfo() {
        Host.giveMediaInfo();
    }

    /**
     * With no Bundle the activity starts fresh; otherwise setup(saved) hands the Bundle to
     * creation and state restore.
     */
    private void open(Bundle saved) {
        controller = Robolectric.buildActivity(RealRed.class);
        activity = saved == null ? controller.setup().get() : controller.setup(saved).get();
    }

    private ImageButton button() {
        return activity.findViewById(R.id.imageButtonMain);
    }

    private String text() {
        return ((TextView) activity.findViewById(R.id.scorerealred)).getText().toString();
    }

    /** A person waits for the colour and presses while it shows. */
    private void pressOn(int colour) {
        // The 30 s limit covers however long the game takes to show the colour.
        waitFor(() -> shownImage(button()) == colour, 30000);
        tap(button());
    }

    /** Presses on green the given times, then on red; the button is locked about 2 s. */
    private void playRound(int greens) {
        // The first tap starts the round; from then on the colours change on the game's timers.
        tap(button());
        for (int i = 0; i < greens; i++) {
            pressOn(R.drawable.greenbuttn);
        }
        pressOn(R.drawable.redbuttn);
        // Right after the red press the button shows yel1 and is disabled.
        assertEquals(R.drawable.yel1, shownImage(button()));
        assertFalse(button().isEnabled());
        // Up to 5 s covers the roughly 2 s lockout, which ends back on pressmebtn.
        waitFor(button()::isEnabled, 5000);
        assertEquals(R.drawable.pressmebtn, shownImage(button()));
    }

    @Test
    public void opensWithStoredRecordAndNoActionBar() {
        // commit writes synchronously, so the record is stored before open reads it.
        prefs("MyPressFileRed").edit().putInt("recordred", 3).commit();
        open(null);
        assertEquals(R.drawable.pressmebtn, shownImage(button()));
        assertFalse(activity.getSupportActionBar().isShowing());
        // The tap starts a round, so the text shows score 0 with the stored record 3.
        tap(button());
        assertEquals("0 | Record is 3", text());
    }

    @Test
    public void greenPressesScoreAndOnlyAHigherScoreIsStored() {
        prefs("MyPressFileRed").edit().putInt("recordred", 1).commit();
        open(null);
        tap(button());
        pressOn(R.drawable.greenbuttn);
        // Worked case: record 1, one green press gives score 1, so the text shows 1 and record 1;
        // a second press gives 2, and the shown record follows the score up to 2.
        assertEquals("1 | Record is 1", text());
        pressOn(R.drawable.greenbuttn);
        assertEquals("2 | Record is 2", text());
        pressOn(R.drawable.redbuttn);
        waitFor(button()::isEnabled, 5000);
        // After the red press and the lockout, the new record 2 is shown and stored.
        assertEquals("New record!!! 2", text());
        assertEquals(2, prefs("MyPressFileRed").getInt("recordred", 0));

        // A second round scoring 2 only equals the record, so the plain text returns and the
        // stored value stays 2.
        playRound(2);
        assertEquals("2 | Record is 2", text());
        assertEquals(2, prefs("MyPressFileRed").getInt("recordred", 0));
    }

    @Test
    public void savedStateCarriesTheRecord() {
        prefs("MyPressFileRed").edit().putInt("recordred", 4).commit();
        open(null);
        Bundle saved = new Bundle();
        controller.saveInstanceState(saved);
        // Clearing the file shows that the record 4 seen after reopening comes from the Bundle.
        prefs("MyPressFileRed").edit().clear().commit();
        open(saved);
        tap(button());
        assertEquals("0 | Record is 4", text());
    }

    @Test
    public void destroyReleasesThePlayersAndTheLockoutStillStoresTheRecord() {
        open(null);
        tap(button());
        pressOn(R.drawable.greenbuttn);
        pressOn(R.drawable.redbuttn);
        // EMULATE lets the recordbeaten shadow handle calls in an invalid state the way a real
        // player does.
        shadowOf(activity.recordbeaten).setInvalidStateBehavior(InvalidStateBehavior.EMULATE);
        controller.pause().stop().destroy();
        assertEquals(State.END, shadowOf(activity.butclick).getState());
        assertEquals(State.END, shadowOf(activity.recordbeaten).getState());
        // Three seconds let the lockout timer, still pending after destroy, run out; the score 1
        // from one green press is then stored.
        runFor(3000);
        assertEquals(1, prefs("MyPressFileRed").getInt("recordred", 0));
    }
}
