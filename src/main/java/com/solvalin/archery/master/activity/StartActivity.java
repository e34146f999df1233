/*
 * Runs the main menu: it starts a looping animation on the play button, loads a banner ad and sets
 * up the sign-in helper. The play and instruction buttons start their activity and finish this
 * one. Asking for high scores while signed out sets a pending flag and begins sign-in through the
 * helper. The back key opens a dialog offering to quit, browse more games or cancel.
 */
package com.solvalin.archery.master.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.solvalin.archery.master.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import unnamed.SignInHelper;

public class StartActivity extends Activity implements
        SignInHelper.Listener {
    protected SignInHelper gameHelper;

    ImageView playButtonImage;

    final int signInRequestCode = 5000;
    final int errorRequestCode = 5001;
    /**
     * Set only when high scores are requested while signed out.
     */
    private boolean highScorePending = false;

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        setContentView(R.layout.start_screen);

        // Kept in a field so the listener can restart the animation on the same view.
        playButtonImage = findViewById(R.id.img_play);
        Animation playButtonAnimation = AnimationUtils.loadAnimation(this, R.anim.anim);
        playButtonAnimation.setAnimationListener(new Animation.AnimationListener() {

            // restart the animation each time it ends so it loops
            @Override
            public void onAnimationEnd(Animation animation) {
                // A fresh animation is loaded and given this same listener, so every run ends by
                // starting the next.
                Animation playButtonAnimation = AnimationUtils.loadAnimation(StartActivity.this, R.anim.anim);
                playButtonAnimation.setAnimationListener(this);
                playButtonImage.startAnimation(playButtonAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });

        // Starts the first run; later runs come from onAnimationEnd.
        playButtonImage.startAnimation(playButtonAnimation);

        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.setAdListener(new BannerAdListener());
        adView.loadAd(adRequest);
        gameHelper = new SignInHelper(this);
        gameHelper.setup(this);
    }

    public void playGame(View v) {
        startActivity(new Intent(this, PlayActivity.class));
        // Finishing removes the menu from the back stack, so leaving the next screen does not
        // return here.
        finish();
    }

    public void showInstruction(View v) {
        startActivity(new Intent(this, InstructionActivity.class));
        finish();
    }

    public void showHighScore(View v) {
        // When already signed in, nothing happens.
        if (!gameHelper.isSignedIn()) {
            highScorePending = true;
            gameHelper.beginSignIn();
        }
    }

    @Override
    public void onHelperReady() {
        if (highScorePending) {
        }
    }

    @Override
    public void onHelperDismissed() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Before ECLAIR the system does not call onBackPressed, so the back key is routed there by
        // hand; a repeat count of 0 means holding the key acts only once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR) {
            if (keyCode == KeyEvent.KEYCODE_BACK
                    && event.getRepeatCount() == 0) {
                onBackPressed();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // Not cancelable, so the dialog closes only through one of its three buttons; cancel has
        // no listener and just dismisses it.
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.alert_message))
                .setCancelable(false)
                .setNeutralButton(R.string.more_games,
                        new MoreGamesClickListener())
                .setPositiveButton(R.string.quit, new ExitClickListener())
                .setNegativeButton(R.string.cancel, null).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    class ExitClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Ends only this activity.
            finish();
        }
    }

    class MoreGamesClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The market: scheme needs a store app to handle it. With none installed, the
            // ActivityNotFoundException is caught and the start screen stays.
            Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri
                    .parse("market://search?q=pub:Sample Studio"));
            try {
                // Opens the store search when an app handles the market: scheme.
                startActivity(viewIntent);
            } catch (ActivityNotFoundException e) {
            }
        }
    }

    class BannerAdListener extends AdListener {
        @Override
        public void onAdLoaded() {
        }
    }
}
