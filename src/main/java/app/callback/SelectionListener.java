/*
 * Declares callbacks reporting selection and deselection at an int position.
 */
package app.callback;

public interface SelectionListener {
	void onSelected(int position);
	
	void onDeselected(int position);
}
