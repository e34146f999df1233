package com.solvalin.archery.master.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.solvalin.archery.master.R;

/**
 * Says how to play.
 */
public class InstructionActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.instruction_screen);
    }

    @Override
    public void onBackPressed() {
        // Back leads to the start screen, which finished when it opened this one.
        finish();
        startActivity(new Intent(this, StartActivity.class));
    }
}
