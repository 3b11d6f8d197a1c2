/*
 * Displays an HTML document and a title passed as intent extras, with a close button that finishes
 * the screen.
 */
package com.lantalio.qinghu.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.lantalio.qinghu.R;
import com.lantalio.qinghu.toolslibary.activity.BaseActivity;

public class UserAgreementAndPrivacyActiviy extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_agreement_and_privacy_activiy);
        View closeButton = findViewById(R.id.btnClose);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Both extras are read without defaults, so a missing one arrives as null.
        setTitle(getIntent().getStringExtra("title"));
        String content = getIntent().getStringExtra("content");
        WebView wv = (WebView) findViewById(R.id.wv_privacy);
        // loadDataWithBaseURL takes the HTML as a string, so the caller must supply the whole document in the
        // extra.
        wv.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
    }
}
