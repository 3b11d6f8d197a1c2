/*
 * Shows a news article or any web page in a WebView, either by loading the "url" extra or by
 * filling the articalBase string template with title, content and author extras. The activity
 * finishes with result code 1000 when a "_KILL_NEWS_" local broadcast arrives, when the tabs
 * request returns msg "0", or, with the "auto" extra set to "true", after the score animation
 * ends. Network replies reach the UI through postMessage and a Handler that acts only while the
 * activity is resumed, which onResume and onPause keep current.
 */
package com.lantalio.qinghu.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lantalio.qinghu.R;
import com.lantalio.qinghu.toolslibary.activity.BaseActivity;
import com.lantalio.qinghu.toolslibary.http.RequestFactory;
import com.lantalio.qinghu.toolslibary.http.callback.JsonCallback;
import com.lantalio.qinghu.toolslibary.http.callback.ResponseParser;
import com.lantalio.qinghu.toolslibary.http.util.JsonEncoder;
import com.lantalio.qinghu.toolslibary.http.request.ParamsRequest;
import com.lantalio.qinghu.toolslibary.http.request.RequestBuilder;
import com.lantalio.qinghu.util.AnimUtil;

import app.request.NewsRequest;
import app.dto.TabParaResponse;

public class NewDetailActivity extends BaseActivity {
    /**
     * Set by loadTabs on its first call so that only one tabs request is sent; nothing in this
     * class sets it back to false.
     */
    public boolean loading;
    private Toolbar toolbarBusiness;
    private TextView tvTitle;
    private View rootView;
    public WebView webView;
    public TextView tvMenu;
    /**
     * Any local broadcast with action "_KILL_NEWS_" closes this screen with result 1000;
     * registered in onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            NewDetailActivity.this.setResult(1000);
            NewDetailActivity.this.finish();
        }
    };
    private LocalBroadcastManager broadcastManager;
    private ImageView ivBack;
    /**
     * Compared as a string to "true"; initViews sets it from the "auto" extra and falls back to
     * "false" when that extra is missing.
     */
    public String autoClose = "false";

    /**
     * Gates the Handler: messages that arrive while paused are dropped rather than queued.
     */
    public boolean resumed = false;
    private RelativeLayout adLayout;
    private RelativeLayout scoreLayout;
    public TextView scoreView;

    public boolean timeUp;

    public NewDetailActivity() {
        this.loading = false;
        // The countdown timer is created but never started
        new CountDownTimer(20000L, 1000L) {
            // When the countdown ends the menu label changes and, with autoClose "true", the
            // screen closes with result 1000.
            @Override
            public void onFinish() {
                timeUp = true;
                tvMenu.setText("\u5173\u95ed");
                if (autoClose.equals("true")) {
                    setResult(1000);
                    finish();
                }
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // Shows the whole seconds left, e.g. 15400 ms gives 15400 / 1000 = 15.
                tvMenu.setText((int) (millisUntilFinished / 1000L) + "lvSuggest");
            }
        };
    }

