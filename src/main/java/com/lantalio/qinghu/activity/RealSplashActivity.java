/*
 * Shows the splash layout, then on the next main-thread message pass starts SplashActivity and
 * finishes itself, so Back does not return to it.
 */
package com.lantalio.qinghu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.lantalio.qinghu.R;

public class RealSplashActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_real_splash);

        // A zero delay still posts to the main looper's queue, so the switch happens only after
        // onCreate returns and the layout has been set.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent i = new Intent(RealSplashActivity.this, SplashActivity.class);
                startActivity(i);
                finish();
            }
        }, 0);
    }
}
