/*
 * Runs a points-transfer screen. On create it shows a loading indicator, posts the user id to
 * userJfJe, and stores the parsed jf value as maxScore, which also becomes the input hint. Confirm
 * calls submitTransfer. It needs a recipient account and a positive whole number no larger than
 * maxScore, then posts the transfer to yezz with the current user as the giver. maxScore is the
 * state shared by the score callback and submitTransfer; it stays 0 until the callback runs, so
 * every amount is refused until then.
 */
package com.lantalio.qinghu.activity;

import android.os.Bundle;
import android.text.SpannableString;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lantalio.qinghu.R;
import com.lantalio.qinghu.toolslibary.activity.BaseActivity;
import com.lantalio.qinghu.toolslibary.http.RequestFactory;
import com.lantalio.qinghu.toolslibary.http.request.RequestBuilder;
import com.lantalio.qinghu.toolslibary.http.request.ParamsRequest;
import com.lantalio.qinghu.toolslibary.http.callback.ResponseParser;
import com.lantalio.qinghu.toolslibary.http.callback.JsonCallback;
import com.lantalio.qinghu.toolslibary.http.util.JsonUtil;

import app.data.model.request.UserScoreRequest;
import app.request.ScoreTransferRequest;
import app.dto.BaseResponse2;
import app.dto.ParaResponse;

import okhttp3.Call;

public class DoNateActivity extends BaseActivity {



    private TextView toolbarTitleTextView;
    public EditText scoreEditText;
    private EditText accountEditText;
    private TextView confirmTextView;

    /**
     * Ceiling for one transfer. The score callback resets it to 0 on each response before parsing.
     */
    public int maxScore = 0;

    private void loadUserScore() {

        UserScoreRequest score2 = new UserScoreRequest();
        score2.setUserid(AppApplication.getInstance().getUserId());
        RequestBuilder requestBuilder = RequestFactory.postJson();
        requestBuilder.url("https://api.example/services/appXmt/userJfJe");
        ParamsRequest paramsRequest = (ParamsRequest) requestBuilder;
        paramsRequest.content(JsonUtil.toJson(score2));
        paramsRequest
                .build().execute(new JsonCallback<ParaResponse>(
                        new ResponseParser()
                ) {
                    @Override
                    public void onResponse(ParaResponse userRequestScoreResponse, int i) {
                        hideLoading();

                        String sScore = userRequestScoreResponse.getPara().getJf();

                        // Resetting first means a null, empty or non-numeric jf such as "abc"
                        // leaves a ceiling of 0, and the hint then shows 0.
                        maxScore = 0;

                        try {
                            if (sScore != null && !sScore.isEmpty()) {
                                maxScore = Integer.parseInt(sScore);
                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }


                        SpannableString ss=new SpannableString("最大可转赠"+Integer.toString(maxScore)+"分");
                        scoreEditText.setHint(ss);
                    }

                    @Override
                    public void onError(Call call, Exception e, int i, int i1) {
                        hideLoading();
                    }
                });
    }

    private void initViews() {
        toolbarTitleTextView = (TextView) findViewById(R.id.tv_toolbar_title);
        toolbarTitleTextView.setText("转赠");

        scoreEditText = findViewById(R.id.scoreEditText);
        accountEditText = findViewById(R.id.accountEditText);
        confirmTextView = findViewById(R.id.confirmTextView);
        confirmTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                submitTransfer();
            }
        });
        // The loading indicator shown here is cleared when loadUserScore gets a response or
        // an error.
        showLoading();
    }

    /**
     * Checks run in order: account, amount parse, amount sign, then ceiling. The first failure
     * shows its toast and returns without sending a request.
     */
    public void submitTransfer() {
        String strAccount =accountEditText.getText().toString();
        // Only an empty account is refused. The text is not trimmed, so whitespace alone passes.
        if(strAccount.isEmpty()){
            showToast("请输入转赠接收人账号");
            return;
        }
        String strScore = scoreEditText.getText().toString();
        int score = 0;

        // Empty or non-numeric input leaves score at 0 and is reported as missing. "-5" parses but
        // fails the sign check below.
        try {
            if (strScore != null && !strScore.isEmpty()) {
                score = Integer.parseInt(strScore);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        if (score <= 0) {
            showToast("请输入需转赠的积分！");
            return;
        }

        // With maxScore at 300, a transfer of 300 passes and 301 is refused.
        if (score > maxScore) {
            showToast("超出可转赠的积分，最大可转赠" + maxScore+ "分");
            return;
        }

        showLoading();
        ScoreTransferRequest request = new ScoreTransferRequest();
        // The typed account is the receiver and the signed-in user is the giver. fl is sent as "0"
        // on every transfer.
        request.setUserid_get(strAccount);
        request.setUserid_give(AppApplication.getInstance().getUserId());

        request.setJf(Integer.toString(score));
        request.setFl(String.valueOf(0));

        RequestBuilder requestBuilder = RequestFactory.postJson();
        requestBuilder.url("https://api.example/services/appXmt/yezz");
        ParamsRequest paramsRequest = (ParamsRequest) requestBuilder;
        paramsRequest.content(JsonUtil.toJson(request));
        paramsRequest
                .build().execute(new JsonCallback<BaseResponse2>(
                        new ResponseParser()
                ) {
                    @Override
                    public void onResponse(BaseResponse2 baseResponse, int i) {
                        hideLoading();
                        String sStatus = "";
                        // The server message is shown first. Status "0" closes the screen and any
                        // other status keeps it open for another try. A null response or status
                        // throws and also closes it.
                        try{
                            showToast(baseResponse.getMsg());
                            sStatus = baseResponse.getStatus();
                            //如果提交返回0成功，则直接退出
                            if(sStatus.equals("0")){
                                finish();
                            }
                        }
                        catch(Exception ex){

                            finish();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int i, int i1) {
                        // Errors only clear the indicator and show no message.
                        hideLoading();
                    }
                });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_do_nate);
        // initViews calls showLoading, and the score callback started here is what hides it, so
        // this order keeps the pair matched.
        initViews();
        loadUserScore();
    }


}
