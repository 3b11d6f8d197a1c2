/*
 * Personal-details form screen that binds name, email, birthday, address and phone-code inputs and
 * a submit button. When the user is not logged in it also starts LoginActivity; it does not finish
 * itself, so it stays below the login screen.
 */
package com.lantalio.qinghu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lantalio.qinghu.R;
import com.lantalio.qinghu.toolslibary.activity.BaseActivity;

public class PersonalInfoActivity extends BaseActivity implements View.OnClickListener{

    private TextView loginButton;
    private EditText realNameInput;
    private EditText emailInput;
    private EditText birthdayInput;
    private EditText addressInput;
    private EditText phoneCodeInput;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The check runs before super.onCreate, and the activity continues creating its views
        // either way.
        if(!AppApplication.getInstance().isLoggedIn()){
            final Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        }

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_personal_info);

        initViews();
    }

    /**
     * Looks up every input and wires the button clicks; the three test buttons get listeners that
     * do nothing.
     */
    private void initViews(){
        realNameInput = (EditText)findViewById(R.id.txt_realname);
        emailInput = (EditText)findViewById(R.id.txt_email);
        birthdayInput = (EditText)findViewById(R.id.txt_birthday);
        addressInput = (EditText)findViewById(R.id.txt_addr);
        loginButton = (TextView)findViewById(R.id.login_button);
        phoneCodeInput = (EditText)findViewById(R.id.txt_phone_code);

        // Clicks on the button go to this activity's onClick.
        loginButton.setOnClickListener(this);

        findViewById(R.id.test_normal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        findViewById(R.id.test_important).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        findViewById(R.id.test_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    @Override
    public void onClick(View view) {
    }
}
