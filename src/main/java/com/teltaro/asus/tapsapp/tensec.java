/*
 * Runs a ten-second tapping game. The first tap on the button calls game(), whose one-second timer
 * counts time down from timedef while onClick counts taps and drifts the button colour. When time
 * reaches zero the button is disabled, then re-enabled two ticks later, and a score above record1
 * is committed to SharedPreferences. The flags started, stopped and playing are shared by onClick,
 * game() and the saved-state methods, and decide whether a tap starts a round, scores, or rearms
 * after one. onPause freezes the countdown through timeStopped, and a stored mute choice is
 * reapplied to all four MediaPlayers.
 */
package com.teltaro.asus.tapsapp;

import android.content.Context;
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

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class tensec extends AppCompatActivity {
    /**
     * Name of the SharedPreferences file that holds the "record1" high score and the "musicOn1"
     * mute flag.
     */
    public static final String PRESS_NAME1 = "MyPressFile";
    private static int SPLASH_TIME_OUT = 4000;
    int red = 4;
    int blue = 56;
    int green = 80;
    boolean started = false;
    boolean stopped = false;
    boolean playing = false;


    /**
     * Taps in the current round; only the rearming tap after a round resets it to 0.
     */
    int taps = 0;
    /**
     * Counts ticks after time reaches zero; the button is re-enabled on the third such tick, about
     * two seconds after the result appears.
     */
    int wait = 0;
    int record1 = 0;
    /**
     * Current button colour during play; each tap moves every channel by 0 to 4, and a finished
     * round resets them to 20, 30, 140.
     */
    int red1 = 20;
    int green1 = 30;
    int blue1 = 140;
    /**
     * Back-press countdown; -1 means no quit warning is active, and any other value means a second
     * back press exits.
     */
    int quitsec = -1;
    /**
     * Direction of drift for each of red1, green1 and blue1.
     */
    boolean incGreen,incBlue,incRed;
    /**
     * Set by onPause so the countdown stops decrementing while the activity is not in the
     * foreground.
     */
    boolean timeStopped = false;
    /**
     * True until the first tap; while it is set, the ticker keeps painting the button with red1,
     * green1 and blue1, and the next tap starts the music.
     */
    boolean first = true;
    /**
     * Set by the tap that rearms after a round, so that the following tap restarts the music.
     */
    boolean nottapped = false;
    boolean musicOn = true;


    Button button;
    String mainTap = ("Tap on me RECORD is ");
    MediaPlayer butclick,end,recordbeaten;
    MediaPlayer music;
    ImageButton musicButton;

    SharedPreferences Prefs1;

    @Override
    protected void onSaveInstanceState (Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("red",red);
        outState.putInt("blue",blue);
        outState.putInt("green",green);
        outState.putBoolean("incGreen",incGreen);
        outState.putBoolean("incBlue",incBlue);
        outState.putBoolean("incRed",incRed);
        outState.putBoolean("started",started);
        outState.putBoolean("stopped",stopped);
        outState.putBoolean("playing",playing);
        outState.putInt("time",time);
        outState.putInt("taps",taps);
        outState.putInt("wait",wait);
        outState.putInt("record1",record1);
    }
    @Override
    protected void onRestoreInstanceState(Bundle savedState){
        super.onRestoreInstanceState(savedState);
        red = savedState.getInt("red");
        blue = savedState.getInt("blue");
        green = savedState.getInt("green");
        time = savedState.getInt("time");
        taps = savedState.getInt("taps");
        wait = savedState.getInt("wait");
        record1 = savedState.getInt("record1");
        incGreen = savedState.getBoolean("incGreen");
        incBlue = savedState.getBoolean("incBlue");
        incRed = savedState.getBoolean("incRed");
        started = savedState.getBoolean("started");
        stopped = savedState.getBoolean("stopped");
        playing = savedState.getBoolean("playing");
        // A round in progress starts its countdown again from the restored time.
        if (playing) {
            game();
        }
    }


    Random random;
    TextView tview;
    /**
     * Round length in seconds; time counts down from it and is reset to it after each round.
     */
    int timedef = 10;
    int time = timedef;
    ImageView elips;
    String space;
    Timer tickerTimer;
    private AdView mAdView;
    /**
     * Counts 100 ms ticker runs; at 40, which is four seconds, the scrolled title is reset.
     */
    int sec;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_red_button);

        butclick = MediaPlayer.create(tensec.this,R.raw.clicky);
        music = MediaPlayer.create(tensec.this,R.raw.music);
        music.setLooping(true);
        end = MediaPlayer.create(tensec.this, R.raw.end);
        end.setVolume(23,23);
        recordbeaten = MediaPlayer.create(tensec.this, R.raw.record);
        musicButton = findViewById(R.id.musicButton);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        random = new Random();
        tickerTimer = new Timer();
        // Created on the main thread, so the Runnables posted from timer threads run on the UI
        // thread, where views may be touched.
        final Handler uiHandler = new Handler();


        red = 0;
        blue = 50;
        green = 100;
        incGreen = true;
        incBlue = true;
        incRed = true;
        space = " ";
        // Loads the stored high score and mute choice, defaulting to 0 and sound on.
        Prefs1 = getSharedPreferences(PRESS_NAME1, Context.MODE_PRIVATE);
        record1 = Prefs1.getInt("record1",0);
        musicOn = Prefs1.getBoolean("musicOn1", true);

        // Applies the stored mute choice to every player, matching what onMusicButtonClick1 does
        // at runtime.
        if (!musicOn){
            musicButton.setImageDrawable(getDrawable(R.drawable.musicbut2));
            musicOn = false;
            music.setVolume(0, 0);
            end.setVolume(0,0);
            butclick.setVolume(0,0);
            recordbeaten.setVolume(0,0);
        }else{
            music.setVolume(1, 1);
            musicButton.setImageDrawable(getDrawable(R.drawable.musicbut1));

            musicOn = true;
            end.setVolume(1, 1);
            butclick.setVolume(1,1);
            recordbeaten.setVolume(1,1);
        }


        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        button = findViewById(R.id.button2);
        // The tap sound comes from the butclick player, so the system click is turned off.
        button.setSoundEffectsEnabled(false);

        button.setShadowLayer(2,0,0,Color.WHITE);

        getSupportActionBar().setTitle("10 seconds");


        tview = findViewById(R.id.text);


        tview.setText(getString(R.string.mainTap) + " " +  record1);


        // Every 100 ms: refresh the button colour and scroll the action bar title by prepending a space
        tickerTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {

                        // Before the first tap the button shows the start colour; once a tap has
                        // happened and no round is running, it is repainted grey.
                        if(first){
                            button.setBackground(new ColorDrawable(Color.rgb(red1, green1, blue1)));
                        }
                        if (started == false) {
                            if(first == false) {
                                button.setBackground(new ColorDrawable(Color.rgb(221, 222, 221)));
                            }
                        }
                        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.rgb(10, 10, 100)));
                        String titl = (String) getSupportActionBar().getTitle();
                        titl = space.concat(titl);
                        getSupportActionBar().setTitle(titl);
                        // Each run prepends one space, so the title shifts right by one space per
                        // tick until it is reset after 40 runs.
                        sec = sec + 1;
                        if(sec >= 40){
                            sec = 0;
                            getSupportActionBar().setTitle("10 seconds");
                        }

                    }
                });
            }

        }, 0, 100);


        MobileAds.initialize(this,
                "ca-app-pub-0000000000000000~0000000000");


        mAdView = this.findViewById(R.id.myadView);

        AdRequest adRequest = new AdRequest.Builder()
                .build();

        // Start loading the ad in the background.
        mAdView.loadAd(adRequest);


        // The listener's callbacks take no action.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
            }
        });

    }

    @Override
    public void onBackPressed() {
        // A first press arms a four-count. The timer runs at once and then every second, taking
        // quitsec from 4 to 3, 2, 1 and 0 over about three seconds. It then cancels itself and
        // returns quitsec to -1. A second press inside that window finishes every activity in the
        // task.
        if(quitsec == -1) {
            Toast.makeText(tensec.this, "Really wanna quit?", Toast.LENGTH_SHORT).show();
            quitsec = 4;
            final Timer myTimer = new Timer();
            final Handler uiHandler = new Handler();

            myTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            quitsec = quitsec - 1;
                            if (quitsec == 0) {
                                myTimer.cancel();
                                quitsec = -1;
                            }
                        }
                    });
                }
            }, 0, 1000);
        }else{
            ActivityCompat.finishAffinity(this);
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The ticker's tasks post view updates, so the ticker is cancelled along with the
        // activity.
        tickerTimer.cancel();
        // A configuration change recreates the activity, so only then does the process stay.
        if (!isChangingConfigurations()) {
            System.exit(1);
        }
    }
    @Override
    public void onPause()
    {
        super.onPause();
        // The countdown timer keeps firing but skips its decrement while this is true; the players
        // are paused rather than reset.
        timeStopped=true;
        butclick.pause();
        music.pause();
        end.pause();
        recordbeaten.pause();
    }

    @Override
    public void onResume()
    {
        super.onResume();

        timeStopped = false;

        // Music restarts only if a round is in progress and before it is paused at 1 s left.
        if(playing == true && time > 1){
            Toast.makeText(this,"Yes",Toast.LENGTH_SHORT).show();
            music.start();
        }
    }


    /**
     * On the first tap, started is set and game() is called; every tap while time is above zero
     * scores. After a round ends, started is false but stopped is still true, so the next tap adds
     * to taps but does not call game(). Because playing is false, that same tap then resets taps,
     * shows the record and clears stopped. The tap after that calls game() for a new round.
     */
    public void onClick(View view) {

        if(first == true || nottapped == true){
            music.start();
            nottapped = false;
        }
        first = false;


        tview = findViewById(R.id.text);


        if (started == false) {
            button.setBackground(new ColorDrawable(Color.rgb(221, 222, 221)));
            started = true;
        }


        if (started == true && stopped == false) {
            if(playing == false) {
                game();
            }

        }
        // This is also true for the rearming tap, whose count is discarded below.
        if(time >0) {
            taps += 1;
            button.setText(" " + taps);
            butclick.start();
            // Green climbs until it reaches 220, then falls until it is at most 10, where it jumps
            // to 11 and climbs again, so it stays within about 7 to 223.
            if (incGreen == true) {
                green1 = green1 + random.nextInt(5);
                if(green1 >= 220){
                    incGreen = false;
                }
            } else{
                if(green1 <= 10){
                    green1 = 11;
                    incGreen = true;
                }else {
                    green1 = green1 - random.nextInt(5);
                }
            }

            // Red and blue bounce between 0 and about 200, and are clamped at 0 on the way down.
            if (incRed == true) {
                red1 = red1 + random.nextInt(5);
                if(red1 >= 200){
                    incRed = false;
                }
                } else{
                    red1 = red1 - random.nextInt(5);
                    if(red1 <= 0){
                        red1 = 0;
                        incRed = true;
                    }
                }
            if (incBlue == true) {
                blue1 = blue1 + random.nextInt(5);
                if(blue1 >= 200){
                    incBlue = false;
                }
            } else{
                blue1 = blue1 - random.nextInt(5);
                if(blue1 <= 0){
                    blue1 = 0;
                    incBlue = true;
                }
            }


            button.setBackground(new ColorDrawable(Color.rgb(red1, green1, blue1)));
        }
        // Playing is false here only when this tap did not start a round, so the tap rearms the
        // button for the next one to start it.
        if(playing == false){
            taps = 0;
            button.setText(R.string.start);
            tview.setText(getString(R.string.youcan) + " " + record1);
            stopped = false;
            nottapped = true;

        }
    }
    /**
     * Creates a new one-second timer on each call; the first tick comes after one second and runs
     * on the UI thread through the Handler. playing is set at once so that further taps do not
     * start a second timer.
     */
    public void game(){

        playing = true;
        tview.setText(time + " " + getString(R.string.secleft));

        final Timer myTimer = new Timer();
        final Handler uiHandler = new Handler();

        myTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // With timedef at 10, the eighth tick brings time to 2 and plays the end
                        // sound, and the ninth tick pauses the music at 1.
                        if(timeStopped == false){
                            time = time - 1;
                            if(time == 1){
                                music.pause();
                            }
                            if(time == 2) {
                                end.start();
                            }
                        }
                        // time keeps falling below zero on later ticks, so this branch runs on
                        // every tick from time 0 onward, and wait counts those ticks.
                        if(time <= 0) {
                            if(taps <= record1){
                                tview.setText(getString(R.string.youscored) + " " + taps + " " + getString(R.string.recodis) + " " + record1);

                            }else {
                                tview.setText(getString(R.string.newrecord) + " " + taps + " ");
                            }
                            stopped = true;
                            button.setText(R.string.waitasec);
                            button.setEnabled(false);
                            stopped = true;
                            wait = wait + 1;

                            // On the third tick at or below zero, a score above record1 becomes
                            // the new record. It is written with commit, which saves synchronously
                            // before the state is reset for the next round.
                            if(wait == 3){

                                if(taps <= record1){
                                    button.setEnabled(true);
                                    started = false;
                            button.setBackground(null);
                            red1 = 20;
                            green1 = 30;
                            blue1 = 140;
                            button.setBackground(new ColorDrawable(Color.rgb(221, 222, 221)));
                                    playing = false;
                        }else{
                                    recordbeaten.start();
                                    record1 = taps;
                            button.setEnabled(true);
                            started = false;
                            red1 = 20;
                            green1 = 30;
                            blue1 = 140;
                            button.setBackground(new ColorDrawable(Color.rgb(221, 222, 221)));
                                    SharedPreferences.Editor editor = Prefs1.edit();
                                    editor.putInt("record1", record1);
                                    editor.commit();
                                    playing = false;
                        }
                                // Resetting time to timedef lets the next game() count a full
                                // round, and the timer cancels itself because each game() call
                                // creates a fresh one.
                                button.setText(R.string.taponme);
                                wait = 0;
                                time = timedef;
                                playing = false;

                                myTimer.cancel();
                            }


                        }else{
                            tview.setText(time + " " + getString(R.string.secleft));
                        }
                    }
                });
            }
        }, 1000, 1000);
    }


    public void onSettingsButtonClick(View view) {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }
    public void onRBClick(View view) {
        Intent intent = new Intent(this, RealRed.class);
        startActivity(intent);
    }
    /**
     * Toggles all four players between volume 0 and 1, and stores the choice with apply under
     * "musicOn1", which onCreate reads back.
     */
    public void onMusicButtonClick1(View view) {
        if (musicOn == true){
            musicButton.setImageDrawable(getDrawable(R.drawable.musicbut2));
            musicOn = false;
            music.setVolume(0, 0);
            end.setVolume(0,0);
            butclick.setVolume(0,0);
            recordbeaten.setVolume(0,0);

            Prefs1 = getSharedPreferences(PRESS_NAME1, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = Prefs1.edit();
            editor.putBoolean("musicOn1", musicOn);
            editor.apply();
        }else{
            music.setVolume(1, 1);
            musicButton.setImageDrawable(getDrawable(R.drawable.musicbut1));

            musicOn = true;
            end.setVolume(1, 1);
            butclick.setVolume(1,1);
            recordbeaten.setVolume(1,1);

            Prefs1 = getSharedPreferences(PRESS_NAME1, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = Prefs1.edit();
            editor.putBoolean("musicOn1", musicOn);
            editor.apply();
        }
    }
}
