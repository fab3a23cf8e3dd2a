/*
 * Declares a callback that reports a change at an int position.
 */
package app.callback;

public interface ChangeListener {
	void onChanged(int position);
}
