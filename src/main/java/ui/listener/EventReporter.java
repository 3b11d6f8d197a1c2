/*
 * Abstract reporting hooks. Generic events carry an id, an event name and a count, optionally with
 * an extra string. Play, pause, completion and error reports each carry an id, a name and a
 * position.
 */
package ui.listener;

public abstract class EventReporter {
    public abstract void reportEvent(String id, String event, int count);

    public abstract void reportEventWithExtra(String id, String event, int count, String extra);

    public abstract void reportPlay(String id, String name, int position);

    public abstract void reportPause(String id, String name, int position);

    public abstract void reportComplete(String id, String name, int position);

    public abstract void reportError(String id, String name, int position);
}
