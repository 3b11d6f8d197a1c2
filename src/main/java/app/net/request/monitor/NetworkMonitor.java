/*
 * Receives connectivity broadcasts, reduces the active network to a NetworkState and tells
 * registered NetworkObservers only when that state differs from the last one seen. getInstance
 * lazily creates one shared monitor; observers are added and removed through it and called
 * synchronously from onReceive.
 */
package app.net.request.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.net.request.monitor.NetworkObserver.NetworkState;
import app.util.Logger;
import app.util.NetworkUtils;

/**
 * NetworkMonitor is a singleton which listen to any netwrok changed notifications.
 *
 */
public class NetworkMonitor extends BroadcastReceiver {

	private static NetworkMonitor instance;
	private NetworkObservable observable = new NetworkObservable();
	private NetworkState lastState;

	public static NetworkMonitor getInstance() {
		if (NetworkMonitor.instance == null) {
			NetworkMonitor.instance = new NetworkMonitor();
		}
		return NetworkMonitor.instance;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		this.updateState(context);
	}

	/**
	 * Mapping: no active network or an unavailable one gives (false, false, false), Wi-Fi gives
	 * (true, true, true), any other type (true, false, false).
	 */
	private void updateState(Context context) {
		try {
			NetworkState state = null;
			NetworkInfo info = NetworkUtils.getActiveNetworkInfo(context);
			if (info != null) {
				if (!info.isAvailable()) {
					state = new NetworkState(false, false,
							false);
				} else {
					if (info.getType() == ConnectivityManager.TYPE_WIFI) {
						state = new NetworkState(true, true, true);
					} else {
						state = new NetworkState(true, false, false);
					}
				}
			} else {
				state = new NetworkState(false, false, false);
			}
			// notify only when the state chaged.
			if (!state.equals(this.lastState)) {
				// The first broadcast always notifies, since lastState starts null and
				// equals(null) is false.
				this.lastState = state;
				// observable is created with the monitor, so registered observers are told of the
				// new state.
				this.observable.notifyObservers(state);
			}
		} catch (Exception ex) {
			// Any exception, from the network lookup or from an observer, is logged and swallowed,
			// so onReceive never throws.
			Logger.log("NetMonitor", ex.getMessage());
		}
	}

	public void addObserver(NetworkObserver observer) {
		if (this.observable != null && observer != null) {
			this.observable.addObserver(observer);
		}
	}

	public void removeObserver(NetworkObserver observer) {
		if (this.observable != null && observer != null) {
			this.observable.deleteObserver(observer);
		}
	}
}
