/*
 * Shows a dialog with copied text and, on confirm, searches for that text. If the search screen is
 * on top, it searches in the open search fragment; otherwise it opens a shopapp search link with
 * the text as its keyword. The constructor stores the text in AppApplication.sessionTag. onCreate
 * sets the layout before binding the views.
 */
package com.lantalio.qinghu.view;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lantalio.qinghu.R;
import com.lantalio.qinghu.activity.AppApplication;
import com.lantalio.qinghu.activity.SearchActivity;
import com.lantalio.qinghu.fragment.FindCouponFragment;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class CopySearchDialog extends Dialog implements View.OnClickListener {
    private TextView cancelView, confirmView;
    private TextView copyContentView;
    private Context context;
    //复制的搜索内容
    private String content;
    Activity activity;

    public CopySearchDialog(Context context, String content, Activity activity) {
        super(context);
        this.context = context;
        this.content = content;
        this.activity = activity;
        // The text is stored globally as soon as the dialog is built, whether or not it is ever
        // shown or confirmed.
        AppApplication.sessionTag = content;
    }

    private void bindViews() {
        cancelView = findViewById(R.id.cancel);
        confirmView = findViewById(R.id.confirm);
        copyContentView = findViewById(R.id.copy_content);
        copyContentView.setText(this.content);
        cancelView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.confirm:
                dismiss();
                Intent data = new Intent(Intent.ACTION_VIEW);
                ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                // Only the topmost task is read, and its top activity decides between searching in
                // place and launching the link.
                List<ActivityManager.RunningTaskInfo> runningTaskInfo = activityManager.getRunningTasks(1);
                ActivityManager.RunningTaskInfo cinfo = runningTaskInfo.get(0);
                if (cinfo.topActivity.getClassName().equals(SearchActivity.class.getName())) {
                    if (SearchActivity.instance != null) {
                        //如果在当前搜索页面，则直接搜索
                        FindCouponFragment.currentInstance.searchEditText.setText(content);
                        FindCouponFragment.currentInstance.performSearch();
                    }
                } else {
                    try {
                        // The keyword is URL-encoded as UTF-8, so a value such as "a b" becomes
                        // "a+b" in the query.
                        data.setData(Uri.parse("shopapp://search?keyword=" + URLEncoder.encode(this.content, "UTF-8")));
                    } catch (UnsupportedEncodingException e) {
                        // If encoding throws, the raw text is appended without encoding.
                        data.setData(Uri.parse("shopapp://search?keyword=" + this.content));
                    }
                    context.startActivity(data);
                }
                break;
            case R.id.cancel:
                dismiss();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before bindViews, because its findViewById calls look inside this
        // layout.
        setContentView(R.layout.dialog_copy_search);
        bindViews();
    }
}
