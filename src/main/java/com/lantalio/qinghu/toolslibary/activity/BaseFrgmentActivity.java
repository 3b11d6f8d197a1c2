package com.lantalio.qinghu.toolslibary.activity;

/** Base of a screen that hosts fragments; the fragment manager comes from AppCompatActivity. */
public abstract class BaseFrgmentActivity extends BaseActivity {
}
