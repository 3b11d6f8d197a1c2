package com.lantalio.qinghu.toolslibary.activity;

import androidx.appcompat.app.AppCompatActivity;

/** Base of the splash screen. */
public abstract class SplashBaseActivity extends AppCompatActivity {
}
