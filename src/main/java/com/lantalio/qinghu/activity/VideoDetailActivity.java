/*
 * Plays one video whose URL comes from the intent extras, on a SurfaceView driven by an AliPlayer.
 * The player is created in onCreate, paused and restarted with the activity, and stopped and
 * released in onDestroy. A local broadcast with action "_KILL_NEWS_" closes the screen with result
 * code 1000. The same code is set when autoClose is "true" and a message animation or the
 * countdown ends.
 */
package com.lantalio.qinghu.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.source.UrlSource;
import com.lantalio.qinghu.R;
import com.lantalio.qinghu.toolslibary.activity.BaseActivity;
import com.lantalio.qinghu.util.AnimUtil;

public class VideoDetailActivity extends BaseActivity {

	/**
	 * Compared with the string "true"; any other value keeps the screen open when timers and
	 * messages end.
	 */
	public String autoClose = "false";
	/**
	 * Set in onResume and cleared in onPause; the message handler ignores messages while it is
	 * false.
	 */
	public boolean isVisible = false;
	public TextView messageView;
	public TextView closeButton;
	public boolean timeUp;
	private ImageView backButton;
	private RelativeLayout adLayout;
	private View contentView;
	private AliPlayer player;
	private LocalBroadcastManager broadcastManager;
	private BroadcastReceiver closeReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			VideoDetailActivity.this.setResult(1000);
			finish();
		}

	};
	private TextView titleView;

	public VideoDetailActivity() {
		// Counts down 20 seconds in 1-second ticks, writing the remaining whole seconds to
		// closeButton. At the end it sets timeUp and relabels the button, and when autoClose is
		// "true" it finishes with 1000.
		new CountDownTimer(20000, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				closeButton.setText((int) (millisUntilFinished / 1000) + "lvSuggest");
			}

			@Override
			public void onFinish() {
				timeUp = true;
				closeButton.setText("关闭");
				if (autoClose.equals("true")) {
					setResult(1000);
					finish();
				}
			}

		};
		// Dispatches on msg.what: 1 shows the text in messageView, 2 shows it as a toast, and 3
		// calls onPlayEnd.
		new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (isVisible) {
					switch (msg.what) {
						case 1:
							showMessage((String) msg.obj);
							break;
						case 2:
							Toast.makeText(VideoDetailActivity.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
							break;
						case 3:
							onPlayEnd();
						default:
							break;
					}
					super.handleMessage(msg);
				}
			}

		};
	}

	private void initPlayer() {

		titleView=findViewById(R.id.tv_toolbar_title);
		titleView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		player = AliPlayerFactory.createAliPlayer(getApplicationContext());
		SurfaceView surfaceView = findViewById(R.id.video_view);
		// The display is attached when the surface exists and detached when it is destroyed, so
		// the player does not keep a surface that is gone; a size change asks for a redraw.
		surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {

			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				player.setDisplay(holder);
			}

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
				player.redraw();
			}

			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
				player.setDisplay(null);
			}

		});
		backButton=findViewById(R.id.iv_back);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Without a url the player is left with no source and is not prepared.
		String url = getIntent().getExtras().getString("url");
		if (url != null) {
			UrlSource source = new UrlSource();
			source.setUri(url);
			player.setDataSource(source);
			player.prepare();
			player.start();
		}
	}

	public void showMessage(String message) {
		messageView.setVisibility(View.VISIBLE);
		messageView.setText(message);
		// Any running animation is cancelled first, so a new message restarts the show-then-hide
		// sequence instead of overlapping it.
		Animation anim = messageView.getAnimation();
		if (anim != null) {
			anim.cancel();
		}
		// Passing true makes the show and hide animations share one interpolator within the set.
		AnimationSet set = new AnimationSet(true);
		set.addAnimation(AnimUtil.showAnimation());
		set.addAnimation(AnimUtil.hideAnimation());
		set.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The view is hidden only after the whole set has finished.
				messageView.setVisibility(View.GONE);
				if (autoClose.equals("true")) {
					setResult(1000);
					finish();
				}
			}

		});
		messageView.setAnimation(set);
		set.start();
	}

	public void onPlayEnd() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView = getLayoutInflater().inflate(R.layout.activity_video_detail, null);
		setContentView(contentView);
		adLayout = findViewById(R.id.adLayout);
		initPlayer();
		broadcastManager = LocalBroadcastManager.getInstance(this);

		IntentFilter filter = new IntentFilter();
		filter.addAction("_KILL_NEWS_");
		// Registered in onCreate and unregistered in onDestroy, so close broadcasts are received
		// for as long as the screen exists.
		broadcastManager.registerReceiver(closeReceiver, filter);
	}

	@Override
	public void onPause() {
		super.onPause();
		isVisible = false;
		player.pause();
	}

	@Override
	public void onResume() {
		super.onResume();
		isVisible = true;
		Math.random();
		player.start();
	}

	@Override
	public void onDestroy() {
		// The receiver is unregistered before the player is released, so a late close broadcast
		// cannot reach a torn-down screen.
		broadcastManager.unregisterReceiver(closeReceiver);
		player.stop();
		player.release();
		super.onDestroy();
	}

}
