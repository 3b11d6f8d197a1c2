package com.lantalio.qinghu.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 关于青鹄: shows the app name and the installed version.
 */
public class AboutUsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        // An unreadable versionName leaves a bare "V"; the static helper needs no session
        // instance.
        text.setText(getApplicationInfo().loadLabel(getPackageManager()) + "\nV" + AppApplication.getVersionName(this));
        setContentView(text);
    }
}
