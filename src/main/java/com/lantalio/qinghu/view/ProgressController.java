/*
 * Drives a simulated progress value with a PeriodicTimer and reports each change to a
 * ProgressListener. It starts finished. reset restarts it, creeping from 0 toward a random target,
 * and setLimit sets a floor that progress climbs to, ticking slower as it nears that floor.
 * Reaching 100 stops the timer and notifies the listener. StateHolder runs each state's setup once
 * per actual change.
 */
package com.lantalio.qinghu.view;

public class ProgressController {
    private int progress;
    private int target = 0;
    private int step = 1;
    private int minProgress = 0;

    private static int STATE_READY = 0, STATE_ACTIVE = 1, STATE_DONE = 2;
    private ProgressListener listener;
    private PeriodicTimer ticker;

    public ProgressController(ProgressListener callback) {
        listener = callback;
        init();
    }

    private void adjustInterval() {
        // the closer the progress is to the limit, the longer the tick interval
        int progressDiff = Math.abs(minProgress - progress);
        // Integer division: a gap of 0 gives 13, 20 gives 11, 50 gives 8 and 100 gives 3. A gap of
        // 110 gives 2, which is reset to 8.
        int interval = 8 + (50 - progressDiff) / 10;
        if (interval < 3 || interval > 13) {
            interval = 8;
        }
        ticker.start(interval);
    }

    private void begin() {
        // Math.random() lies in [0,1), so after the int cast the target is 20 to 69; 0.5 gives 45.
        target = (int) (Math.random() * 50 + 20);
        progress = 0;
        listener.start();
        ticker.start(10);
    }

    private void finish() {
        ticker.stop();
        listener.stop();
    }

    void init() {
        // StateHolder is built first, and its listener only touches ticker on a later state
        // change, by which time ticker exists.
        stateHolder = new StateHolder();
        stateHolder.setListener(new StateListener() {

            @Override
            public void onStateChanged(int newState) {
                if (newState == STATE_DONE) {
                    finish();
                } else if (newState == STATE_READY) {
                    begin();
                } else {
                    adjustInterval();
                }
            }
        });
        ticker = new PeriodicTimer(new PeriodicTimer.TickListener() {
            @Override
            public void onTick() {
                // While ready, progress rises by step on each tick until it reaches the random
                // target, then the timer stops.
                if (stateHolder.getState() == STATE_READY) {
                    if (progress < target) {
                        progress += step;
                        listener.onProgress(progress);
                    } else {
                        ticker.stop();
                    }
                } else {
                    // The 100 check comes first, so with a limit of 100 progress reaches 100 and
                    // the next tick moves to done.
                    if (progress >= 100) {
                        stateHolder.setState(STATE_DONE);
                    } else if (progress < minProgress) {
                        progress += step;
                        listener.onProgress(progress);
                    } else {
                        ticker.stop();
                    }
                }
            }
        }, 5);
    }

    private StateHolder stateHolder;

    public void setLimit(int limit) {
        if (stateHolder.getState() == STATE_DONE) {
            return;
        }
        // A zero limit, or any call after finishing, is ignored. The first nonzero limit while
        // ready switches to active, whose listener adjusts the interval.
        if (limit == 0) {
            return;
        }
        minProgress = limit;
        if (stateHolder.getState() == STATE_READY) {
            stateHolder.setState(STATE_ACTIVE);
        } else {
            adjustInterval();
        }
    }

    public void reset() {
        if (stateHolder.getState() == STATE_DONE) {
            // Only a finished controller restarts; calling reset during a run does nothing.
            stateHolder.setState(STATE_READY);
        }
    }

    private interface StateListener {
        void onStateChanged(int newState);
    }

    private class StateHolder {
        private int state;
        private StateListener listener;

        StateHolder() {
            // Starting in the done state means nothing ticks until reset is called.
            state = STATE_DONE;
        }

        public int getState() {
            return state;
        }

        public void setState(int newState) {
            if (state != newState) {
                state = newState;
                if (listener != null) {
                    listener.onStateChanged(newState);
                }
            }
        }

        public void setListener(StateListener listener) {
            this.listener = listener;
        }
    }

    public interface ProgressListener {
        void start();

        void stop();

        /**
         * 更新进度
         */
        void onProgress(int progress);
    }
}
