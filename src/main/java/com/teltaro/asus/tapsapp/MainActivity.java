/*
 * Runs a timed tapping game in which a tap starts a countdown of timedef seconds, each tap while
 * time remains adds to the count and shifts the button colour, and the final count is compared
 * with a record. A 100 ms ticker and a one-second round timer both post to a Handler, so they and
 * the click handlers run on the UI thread and share fields without locking. The flags started,
 * stopped, playing, first and nottapped decide whether a tap starts a round, counts, or resets the
 * screen. The record and the mute setting persist in the PRESS_NAME preferences file.
 */
package com.teltaro.asus.tapsapp;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends AppCompatActivity {
    /**
     * Saved and restored with the instance state, but the colour painted on the button comes from
     * red1, green1 and blue1.
     */
    int red = 4;
    int blue = 56;
    int green = 80;
    int sec = 0;
    /**
     * Direction flags for the per-tap colour walk: true means that channel is currently rising.
     */
    boolean incGreen;
    boolean incBlue;
    boolean incRed;
    Button button;
    boolean musicOn = true;
    ImageButton musicButton;
    private AdView mAdView;
    /**
     * Round state: started is set by a tap after a reset, playing is true while game()'s timer
     * owns the round, and stopped is true from the moment time reaches zero until the reset tap.
     */
    boolean started = false;
    TextView tview;
    boolean stopped = false;
    boolean playing = false;
    /**
     * Round length in seconds; time is set back to it each time a round finishes.
     */
    int timedef = 15;
    /**
     * Prepended to the action bar title on each ticker tick, making the title scroll right.
     */
    String space;
    Timer tickerTimer;


    int time = timedef;
    int taps = 0;
    /**
     * Ticks counted after time reaches zero; the result stays on screen until it reaches 3.
     */
    int wait = 0;
    int record = 0;

    /**
     * Colour painted on the button, changed by each counted tap and set back to these values after
     * every round.
     */
    int red1 = 100;
    int green1 = 150;
    int blue1 = 140;
    private static int SPLASH_TIME_OUT = 4000;

    /**
     * -1 while no quit confirmation is open; otherwise the seconds left in which a second back
     * press quits.
     */
    int quitsec = -1;
    /**
     * Set while paused so that game()'s ticks skip the decrement of time.
     */
    boolean timeStopped = false;
    /**
     * first stays true until the first tap of this activity; nottapped is set by the reset tap so
     * the tap after it restarts the music.
     */
    boolean first = true;
    boolean nottapped = false;
    MediaPlayer butclick;
    MediaPlayer music;
    MediaPlayer end;
    MediaPlayer recordbeaten;
    String mainTap = "Tap on me RECORD is ";
    SharedPreferences Prefs;
    ImageView elips;

    public static final String PRESS_NAME = "MyPressFile";

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("red", red);
        outState.putInt("blue", blue);
        outState.putInt("green", green);
        outState.putBoolean("incGreen", incGreen);
        outState.putBoolean("incBlue", incBlue);
        outState.putBoolean("incRed", incRed);
        outState.putBoolean("started", started);
        outState.putBoolean("stopped", stopped);
        outState.putBoolean("playing", playing);
        outState.putInt("time", time);
        outState.putInt("taps", taps);
        outState.putInt("wait", wait);
        outState.putInt("record", record);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedState) {
        super.onRestoreInstanceState(savedState);
        red = savedState.getInt("red");
        blue = savedState.getInt("blue");
        green = savedState.getInt("green");
        time = savedState.getInt("time");
        taps = savedState.getInt("taps");
        wait = savedState.getInt("wait");
        record = savedState.getInt("record");
        incGreen = savedState.getBoolean("incGreen");
        incBlue = savedState.getBoolean("incBlue");
        incRed = savedState.getBoolean("incRed");
        started = savedState.getBoolean("started");
        stopped = savedState.getBoolean("stopped");
        playing = savedState.getBoolean("playing");
        // The round's timer did not survive the old activity: a round in progress starts its
        // countdown again from the restored time.
        if (playing) {
            game();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        butclick = MediaPlayer.create(this, R.raw.clicky);
        music = MediaPlayer.create(this, R.raw.music);
        music.setLooping(true);

        end = MediaPlayer.create(this, R.raw.end);
        end.setVolume(23, 23);

        recordbeaten = MediaPlayer.create(this, R.raw.record);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
        musicButton = findViewById(R.id.musicButton);
        tickerTimer = new Timer();
        final Handler uiHandler = new Handler();
        red = 0;
        blue = 50;
        green = 100;
        incGreen = true;
        incBlue = true;
        incRed = true;
        space = " ";

        Prefs = getSharedPreferences(PRESS_NAME, MODE_PRIVATE);
        // With nothing stored yet, the record is 0 and music is on.
        record = Prefs.getInt("record", 0);
        musicOn = Prefs.getBoolean("musicOn", true);
        // Muting sets the volume to 0 instead of stopping the players, so later start() calls need
        // no mute check.
        if (!musicOn) {
            musicButton.setImageDrawable(getDrawable(R.drawable.musicbut2));
            musicOn = false;
            music.setVolume(0, 0);
            end.setVolume(0, 0);
            butclick.setVolume(0, 0);
            recordbeaten.setVolume(0, 0);
        } else {
            music.setVolume(1, 1);
            musicButton.setImageDrawable(getDrawable(R.drawable.musicbut1));
            musicOn = true;
            end.setVolume(1, 1);
            butclick.setVolume(1, 1);
            recordbeaten.setVolume(1, 1);
        }

        this.setRequestedOrientation(
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        button = findViewById(R.id.button2);
        // Tap feedback comes from the butclick player instead of the system click sound.
        button.setSoundEffectsEnabled(false);
        button.setShadowLayer(2.0f, 0.0f, 0.0f, Color.WHITE);


        getSupportActionBar().setTitle("15 seconds");


        tview = findViewById(R.id.text);

        tview.setText(getString(R.string.mainTap) + " " + record);



        // Scrolls the action bar title and keeps the button colour in sync every 100 ms
        tickerTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Before the first tap the button shows the starting red1/green1/blue1
                        // colour; between rounds it is grey.
                        if (first) {
                            button.setBackground(new ColorDrawable(Color.rgb(red1, green1, blue1)));

                        }
                        if (!started && !first) {
                            button.setBackground(new ColorDrawable(Color.rgb(221, 222, 221)));

                        }
                        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.rgb(10, 10, 100)));
                        // The title is read back on every tick, so spaces pile up: after n ticks
                        // it has n leading spaces.
                        String titl = (String) getSupportActionBar().getTitle();
                        titl = space.concat(titl);
                        getSupportActionBar().setTitle(titl);
                        sec++;
                        // 40 ticks of 100 ms, so the title goes back to its start every 4 seconds.
                        if (sec >= 40) {
                            sec = 0;
                            getSupportActionBar().setTitle("15 seconds");

                        }

                    }
                });
            }


        }, 0, 100);
        // Initializes the Mobile Ads SDK, then loads a banner into myadView; the listener
        // callbacks do nothing.
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        mAdView = findViewById(R.id.myadView);

        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when the ad is displayed.
            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when when the user is about to return
                // to the app after tapping on an ad.
            }
        });
    }


    @Override
    public void onBackPressed() {
        if (quitsec == -1) {
        Toast.makeText(MainActivity.this, "Really wanna quit?", Toast.LENGTH_SHORT).show();
        quitsec = 4;
        Timer myTimer = new Timer();
        final Handler uiHandler = new Handler();
        // The first tick runs at once, so quitsec drops from 4 to 3 straight away and reaches 0
        // about 3 s later, when the window closes and this timer is cancelled.
        myTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        quitsec--;
                        if (quitsec == 0) {
                            myTimer.cancel();
                            quitsec = -1;
                        }

                    }
                });

            }
        }, 0, 1000);
    }
            else{
            ActivityCompat.finishAffinity(this);
        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        tickerTimer.cancel();
        // A configuration change recreates the activity, so only then does the process stay.
        if (!isChangingConfigurations()) {
            // Ending the process also stops any round or quit timer that is still scheduled.
            System.exit(1);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The round's timer keeps ticking while paused but skips the decrement, so the countdown
        // freezes.
        timeStopped = true;
        butclick.pause();
        music.pause();
        end.pause();
        recordbeaten.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        timeStopped = false;
        // Music is only resumed in the middle of a round, because it is paused at 1 s left.
        if(playing && time > 1) {
            Toast.makeText(MainActivity.this, "Yes", Toast.LENGTH_SHORT).show();
            music.start();
        }

    }

    /**
     * Handles a tap on the main button: it may restart the music, start a round, count the tap and
     * recolour the button, or reset the screen after a finished round.
     */
    public void onClick(View view) {
        if (first || nottapped) {
            music.start();
            nottapped = false;
        }
        first = false;
        tview = findViewById(R.id.text);
        if (!started) {
            button.setBackground(new ColorDrawable(Color.rgb(221, 222, 221)));

            started = true;
        }

            // Only a tap after started is set and before stopped begins a round; game() sets
            // playing, so later taps skip this.
            if (started && !stopped && !playing) {
                game();
            }

            // Taps count only while time remains; during the result wait game() keeps the button
            // disabled.
            if (time > 0) {
                taps++;
                button.setText(" " + taps);
                butclick.start();
                if (incGreen) {
                    // Green rises by 6 and falls by 2: from 150 it reaches 222 on the 12th tap and
                    // then turns, staying between 9 and 225.
                    green1 = green1 + 6;
                    if (green1 >= 220) {
                        incGreen = false;
                    }
                } else {
                    if (green1 <= 10) {
                        green1 = 11;
                        incGreen = true;
                    } else {
                        green1 = green1 - 2;
                    }
                }
                if (incRed) {
                    // Red and blue rise by 1 up to 200 and fall by 2 down to 0, so every channel
                    // stays inside the 0 to 255 range of Color.rgb.
                    red1++;
                    if (red1 >= 200) {
                        incRed = false;
                    }
                } else {

                    red1 = red1 - 2;
                    if (red1 <= 0) {
                        red1 = 0;
                        incRed = true;
                    }
                }
                if (incBlue) {
                    blue1++;
                    if (blue1 >= 200) {
                        incBlue = false;
                    }
                } else {

                    blue1 = blue1 - 2;
                    if (blue1 <= 0) {
                        blue1 = 0;
                        incBlue = true;
                    }
                }


        button.setBackground(new ColorDrawable(Color.rgb(red1, green1, blue1)));

    }
            // Reached with playing false only after game() has ended a round: this tap was counted
            // and recoloured above, but taps is zeroed, the start text returns and stopped is
            // cleared, so the next tap starts a new round and its music.
            if (!playing) {

                taps = 0;
                button.setText(R.string.start);
                tview.setText(getString(R.string.youcan)+ " " + record);
                stopped = false;
                nottapped = true;

            }

}

    /**
     * Starts the countdown for a round; it is called from onClick and from onRestoreInstanceState.
     * A Timer fires every second from one second on and posts each tick to the UI thread, where
     * time drops unless paused, the text updates, and at zero the result shows while the button
     * stays disabled for the wait ticks.
     */
    public void game() {
        playing = true;
        tview.setText(time + " " + getString(R.string.secleft));
        Timer myTimer = new Timer();
        final Handler uiHandler = new Handler();

        myTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!timeStopped) {
                            time--;
                            // With timedef at 15 the end sound starts on the 13th tick, at 2 s
                            // left, and the music pauses one tick later.
                            if (time == 1) {
                                music.pause();
                            }
                            if (time == 2) {
                                end.start();

                            }
                        }
                        // time keeps decreasing below zero during the wait ticks, so this check
                        // uses <= rather than ==.
                        if (time <= 0) {

                            // A score equal to the record does not count as a new record.
                            if (taps <= record) {
                                tview.setText(getString(R.string.youscored) + " " + taps + " " + getString(R.string.recodis) + " " + record);
                            } else {
                                tview.setText(getString(R.string.newrecord)+ " " + taps + " ");
                            }

                            stopped = true;
                            button.setText(R.string.waitasec);
                            button.setEnabled(false);
                            stopped = true;
                            wait++;
                            // wait is 1 on the tick where time reaches 0, so the button comes back
                            // two ticks, about 2 s, later.
                            if (wait == 3) {
                                if (taps <= record) {
                                    button.setEnabled(true);
                                    started = false;
                                    button.setBackground(null);
                                    red1 = 100;
                                    green1 = 150;
                                    blue1 = 140;
                                    button.setBackground(new ColorDrawable(Color.rgb(221, 222, 221)));
                                    playing = false;

                                } else {
                                    recordbeaten.start();
                                    record = taps;
                                    button.setEnabled(true);
                                    started = false;
                                    red1 = 100;
                                    green1 = 150;
                                    blue1 = 140;
                                    button.setBackground(new ColorDrawable(Color.rgb(221, 222, 221)));
                                    // commit() writes synchronously.
                                    SharedPreferences.Editor editor = Prefs.edit();
                                    editor.putInt("record", record);
                                    editor.commit();
                                    playing = false;

                                }
                                button.setText(R.string.taponme);

                                wait = 0;
                                // time and wait are reset before the timer is cancelled, so the
                                // next game() call starts from a full round.
                                time = timedef;
                                playing = false;
                                myTimer.cancel();
                            }
                        } else {

                            tview.setText(time + " " + getString(R.string.secleft));
                        }
                    }
                });
            }
        }, 1000, 1000);
    }

    public void onSettingsButtonClick(View view) {
        // Starts the tensec activity on top of this one.
        Intent intent = new Intent(this, tensec.class);
        startActivity(intent);
    }

    public void onRBClick(View view) {
        // Starts the RealRed reaction game on top of this one.
        Intent intent = new Intent(this, RealRed.class);
        startActivity(intent);

    }

    public void onMusicButtonClick(View view) {
        // Toggles mute by setting the volume of every player to 0 or 1 and stores the choice with
        // apply(), which writes in the background; onCreate reads it on the next start.
        if (musicOn) {
            musicButton.setImageDrawable(getDrawable(R.drawable.musicbut2));
            musicOn = false;
            music.setVolume(0, 0);
            end.setVolume(0, 0);
            butclick.setVolume(0, 0);
            recordbeaten.setVolume(0, 0);
            SharedPreferences.Editor editor = Prefs.edit();
            editor.putBoolean("musicOn", musicOn);
            editor.apply();
        } else {
            music.setVolume(1, 1);
            musicButton.setImageDrawable(getDrawable(R.drawable.musicbut1));
            musicOn = true;
            end.setVolume(1, 1);
            butclick.setVolume(1, 1);
            recordbeaten.setVolume(1, 1);
            SharedPreferences.Editor editor = Prefs.edit();
            editor.putBoolean("musicOn", musicOn);
            editor.apply();
        }
    }
}