    /**
     * initViews runs before the receiver is registered, so an exception in initViews leaves the
     * receiver unregistered.
     */
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(this.rootView = this.getLayoutInflater().inflate(R.layout.activity_new_detail, null));
        this.adLayout = (RelativeLayout) this.findViewById(R.id.adLayout);
        this.initViews();
        this.broadcastManager = LocalBroadcastManager.getInstance(this);
        final IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("_KILL_NEWS_");
        this.broadcastManager.registerReceiver(this.receiver, myIntentFilter);
    }

    /**
     * The Intent must carry extras: the "url" check below reads getExtras() without a null guard.
     */
    private void initViews() {
        try {
            final Bundle extras = this.getIntent().getExtras();
            this.autoClose = extras.getString("auto");
            // The result is discarded, but the call throws NullPointerException when "auto" is
            // absent, which sends control to the catch and sets "false".
            this.autoClose.equals("true");
        } catch (Exception e) {
            this.autoClose = "false";
        }
        this.tvTitle = (TextView) this.findViewById(R.id.tv_toolbar_title);
        this.tvTitle.setText((CharSequence) "\u8fd4\u56de");
        this.ivBack = (ImageView) this.findViewById(R.id.iv_back);
        this.ivBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {
                NewDetailActivity.this.finish();
            }
        });
        this.tvTitle.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {
                NewDetailActivity.this.finish();
            }
        });
        (this.webView = ((WebView) this.findViewById(R.id.webView))).setWebViewClient(new WebViewClient());
        this.toolbarBusiness = (Toolbar) this.findViewById(R.id.toolbarBusiness);
        this.scoreLayout = (RelativeLayout) findViewById(R.id.scoreRelativeLayout);
        this.scoreView = (TextView) findViewById(R.id.scoreTextView);
        // A non-null "url" extra wins; otherwise the page is built from the article extras.
        if (getIntent().getExtras().getString("url") != null) {
            final String s = this.getIntent().getExtras().getString("url");
            this.webView.loadUrl(s);
        } else {
            final String template = this.getResources().getString(R.string.articalBase);
            final String title = this.getIntent().getExtras().getString("newsTitle");
            final String content = this.getIntent().getExtras().getString("newsContnet");
            final String author = this.getIntent().getExtras().getString("newsAuthor");

            // newsTitle, newsContnet and newsAuthor must all be present, because String.replace
            // throws NullPointerException on a null replacement.
            final String withTitle = template.replace("${title}", title);
            final String withContent = withTitle.replace("${content}", content);
            final String html = withContent.replace("${author}", author);
            // A null base URL means relative links in the generated HTML have no origin to resolve
            // against.
            this.webView.loadDataWithBaseURL(null, html, "text/html;charset=UTF-8", "UTF-8", null);
        }
        this.toolbarBusiness.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {
                NewDetailActivity.this.finish();
            }
        });
        (this.tvMenu = (TextView) this.findViewById(R.id.tv_menu)).setVisibility(View.VISIBLE);
        final WebSettings settings = this.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        // Images are blocked while the settings are applied and unblocked again further down, so
        // the later call decides.
        settings.setBlockNetworkImage(true);
        settings.setAllowFileAccess(true);
        settings.setSaveFormData(true);
        settings.setGeolocationEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // Replaces the NARROW_COLUMNS value set on the line above; only SINGLE_COLUMN takes
        // effect.
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Replaces the plain WebViewClient set earlier in this method.
        this.webView.setWebViewClient(new WebViewClient() {
            public void onPageFinished(final WebView view, final String url) {
                super.onPageFinished(view, url);
                if (NewDetailActivity.this.loading) {
                }
            }

            public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            // Returning false lets the WebView load every link itself instead of handing it to
            // another app.
            public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                return false;
            }
        });
        this.webView.setWebChromeClient((WebChromeClient) new WebChromeClient());
        // Runs only on API 22 and above; 0 is WebSettings.MIXED_CONTENT_ALWAYS_ALLOW, which lets
        // HTTPS pages load HTTP resources.
        if (Build.VERSION.SDK_INT > 21) {
            this.webView.getSettings().setMixedContentMode(0);
        }
        this.webView.getSettings().setBlockNetworkImage(false);
        final CookieManager cookieManager = CookieManager.getInstance();
        // Clears all stored cookies each time this screen builds its views, then accepts first-
        // and third-party cookies for this WebView.
        cookieManager.removeAllCookie();
        cookieManager.setAcceptCookie(true);
        cookieManager.setAcceptThirdPartyCookies(this.webView, true);
    }

    /**
     * Runs on the thread that created the activity, so network callbacks can touch views by
     * posting here: what 1 shows the score text, 2 shows a toast, 3 starts loadTabs.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (resumed) {
                if (msg.what == 1) {
                    showScore((String) msg.obj);
                } else if (msg.what == 2) {
                    Toast.makeText(NewDetailActivity.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
                } else if (msg.what == 3) {
                    loadTabs();
                }
                super.handleMessage(msg);
            }

        }
    };

    /**
     * Wraps what and obj in a Message for the handler; callers on any thread can use it.
     */
    public void postMessage(int what, Object obj) {
        Message message = new Message();
        message.what = what;
        message.obj = obj;
        handler.sendMessage(message);
    }

    /**
     * Shows title in scoreView and runs a fade-in combined with a slide-out, then hides the view.
     */
    public void showScore(String title) {
        scoreView.setVisibility(View.VISIBLE);
        scoreView.setText(title);


        // Cancels an animation still attached from an earlier call so the two sets do not overlap.
        final Animation old = scoreView.getAnimation();
        if (old != null)
            old.cancel();

        // true makes both animations share the set's interpolator.
        final AnimationSet as = new AnimationSet(true);
        Animation alphaAnimIn = AnimUtil.createFadeIn();
        final Animation slideOutUp = AnimUtil.createSlideOut();
        as.addAnimation(alphaAnimIn);
        as.addAnimation(slideOutUp);

        as.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                scoreView.setVisibility(View.GONE);
                if (autoClose.equals("true")) {
                    setResult(1000);
                    finish();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        scoreView.setAnimation(as);

        as.start();
    }

    /**
     * Posts the current user id as a JSON body to the tabs service and acts on the returned msg.
     */
    public void loadTabs() {
        if (!loading) {
            loading = true;

            NewsRequest request = new NewsRequest();
            request.setUserid(AppApplication.getInstance().getUserId());
            RequestBuilder builder = RequestFactory.create();
            builder.setUrl("https://gate.service.example/services/medianew/tabs");
            ((ParamsRequest) builder).setBody(JsonEncoder.encode(request));
            ((ParamsRequest) builder).build().execute(new JsonCallback<TabParaResponse>(new ResponseParser()) {
                @Override
                public void onSuccess(TabParaResponse response, int id) {
                    String msg = response.getMsg();
                    // msg "0" closes the screen with result 1000; any other value is shown as
                    // score text through what 1.
                    if (msg.equals("0")) {
                        setResult(1000);
                        finish();
                        return;
                    } else {
                        postMessage(1, msg);
                    }
                }

                @Override
                public void onFailure(okhttp3.Call call, Exception error, int id, int code) {

                }
            });
        }
    }

    /**
     * Clearing the flag makes the handler drop messages until onResume sets it again.
     */
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    public void onResume() {
        super.onResume();
        resumed = true;

        Math.random();
    }

    public void onStop() {
        super.onStop();
    }

    public void onDestroy() {
        // Unregistered before super.onDestroy, matching the registration in onCreate.
        this.broadcastManager.unregisterReceiver(this.receiver);
        super.onDestroy();
    }
}
