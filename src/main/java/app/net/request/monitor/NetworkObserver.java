package app.net.request.monitor;

import java.util.Observable;
import java.util.Observer;

/**
 * NetworkObserver is a listener class for network changes.
 * 
 *
 */
public abstract class NetworkObserver implements Observer {

	/**
	 * NetworkState is a POJO stands for the network state.
	 * 
	 *
	 */
	public static class NetworkState {

		private boolean connected = false;
		private boolean wifi = false;
		private boolean reachable = true;

		public NetworkState(boolean connected, boolean wifi, boolean reachable) {
			this.connected = connected;
			this.wifi = wifi;
			this.reachable = reachable;
		}

		public boolean isConnected() {
			return this.connected;
		}

		public boolean isWifi() {
			return this.wifi;
		}

		/**
		 * All three flags take part, so a change in reachability alone still counts as a state
		 * change.
		 */
		@Override
		public boolean equals(Object object) {
			if (this == object) {
				return true;
			}
			if (object == null || NetworkState.class != object.getClass()) {
				return false;
			}
			NetworkState state = (NetworkState) object;
			return this.connected == state.connected &&
					this.wifi == state.wifi &&
					!(this.reachable != state.reachable);
		}
	}

	@Override
	public void update(Observable observable, Object data) {
		// Assumes the notified argument is always a NetworkState; anything else throws
		// ClassCastException.
		this.onStateChanged((NetworkState) data);
	}

	/**
	 * Override this method when the network state changed.
	 * 
	 * @param state the changed state.
	 */
	public abstract void onStateChanged(NetworkState state);
}
