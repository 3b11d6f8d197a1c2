/*
 * Account-and-password login screen. Clicking the login button checks that both fields are filled
 * and then calls login, which logs the account name and shows the loading indicator without
 * sending a request. On creation, initViews also highlights the second title and may prefill the
 * account field.
 */
package com.lantalio.qinghu.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.BackgroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lantalio.qinghu.R;
import com.lantalio.qinghu.toolslibary.activity.BaseActivity;

public class Login1Activity extends BaseActivity implements View.OnClickListener {

    private TextView title1;
    private TextView title2;

    private EditText nameInput;
    private EditText passwordInput;

    private TextView loginButton;

    private void login(String name, String password) {

        Log.i("LoginRequest",name);

        showLoading();

    }

    private void initViews() {
        title1 = findViewById(R.id.tittle1);
        title2 = findViewById(R.id.tittle2);
        nameInput = findViewById(R.id.name);
        passwordInput = findViewById(R.id.password);
        loginButton = findViewById(R.id.login_button);
        loginButton.setOnClickListener(this);

        // The whole text of title2 gets a red background span; the existing text is reused, so the
        // span length matches whatever the layout set.
        SpannableStringBuilder style=new SpannableStringBuilder(title2.getText());
        style.setSpan(new BackgroundColorSpan(Color.RED),0,title2.getText().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        title2.setText(style);

        // When AppApplication reports no logged-in user, the account field is filled with the
        // value of its getUserId().
        if(!AppApplication.getInstance().isLoggedIn()){
            nameInput.setText(AppApplication.getInstance().getUserId());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_1);
        initViews();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_button: {
                String name = nameInput.getText().toString();
                String password = passwordInput.getText().toString();
                // Fields are checked in order, so with both empty only the account prompt shows.
                // Whitespace counts as input, since nothing is trimmed.
                if (name.isEmpty()) {
                    showToast("请输入账号");
                } else if (password.isEmpty()) {
                    showToast("请输入密码");
                } else {
                    login(name, password);
                }
                break;
            }
        }
    }
}
