/*
 * Lets the user report a lost order by its number. A back image closes the screen. The submit text
 * checks that the entered order id is 16 to 20 digits, then sends it with the user id as query
 * parameters in a GET to submit-user-find-order. A blank or whitespace-only response body counts
 * as success and closes the screen; any other body is shown as the failure reason.
 */
package com.lantalio.qinghu.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantalio.qinghu.R;
import com.lantalio.qinghu.toolslibary.activity.BaseActivity;
import com.lantalio.qinghu.toolslibary.http.RequestFactory;
import com.lantalio.qinghu.toolslibary.http.request.RequestBuilder;
import com.lantalio.qinghu.toolslibary.http.request.GetRequest;
import com.lantalio.qinghu.toolslibary.http.callback.ResponseParser;
import com.lantalio.qinghu.toolslibary.http.callback.JsonCallback;

import java.util.regex.Pattern;

import okhttp3.Call;

/**
 * 填写丢失淘宝订单
 */
public class FindOrderBackActivity extends BaseActivity {
    public ImageView backImageView;

    private EditText orderEditText;
    private TextView findBackTextView;

    /**
     * Wires both click handlers directly here instead of in a separate setup method.
     */
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.find_order_back_function);
        this.backImageView = (ImageView) this.findViewById(R.id.iv_back);
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                finish();
            }
        });

        this.orderEditText = (EditText) this.findViewById(R.id.tv_taobao_order);
        this.findBackTextView = (TextView) this.findViewById(R.id.tv_find_back);
        this.findBackTextView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                String orderId = orderEditText.getText().toString();

                // Pattern.matches needs the whole string to match. So "1234567890123456", with 16
                // digits, passes, while 15 or 21 digits, spaces or letters all fail.
                if (!Pattern.matches("\\d{16,20}", orderId)) {
                    showToast("您输入的订单号格式不正确.");
                    return;
                }



                RequestBuilder requestBuilder = RequestFactory.get();
                // The order id has just been checked to be digits only, so it is appended to the
                // query string without escaping.
                requestBuilder.url("https://api.example/services/user/api/submit-user-find-order?userId=" + AppApplication.getInstance().getUserId() + "&orderId=" + orderId);
                GetRequest getRequest = (GetRequest) requestBuilder;
                getRequest.build().execute(new JsonCallback<String>(new ResponseParser()) {
                    @Override public void onResponse(String response, int headerCode) {
                        // Success means the body is empty after trimming, so "  " counts. A null
                        // response falls to the else branch and shows "null" in the message.
                        if (response != null && response.trim().length() == 0) {
                            showToast("提交成功！");
                            finish();
                        }
                        else {
                            showToast("提交失败," + response);
                        }
                    }

                    // No loading indicator is shown for this request, so an error only needs a
                    // toast.
                    @Override public void onError(Call call, Exception e, int i, int i1) {
                        showToast("提交失败！");
                    }
                });

            }
        });
    }


}
