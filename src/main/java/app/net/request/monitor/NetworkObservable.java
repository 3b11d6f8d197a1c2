package app.net.request.monitor;

import java.util.Observable;
import java.util.Observer;

/**
 * NetworkObservable is class for internal network related service.
 * 
 */
public class NetworkObservable extends Observable {

	@Override
	public void addObserver(Observer observer) {
		super.addObserver(observer);
	}

	/**
	 * Marks the observable changed before each call so every notification is delivered; plain
	 * Observable would drop notifications without setChanged.
	 */
	@Override
	public void notifyObservers(Object arg) {
		this.setChanged();
		super.notifyObservers(arg);
	}

}
