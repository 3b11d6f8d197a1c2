/*
 * Calls TickListener.onTick repeatedly on the thread that built this object. A daemon Timer posts
 * an empty message at each tick to a Handler, and the Handler calls the listener. start(period)
 * stops any earlier schedule, then begins after the constructor's delay.
 */
package com.lantalio.qinghu.view;

import android.os.Handler;
import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

public class PeriodicTimer {

    private Timer timer;
    private TimerTask timerTask;

    private TickListener listener;
    private int delay;

    public PeriodicTimer(TickListener listener, int delay) {
        this.listener = listener;
        this.delay = delay;
    }

    public void stop() {
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    public interface TickListener {
        void onTick();
    }

    // 将定时线程的回调转到创建该对象的线程
    private Handler handler = new Handler() {
        @Override
        public synchronized void handleMessage(Message msg) {
            if (PeriodicTimer.this.listener != null) {
                PeriodicTimer.this.listener.onTick();
            }
        }
    };

    public void start(int period) {
        // Stopping first means a repeated start replaces the schedule instead of adding a second
        // timer.
        stop();
        timer = new Timer(true);
        timerTask = new TimerTask() {
            @Override
            public void run() {
                PeriodicTimer.this.handler.sendEmptyMessage(0);
            }
        };
        // Fixed-rate scheduling makes delayed runs catch up, so several ticks can queue on the
        // handler together.
        timer.scheduleAtFixedRate(timerTask, delay, period);
    }
}
