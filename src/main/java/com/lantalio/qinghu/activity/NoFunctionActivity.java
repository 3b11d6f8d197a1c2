package com.lantalio.qinghu.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Opened for menu entries and links that have no screen to go to; says the function is not
 * available yet.
 */
public class NoFunctionActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        // Reads no extras, so every entry that opens this screen shows the same text.
        text.setText("该功能暂未开放");
        setContentView(text);
    }
}
