package com.solvalin.archery.master.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.solvalin.archery.master.R;

/**
 * Game screen. It shows PlayView, which calls onGameOver when the last arrow is spent.
 */
public class PlayActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        setContentView(R.layout.play_screen);
    }

    /**
     * Called on the game thread. Hands the score to the score screen and finishes the game screen.
     */
    public static void onGameOver(int score, Context context) {
        Intent intent = new Intent(context, ScoreActivity.class);
        intent.putExtra("com.innovativeGames.archery.SCORE", score);
        context.startActivity(intent);
        ((Activity) context).finish();
    }

    @Override
    public void onBackPressed() {
        // Back leads to the start screen instead of the previous activity.
        finish();
        startActivity(new Intent(this, StartActivity.class));
    }
}
