/*
 * Runs a reaction game: the first tap starts a timer that randomly shows a green or red button on
 * each tick, taps on green add to the score, and a tap on red ends the round. After a red tap the
 * button is disabled for a short wait. The score is then compared with the record in the
 * PRESS_NAMERED preferences and saved. Both timers post to a Handler, so their work and the click
 * handler run on the UI thread and share playing, green, score and timercancel.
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
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class RealRed extends AppCompatActivity {
    ImageButton button;
    Random random;
    /**
     * playing covers the whole round, including the wait after a red tap; green is the colour
     * currently shown and decides what a tap does.
     */
    boolean playing = false;
    boolean green = false;
    TextView scoreView;
    int wait;
    int score = 0;
    /**
     * Stops the colour timer, which checks it on its next tick and cancels itself.
     */
    boolean timercancel = false;
    int recordred = 0;
    /**
     * Record shown during a round: it follows score once score passes the stored record, while
     * recordred changes only when the round ends.
     */
    int recordredtemp;
    /**
     * Interval of the colour timer in ms; the first round uses 1000.
     */
    int period = 1000;
    int quitsec = -1;
    public static final String PRESS_NAMERED = "MyPressFileRed";
    SharedPreferences Prefs;
    MediaPlayer butclick;
    MediaPlayer recordbeaten;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("recordred", recordred);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedState) {
        super.onRestoreInstanceState(savedState);
        recordred = savedState.getInt("recordred");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_red);
        this.setRequestedOrientation(
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        butclick = MediaPlayer.create(this, R.raw.clicky);
        recordbeaten = MediaPlayer.create(this, R.raw.record);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.rgb(156, 0, 0)));
        getSupportActionBar().setTitle("");

        getSupportActionBar().hide();
        button = findViewById(R.id.imageButtonMain);
        button.setSoundEffectsEnabled(false);
        scoreView = findViewById(R.id.scorerealred);
        random = new Random();

        Prefs = getSharedPreferences(PRESS_NAMERED, MODE_PRIVATE);
        recordred = Prefs.getInt("recordred", 0);
        recordredtemp = recordred;
    }

    /**
     * Every tap plays the click; what follows depends on playing and on the colour last shown.
     */
    public void onClickPress(View view) {
        butclick.start();
        if (!playing) {
            scoreView.setText(score + " | Record is " + recordred);
            timercancel = false;
            playing = true;
            // green starts true, so a tap that lands before the first tick has been posted counts
            // as green.
            green = true;
            Timer timer = new Timer();
            final Handler handler = new Handler();
            // Randomly switches the button between green and red until a red press ends the round
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (timercancel) {
                                timer.cancel();
                            } else {

                                // period gets a value from 501 to 1001 ms, but schedule read the
                                // interval when this round began, so the new value only sets the
                                // next round's interval.
                                green = random.nextBoolean();
                                period = random.nextInt(501) + 501;
                                if (green) {
                                    button.setImageDrawable(getDrawable(R.drawable.greenbuttn));
                                } else {
                                    button.setImageDrawable(getDrawable(R.drawable.redbuttn));

                                }
                            }
                        }
                    });
                }
            }, 0, period);
        } else {

            if (green) {
                // Each green tap scores one point.
                score++;
                if (score > recordredtemp) {
                    recordredtemp = score;
                }
                scoreView.setText(score + " | Record is " + recordredtemp);

            } else {
                // A red tap ends the round; the colour timer stops on its next tick.
                timercancel = true;
                button.setImageDrawable(getDrawable(R.drawable.pressmebtn));
                Timer timer = new Timer();
                final Handler handler = new Handler();
                // The first wait tick runs at once, so wait drops from 3 to 2 straight away and
                // reaches 0 about 2 s later, when the button is enabled again.
                wait = 3;
                button.setEnabled(false);
                button.setImageDrawable(getDrawable(R.drawable.yel1));
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {

                                wait--;
                                if (wait == 0) {
                                    timer.cancel();
                                    button.setEnabled(true);
                                    button.setImageDrawable(getDrawable(R.drawable.pressmebtn));
                                    wait = 3;
                                    playing = false;
                                    // Only a score above the record is a new record; a tie keeps
                                    // the old one.
                                    if (score > recordred) {
                                        recordred = score;
                                        scoreView.setText("New record!!! " + recordred);
                                        // After onDestroy the player is released, so only the
                                        // record is stored.
                                        if (!isDestroyed()) {
                                            recordbeaten.start();
                                        }

                                    } else {

                                        scoreView.setText(score + " | Record is " + recordred);
                                    }

                                    // The record is saved with apply() in both cases;
                                    // recordredtemp and score are then reset for the next round.
                                    Prefs = getSharedPreferences(PRESS_NAMERED, MODE_PRIVATE);
                                    SharedPreferences.Editor editor = Prefs.edit();
                                    editor.putInt("recordred", recordred);
                                    editor.apply();
                                    recordredtemp = recordred;
                                    score = 0;
                                }
                            }
                        });
                    }
                }, 0, 1000);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The colour timer stops at its next tick; the players are let go.
        timercancel = true;
        butclick.release();
        recordbeaten.release();
    }

    public void onSettingsButtonClick(View view) {
        // Starts MainActivity on top of this one.
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }

    public void onToTenButtonClick(View view) {
        // Starts the tensec activity on top of this one.
        Intent intent = new Intent(this, tensec.class);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        if (quitsec == -1) {
            Toast.makeText(RealRed.this, "Really wanna quit?", Toast.LENGTH_SHORT).show();
            quitsec = 4;
            Timer myTimer = new Timer();
            final Handler uiHandler = new Handler();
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
        } else {
            ActivityCompat.finishAffinity(this);
        }

    }
}
