/*
 * Shows the score of the game that just ended next to the stored best score, and offers buttons to
 * play again, return to the menu, submit the score or open the score board. A banner ad and an
 * interstitial ad are loaded when the screen is created, and the interstitial is shown as soon as
 * it finishes loading. Actions that need a signed-in player set a pending flag and start sign-in
 * through the helper, whose ready or dismissed callback then settles and clears the flags. The
 * best score is written back to preferences in onStop, only when this score beats it.
 */
package com.solvalin.archery.master.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.solvalin.archery.master.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import unnamed.SignInHelper;

public class ScoreActivity extends Activity implements
        SignInHelper.Listener {
    protected SignInHelper gameHelper;

    private InterstitialAd interstitialAd;
    private int score;
    private int bestScore;

    private ProgressDialog progressDialog;

    final int signInRequestCode = 5000;
    final int errorRequestCode = 5001;
    private boolean showScoreBoardPending = false;
    private boolean submitPending = false;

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
        setContentView(R.layout.score_screen);
        Bundle gameData = getIntent().getExtras();
        // The launching intent must carry extras, and a missing int under this key reads as 0.
        score = gameData.getInt("com.innovativeGames.archery.SCORE");
        Typeface font = Typeface.createFromAsset(getAssets(),
                "CARTERONE.TTF");
        TextView newScoreView = findViewById(R.id.new_score_value);
        newScoreView.setText(String.valueOf(score));
        SharedPreferences preferences = getSharedPreferences(
                getString(R.string.pref_name), MODE_PRIVATE);
        // Reads 0 when nothing is stored yet; the view shows the best from before this game, and
        // onStop saves the new one.
        bestScore = preferences.getInt("bestScore", 0);
        TextView bestScoreView = findViewById(R.id.best_score_value);
        bestScoreView.setText(String.valueOf(bestScore));
        bestScoreView.setTypeface(font);
        newScoreView.setTypeface(font);
        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.setAdListener(new BannerAdListener());
        adView.loadAd(adRequest);
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_interstitial_id));
        interstitialAd.setAdListener(new InterstitialAdListener());
        // The listener shows the interstitial as soon as this load succeeds, so it appears over
        // the score screen without any user action.
        requestInterstitial();
        gameHelper = new SignInHelper(this);
        gameHelper.setup(this);
    }

    private void requestInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    public void playAgainGame(View v) {
        startActivity(new Intent(this, PlayActivity.class));
        finish();
    }

    public void submitScore(View v) {
        if (gameHelper.isSignedIn()) {
            showSubmittingDialog();
        } else {
            // The flag lets onHelperReady finish the submit once sign-in completes.
            submitPending = true;
            gameHelper.beginSignIn();
        }
    }

    public void showScoreBoard(View v) {
        // The flag is set even when the player is already signed in, and it is cleared by either
        // helper callback.
        showScoreBoardPending = true;
        gameHelper.beginSignIn();
    }

    private void showSubmittingDialog() {
        progressDialog = ProgressDialog
                .show(this,
                        getString(R.string.submitting_score),
                        getString(R.string.please_wait),
                        false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Passes the result on so the helper can finish a sign-in flow begun by beginSignIn.
        gameHelper.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onHelperDismissed() {
        // Clearing both flags keeps a later, unrelated sign-in from acting on a request the player
        // abandoned.
        showScoreBoardPending = false;
        submitPending = false;
    }

    @Override
    public void onHelperReady() {
        // A pending submit shows the dialog only for a positive score, so a score of 0 just clears
        // the flag.
        if (submitPending && score > 0) {
            showSubmittingDialog();
        } else if (showScoreBoardPending) {
            showScoreBoardPending = false;
        }
        // Both flags are cleared whichever branch ran, so each request is handled at most once.
        showScoreBoardPending = false;
        submitPending = false;
    }

    public void showMainMenu(View v) {
        startActivity(new Intent(this, StartActivity.class));
        finish();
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
        // Back always leads to the start screen rather than to the previous activity.
        finish();
        startActivity(new Intent(this, StartActivity.class));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Compares with the best read in onCreate: a best of 120 and a score of 150 stores 150,
        // while a score of 100 writes nothing.
        if (score > bestScore) {
            SharedPreferences.Editor editor = getSharedPreferences(
                    getString(R.string.pref_name), MODE_PRIVATE)
                    .edit();
            editor.putInt("bestScore", score);
            // commit writes synchronously, so the value is stored before onStop returns.
            editor.commit();
        }
    }

    class BannerAdListener extends AdListener {
        @Override
        public void onAdLoaded() {
        }
    }

    class InterstitialAdListener extends AdListener {
        @Override
        public void onAdLoaded() {
            interstitialAd.show();
        }

        @Override
        public void onAdClosed() {
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            // Only error code 3 triggers another load; any other failure leaves the interstitial
            // unloaded for this screen.
            if (errorCode == 3) {
                requestInterstitial();
            }
        }
    }
}
