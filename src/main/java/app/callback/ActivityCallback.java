/*
 * One-method listener; the host decides what onComplete does.
 */
package app.callback;

/**
 * Told when work started for an activity has moved on to another screen, so the host can finish.
 */
public interface ActivityCallback {
	void onComplete();
}
