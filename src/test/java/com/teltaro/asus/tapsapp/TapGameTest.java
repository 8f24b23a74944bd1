/*
 * Runs each test once per tap game, MainActivity with 15 s and tensec with 10 s, each keeping its
 * record and music flag under its own keys in "MyPressFile". open builds the activity fresh or
 * from a saved Bundle, and text, button and title read the views the checks use. playRound sets
 * the game's time field to 1 by reflection so a round lasts about a second, counts the taps, and
 * follows the button through its "Wait a sec" lockout back to "Tap on me". The tests wait on the
 * games' real timers through waitFor and runFor, so pause, saved state and recreation are checked
 * against a running countdown.
 */
package com.teltaro.asus.tapsapp;

import static com.teltaro.asus.tapsapp.Host.field;
import static com.teltaro.asus.tapsapp.Host.prefs;
import static com.teltaro.asus.tapsapp.Host.runFor;
import static com.teltaro.asus.tapsapp.Host.setField;
import static com.teltaro.asus.tapsapp.Host.shownImage;
import static com.teltaro.asus.tapsapp.Host.tap;
import static com.teltaro.asus.tapsapp.Host.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** The tap game that MainActivity (15 s) and tensec (10 s) share, each with its own keys. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class TapGameTest {
    @Parameters(name = "{0}")
    public static List<Object[]> games() {
        return Arrays.asList(new Object[][] {
                {"MainActivity", MainActivity.class, "record", "musicOn", 15},
                {"tensec", tensec.class, "record1", "musicOn1", 10}});
    }

    private final Class<? extends AppCompatActivity> game;
    private final String recordKey;
    private final String musicKey;
    private final int seconds;
    /**
     * Kept so tests can pause, resume, save state from or recreate the same activity.
     */
    private ActivityController<? extends AppCompatActivity> controller;
    private AppCompatActivity activity;

    public TapGameTest(String name, Class<? extends AppCompatActivity> game, String recordKey,
            String musicKey, int seconds) {
        this.game = game;
        this.recordKey = recordKey;
        this.musicKey = musicKey;
        this.seconds = seconds;
    }

    @Before
    public void giveMediaInfo() {
        Host.giveMediaInfo();
    }

    private void open(Bundle saved) {
        controller = Robolectric.buildActivity(game);
        activity = saved == null ? controller.setup().get() : controller.setup(saved).get();
    }

    private String text() {
        return ((TextView) activity.findViewById(R.id.text)).getText().toString();
    }

    private Button button() {
        return activity.findViewById(R.id.button2);
    }

    private String title() {
        return activity.getSupportActionBar().getTitle().toString();
    }

    private void playRound(int taps) throws Exception {
        // Set before the first tap, so the round starts at "1 sec left" and ends about a second
        // later.
        setField(activity, "time", 1);
        tap(button());
        assertEquals("1 sec left", text());
        // Starts at 1 because the first tap already counts; for 3 taps two more follow and the
        // button reads " 3".
        for (int i = 1; i < taps; i++) {
            tap(button());
        }
        assertEquals(" " + taps, button().getText().toString());
        // Up to 3 s for the one-second round to end and lock the button.
        waitFor(() -> !button().isEnabled(), 3000);
        assertEquals("Wait a sec", button().getText().toString());
        waitFor(button()::isEnabled, 5000);
        assertEquals("Tap on me", button().getText().toString());
    }

    @Test
    public void opensWithRecordScrollingTitleMusicFlagAndAd() {
        // Record 7 and music on, read back by the text and the musicbut1 image.
        prefs("MyPressFile").edit().putInt(recordKey, 7).putBoolean(musicKey, true).commit();
        open(null);
        assertEquals("Tap on me RECORD is 7", text());
        assertEquals(seconds + " seconds", title().trim());
        assertEquals(R.drawable.musicbut1, shownImage(activity.findViewById(R.id.musicButton)));
        assertTrue(activity.findViewById(R.id.myadView) instanceof AdView);
        // The title scrolls: first it gains leading spaces with the same words, then within 8 s it
        // is back to the plain title.
        waitFor(() -> title().startsWith("   "), 2000);
        assertEquals(seconds + " seconds", title().trim());
        waitFor(() -> title().equals(seconds + " seconds"), 8000);
    }

    @Test
    public void roundCountsTapsAndStoresOnlyAHigherScore() throws Exception {
        prefs("MyPressFile").edit().putInt(recordKey, 2).commit();
        open(null);
        playRound(2);
        // Score 2 only equals the stored 2, so no new record is shown and the stored value stays
        // 2.
        assertEquals("You scored 2 RECORD is 2", text());
        assertEquals(2, prefs("MyPressFile").getInt(recordKey, 0));

        // After a round a tap re-arms the game before the next round can start.
        tap(button());
        playRound(3);
        // trim covers spaces around the new-record text.
        assertEquals("New record! 3", text().trim());
        assertEquals(3, prefs("MyPressFile").getInt(recordKey, 0));
        // A fresh activity reads the stored 3 back from the file.
        open(null);
        assertEquals("Tap on me RECORD is 3", text());
    }

    @Test
    public void tapAfterRoundReArmsAndTheNextStartsAFullRound() throws Exception {
        open(null);
        playRound(1);
        // With no stored record, the one-tap round made 1 the record; the re-arming tap shows
        // "Start" and that record.
        tap(button());
        assertEquals("Start", button().getText().toString());
        assertEquals("You can start! RECORD is 1", text());
        // The next round starts from the full time, not from the 1 set for the last round, and
        // this tap already counts as 1.
        tap(button());
        assertEquals(seconds + " sec left", text());
        assertEquals(" 1", button().getText().toString());
        waitFor(() -> text().equals(seconds - 1 + " sec left"), 2000);
    }

    @Test
    public void musicButtonMutesAllPlayersAndTheFlagIsRestored() throws Exception {
        open(null);
        ImageButton music = activity.findViewById(R.id.musicButton);
        tap(music);
        assertEquals(R.drawable.musicbut2, shownImage(music));
        // Muting sets every one of the four players to volume 0, not only the music.
        for (String player : new String[] {"butclick", "music", "end", "recordbeaten"}) {
            assertEquals(0f, shadowOf((MediaPlayer) field(activity, player)).getLeftVolume(), 0f);
        }
        assertFalse(prefs("MyPressFile").getBoolean(musicKey, true));
        // Reopening reads the false flag, so the off image and silent music come back; tapping
        // again restores volume 1 and the true flag.
        open(null);
        music = activity.findViewById(R.id.musicButton);
        assertEquals(R.drawable.musicbut2, shownImage(music));
        assertEquals(0f, shadowOf((MediaPlayer) field(activity, "music")).getLeftVolume(), 0f);
        tap(music);
        assertEquals(R.drawable.musicbut1, shownImage(music));
        assertEquals(1f, shadowOf((MediaPlayer) field(activity, "end")).getRightVolume(), 0f);
        assertTrue(prefs("MyPressFile").getBoolean(musicKey, false));
    }

    @Test
    public void pauseHoldsTheCountdownAndResumeGoesOn() throws Exception {
        open(null);
        tap(button());
        waitFor(() -> text().equals(seconds - 1 + " sec left"), 2000);
        // Pause stops the music, and 2.2 s later the countdown has not moved.
        controller.pause();
        MediaPlayer music = (MediaPlayer) field(activity, "music");
        assertFalse(music.isPlaying());
        runFor(2200);
        assertEquals(seconds - 1 + " sec left", text());
        controller.resume();
        assertTrue(music.isPlaying());
        // Resume restarts the music, shows a "Yes" toast and lets the countdown go on.
        assertEquals("Yes", ShadowToast.getTextOfLatestToast());
        waitFor(() -> text().equals(seconds - 2 + " sec left"), 2000);
    }

    @Test
    public void savedStateCarriesTheRound() throws Exception {
        open(null);
        // Two taps start the round with a count of 2.
        tap(button());
        tap(button());
        // Time 5 is set before saving, so the Bundle carries 5 rather than the full time.
        setField(activity, "time", 5);
        Bundle saved = new Bundle();
        controller.saveInstanceState(saved);
        open(saved);
        assertEquals(5, field(activity, "time"));
        // The restored count goes on: a third tap gives " 3", and the countdown runs from 5 to "4
        // sec left".
        tap(button());
        assertEquals(" 3", button().getText().toString());
        waitFor(() -> text().equals("4 sec left"), 2000);
    }

    @Test
    public void configurationChangeRecreatesTheRoundInsteadOfQuitting() throws Exception {
        open(null);
        tap(button());
        setField(activity, "time", 5);
        // recreate destroys and rebuilds the activity; the countdown going from 5 to 4 shows the
        // round went on and the game did not quit.
        activity = controller.recreate().get();
        waitFor(() -> text().equals("4 sec left"), 2000);
    }
}
